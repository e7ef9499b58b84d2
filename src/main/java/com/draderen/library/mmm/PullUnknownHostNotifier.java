/*
 * Reports ERROR_UNKNOWN_HOST to the pull listener when the service host name could not be
 * resolved.
 */
package com.draderen.library.mmm;

class PullUnknownHostNotifier implements Runnable {

	private final MMMPullMessagesListener listener;

	final PullMessagesTask owner;

	PullUnknownHostNotifier(PullMessagesTask pullMessagesTask, MMMPullMessagesListener listener) {
		this.owner = pullMessagesTask;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onPullFailed(MMM.ERROR_UNKNOWN_HOST);
	}
}
