package com.draderen.nestlecocina.applogic.entities.recipe;

import java.io.Serializable;

/**
 * One line of a recipe's ingredients.
 */
@SuppressWarnings("serial")
public class RecipeIngredient implements Serializable {

	/**
	 * Plain holder: name and quantity are null and optional is false until set.
	 */
	protected String name;
	protected String quantity;
	protected boolean optional;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The amount and unit, or null. */
	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/** A section title rather than an ingredient. */
	public boolean isOptional() {
		return optional;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}
}
