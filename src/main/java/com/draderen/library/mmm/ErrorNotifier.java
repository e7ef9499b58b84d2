/*
 * Forwards a GCM error id from MMM.onError to each listener's onRegistrationError on the main
 * thread.
 */
package com.draderen.library.mmm;

class ErrorNotifier implements Runnable {

	private final String errorId;

	final MMM owner;

	ErrorNotifier(MMM mmm, String errorId) {
		this.owner = mmm;
		this.errorId = errorId;
	}

	@Override
	public void run() {
		for (MMMListener listener : owner.listeners) {
			listener.onRegistrationError(errorId);
		}
	}
}
