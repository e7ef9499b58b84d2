package com.draderen.library.view.aspectlocked;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;

/**
 * Keeps a view's width to height ratio for the aspect-locked views: the measured side sets the
 * other one. A ratio of 0 (the default) leaves the specs as they are.
 */
class AspectRatioHelper {

	private double aspectRatio;

	/**
	 * Reads an "aspectRatio" attribute (width / height) from the layout, if it has one.
	 */
	void initFromAttributes(Context context, AttributeSet attrs) {
		for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
			if ("aspectRatio".equals(attrs.getAttributeName(i))) {
				// Read as a float with a default of 0, which leaves measuring unchanged.
				aspectRatio = attrs.getAttributeFloatValue(i, 0f);
			}
		}
	}

	void setAspectRatio(View view, double aspectRatio) {
		this.aspectRatio = aspectRatio;
		view.requestLayout();
	}

	void setAspectSize(View view, int width, int height) {
		// A height of 0 clears the ratio instead of dividing by zero.
		setAspectRatio(view, height == 0 ? 0 : width / (double) height);
	}

	/**
	 * Returns the width and height specs to measure with, both exact when a ratio is set.
	 */
	int[] measure(View view, int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// No ratio, or no size to start from: the specs pass through unchanged.
		if (aspectRatio <= 0 || (width == 0 && height == 0)) {
			return new int[] { widthMeasureSpec, heightMeasureSpec };
		}
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0) {
			// Width leads: width 300 at ratio 1.5 gives height 200.
			height = (int) Math.round(width / aspectRatio);
			// When that height passes an AT_MOST bound, height takes the bound and width shrinks
			// to match: bound 150 gives width 225.
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST && height > MeasureSpec.getSize(heightMeasureSpec)) {
				height = MeasureSpec.getSize(heightMeasureSpec);
				width = (int) Math.round(height * aspectRatio);
			}
		} else {
			// Width unspecified or 0: it comes from the height.
			width = (int) Math.round(height * aspectRatio);
		}
		return new int[] { MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) };
	}
}
