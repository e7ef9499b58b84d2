/*
 * Carries the AttributeType whose values GetAttributeValuesActor asks the repository for; it is
 * set in the constructor and can be replaced with setAttributeType before the actor reads it.
 */
package com.draderen.nestlecocina.applogic.interactors.getattributevalues;

import com.draderen.nestlecocina.applogic.boundaries.repositories.AttributeType;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;

public class GetAttributeValuesRequest extends GenericActorRequest {
	protected AttributeType attributeType;
	
	public GetAttributeValuesRequest(AttributeType attributeType) {
		super();
		this.attributeType = attributeType;
	}



	public AttributeType getAttributeType() {
		return attributeType;
	}

	public void setAttributeType(AttributeType attributeType) {
		this.attributeType = attributeType;
	}

}
