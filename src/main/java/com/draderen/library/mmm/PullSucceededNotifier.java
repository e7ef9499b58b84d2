/*
 * Delivers the parsed MMMPullMessage list to the pull listener on the main thread. The list is
 * empty when the server returns an empty JSON array.
 */
package com.draderen.library.mmm;

import java.util.List;

class PullSucceededNotifier implements Runnable {

	private final MMMPullMessagesListener listener;

	private final List messages;

	final PullMessagesTask owner;

	PullSucceededNotifier(PullMessagesTask pullMessagesTask, MMMPullMessagesListener listener, List messages) {
		this.owner = pullMessagesTask;
		this.listener = listener;
		this.messages = messages;
	}

	@Override
	public void run() {
		listener.onMessagesPulled(messages);
	}
}
