/*
 * Checked exception carrying an int code alongside its message and optional cause; callers can
 * pass in one of the ERROR_ constants and read it back through getCode.
 */
package com.draderen.library.lottusse;

public class LottusseException extends Exception {
	/**
	 * Each value is the negative of the number in its name, e.g. ERROR_100003 is -100003.
	 */
	public static final int ERROR_100000 = -100000;
	public static final int ERROR_100001 = -100001;
	public static final int ERROR_100002 = -100002;
	public static final int ERROR_100003 = -100003;
	public static final int ERROR_100004 = -100004;
	public static final int ERROR_100005 = -100005;
	public static final int ERROR_100006 = -100006;
	public static final int ERROR_100007 = -100007;
	public static final int ERROR_100008 = -100008;
	
	private static final long serialVersionUID = -2287249216159026242L;
	
	/**
	 * Set only by the constructors; there is no setter.
	 */
	private int code;

	public LottusseException(int code, String detailMessage) {
		super(detailMessage);
		this.code = code;
	}

	public LottusseException(int code, String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
