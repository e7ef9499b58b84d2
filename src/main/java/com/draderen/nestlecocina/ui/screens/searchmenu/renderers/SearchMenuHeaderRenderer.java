/*
 * Draws the most-seen and advanced-search header rows. inflate builds a SearchMenuHeaderView
 * through its generated factory and passes the callback held at that moment, so setCallback must
 * be called before inflation. render casts the current content to SearchMenuHeader and binds its
 * title and flags to the view.
 */
package com.draderen.nestlecocina.ui.screens.searchmenu.renderers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.library.renderer.Renderer;
import com.draderen.nestlecocina.ui.screens.searchmenu.datasource.SearchMenuHeader;
import com.draderen.nestlecocina.ui.screens.searchmenu.views.SearchMenuHeaderView;
import com.draderen.nestlecocina.ui.screens.searchmenu.views.SearchMenuHeaderView_;

import java.lang.ref.WeakReference;

public class SearchMenuHeaderRenderer extends Renderer<Object> {
	/**
	 * Weak reference to the header listener, handed to each new view; null until setCallback.
	 */
	protected WeakReference<SearchMenuHeaderView.Callback> callback;
	
	@Override
	protected View inflate(LayoutInflater inflater, ViewGroup parent) {
		SearchMenuHeaderView view = SearchMenuHeaderView_.build(parent.getContext());
		view.setCallback(callback);
		return view;
	}

	@Override
	protected void setUpView(View view) {
		
	}

	public void setCallback(WeakReference<SearchMenuHeaderView.Callback> callback) {
		this.callback = callback;
	}

	@Override
	protected void hookListeners(View view) {
		
	}

	@Override
	protected void render() {
		// Both SearchMenuHeader instances in the row list reach this cast, because the builder
		// checks that type first.
		SearchMenuHeader info = (SearchMenuHeader) getContent();
		((SearchMenuHeaderView)getRootView()).bind(info);
	}

	public WeakReference<SearchMenuHeaderView.Callback> getCallback() {
		return callback;
	}

	
}
