/*
 * Reports ERROR_EXCEPTION to the pull listener when PullMessagesTask hits an exception that no
 * more specific catch matched.
 */
package com.draderen.library.mmm;

class PullErrorNotifier implements Runnable {

	private final MMMPullMessagesListener listener;

	final PullMessagesTask owner;

	PullErrorNotifier(PullMessagesTask pullMessagesTask, MMMPullMessagesListener listener) {
		this.owner = pullMessagesTask;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onPullFailed(MMM.ERROR_EXCEPTION);
	}
}
