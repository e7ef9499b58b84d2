package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI.FailureResponse;

/**
 * Failure handler for the random fetch started in PersistentCloudRecipeRepository$2. It reports the
 * error to the step's failure listener and then ends the sequence, so no later step runs.
 */
class PersistentCloudRecipeRepository$2$2 implements CloudAPI.FailureResponse
{
	final PersistentCloudRecipeRepository$2			step;
	final SequencedOperation.SequencerStepCompleted	completed;
	
	PersistentCloudRecipeRepository$2$2(final PersistentCloudRecipeRepository$2 step,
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
		// onFinished, not onStepCompleted, so the sequence stops here instead of passing on a
		// result.
		this.completed.onFinished();
	}
}
