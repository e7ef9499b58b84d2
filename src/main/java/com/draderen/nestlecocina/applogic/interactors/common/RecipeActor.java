/*
 * Gives GenericActor a RecipeRepository, set by the constructor and replaceable through
 * setRepository, which subclasses use through the protected repository field to create their
 * operations.
 */
package com.draderen.nestlecocina.applogic.interactors.common;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeRepository;

public class RecipeActor extends GenericActor {
	protected RecipeRepository repository;
	
	public RecipeActor(RecipeRepository repository){
		super();
		
		this.repository = repository;
	}
	
	public RecipeRepository getRepository() {
		return repository;
	}
	public void setRepository(RecipeRepository repository) {
		this.repository = repository;
	}
}
