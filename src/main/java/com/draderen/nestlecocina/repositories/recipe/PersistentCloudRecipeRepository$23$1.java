/*
 * Database task for the cache-reading step: it looks up the entry for the step's key, posts any
 * cached strings to the listener, and completes the step with them.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;
import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseCacheCommand;
import com.draderen.nestlecocina.utils.Utils;

class PersistentCloudRecipeRepository$23$1 implements Runnable
{
	final PersistentCloudRecipeRepository$23			owner;
	final SequencedOperation.SequencerStepCompleted		completed;
	
	PersistentCloudRecipeRepository$23$1(final PersistentCloudRecipeRepository$23 owner,
										 final SequencedOperation.SequencerStepCompleted completed)
	{
		this.owner = owner;
		this.completed = completed;
	}
	
	@Override
	public void run()
	{
		// Stays null when no cache entry exists. That null is still passed to onStepCompleted, so
		// the sequence goes on and the next step receives null rather than the sequence ending.
		String[] names = null;
		try
		{
			final DatabaseCacheCommand cacheCommand = this.owner.repository.database.getCacheCommand(this.owner.cacheKey);
			if (cacheCommand != null)
			{
				names = cacheCommand.cachedResult;
				if (this.owner.successResponse != null)
				{
					Utils.runOnUiThread(new PersistentCloudRecipeRepository$23$1$1(this, names));
				}
			}
			
			this.completed.onStepCompleted(names);
		}
		catch (final Exception exception)
		{
			// An exception from the lookup or posting is reported as thrown, without a
			// CloudException wrapper, and ends the sequence.
			this.owner.repository.notifyFailure(this.owner.failureResponse,
														  exception);
			this.completed.onFinished();
		}
	}
}
