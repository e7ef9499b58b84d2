package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI.CancelResponse;

/**
 * Cancel handler for the random fetch. It forwards the cancellation to the step's cancel listener
 * and then ends the whole sequence.
 */
class PersistentCloudRecipeRepository$2$3 implements CloudAPI.CancelResponse
{
	final PersistentCloudRecipeRepository$2			step;
	final SequencedOperation.SequencerStepCompleted	completed;
	
	PersistentCloudRecipeRepository$2$3(final PersistentCloudRecipeRepository$2 step,
										final SequencedOperation.SequencerStepCompleted completed)
	{
		this.step = step;
		this.completed = completed;
	}
	
	@Override
	public void onCancel()
	{
		this.step.repository.notifyCancelled(this.step.cancelResponse);
		// The sequence has to be finished after a cancel too, or it would wait on this step for
		// good.
		this.completed.onFinished();
	}
}
