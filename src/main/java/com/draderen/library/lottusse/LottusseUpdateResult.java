/*
 * Collects the outcome of an update: an overall status plus one status per structured and per
 * binary content name, filled through setStatus and the put methods.
 */
package com.draderen.library.lottusse;

import java.util.HashMap;
import java.util.Map;

public class LottusseUpdateResult {
	
	/**
	 * Null until setStatus is called; getStatus has no fallback.
	 */
	private LottusseUpdateStatus status; 
	
	private Map<String, LottusseUpdateStatus> structuredContentStatuses = new HashMap<String, LottusseUpdateStatus>();
	private Map<String, LottusseUpdateStatus> binaryContentStatuses = new HashMap<String, LottusseUpdateStatus>();

	public LottusseUpdateStatus getStatus() {
		return status;
	}

	/**
	 * A name with no recorded status, or one recorded as null, reads as
	 * UNKNOWN_CONTENT_NAME_ERROR, so this getter never returns null.
	 */
	public LottusseUpdateStatus getStructuredContentStatus(String contentName) {
		LottusseUpdateStatus status = structuredContentStatuses.get(contentName);
		if(status == null){
			status = LottusseUpdateStatus.UNKNOWN_CONTENT_NAME_ERROR;
		}
		return status;
	}
	
	public void setStatus(LottusseUpdateStatus status) {
		this.status = status;
	}

	public void putStructuredContentStatus(String contentName, LottusseUpdateStatus status) {
		structuredContentStatuses.put(contentName, status);
	}

	public LottusseUpdateStatus getBinaryContentStatus(String contentName) {
		LottusseUpdateStatus status = binaryContentStatuses.get(contentName);
		if(status == null){
			status = LottusseUpdateStatus.UNKNOWN_CONTENT_NAME_ERROR;
		}
		return status;
	}

	public void putBinaryContentStatus(String contentName, LottusseUpdateStatus status) {
		binaryContentStatuses.put(contentName, status);
	}
}
