/*
 * Shows an animated loading background on a view while an image loads, acting as an image-loader
 * callback. The start callback sets and starts the animation, and the cancelled, complete and
 * failed callbacks clear the background.
 */
package com.draderen.nestlecocina.ui.toolkit;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;

public class BigLoaderListener implements ImageLoadingListener {

	/**
	 * Held weakly so a pending load does not keep the view alive; once the view is collected,
	 * every callback does nothing.
	 */
	private WeakReference<View> viewRef;
	private int backgroundRes;
	public BigLoaderListener(View view, int backgroundRes) {
		this.viewRef = new WeakReference<View>(view);
		this.backgroundRes = backgroundRes;
	}

	private void startLoadingAnimation() {
		View view = viewRef.get();
		if (view != null) {
			// Set progress bar backround
			view.setBackgroundDrawable(null);
			view.setBackgroundResource(backgroundRes);

			// Start progress bar animation
			AnimationDrawable progressBarAnimation = (AnimationDrawable) view.getBackground();
			// The cast requires backgroundRes to be an animation drawable; any other resource
			// throws ClassCastException here.
			progressBarAnimation.start();
		}
	}

	private void clearBackground() {
		View view = viewRef.get();
		if (view != null) {
			view.setBackgroundDrawable(null);
		}
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		clearBackground();
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		clearBackground();
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		clearBackground();
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		startLoadingAnimation();
	}

}
