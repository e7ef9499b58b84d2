/*
 * Enumerates the DEV, UAT and LIVE environments with codes 0 to 2; fromCode turns a stored code
 * back into a constant and returns null for any other code.
 */
package com.draderen.library.lottusse;

public enum LottusseEnvironment {
	DEV(0, "DEV"), 
	UAT(1, "UAT"), 
	LIVE(2, "LIVE");

	private int code;
	private String name;
	
	private LottusseEnvironment(int code, String name) {
		this.code = code;
		this.name = name;
	}

	public static LottusseEnvironment fromCode(int code) {
		for (LottusseEnvironment ilex: LottusseEnvironment.values()){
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
