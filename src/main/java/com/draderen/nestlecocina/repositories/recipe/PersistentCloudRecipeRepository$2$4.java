/*
 * Handles a successful fetch by id inside the single-recipe step. A document is used only when it
 * is a CloudRecipe. It goes through the repository's convertDocuments as a one-element list, and a
 * Recipe found first in the result becomes the step's result. Every other outcome calls onFinished
 * instead of onStepCompleted.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI;
import com.google.common.collect.ImmutableList;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;
import com.draderen.nestlecocina.repositories.recipe.cloud.CloudAPI.SingleDocumentSuccessReponse;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudDocument;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudRecipe;
import com.draderen.nestlecocina.repositories.recipe.cloud.exceptions.CloudException;
import com.draderen.nestlecocina.utils.Utils;

import java.util.List;

/**
 * Success handler for fetchDocumentById. It converts the cloud document into a Recipe, notifies
 * the caller and hands the recipe on as this step's result.
 */
class PersistentCloudRecipeRepository$2$4 implements CloudAPI.SingleDocumentSuccessReponse
{
	final PersistentCloudRecipeRepository$2			step;
	final SequencedOperation.SequencerStepCompleted	completed;
	
	PersistentCloudRecipeRepository$2$4(final PersistentCloudRecipeRepository$2 step,
										final SequencedOperation.SequencerStepCompleted completed)
	{
		this.step = step;
		this.completed = completed;
	}
	
	@Override
	public void onSuccess(final CloudDocument document)
	{
		try
		{
			// A null document fails the instanceof test, so null and non-recipe documents both
			// take the no-results branch at the bottom.
			if (document != null && document instanceof CloudRecipe)
			{
				final List recipes = this.step.repository.convertDocuments(ImmutableList.of(document),
																					  true);
				// Only the first converted element is used. A null or empty list, or a first
				// element that is not a Recipe, counts as no results.
				if (recipes != null && recipes.size() > 0 && recipes.get(0) instanceof Recipe)
				{
					final Recipe recipe = (Recipe)recipes.get(0);
					if (this.step.successResponse != null)
					{
						// Posting is skipped when no success listener was given, but the recipe is
						// still passed on as the step's result below.
						Utils.runOnUiThread(new PersistentCloudRecipeRepository$2$4$1(this, recipe));
					}
					this.completed.onStepCompleted(recipe);
				}
				else
				{
					this.step.repository.notifyNoResults(this.step.failureResponse);
					this.completed.onFinished();
				}
			}
			else
			{
				this.step.repository.notifyNoResults(this.step.failureResponse);
				this.completed.onFinished();
			}
		}
		catch (final Exception exception)
		{
			// Any exception thrown in the try, from conversion or from the completion callback, is
			// wrapped in a CloudException with code -1 and reported, and the sequence is finished
			// rather than advanced.
			this.step.repository.notifyFailure(this.step.failureResponse,
														  new CloudException(-1,
																			 "Exception converting CloudDocument to Document",
																			 exception));
			this.completed.onFinished();
		}
	}
}
