/*
 * Gives GenericActor a CardRepository, set by the constructor and replaceable through
 * setRepository, which subclasses reach through the protected repository field.
 */
package com.draderen.nestlecocina.applogic.interactors.common;

import com.draderen.nestlecocina.applogic.boundaries.repositories.CardRepository;

public class CardActor extends GenericActor {
	protected CardRepository repository;
	
	public CardActor(CardRepository repository){
		super();
		
		this.repository = repository;
	}
	
	public CardRepository getRepository() {
		return repository;
	}
	public void setRepository(CardRepository repository) {
		this.repository = repository;
	}
}
