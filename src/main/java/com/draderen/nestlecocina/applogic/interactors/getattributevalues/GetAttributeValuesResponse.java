/*
 * Carries the attribute values returned by a fetch. The constructor's second argument is stored as
 * the inherited success flag, and setValues can replace the list later.
 */
package com.draderen.nestlecocina.applogic.interactors.getattributevalues;

import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;

import java.util.List;

public class GetAttributeValuesResponse extends GenericActorResponse {

	protected List<String> values;
	
	public GetAttributeValuesResponse(List<String> values, boolean success){
		this.values = values;
		this.success = success;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}

	public List<String> getValues() {
		return values;
	}

}
