/*
 * Shows the title of a SeeMore model and reports taps on its button to a listener.
 */
package com.draderen.nestlecocina.ui.screens.searchmenu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.ui.screens.searchmenu.datasource.SeeMore;
import java.lang.ref.WeakReference;

/**
 * The "see more" row under the most seen recipes.
 */
public class SeeMoreView extends RelativeLayout {

	public interface Callback {
		void onSeeMoreClicked(SeeMoreView targetView);
	}

	RelativeLayout seeMoreButton;

	TextView seeMoreText;

	/**
	 * Held weakly, so a collected listener simply means taps go unreported.
	 */
	protected WeakReference<Callback> callback;

	protected SeeMore model;

	public SeeMoreView(Context context) {
		super(context);
	}

	public SeeMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SeeMoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCallback(WeakReference<Callback> callback) {
		this.callback = callback;
	}

	public SeeMore getSeeMore() {
		return model;
	}

	public void bind(SeeMore seeMore) {
		this.model = seeMore;
		seeMoreText.setText(seeMore.getTitle());
	}

	void onClicked() {
		// A tap changes no state: it rebinds the same model, which throws NullPointerException if
		// bind has never run, and then notifies the listener.
		bind(model);
		if (callback != null && callback.get() != null) {
			callback.get().onSeeMoreClicked(this);
		}
	}
}
