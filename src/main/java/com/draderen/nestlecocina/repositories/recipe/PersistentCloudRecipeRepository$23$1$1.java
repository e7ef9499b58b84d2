/*
 * Runnable that wraps the cached string array as a list and passes it to the step's success
 * listener with true as the second argument. The cloud path passes false there.
 */
package com.draderen.nestlecocina.repositories.recipe;

import java.util.Arrays;

class PersistentCloudRecipeRepository$23$1$1 implements Runnable
{
	final PersistentCloudRecipeRepository$23$1	owner;
	final String[]								names;
	
	PersistentCloudRecipeRepository$23$1$1(final PersistentCloudRecipeRepository$23$1 owner, final String[] names)
	{
		this.owner = owner;
		this.names = names;
	}
	
	@Override
	public void run()
	{
		this.owner.owner.successResponse.onStringsLoaded(Arrays.asList(this.names),
														 true);
	}
}
