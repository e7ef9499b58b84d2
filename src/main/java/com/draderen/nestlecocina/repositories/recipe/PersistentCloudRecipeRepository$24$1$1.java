/*
 * Runnable that stores fetched strings in the database cache under the owning step's key. It
 * reuses the existing entry for that key or creates a new one, then saves it.
 */
package com.draderen.nestlecocina.repositories.recipe;

import com.draderen.nestlecocina.repositories.recipe.persistency.entities.DatabaseCacheCommand;

import java.util.List;

class PersistentCloudRecipeRepository$24$1$1 implements Runnable
{
	final PersistentCloudRecipeRepository$24$1	owner;
	final List<String>							items;
	
	PersistentCloudRecipeRepository$24$1$1(final PersistentCloudRecipeRepository$24$1 owner, final List<String> items)
	{
		this.owner = owner;
		this.items = items;
	}
	
	@Override
	public void run()
	{
		// Store the fetched values in the local cache under the step's key
		DatabaseCacheCommand cacheCommand = this.owner.owner.repository.database.getCacheCommand(this.owner.owner.cacheKey);
		
		if (cacheCommand == null)
		{
			cacheCommand = this.owner.owner.repository.database.newCacheCommand();
			cacheCommand.cacheCommand = this.owner.owner.cacheKey;
		}
		
		// The list is copied into an array sized to it; for example, three items give a String[3].
		// The whole cached result is replaced, not merged with older values.
		cacheCommand.cachedResult = this.items.toArray(new String[this.items.size()]);
		this.owner.owner.repository.database.saveCacheCommand(cacheCommand);
	}
}
