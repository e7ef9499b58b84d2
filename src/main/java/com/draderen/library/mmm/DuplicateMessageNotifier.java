/*
 * Posted by MMM.onMessage when the same push hash arrived within the last 24 hours. It tells every
 * listener the message was dismissed instead of being shown as a notification.
 */
package com.draderen.library.mmm;

class DuplicateMessageNotifier implements Runnable {

	private final int screenid;

	private final String screendata;

	private final String shortmessage;

	final MMM owner;

	DuplicateMessageNotifier(MMM mmm, String shortmessage, int screenid, String screendata) {
		this.owner = mmm;
		this.shortmessage = shortmessage;
		this.screenid = screenid;
		this.screendata = screendata;
	}

	@Override
	public void run() {
		for (MMMListener listener : owner.listeners) {
			listener.onMessageDismissed(shortmessage, screenid, screendata);
		}
	}
}
