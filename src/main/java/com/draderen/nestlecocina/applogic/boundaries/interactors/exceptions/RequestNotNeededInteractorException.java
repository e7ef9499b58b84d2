package com.draderen.nestlecocina.applogic.boundaries.interactors.exceptions;

/**
 * A request was given to an actor that takes none.
 */
public class RequestNotNeededInteractorException extends IllegalArgumentException {

	private static final long serialVersionUID = 1L;

	public RequestNotNeededInteractorException() {
		// Unchecked, like IllegalArgumentException, so no throws clause is needed.
		super("This actor takes no request");
	}
}
