/*
 * Posted by MMM.onMessage after a new push is shown as a notification. It passes the push's short
 * message, screen id and screen data to every listener.
 */
package com.draderen.library.mmm;

class MessageNotifier implements Runnable {

	private final int screenid;

	private final String screendata;

	private final String shortmessage;

	final MMM owner;

	MessageNotifier(MMM mmm, String shortmessage, int screenid, String screendata) {
		this.owner = mmm;
		this.shortmessage = shortmessage;
		this.screenid = screenid;
		this.screendata = screendata;
	}

	@Override
	public void run() {
		for (MMMListener listener : owner.listeners) {
			listener.onMessageReceived(shortmessage, screenid, screendata);
		}
	}
}
