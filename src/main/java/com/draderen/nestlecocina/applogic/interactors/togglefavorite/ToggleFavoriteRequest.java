/*
 * Holds the recipe id and the wanted favorite flag for one toggle; ToggleFavoriteActor reads both
 * fields directly.
 */
package com.draderen.nestlecocina.applogic.interactors.togglefavorite;

import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;

public class ToggleFavoriteRequest extends GenericActorRequest {

	protected long recipeId;
	/**
	 * True asks for the recipe to be marked favorite, false to unmark it; the actor hands it to
	 * setFavorite unchanged.
	 */
	protected boolean favorite;
	
	public ToggleFavoriteRequest(long recipeId, boolean favorite) {
		super();
		this.recipeId = recipeId;
		this.favorite = favorite;
	}

	public long getRecipeId() {
		return recipeId;
	}

	public void setRecipeId(long recipeId) {
		this.recipeId = recipeId;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isFavorite() {
		return favorite;
	}
}
