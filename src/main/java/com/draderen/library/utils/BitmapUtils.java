/*
 * Shrinks a bitmap to fit within a maximum width and height, keeping its aspect ratio, and can
 * rotate it in the same pass. It never enlarges an image. When neither scaling nor rotation is
 * needed, it returns the input object itself.
 */
package com.draderen.library.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

	public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
		return scaleAndRotateBitmap(bitmap, maxWidth, maxHeight, 0);		
	}
	
	public static Bitmap scaleAndRotateBitmap(Bitmap bitmap, int maxWidth, int maxHeight, int degrees) {
		
		Bitmap scaledBitmap;

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		
		int targetWidth = maxWidth;
		int targetHeight = maxHeight;

		// For a quarter turn the limits are swapped so they apply to the rotated result. Example:
		// a 400x800 bitmap with max 800x400 and 90 degrees is not scaled and comes out 800x400.
		if (degrees == 90 || degrees == 270) {
			targetWidth = maxHeight;
			targetHeight = maxWidth;
		}

		boolean doScale = false;

		int W = w;
		int H = h;

		if ((w > targetWidth) || (h > targetHeight)) {
			doScale = true;

			// Images are fitted by whichever side needs the larger reduction. Example: 800x400 into
			// 400x400 gives 400x200. Float math with int truncation can shave off a pixel.
			if ((long) w * targetHeight > (long) h * targetWidth) {
				W = targetWidth;
				H = (int) (((float) W / w) * h);
			} else {
				H = targetHeight;
				W = (int) (((float) H / h) * w);
			}
		} else {
			W = w;
			H = h;
		}
		
		if (doScale || degrees != 0) {
			if (degrees == 0) {
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, W, H, true);
			} else {
				Matrix mtx = new Matrix();
				// The matrix scales first, then rotates.
				mtx.postScale(((float) W) / w, ((float) H) / h);
				mtx.postRotate((float) degrees);
				scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
			}
		} else {
			scaledBitmap = bitmap;
		}

		return scaledBitmap;
	}
}
