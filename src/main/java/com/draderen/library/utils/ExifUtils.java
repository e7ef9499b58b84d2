package com.draderen.library.utils;

import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.InputStream;

public class ExifUtils {

	/**
	 * The clockwise rotation, in degrees, that the image's EXIF orientation asks for; 0 when it
	 * has none or can't be read.
	 */
	public static int getRotationAngle(Context context, Uri uri) {
		InputStream stream = null;
		try {
			stream = context.getContentResolver().openInputStream(uri);
			// A missing orientation reads as normal and gives 0; flipped and transposed
			// orientations also fall to 0.
			switch (new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		} finally {
			// Runs on every return, including those inside the switch; a null stream from a failed
			// open is allowed.
			IOUtils.closeQuietly(stream);
		}
	}
}
