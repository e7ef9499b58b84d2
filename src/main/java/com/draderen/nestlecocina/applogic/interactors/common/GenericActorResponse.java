/*
 * Base actor response carrying only a success flag, which subclasses set directly.
 */
package com.draderen.nestlecocina.applogic.interactors.common;

public class GenericActorResponse {

	protected boolean success;

	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	public boolean isSuccess() {
		return success;
	}
	
}
