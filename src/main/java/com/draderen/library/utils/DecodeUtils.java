package com.draderen.library.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Decodes bitmaps. Can check uris for two purposes: 1) test if it is a valid
 * bitmap and 2) to get the image dimentions.
 * 
 */
public class DecodeUtils {

	/**
	 * Calculate an inSampleSize for use in a
	 * {@link BitmapFactory.Options#inSampleSize} value. Width and height are
	 * swapped when the rotation angle is neither 0 nor 180. The result is the
	 * larger of both ratios rounded up, so the decoded bitmap fits within the
	 * requested width and height.
	 * 
	 * @param width
	 *            The width of the source image
	 * @param height
	 *            The height of the source image
	 * @param reqWidth
	 *            The requested width of the resulting bitmap
	 * @param reqHeight
	 *            The requested height of the resulting bitmap
	 * @param rotationAngle
	 *            The rotation angle of the image
	 * @return The value to be used for inSampleSize
	 */
	private static int computeSampleSize(int width, int height, int reqWidth, int reqHeight,
			int rotationAngle) {

		// Example: 4000x3000 at 90 degrees with 1200x1200 requested swaps to 3000x4000, giving
		// ratios 2.5 and 3.33 and a result of 4. A request of 0 gives an infinite ratio, which the
		// int cast turns into Integer.MAX_VALUE.
		double dWidth;
		double dHeight;
		// Any other angle, not only 90 or 270, swaps the axes.
		if (rotationAngle == 0 || rotationAngle == 180) {
			dWidth = width;
			dHeight = height;
		} else {
			dWidth = height;
			dHeight = width;
		}

		// Calculate ratios of height and width to requested height and width
		final double heightRatio = Math.max(dWidth / (double) reqWidth, dHeight / (double) reqHeight);

		// Use the larger ratio, rounded up, so both dimensions fit the
		// requested size.
		return (int) Math.ceil(heightRatio);
	}

	/**
	 * Decodes the image at the uri with the given sample size.
	 * 
	 * @param context
	 * @param uri
	 * @param sampleSize
	 * @return the decoded bitmap or null
	 */
	public static Bitmap decodeSampledUri(Context context, Uri uri, int sampleSize) {

		// Read rotation angle
		int rotationAngle = ExifUtils.getRotationAngle(context, uri);

		BitmapFactory.Options options = createDecodeOptions();
		options.inSampleSize = sampleSize;

		return decodeWithRetry(context, uri, options, Integer.MAX_VALUE, Integer.MAX_VALUE,
				rotationAngle, 0);
	}

	/**
	 * Reduces the bitmap to roughly the requested size.
	 */
	public static Bitmap decodeUriToSize(Context context, Uri uri, int reqWidth, int reqHeight) {

		OpenStreamResult openStreamResult = openStream(context, uri);
		if (openStreamResult == null) {
			return null;
		}

		// Decode image size
		int rotationAngle = ExifUtils.getRotationAngle(context, uri);
		BitmapFactory.Options options;

		int[] imgSizeAry = new int[2];
		boolean readOK = readImageBounds(openStreamResult.stream, imgSizeAry);
		// The bounds pass consumes the stream, so it is closed here and decodeWithRetry opens a
		// fresh one for the pixel decode.
		IOUtils.closeQuietly(openStreamResult.stream);

		if (!readOK) {
			return null;
		}

		// Sizing against 1.2 times the request keeps the decode from dropping below the target.
		// For an 1100 px source with 1000 requested, ceil(1.1)=2 would halve it to 550, while the
		// 1200 target gives ceil(0.92)=1.
		int sampleSize = computeSampleSize(imgSizeAry[0], imgSizeAry[1], (int) (reqWidth * 1.2),
				(int) (reqHeight * 1.2), rotationAngle);

		options = createDecodeOptions();

		options.inSampleSize = sampleSize;

		return decodeWithRetry(context, uri, options, reqWidth, reqHeight, rotationAngle, 0);
	}

	/**
	 * Decodes a Uri or a byte array, then scales and rotates the bitmap. On
	 * out of memory the sample size is doubled and decoding is retried, up to
	 * five times.
	 * 
	 * @param context
	 * @param object
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @param rotationAngle
	 * @param recursionCounter
	 * @return the decoded bitmap or null
	 */
	static Bitmap decodeWithRetry(Context context, Object object, BitmapFactory.Options options,
			int reqWidth, int reqHeight, int rotationAngle, int recursionCounter) {

		// Counters 0 through 5 decode, so there is one first attempt plus at most five retries.
		// Starting from sample size 1, the last retry uses 32.
		if (recursionCounter > 5) {
			return null;
		}

		Bitmap bitmap = null;
		OpenStreamResult openStreamResult = null;

		try {
			// Anything other than a Uri or a byte[] leaves bitmap null and returns null.
			if (object instanceof Uri) {
				openStreamResult = openStream(context, (Uri) object);
				if (openStreamResult == null) {
					return null;
				}

				bitmap = BitmapFactory.decodeStream(openStreamResult.stream, null, options);

				IOUtils.closeQuietly(openStreamResult.stream);
				IOUtils.disconnectQuietly(openStreamResult.connection);
			} else if (object instanceof byte[]) {
				byte[] byteArray = (byte[]) object;
				bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
			}

			// Scale and rotate
			if (bitmap != null) {
				Bitmap scaledOriented = BitmapUtils.scaleAndRotateBitmap(bitmap, reqWidth,
						reqHeight, rotationAngle);
				// scaleAndRotateBitmap may return its input. The source is recycled only when a
				// different bitmap came back, otherwise the result itself would be freed.
				if (bitmap != scaledOriented) {
					bitmap.recycle();
				}
				bitmap = scaledOriented;
			}

		} catch (OutOfMemoryError e) {
			// openStreamResult may have partially open stream data
			if (openStreamResult != null) {
				IOUtils.closeQuietly(openStreamResult.stream);
				IOUtils.disconnectQuietly(openStreamResult.connection);
			}

			// A bitmap here means decoding succeeded and the error came later, during scaling. It
			// is freed before the retry.
			if (bitmap != null) {
				bitmap.recycle();
			}

			// Retry with a larger sample size
			options.inSampleSize *= 2;

			// The doubled sample size is written into the caller's options object, and the same
			// object is reused for the retry.
			bitmap = decodeWithRetry(context, object, options, reqWidth, reqHeight, rotationAngle,
					recursionCounter+1);

		}

		return bitmap;

	}

	public static Bitmap decodeBytesSampled(Context context, byte[] bytes, int sampleSize) {

		BitmapFactory.Options options = createDecodeOptions();
		options.inSampleSize = sampleSize;

		// No rotation is read for byte arrays, so the angle is 0.
		return decodeWithRetry(context, bytes, options, Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
	}

	/**
	 * Scale bytes
	 * 
	 * @return the decoded bitmap or null
	 */
	public static Bitmap decodeBytesToSize(Context context, byte[] byteArray, int reqWidth,
			int reqHeight) {

		// Decode image size
		int[] imgSizeAry = new int[2];

		// Unlike a stream, the array can be read again, so the same bytes are decoded afterwards.
		boolean readOK = readImageBounds(byteArray, imgSizeAry);

		if (!readOK) {
			return null;
		}

		int sampleSize = computeSampleSize(imgSizeAry[0], imgSizeAry[1], (int) (reqWidth * 1.2),
				(int) (reqHeight * 1.2), 0);

		BitmapFactory.Options options = createDecodeOptions();

		options.inSampleSize = sampleSize;

		return decodeWithRetry(context, byteArray, options, reqWidth, reqHeight, 0, 0);
	}

	/** Get options for load or scale bitmaps */
	static BitmapFactory.Options createDecodeOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Keeping density scaling off makes the decoded size follow only inSampleSize and the
		// bounds read earlier.
		options.inScaled = false; // no density scaling
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inDither = false;

		options.inJustDecodeBounds = false;

		options.inPurgeable = true;
		options.inInputShareable = true;

		// Each options object gets its own 16 KB scratch buffer, and retries share it through the
		// shared options.
		options.inTempStorage = new byte[16384];

		return options;
	}

	/**
	 * Opens an stream from an uri.
	 * 
	 * @param uri
	 */
	public static OpenStreamResult openStream(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}

		String scheme = uri.getScheme();

		OpenStreamResult openStreamResult = null;

		// A URI without a scheme is treated as a plain file path. Schemes other than file,
		// content, http and https give null.
		if (scheme == null || "file".equals(scheme)) {
			openStreamResult = openFileStream(uri.getPath());
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			openStreamResult = openContentStream(context, uri);
		} else if ("http".equals(scheme) || "https".equals(scheme)) {
			openStreamResult = openHttpStream(uri);
		}

		return openStreamResult;

	}

	/**
	 * Opens an http(s) stream, following redirects manually.
	 * 
	 * @param uri
	 * @return the open stream or null
	 */
	static OpenStreamResult openHttpStream(Uri uri) {
		URL url;
		try {
			url = new URL(uri.toString());
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}

		HttpURLConnection urlConnection;

		try {
			urlConnection = (HttpURLConnection) url.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		// Redirects are followed by hand below, because HttpURLConnection does not follow
		// redirects that switch between http and https on its own.
		urlConnection.setInstanceFollowRedirects(false);

		int responseCode;
		try {
			responseCode = urlConnection.getResponseCode();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// is redirect?
		if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
				|| responseCode == HttpURLConnection.HTTP_MOVED_TEMP
				|| responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
			String location = urlConnection.getHeaderField("Location");
			urlConnection.disconnect();
			return openHttpStream(Uri.parse(location));
		} else {
			// is ok
			try {
				// Every non-redirect status reaches getInputStream, which throws for error
				// statuses such as 404, so those return null.
				return new OpenStreamResult(urlConnection.getInputStream(), urlConnection);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * Holds the opened stream and, for http(s) only, the connection, which is null for file and
	 * content sources. The caller closes the stream and disconnects.
	 */
	static class OpenStreamResult {
		public InputStream stream;
		public HttpURLConnection connection;

		public OpenStreamResult(InputStream stream, HttpURLConnection connection) {
			this.stream = stream;
			this.connection = connection;
		}
	}

	static OpenStreamResult openFileStream(String path) {
		InputStream is;
		try {
			is = new FileInputStream(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return new OpenStreamResult(is, null);
	}

	public static boolean readImageBounds(InputStream inputStream, int[] imgSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only bounds are decoded and no pixel memory is allocated, but the stream is read through
		// and cannot be decoded again.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeStream(inputStream, null, options);

		// imgSize is written only on success, with [0] as width and [1] as height. On failure it
		// is left untouched.
		if (options.outHeight > 0 && options.outWidth > 0) {
			imgSize[0] = options.outWidth;
			imgSize[1] = options.outHeight;
			return true;
		} else {
			return false;
		}
	}

	public static boolean readImageBounds(byte[] bytes, int[] imgSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

		if (options.outHeight > 0 && options.outWidth > 0) {
			imgSize[0] = options.outWidth;
			imgSize[1] = options.outHeight;
			return true;
		} else {
			return false;
		}
	}

	static OpenStreamResult openContentStream(Context context, Uri uri) {
		InputStream is;
		try {
			is = context.getContentResolver().openInputStream(uri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return new OpenStreamResult(is, null);
	}
}
