/*
 * Draws an AdvancedSearchItem option row. inflate builds an AdvancedItemView through its generated
 * factory and gives it the callback held at that moment, so setCallback must come first. render
 * casts the current content to AdvancedSearchItem and binds it, so the view reflects that option's
 * text and selected flag.
 */
package com.draderen.nestlecocina.ui.screens.searchmenu.renderers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.library.renderer.Renderer;
import com.draderen.nestlecocina.ui.screens.searchmenu.datasource.AdvancedSearchItem;
import com.draderen.nestlecocina.ui.screens.searchmenu.views.AdvancedItemView;
import com.draderen.nestlecocina.ui.screens.searchmenu.views.AdvancedItemView_;

import java.lang.ref.WeakReference;

public class AdvancedSearchItemRenderer extends Renderer<Object> {
	/**
	 * Weak reference to the option listener, copied into each new view; null until set.
	 */
	protected WeakReference<AdvancedItemView.Callback> callback;
	
	@Override
	protected View inflate(LayoutInflater inflater, ViewGroup parent) {
		AdvancedItemView view = AdvancedItemView_.build(parent.getContext());
		view.setCallback(callback);
		return view;
	}

	@Override
	protected void setUpView(View view) {
		
	}

	public void setCallback(WeakReference<AdvancedItemView.Callback> callback) {
		this.callback = callback;
	}

	@Override
	protected void hookListeners(View view) {
		
	}

	@Override
	protected void render() {
		// The builder routes only AdvancedSearchItem rows here, which keeps this cast from
		// failing.
		AdvancedSearchItem info = (AdvancedSearchItem) getContent();
		((AdvancedItemView)getRootView()).bind(info);
	}

	public WeakReference<AdvancedItemView.Callback> getCallback() {
		return callback;
	}

	
}
