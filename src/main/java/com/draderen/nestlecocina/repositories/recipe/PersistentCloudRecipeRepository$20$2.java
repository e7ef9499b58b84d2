package com.draderen.nestlecocina.repositories.recipe;

/**
 * Hands the vote result to the caller's success listener on the UI thread.
 */
class PersistentCloudRecipeRepository$20$2 implements Runnable
{
	final PersistentCloudRecipeRepository$20		owner;
	final int										first;
	final int										second;
	final float										ratio;
	
	PersistentCloudRecipeRepository$20$2(final PersistentCloudRecipeRepository$20 owner,
										 final int first, final int second, final float ratio)
	{
		this.owner = owner;
		this.first = first;
		this.second = second;
		this.ratio = ratio;
	}
	
	@Override
	public void run()
	{
		this.owner.successResponse.onVoted(this.first, this.second, this.ratio);
	}
}
