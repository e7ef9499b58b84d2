package com.draderen.nestlecocina.repositories.recipe.cloud.entities;

/**
 * Plain data holder; amount and unit are kept as text.
 */
public class CloudIngredient {

	public String units;
	public String name;
	public String amount;
	public String unit;
	public int position;

}
