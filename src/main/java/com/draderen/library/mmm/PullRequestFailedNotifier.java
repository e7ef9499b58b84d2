/*
 * Reports ERROR_REQUEST_FAILED to the pull listener when the pull request answers with any HTTP
 * status other than 200.
 */
package com.draderen.library.mmm;

class PullRequestFailedNotifier implements Runnable {

	private final MMMPullMessagesListener listener;

	final PullMessagesTask owner;

	PullRequestFailedNotifier(PullMessagesTask pullMessagesTask, MMMPullMessagesListener listener) {
		this.owner = pullMessagesTask;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onPullFailed(MMM.ERROR_REQUEST_FAILED);
	}
}
