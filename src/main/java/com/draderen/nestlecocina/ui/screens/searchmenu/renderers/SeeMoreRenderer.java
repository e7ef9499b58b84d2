/*
 * Draws the see-more row that follows the recipes. inflate builds a SeeMoreView through its
 * generated factory and passes the callback held at that moment, so it must be set first. render
 * casts the current content to SeeMore and binds its title. The seeMore field has accessors, but
 * render reads getContent, so setSeeMore does not change what is drawn.
 */
package com.draderen.nestlecocina.ui.screens.searchmenu.renderers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.library.renderer.Renderer;
import com.draderen.nestlecocina.ui.screens.searchmenu.datasource.SeeMore;
import com.draderen.nestlecocina.ui.screens.searchmenu.views.SeeMoreView;
import com.draderen.nestlecocina.ui.screens.searchmenu.views.SeeMoreView_;

import java.lang.ref.WeakReference;

public class SeeMoreRenderer extends Renderer<Object> {
	/**
	 * Weak reference to the see-more listener, handed to each new view; null until setCallback.
	 */
	protected WeakReference<SeeMoreView.Callback> callback;
	SeeMore seeMore;

	@Override
	protected View inflate(LayoutInflater inflater, ViewGroup parent) {
		SeeMoreView view = SeeMoreView_
				.build(parent.getContext());
		view.setCallback(callback);
		return view;
	}

	@Override
	protected void setUpView(View view) {

	}

	public void setSeeMore(SeeMore seeMore) {
		this.seeMore = seeMore;
	}

	public void setCallback(
			WeakReference<SeeMoreView.Callback> callback) {
		this.callback = callback;
	}

	@Override
	protected void hookListeners(View view) {

	}

	@Override
	protected void render() {
		// The builder sends only SeeMore rows here, which keeps this cast from failing.
		SeeMore info = (SeeMore) getContent();
		((SeeMoreView) getRootView()).bind(info);
	}

	public WeakReference<SeeMoreView.Callback> getCallback() {
		return callback;
	}

	public SeeMore getSeeMore() {
		return seeMore;
	}

}
