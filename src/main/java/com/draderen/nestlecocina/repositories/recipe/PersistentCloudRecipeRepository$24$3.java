/*
 * Cancel handler for the attribute-value fetch. It forwards to notifyCancelled with the step's
 * cancel listener and calls onFinished. The sequence stops, no result is passed on, and the cache
 * is not written.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI.CancelResponse;

class PersistentCloudRecipeRepository$24$3 implements CloudAPI.CancelResponse
{
	final PersistentCloudRecipeRepository$24			owner;
	final SequencedOperation.SequencerStepCompleted		completed;
	
	PersistentCloudRecipeRepository$24$3(final PersistentCloudRecipeRepository$24 owner,
										 final SequencedOperation.SequencerStepCompleted completed)
	{
		this.owner = owner;
		this.completed = completed;
	}
	
	@Override
	public void onCancel()
	{
		this.owner.repository.notifyCancelled(this.owner.cancelResponse);
		this.completed.onFinished();
	}
}
