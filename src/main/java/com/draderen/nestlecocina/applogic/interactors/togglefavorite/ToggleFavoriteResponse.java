package com.draderen.nestlecocina.applogic.interactors.togglefavorite;

import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;

/**
 * Holds the favorite count reported by the repository.
 */
public class ToggleFavoriteResponse extends GenericActorResponse {

	protected int count;
	
	public ToggleFavoriteResponse(int count, boolean error) {
		this.count = count;
		// The constructor argument named error is stored as success.
		this.success = error;
	}
	
	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
