package com.draderen.nestlecocina.applogic.boundaries.interactors.exceptions;

/**
 * The request given to an actor is not of the class it needs.
 */
public class NoValidRequestInteractorException extends IllegalArgumentException {

	private static final long serialVersionUID = 1L;

	public NoValidRequestInteractorException(Class<?> expectedRequestClass) {
		// expectedRequestClass must not be null, since its name builds the message.
		super("The request must be an instance of " + expectedRequestClass.getName());
	}
}
