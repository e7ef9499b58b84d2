/*
 * Enumerates three levels of bundled content, each with an int code and a matching name; fromCode
 * maps a stored code back to its constant by scanning values().
 */
package com.draderen.library.lottusse;

public enum LottusseAssertBundleContent {
	NONE(0, "NONE"), 
	ONLY_REF_SITE(1, "ONLY_REF_SITE"), 
	ALL(2, "ALL");

	private int code;
	private String name;
	
	private LottusseAssertBundleContent(int code, String name) {
		this.code = code;
		this.name = name;
	}

	/**
	 * Returns null rather than throwing when no constant has the code, e.g. fromCode(5).
	 */
	public static LottusseAssertBundleContent fromCode(int code) {
		for (LottusseAssertBundleContent ilex: LottusseAssertBundleContent.values()){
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
