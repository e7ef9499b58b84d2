/*
 * Both quiet methods accept null and swallow any exception from closing, so they fit inside
 * finally blocks.
 */
package com.draderen.library.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Stream helpers: close or disconnect without throwing, and copy a stream.
 */
public class IOUtils {

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			}
			catch (Exception e) {
			}
		}
	}

	public static void disconnectQuietly(HttpURLConnection closeable) {
		if (closeable != null) {
			try {
				closeable.disconnect();
			}
			catch (Exception e) {
			}
		}
	}

	/**
	 * Reads in 4096-byte chunks until read returns -1. Neither stream is closed or flushed, and an
	 * IOException from either side propagates.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		final byte[] buf = new byte[4096];
		int len = 0;
		while ((len = is.read(buf)) != -1) {
			os.write(buf, 0, len);
		}
	}
}
