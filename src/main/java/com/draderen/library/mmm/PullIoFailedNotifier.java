/*
 * Reports ERROR_IO to the pull listener when PullMessagesTask's request times out while connecting
 * or reading.
 */
package com.draderen.library.mmm;

class PullIoFailedNotifier implements Runnable {

	private final MMMPullMessagesListener listener;

	final PullMessagesTask owner;

	PullIoFailedNotifier(PullMessagesTask pullMessagesTask, MMMPullMessagesListener listener) {
		this.owner = pullMessagesTask;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onPullFailed(MMM.ERROR_IO);
	}
}
