package com.draderen.nestlecocina.applogic.boundaries.interactors;

import com.draderen.nestlecocina.applogic.interactors.common.GenericActor;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;

/**
 * Hears how an actor ended. onActorStarted is the callback of a cancelled actor.
 */
public interface GenericActorOutput {

	void onActorStarted(GenericActor actor, GenericActorRequest request);

	void onActorSucceeded(GenericActor actor, GenericActorRequest request, GenericActorResponse response);

	void onActorFailed(GenericActor actor, GenericActorRequest request, Exception exception);
}
