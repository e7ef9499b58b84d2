/*
 * Failure handler for the fetch by id started by the single-recipe step. It passes the exception
 * unchanged to the repository's notifyFailure with the step's failure listener. It then calls
 * onFinished rather than onStepCompleted, so the sequence produces no result and no later step
 * runs.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI.FailureResponse;

/**
 * Failure handler for the fetch by id. It reports the error and ends the sequence.
 */
class PersistentCloudRecipeRepository$2$5 implements CloudAPI.FailureResponse
{
	final PersistentCloudRecipeRepository$2			step;
	final SequencedOperation.SequencerStepCompleted	completed;
	
	PersistentCloudRecipeRepository$2$5(final PersistentCloudRecipeRepository$2 step,
										final SequencedOperation.SequencerStepCompleted completed)
	{
		this.step = step;
		this.completed = completed;
	}
	
	@Override
	public void onFailure(final Exception exception)
	{
		this.step.repository.notifyFailure(this.step.failureResponse,
													  exception);
		this.completed.onFinished();
	}
}
