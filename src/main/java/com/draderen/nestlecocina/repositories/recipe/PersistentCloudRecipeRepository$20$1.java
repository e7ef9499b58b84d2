/*
 * Runnable that writes a recipe's new vote count, vote points and ratio into the local database
 * under the recipe key. The vote success handler passes it to database.execute.
 */
package com.draderen.nestlecocina.repositories.recipe;

class PersistentCloudRecipeRepository$20$1 implements Runnable
{
	final PersistentCloudRecipeRepository$20		owner;
	final int										voteCount;
	final int										votePoints;
	final float										ratio;
	
	PersistentCloudRecipeRepository$20$1(final PersistentCloudRecipeRepository$20 owner,
										 final int voteCount, final int votePoints, final float ratio)
	{
		this.owner = owner;
		this.voteCount = voteCount;
		this.votePoints = votePoints;
		this.ratio = ratio;
	}
	
	@Override
	public void run()
	{
		this.owner.repository.database.updateDocumentStats(this.owner.recipeKey, this.voteCount, this.votePoints, this.ratio);
	}
}
