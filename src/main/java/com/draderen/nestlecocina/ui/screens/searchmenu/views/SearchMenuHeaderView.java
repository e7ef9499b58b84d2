/*
 * Shows a search menu section from its SearchMenuHeader in one of two modes chosen by isVisible; a
 * subclass wires the row tap to onClicked and the icon tap to onIconClicked.
 */
package com.draderen.nestlecocina.ui.screens.searchmenu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.ui.screens.searchmenu.datasource.SearchMenuHeader;
import java.lang.ref.WeakReference;

/**
 * A section header of the search menu. A header that can open (visible) shows whether it is open and opens or closes on a tap; the other one, the advanced search, shows an icon that clears its filters.
 */
public class SearchMenuHeaderView extends RelativeLayout {

	public interface Callback {
		void onHeaderClicked(SearchMenuHeaderView targetView);
		void onIconClicked(SearchMenuHeaderView targetView);
	}

	RelativeLayout searchMenuHeader;

	TextView titleText;

	ImageView arrowImage;

	ImageView icon;

	/**
	 * Weak, so this view does not keep its listener alive; after collection, taps on an openable
	 * header still toggle it but report nothing.
	 */
	protected WeakReference<Callback> callback;

	protected SearchMenuHeader model;

	public SearchMenuHeaderView(Context context) {
		super(context);
	}

	public SearchMenuHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchMenuHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCallback(WeakReference<Callback> callback) {
		this.callback = callback;
	}

	public SearchMenuHeader getSearchMenuHeader() {
		return model;
	}

	public void bind(SearchMenuHeader header) {
		this.model = header;
		titleText.setText(header.getTitle());
		// isVisible picks the mode: true shows the arrow and hides the icon, false does the
		// reverse, so a header with isVisible false and isChecked true shows only the icon.
		arrowImage.setVisibility(header.isVisible() ? VISIBLE : GONE);
		// The arrow image is set even while the arrow is hidden, so it is already right if a later
		// bind makes it visible.
		arrowImage.setImageResource(header.isChecked() ? R.drawable.up_arrow : R.drawable.down_arrow);
		icon.setVisibility(header.isVisible() ? GONE : VISIBLE);
	}

	void onClicked() {
		// A header that cannot open ignores row taps: no state change, no rebind, no callback.
		if (!model.isVisible()) {
			return;
		}
		// model is null until bind runs; the toggle and rebind happen before the callback, so the
		// listener sees the new open state.
		model.setChecked(!model.isChecked());
		bind(model);
		if (callback != null && callback.get() != null) {
			callback.get().onHeaderClicked(this);
		}
	}

	void onIconClicked() {
		// No mode check here; the icon is GONE in the openable mode, and a GONE view takes no
		// taps.
		if (callback != null && callback.get() != null) {
			callback.get().onIconClicked(this);
		}
	}
}
