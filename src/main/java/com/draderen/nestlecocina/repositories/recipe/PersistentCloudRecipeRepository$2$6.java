/*
 * Cancel handler for the fetch by id. It forwards to the repository's notifyCancelled with the
 * cancel listener held by the owning step. It then calls onFinished rather than onStepCompleted,
 * so a cancelled fetch yields no step result and no later step receives one.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI.CancelResponse;

/**
 * Cancel handler for the fetch by id. It reports the cancellation and ends the sequence.
 */
class PersistentCloudRecipeRepository$2$6 implements CloudAPI.CancelResponse
{
	final PersistentCloudRecipeRepository$2			step;
	final SequencedOperation.SequencerStepCompleted	completed;
	
	PersistentCloudRecipeRepository$2$6(final PersistentCloudRecipeRepository$2 step,
										final SequencedOperation.SequencerStepCompleted completed)
	{
		this.step = step;
		this.completed = completed;
	}
	
	@Override
	public void onCancel()
	{
		this.step.repository.notifyCancelled(this.step.cancelResponse);
		this.completed.onFinished();
	}
}
