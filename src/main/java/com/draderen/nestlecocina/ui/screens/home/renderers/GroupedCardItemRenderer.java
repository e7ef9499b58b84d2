/*
 * Renders a home list row in grouped mode as two CardItemViews taken from view_grouped_cards.
 * inflate finds the left and right views and gives both the current callback reference. render
 * then binds the group's left and right items and hides whichever side is null, as in the
 * half-filled last pair.
 */
package com.draderen.nestlecocina.ui.screens.home.renderers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.draderen.library.renderer.Renderer;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.ui.screens.home.datasource.CardItemGroup;
import com.draderen.nestlecocina.ui.screens.home.views.CardItemView;
import com.draderen.nestlecocina.ui.screens.home.views.CardItemView.Callback;

import java.lang.ref.WeakReference;

public class GroupedCardItemRenderer extends Renderer<CardItemGroup>
{
	/**
	 * Cached at inflate time so render can bind without looking the views up again.
	 */
	CardItemView leftView;
	CardItemView rightView;
	protected WeakReference<CardItemView.Callback> callbackRef;
	
	@Override
	protected View inflate(LayoutInflater inflater, ViewGroup parent)
	{
		LinearLayout mainLayout = (LinearLayout) inflater.inflate(R.layout.view_grouped_cards, parent, false);
		
		leftView  = (CardItemView) mainLayout.findViewById(R.id.left_view);
		// Only the callback reference set before inflate reaches these views; later setCallbackRef
		// calls do not update them.
		leftView.setCallback(callbackRef);
		
		rightView = (CardItemView) mainLayout.findViewById(R.id.right_view);
		rightView.setCallback(callbackRef);
		
		return mainLayout;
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
		if (data.getLeft() != null) {
			leftView.setVisibility(View.VISIBLE);
			leftView.bindCardItem(data.getLeft());
		} else
			leftView.setVisibility(View.INVISIBLE);
		
		if (data.getRight() != null) {
			rightView.setVisibility(View.VISIBLE);
			rightView.bindCardItem(data.getRight());
		} else
			rightView.setVisibility(View.INVISIBLE);
	}
}
