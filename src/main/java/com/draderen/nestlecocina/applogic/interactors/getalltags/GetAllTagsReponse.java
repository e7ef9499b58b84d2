/*
 * Carries the tag list from a tag fetch; the constructor's second argument is stored as the
 * inherited success flag.
 */
package com.draderen.nestlecocina.applogic.interactors.getalltags;

import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;

import java.util.List;

public class GetAllTagsReponse extends GenericActorResponse {

	protected List<String> tags;
	
	public GetAllTagsReponse(List<String> tags, boolean success){
		this.tags = tags;
		this.success = success;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public List<String> getTags() {
		return tags;
	}

}
