/*
 * Posted when GCM registration yields a null id; it reports a fixed error text to every listener.
 */
package com.draderen.library.mmm;

class TokenFailureNotifier implements Runnable {

	final MMM owner;

	TokenFailureNotifier(MMM mmm) {
		this.owner = mmm;
	}

	@Override
	public void run() {
		for (MMMListener listener : owner.listeners) {
			listener.onRegistrationError("Could not get token");
		}
	}

}
