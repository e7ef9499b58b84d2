package com.draderen.nestlecocina.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A TypefaceSpan that draws with the given Typeface (one loaded from the app's fonts) rather than
 * a family name.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

	private final Typeface typeface;

	public CustomTypefaceSpan(String family, Typeface typeface) {
		super(family);
		this.typeface = typeface;
	}

	/**
	 * Drawing and measuring both use the typeface, so the measured width matches the drawn text.
	 * The family given to the parent does not change the face.
	 */
	@Override
	public void updateDrawState(TextPaint paint) {
		apply(paint);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		apply(paint);
	}

	private void apply(Paint paint) {
		paint.setTypeface(typeface);
	}
}
