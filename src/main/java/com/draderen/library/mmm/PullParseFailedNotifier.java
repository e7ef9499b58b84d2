/*
 * Reports ERROR_PARSE_FAILED to the pull listener when a 200 response body could not be turned
 * into a list of pull messages.
 */
package com.draderen.library.mmm;

class PullParseFailedNotifier implements Runnable {

	private final MMMPullMessagesListener listener;

	final PullMessagesTask owner;

	PullParseFailedNotifier(PullMessagesTask pullMessagesTask, MMMPullMessagesListener listener) {
		this.owner = pullMessagesTask;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onPullFailed(MMM.ERROR_PARSE_FAILED);
	}
}
