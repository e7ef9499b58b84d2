/*
 * Enumerates site autoselection modes, each pairing an int code with a name string equal to the
 * constant's own name; fromCode scans values() and returns the constant whose code matches.
 */
package com.draderen.library.lottusse;

public enum LottusseAutoselectSite {
	NONE(0, "NONE"), 
	COUNTRY(1, "COUNTRY"), 
	LANGUAGE(2, "LANGUAGE"), 
	COUNTRY_THEN_LANGUAGE(3, "COUNTRY_THEN_LANGUAGE"),
	LANGUAGE_THEN_COUNTRY(4, "LANGUAGE_THEN_COUNTRY");

	private int code;
	private String name;
	
	private LottusseAutoselectSite(int code, String name) {
		this.code = code;
		this.name = name;
	}

	public static LottusseAutoselectSite fromCode(int code) {
		for (LottusseAutoselectSite ilex: LottusseAutoselectSite.values()){
			if (ilex.getCode() == code){
				return ilex;
			}
		}
		// An unknown code such as 9 yields null, so callers must check before use.
		return null;
	}
	
	public int getCode(){
		return code;
	}
	
	public String getName(){
		return name;
	}
}
