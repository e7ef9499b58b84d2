/*
 * Callback interface for update progress: one method receives the final result, and three others
 * receive a status alone or together with a message or a detail string.
 */
package com.draderen.library.lottusse;

public interface LottusseListener {
	void onUpdateResult(LottusseUpdateResult updateResult);
	void onStatus(LottusseUpdateStatus status);
	void onStatusMessage(LottusseUpdateStatus status, String message);
	void onStatusDetail(LottusseUpdateStatus status, String detail);
}
