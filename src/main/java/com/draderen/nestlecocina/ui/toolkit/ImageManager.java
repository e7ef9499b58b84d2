/*
 * Turns a recipe or video document into an image URL and shows that image in an ImageView through
 * the loader returned by AppContext. buildImageUrl chooses the image source by document type. The
 * display methods call it or take a URL directly, fall back to the no_image drawable when the URL
 * is null, and attach a listener that manages a loading indicator.
 */
package com.draderen.nestlecocina.ui.toolkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.entities.recipe.VideoTrick;
import com.draderen.nestlecocina.main.AppContext;
import com.draderen.nestlecocina.utils.Utils;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

@EBean(scope=EBean.Scope.Singleton)
public class ImageManager {

	@App
	AppContext appContext;

	/**
	 * Returns null for any document that is neither a Recipe nor a VideoTrick, for a video without
	 * a URL, and when no YouTube id can be extracted.
	 */
	public String buildImageUrl(Context context, Document document, int width, int height) {
		String url = null;

		if (document instanceof Recipe) {
				// Recipe images go through the cloud API with a size string built from width and
				// height; for example, 300 and 200 give 300x200.
				url = appContext.getCloudApi().buildUrl(document.getImageFile(), 80, width + "x" + height);

		} else if (document instanceof VideoTrick) {

			String videoUrl = ((VideoTrick) document).getVideoUrl();
			String youTubeId = null;

			if (videoUrl != null) {
				youTubeId = Utils.extractYouTubeId(videoUrl);

				if (youTubeId != null) {
					// Only the width picks the YouTube thumbnail: below 120 gives default, below
					// 320 mqdefault, below 480 hqdefault, below 640 sddefault, and anything else
					// maxresdefault. For example, width 300 gives mqdefault.jpg.
					if (width < 120) {
						url = "http://img.youtube.com/vi/" + youTubeId + "/default.jpg";
					} 
					else if (width < 320) {
						url = "http://img.youtube.com/vi/" + youTubeId + "/mqdefault.jpg";
					}
					else if (width < 480) {
						url = "http://img.youtube.com/vi/" + youTubeId + "/hqdefault.jpg";
					}
					else if (width < 640) {
						url = "http://img.youtube.com/vi/" + youTubeId + "/sddefault.jpg";
					}
					else {
						url = "http://img.youtube.com/vi/" + youTubeId + "/maxresdefault.jpg";
					}
				}
			}
		}

		return url;
	}

	public void displayDocumentImage(ImageView imageView, int width, Document aDocument, final RelativeLayout layout, final ImageView imageView2) {
		// Height is passed as 0, so a recipe gets a size string such as 300x0.
		String url = buildImageUrl(imageView.getContext(), aDocument, width, 0);
		if (url != null) {
			AppContext.getInstance().getImageLoader().displayImage(url, imageView, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) { }
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) { finishLoading(); }
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) { finishLoading(); }
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) { finishLoading(); }
				
				// Runs on failure, completion and cancellation alike, clearing imageView2's
				// background and hiding layout; the start callback does nothing.
				private void finishLoading() {
		    		AnimationDrawable progressBarAnimation = (AnimationDrawable) imageView2.getBackground();
		        	if (progressBarAnimation != null) {
		        		progressBarAnimation.start();
		        	}
					imageView2.setBackgroundDrawable(null);
					layout.setVisibility(View.GONE);
				}
			});

		} else {
			imageView.setImageResource(R.drawable.no_image);
		}
	}

	public void displayDocumentImageWithLoader(ImageView imageView, View loaderView, Document document, boolean tablet) {
		// Uses the view's current size, which is 0 by 0 before the view has been laid out, so a
		// video then gets default.jpg.
		String url = buildImageUrl(imageView.getContext(), document, imageView.getWidth(), imageView.getHeight());
		if (url != null) {
			AppContext.getInstance().getImageLoader().displayImage(url, imageView, new BigLoaderListener(loaderView, tablet ? R.drawable.progress_white_big : R.drawable.progress_pink_big));

		} else {
			imageView.setImageResource(R.drawable.no_image);
		}
	}

	public void displayImageUrl(ImageView imageView, ImageView loaderView, String url) {
		if (url != null) {
			AppContext.getInstance().getImageLoader().displayImage(url, imageView, new BigLoaderListener(loaderView, R.drawable.progress_white_big));

		} else {
			imageView.setImageResource(R.drawable.no_image);
		}
	}
}
