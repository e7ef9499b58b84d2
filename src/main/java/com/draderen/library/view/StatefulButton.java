/*
 * Recomputes the background tint on each drawable state change. When pressed with a non-zero
 * colour it applies an SRC_ATOP colour filter; otherwise the filter is cleared.
 */
package com.draderen.library.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button whose background is tinted with the pressed colour while it is pressed.
 */
public class StatefulButton extends Button {

	private int pressedColor;

	public StatefulButton(Context context) {
		super(context);
	}

	public StatefulButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPressedColor(int pressedColor) {
		this.pressedColor = pressedColor;
		// Reapplies the state at once, so a colour set while the button is pressed shows without
		// waiting.
		drawableStateChanged();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		Drawable background = getBackground();
		if (background != null) {
			// A pressedColor of 0, the default, turns tinting off.
			if (isPressed() && pressedColor != 0) {
				background.setColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP);
			} else {
				background.clearColorFilter();
			}
			invalidate();
		}
	}
}
