/*
 * Runnable that hands the same vote count, points and ratio to the caller's vote listener. It is
 * posted through Utils.runOnUiThread and created only when that listener is non-null.
 */
package com.draderen.nestlecocina.repositories.recipe;

class PersistentCloudRecipeRepository$20$2 implements Runnable
{
	final PersistentCloudRecipeRepository$20		owner;
	final int										voteCount;
	final int										votePoints;
	final float										ratio;
	
	PersistentCloudRecipeRepository$20$2(final PersistentCloudRecipeRepository$20 owner,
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
		this.owner.successResponse.onVoted(this.voteCount, this.votePoints, this.ratio);
	}
}
