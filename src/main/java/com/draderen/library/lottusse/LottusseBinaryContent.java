/*
 * Wraps a byte array, stored as given without copying, and decodes it as UTF-8 text on demand.
 */
package com.draderen.library.lottusse;

import java.nio.charset.Charset;

public class LottusseBinaryContent {

	private byte[] bytes = null;

	public static LottusseBinaryContent of(byte[] bytes) {
		LottusseBinaryContent binaryContent = new LottusseBinaryContent();
		binaryContent.bytes = bytes;
		return binaryContent;
	}
	
	public byte[] getBytes() {
		return bytes;
	}
	
	/**
	 * Decodes again on each call; no string is cached.
	 */
	public String getText() {
		return new String(bytes, Charset.forName("UTF-8"));
	}
}
