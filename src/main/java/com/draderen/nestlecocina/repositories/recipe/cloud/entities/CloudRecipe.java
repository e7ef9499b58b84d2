/*
 * Plain holder for a recipe as received: times, rations and nutrient amounts are kept as text, the
 * label lists as string arrays, and three flags as booleans, with the remaining fields inherited
 * from CloudDocument.
 */
package com.draderen.nestlecocina.repositories.recipe.cloud.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * A recipe as the service sends it; attribute lists the answer leaves out stay empty.
 */
public class CloudRecipe extends CloudDocument {

	/**
	 * An int, so an absent value reads as 0 and cannot be told apart from a recipe with zero
	 * calories; the three booleans likewise default to false.
	 */
	public int calories;
	public String cookingTime;
	public String totalTime;
	public String difficulty;
	public String rations;
	public String eggRations;
	public String fishRations;
	public String cerealRations;
	public String dairyRations;
	public String fruitRations;
	public String legumeRations;
	public String meatRations;
	public String vegetableRations;
	public String mainIngredient;
	/**
	 * Starts as an empty list rather than null, so it can be looped over without a null check
	 * unless something assigns null to it.
	 */
	public List<CloudIngredient> ingredients = new ArrayList<CloudIngredient>();
	public String carbohydratesContent;
	public String fatContent;
	public String fiberContent;
	public String proteinContent;
	public String saturatedFatContent;
	public String saltContent;
	public String sugarContent;
	public boolean lowInCalories;
	public boolean menuPlanner;
	public boolean trendy;
	/**
	 * The string arrays start at length 0, while the scalar String fields have no such default and
	 * stay null until set.
	 */
	public String[] categories = new String[0];
	public String[] dishTypes = new String[0];
	public String[] lifestyles = new String[0];
	public String[] occasions = new String[0];
	public String[] specialNeeds = new String[0];
	public String[] stations = new String[0];
	public String[] techniques = new String[0];
	public String advicechef;
	public String[] nutritionAdvice = new String[0];
	public String[] cookingAdvice = new String[0];
	public String[] kidsAdvice = new String[0];
	public String[] videoAdvice = new String[0];
	public String seoDescription;
	public String seoKeywords;
}
