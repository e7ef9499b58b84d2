/*
 * Draws an AdvancedSearchHeader row of the search menu list. inflate builds the view through the
 * generated AdvancedHeaderView_ factory and hands it the callback. The callback is passed only at
 * inflation, so it must be set before views are created. render then casts the current content and
 * binds it to that view.
 */
package com.draderen.nestlecocina.ui.screens.searchmenu.renderers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.library.renderer.Renderer;
import com.draderen.nestlecocina.ui.screens.searchmenu.datasource.AdvancedSearchHeader;
import com.draderen.nestlecocina.ui.screens.searchmenu.views.AdvancedHeaderView;
import com.draderen.nestlecocina.ui.screens.searchmenu.views.AdvancedHeaderView_;

import java.lang.ref.WeakReference;

public class AdvancedSearchHeaderRenderer extends Renderer<Object> {
	/**
	 * Weak reference to the listener, passed as it is to each new view; null until setCallback is
	 * called.
	 */
	protected WeakReference<AdvancedHeaderView.Callback> callback;
	
	@Override
	protected View inflate(LayoutInflater inflater, ViewGroup parent) {
		AdvancedHeaderView view = AdvancedHeaderView_.build(parent.getContext());
		view.setCallback(callback);
		return view;
	}

	@Override
	protected void setUpView(View view) {
		
	}

	public void setCallback(WeakReference<AdvancedHeaderView.Callback> callback) {
		this.callback = callback;
	}

	@Override
	protected void hookListeners(View view) {
		
	}

	@Override
	protected void render() {
		// The cast relies on SearchMenuRendererBuilder sending only AdvancedSearchHeader items
		// here; other content would throw ClassCastException.
		AdvancedSearchHeader info = (AdvancedSearchHeader) getContent();
		((AdvancedHeaderView)getRootView()).bind(info);
	}

	public WeakReference<AdvancedHeaderView.Callback> getCallback() {
		return callback;
	}

	
}
