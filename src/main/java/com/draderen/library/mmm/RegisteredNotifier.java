/*
 * Passes a new GCM registration token to each listener's onTokenReceived; MMM.onRegistered posts
 * it before starting the checkin.
 */
package com.draderen.library.mmm;

class RegisteredNotifier implements Runnable {

	private final String token;

	final MMM owner;

	RegisteredNotifier(MMM mmm, String token) {
		this.owner = mmm;
		this.token = token;
	}

	@Override
	public void run() {
		for (MMMListener listener : owner.listeners) {
			listener.onTokenReceived(token);
		}
	}

}
