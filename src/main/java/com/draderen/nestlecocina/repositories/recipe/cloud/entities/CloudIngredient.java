/*
 * Plain ingredient data holder; amount and units are strings, and ordering is an int position.
 */
package com.draderen.nestlecocina.repositories.recipe.cloud.entities;

public class CloudIngredient {

	public String valueUnits;
	public String name;
	public String description;
	public String value;
	public int position;

}
