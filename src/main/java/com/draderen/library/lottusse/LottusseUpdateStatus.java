/*
 * Enumerates update outcomes with codes 0 to 6: updated, no update needed, and errors for
 * timestamp download, content download, file writing, no country or language selected, and unknown
 * content name. fromCode returns null for codes outside that range.
 */
package com.draderen.library.lottusse;

public enum LottusseUpdateStatus {
	UPDATED(0, "UPDATED"), 
	NO_UPDATE_NEEDED(1, "NO_UPDATE_NEEDED"), 
	TIMESTAMP_DOWNLOAD_ERROR(2, "TIMESTAMP_DOWNLOAD_ERROR"), 
	CONTENT_DOWNLOAD_ERROR(3, "CONTENT_DOWNLOAD_ERROR"),
	WRITE_FILE_ERROR(4, "WRITE_FILE_ERROR"),
	NO_COUNTRY_LANGUAGE_SELECTED_ERROR(5, "NO_COUNTRY_LANGUAGE_SELECTED_ERROR"),
	UNKNOWN_CONTENT_NAME_ERROR(6, "UNKNOWN_CONTENT_NAME_ERROR");

	private int code;
	private String name;
	
	private LottusseUpdateStatus(int code, String name) {
		this.code = code;
		this.name = name;
	}

	public static LottusseUpdateStatus fromCode(int code) {
		for (LottusseUpdateStatus ilex: LottusseUpdateStatus.values()){
			if (ilex.getCode() == code){
				return ilex;
			}
		}
		return null;
	}
	
	public int getCode(){
		return code;
	}
	
	public String getName(){
		return name;
	}
}
