/*
 * Failure handler for the attribute-value fetch. It passes the exception unchanged to
 * notifyFailure with the step's failure listener, then calls onFinished. The sequence therefore
 * ends without a result, and the cache entry for the key is left as it was, since only the success
 * path writes it.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI.FailureResponse;

class PersistentCloudRecipeRepository$24$2 implements CloudAPI.FailureResponse
{
	final PersistentCloudRecipeRepository$24			owner;
	final SequencedOperation.SequencerStepCompleted		completed;
	
	PersistentCloudRecipeRepository$24$2(final PersistentCloudRecipeRepository$24 owner,
										 final SequencedOperation.SequencerStepCompleted completed)
	{
		this.owner = owner;
		this.completed = completed;
	}
	
	@Override
	public void onFailure(final Exception exception)
	{
		this.owner.repository.notifyFailure(this.owner.failureResponse,
													  exception);
		this.completed.onFinished();
	}
}
