/*
 * Carries the favorite count reported after a toggle, alongside the success flag inherited from
 * the base response.
 */
package com.draderen.nestlecocina.applogic.interactors.togglefavorite;

import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;

public class ToggleFavoriteResponse extends GenericActorResponse {

	protected int count;
	
	public ToggleFavoriteResponse(int count, boolean success) {
		this.count = count;
		this.success = success;
	}
	
	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
