/*
 * Passes the unregistered GCM id to each listener's onMessageRemoved after MMM.onUnregistered
 * receives a non-null id.
 */
package com.draderen.library.mmm;

class UnregisteredNotifier implements Runnable {

	private final String token;

	final MMM owner;

	UnregisteredNotifier(MMM mmm, String token) {
		this.owner = mmm;
		this.token = token;
	}

	@Override
	public void run() {
		for (MMMListener listener : owner.listeners) {
			listener.onMessageRemoved(token);
		}
	}
}
