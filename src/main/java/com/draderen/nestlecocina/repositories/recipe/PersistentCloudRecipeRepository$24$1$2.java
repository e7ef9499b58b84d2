/*
 * Runnable that passes the freshly fetched list to the success listener with false as the second
 * argument, where the cache-reading path passes true.
 */
package com.draderen.nestlecocina.repositories.recipe;

import java.util.List;

class PersistentCloudRecipeRepository$24$1$2 implements Runnable
{
	final PersistentCloudRecipeRepository$24$1		owner;
	final List<String>								items;
	
	PersistentCloudRecipeRepository$24$1$2(final PersistentCloudRecipeRepository$24$1 owner, final List<String> items)
	{
		this.owner = owner;
		this.items = items;
	}
	
	@Override
	public void run()
	{
		this.owner.owner.successResponse.onStringsLoaded(this.items, false);
	}
}
