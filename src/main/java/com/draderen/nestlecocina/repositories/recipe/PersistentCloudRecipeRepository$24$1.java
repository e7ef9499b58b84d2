/*
 * Success handler for fetching attribute values. A non-null list is handed to the database for
 * caching, posted to the listener when one exists, and passed on as the step's result. A null list
 * reports no results and finishes the sequence.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI.StringListSuccessReponse;
import com.draderen.nestlecocina.repositories.recipe.cloud.exceptions.CloudException;
import com.draderen.nestlecocina.utils.Utils;

import java.util.List;

class PersistentCloudRecipeRepository$24$1 implements CloudAPI.StringListSuccessReponse
{
	final PersistentCloudRecipeRepository$24			owner;
	final SequencedOperation.SequencerStepCompleted		completed;
	
	PersistentCloudRecipeRepository$24$1(final PersistentCloudRecipeRepository$24 owner,
										 final SequencedOperation.SequencerStepCompleted completed)
	{
		this.owner = owner;
		this.completed = completed;
	}
	
	@Override
	public void onSuccess(final List<String> items)
	{
		try
		{
			// An empty list is not null, so it is still cached, posted and passed on as a normal
			// result.
			if (items != null)
			{
				this.owner.repository.database.execute(new PersistentCloudRecipeRepository$24$1$1(this, items));

				if (this.owner.successResponse != null)
				{
					Utils.runOnUiThread(new PersistentCloudRecipeRepository$24$1$2(this, items));
				}
				
				// The step completes right after the cache write is handed to database.execute.
				// Whether that write has finished by then depends on execute.
				this.completed.onStepCompleted(items);
			}
			else
			{
				this.owner.repository.notifyNoResults(this.owner.failureResponse);
				this.completed.onFinished();
			}
		}
		catch (final Exception exception)
		{
			this.owner.repository.notifyFailure(this.owner.failureResponse,
														  new CloudException(-1,
																			 "Exception converting CloudDocument to Document",
																			 exception));
			this.completed.onFinished();
		}
	}
}
