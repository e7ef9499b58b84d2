/*
 * Reports a failed checkin's error code to every listener of the task's MMM, running on the main
 * thread.
 */
package com.draderen.library.mmm;

class CheckinFailedNotifier implements Runnable {

	private final int result;

	final CheckinTask owner;

	CheckinFailedNotifier(CheckinTask checkinTask, int result) {
		this.owner = checkinTask;
		this.result = result;
	}

	@Override
	public void run() {
		for (MMMListener listener : owner.owner.listeners) {
			listener.onFailed(result);
		}
	}
}
