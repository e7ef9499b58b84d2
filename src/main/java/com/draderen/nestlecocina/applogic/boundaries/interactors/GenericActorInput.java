package com.draderen.nestlecocina.applogic.boundaries.interactors;

import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;

/**
 * What an actor is asked to do.
 */
public interface GenericActorInput {

	void execute(GenericActorRequest request);
}
