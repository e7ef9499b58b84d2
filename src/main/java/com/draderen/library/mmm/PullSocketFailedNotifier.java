/*
 * Reports a socket failure to the pull listener as ERROR_UNKNOWN_HOST, the same code
 * PullUnknownHostNotifier sends when a host cannot be resolved.
 */
package com.draderen.library.mmm;

class PullSocketFailedNotifier implements Runnable {

	private final MMMPullMessagesListener listener;

	final PullMessagesTask owner;

	PullSocketFailedNotifier(PullMessagesTask pullMessagesTask, MMMPullMessagesListener listener) {
		this.owner = pullMessagesTask;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onPullFailed(MMM.ERROR_UNKNOWN_HOST);
	}
}
