package com.draderen.library.utils;

import java.security.MessageDigest;

/**
 * Hashes as lower-case hex strings.
 */
public class EncryptionUtils {

	/**
	 * Calculates a SHA1 hash of a string
	 * 
	 * @param string The string to apply the SHA1 hash
	 * @return The hash string or null if there is an error while calculating
	 */
	public static String sha1Hex(String string) {
		// Stays null for null input or when hashing throws.
		String hashed = null;
		if (string != null) {
			// Uses the platform default charset, so the same text could hash differently on
			// devices with another default.
			byte signature[] = string.getBytes();
			try {
				MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
				messageDigest.reset();
				messageDigest.update(signature);
				byte[] digest = messageDigest.digest();
				StringBuilder hexString = new StringBuilder();
				for (int i = 0; i < digest.length; i++) {
					// Pads the high nibble; for example byte 0x0A gives "0" here, then "a", making
					// "0a". Each byte always yields two hex digits, 40 in all.
					String stringHex = Integer.toHexString(digest[i] & 0xf0);
					if (stringHex.equals("0")) {
						hexString.append("0");
					}
					// & 0xFF drops the sign extension: byte 0xF3 (-13) gives "f3", not "fffffff3".
					hexString.append(Integer.toHexString(digest[i] & 0xFF));
				}
				hashed = hexString.toString();
			}
			catch (Exception e) {
				// NOTE ignore exception and return null
			}
		}
		return hashed;
	}
}
