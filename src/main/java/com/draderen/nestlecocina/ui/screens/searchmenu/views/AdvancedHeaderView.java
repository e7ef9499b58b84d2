/*
 * Shows one advanced search group from its AdvancedSearchHeader and keeps the arrow and count in
 * step with that model; a subclass finds the child views and routes row taps to onClicked.
 */
package com.draderen.nestlecocina.ui.screens.searchmenu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.ui.screens.searchmenu.datasource.AdvancedSearchHeader;
import java.lang.ref.WeakReference;

/**
 * A group of the advanced search: its title, how many of its values are selected, and whether it is expanded. A tap expands or collapses it.
 */
public class AdvancedHeaderView extends RelativeLayout {

	public interface Callback {
		void onHeaderClicked(AdvancedHeaderView targetView);
	}

	/**
	 * These view fields are filled by the subclass's view lookup and are null until then, so
	 * calling bind before that throws NullPointerException.
	 */
	RelativeLayout advancedHeader;

	TextView titleText;

	TextView subtitleText;

	ImageView arrowImage;

	/**
	 * Weak, so this view does not keep its listener alive; once the listener is collected, a tap
	 * still toggles the group but no one is told.
	 */
	protected WeakReference<Callback> callback;

	protected AdvancedSearchHeader model;

	public AdvancedHeaderView(Context context) {
		super(context);
	}

	public AdvancedHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdvancedHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCallback(WeakReference<Callback> callback) {
		this.callback = callback;
	}

	public AdvancedSearchHeader getAdvancedSearchHeader() {
		return model;
	}

	public void bind(AdvancedSearchHeader header) {
		this.model = header;
		titleText.setText(header.getTitle());
		int selected = header.countSelected();
		// A count above zero is shown as a number, e.g. 3 selected values show "3"; zero shows an
		// empty subtitle instead of "0".
		subtitleText.setText(selected > 0 ? String.valueOf(selected) : "");
		arrowImage.setImageResource(header.isExpanded() ? R.drawable.up_arrow : R.drawable.down_arrow);
	}

	void onClicked() {
		// model is null until bind has run; the model is flipped and rebound before the callback,
		// so the listener finds the new state both on screen and in the model.
		model.setExpanded(!model.isExpanded());
		bind(model);
		if (callback != null && callback.get() != null) {
			callback.get().onHeaderClicked(this);
		}
	}
}
