/*
 * Shows one selectable value from its AdvancedSearchItem; a subclass finds the child views and
 * routes row taps to onClicked, which flips the item's selection and then tells a listener.
 */
package com.draderen.nestlecocina.ui.screens.searchmenu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.ui.screens.searchmenu.datasource.AdvancedSearchItem;
import java.lang.ref.WeakReference;

/**
 * A value of an advanced search group, checked when selected. A tap selects or deselects it.
 */
public class AdvancedItemView extends RelativeLayout {

	public interface Callback {
		void onItemClicked(AdvancedItemView targetView);
	}

	/**
	 * Filled by the subclass's view lookup and null until then, so bind must come after it.
	 */
	RelativeLayout advanceditem;

	TextView titleText;

	ImageView checkboxImage;

	/**
	 * Held weakly, so once the listener is collected, taps still change the selection but go
	 * unreported.
	 */
	protected WeakReference<Callback> callback;

	protected AdvancedSearchItem model;

	public AdvancedItemView(Context context) {
		super(context);
	}

	public AdvancedItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdvancedItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCallback(WeakReference<Callback> callback) {
		this.callback = callback;
	}

	public AdvancedSearchItem getAdvancedSearchItem() {
		return model;
	}

	public void bind(AdvancedSearchItem item) {
		this.model = item;
		titleText.setText(item.getText());
		// The checkbox follows the model only at bind time, so a change made to the item elsewhere
		// shows up at the next bind.
		checkboxImage.setImageResource(item.isSelected() ? R.drawable.filter_check_selected : R.drawable.filter_check_unselected);
	}

	void onClicked() {
		// model is null until bind has run; the selection is flipped and the row rebound before
		// the callback, so the listener already sees the new value.
		model.setSelected(!model.isSelected());
		bind(model);
		if (callback != null && callback.get() != null) {
			callback.get().onItemClicked(this);
		}
	}
}
