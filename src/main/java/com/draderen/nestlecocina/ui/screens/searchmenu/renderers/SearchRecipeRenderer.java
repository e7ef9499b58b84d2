/*
 * Draws a Recipe row of the search menu list. inflate builds a SearchRecipeView through its
 * generated factory and gives it the callback held at that moment, and render casts the current
 * content to Recipe and binds it. The recipe field has a getter and setter, but render reads
 * getContent, so setRecipe does not change what is drawn.
 */
package com.draderen.nestlecocina.ui.screens.searchmenu.renderers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.library.renderer.Renderer;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.ui.commonviews.SearchRecipeView;
import com.draderen.nestlecocina.ui.commonviews.SearchRecipeView_;

import java.lang.ref.WeakReference;

public class SearchRecipeRenderer extends Renderer<Object> {
	/**
	 * Weak reference to the recipe listener, copied into each new view; null until set.
	 */
	protected WeakReference<SearchRecipeView.Callback> callback;
	Recipe recipe;

	@Override
	protected View inflate(LayoutInflater inflater, ViewGroup parent) {
		SearchRecipeView view = SearchRecipeView_
				.build(parent.getContext());
		view.setCallback(callback);
		return view;
	}

	@Override
	protected void setUpView(View view) {

	}

	public void setRecipe(Recipe recipe) {
		this.recipe = recipe;
	}

	public void setCallback(
			WeakReference<SearchRecipeView.Callback> callback) {
		this.callback = callback;
	}

	@Override
	protected void hookListeners(View view) {

	}

	@Override
	protected void render() {
		// Every row type the builder does not recognise reaches here, so any such row that is not
		// a Recipe throws ClassCastException.
		Recipe info = (Recipe) getContent();
		((SearchRecipeView) getRootView()).bindRecipe(info);
	}

	public WeakReference<SearchRecipeView.Callback> getCallback() {
		return callback;
	}

	public Recipe getRecipe() {
		return recipe;
	}

}
