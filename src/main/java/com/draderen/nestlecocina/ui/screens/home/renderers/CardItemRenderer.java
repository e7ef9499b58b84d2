/*
 * Renders a home list row in single mode: inflate builds one CardItemView and hands it the
 * callback reference, and render binds the group's single item into that view.
 */
package com.draderen.nestlecocina.ui.screens.home.renderers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.library.renderer.Renderer;
import com.draderen.nestlecocina.ui.screens.home.datasource.CardItemGroup;
import com.draderen.nestlecocina.ui.screens.home.views.CardItemView;
import com.draderen.nestlecocina.ui.screens.home.views.CardItemView.Callback;
import com.draderen.nestlecocina.ui.screens.home.views.CardItemView_;

import java.lang.ref.WeakReference;

public class CardItemRenderer extends Renderer<CardItemGroup>
{
	/**
	 * The view receives a weak reference, so it does not by itself keep the callback alive.
	 */
	protected WeakReference<CardItemView.Callback> callbackRef;
	
	@Override
	protected View inflate(LayoutInflater inflater, ViewGroup parent)
	{
		CardItemView view = CardItemView_.build(parent.getContext());
		// The callback reference has to be set before inflation, since it is passed to the view
		// only here.
		view.setCallback(callbackRef);
		return view;
	}
	@Override
	protected void setUpView(View rootView) { }	
	@Override
	protected void hookListeners(View rootView) { }

	public void setCallbackRef(WeakReference<CardItemView.Callback> callbackRef) {
		this.callbackRef = callbackRef;
	}
	
	public WeakReference<CardItemView.Callback> getCallbackRef() {
		return callbackRef;
	}

	@Override
	protected void render() {	
		CardItemGroup data = getContent();
		
		((CardItemView) getRootView()).bindCardItem(data.getSingle());
	}
	


}
