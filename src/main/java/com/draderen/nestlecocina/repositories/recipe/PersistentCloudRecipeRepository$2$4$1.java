/*
 * Runnable that hands one converted recipe to the recipe step's success listener, passing false as
 * the second argument. The fetch-by-id success handler posts it through Utils.runOnUiThread.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;

class PersistentCloudRecipeRepository$2$4$1 implements Runnable
{
	final PersistentCloudRecipeRepository$2$4	owner;
	final Recipe								recipe;
	
	PersistentCloudRecipeRepository$2$4$1(final PersistentCloudRecipeRepository$2$4 owner, final Recipe recipe)
	{
		this.owner = owner;
		this.recipe = recipe;
	}
	
	@Override
	public void run()
	{
		this.owner.step.successResponse.onRecipeLoaded(this.recipe, false);
	}
}
