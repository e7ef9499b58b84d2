/*
 * Calls onReady on each listener of the checkin task's MMM once a checkin succeeds.
 */
package com.draderen.library.mmm;

class CheckinSucceededNotifier implements Runnable {

	final CheckinTask owner;

	CheckinSucceededNotifier(CheckinTask checkinTask) {
		this.owner = checkinTask;
	}

	@Override
	public void run() {
		for (MMMListener listener : owner.owner.listeners) {
			listener.onReady();
		}
	}
}
