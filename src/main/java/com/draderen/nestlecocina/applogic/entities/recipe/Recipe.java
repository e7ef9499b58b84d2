/*
 * Extends Document with the cooking details of a recipe: difficulty, calories, times, portions,
 * advice, ingredients, categories and nutrition values. Values that look numeric, such as times
 * and nutrients, are kept as text, for example a cooking time of "40 min", so they are shown as
 * given and never calculated with. All list fields start empty and have no setters; they are
 * filled by adding to the lists their getters return.
 */
package com.draderen.nestlecocina.applogic.entities.recipe;

import java.util.ArrayList;
import java.util.List;

/**
 * A recipe. The names are those the screens call: each getter says what it holds.
 */
@SuppressWarnings("serial")
public class Recipe extends Document {

	/**
	 * Defaults to 0, which the getter's scale reads as easy, so a recipe whose difficulty is
	 * unknown must be set to -1 explicitly or it shows as easy.
	 */
	protected int difficulty;
	/**
	 * Reads 0 both when it was never set and when a recipe really has no calories; the int cannot
	 * tell those two apart.
	 */
	protected int calories;
	protected String cookingTime;
	protected String totalTime;
	protected String rations;
	protected String chefAdvice;
	/**
	 * Serializing a Recipe also serializes these ingredients, so RecipeIngredient must be
	 * serializable or writing the object fails with NotSerializableException.
	 */
	protected List<RecipeIngredient> ingredients = new ArrayList<RecipeIngredient>();
	protected List<String> categories = new ArrayList<String>();
	protected List<String> cookingAdvice = new ArrayList<String>();
	protected List<String> nutritionAdvice = new ArrayList<String>();
	protected List<String> kidsAdvice = new ArrayList<String>();
	protected List<String> videoAdvice = new ArrayList<String>();
	/**
	 * The nutrient values are free text and start null, so a screen must handle a missing value.
	 */
	protected String fatContent;
	protected String saturatedFatContent;
	protected String proteinContent;
	protected String fiberContent;
	protected String saltContent;
	protected String sugarContent;
	protected String carbohydratesContent;

	/** The difficulty: 0 easy, 1 medium, 2 hard, -1 unknown. */
	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	/** The kcal. */
	public int getCalories() {
		return calories;
	}

	public void setCalories(int calories) {
		this.calories = calories;
	}

	/** The cooking time. */
	public String getCookingTime() {
		return cookingTime;
	}

	public void setCookingTime(String cookingTime) {
		this.cookingTime = cookingTime;
	}

	/** The total time. */
	public String getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	/** The portions. */
	public String getRations() {
		return rations;
	}

	public void setRations(String rations) {
		this.rations = rations;
	}

	/** The chef's advice. */
	public String getChefAdvice() {
		return chefAdvice;
	}

	public void setChefAdvice(String chefAdvice) {
		this.chefAdvice = chefAdvice;
	}

	/**
	 * Returned live, so adding or removing through this list changes this recipe's ingredients.
	 */
	public List<RecipeIngredient> getIngredients() {
		return ingredients;
	}

	/** The categories. */
	public List<String> getCategories() {
		return categories;
	}

	/** The cooking advice. */
	public List<String> getCookingAdvice() {
		return cookingAdvice;
	}

	/** The nutrition advice. */
	public List<String> getNutritionAdvice() {
		return nutritionAdvice;
	}

	/** The advice for kids. */
	public List<String> getKidsAdvice() {
		return kidsAdvice;
	}

	/** The video advice. */
	public List<String> getVideoAdvice() {
		return videoAdvice;
	}

	/** Fat. */
	public String getFatContent() {
		return fatContent;
	}

	public void setFatContent(String fatContent) {
		this.fatContent = fatContent;
	}

	/** Saturated fat. */
	public String getSaturatedFatContent() {
		return saturatedFatContent;
	}

	public void setSaturatedFatContent(String saturatedFatContent) {
		this.saturatedFatContent = saturatedFatContent;
	}

	/** Protein. */
	public String getProteinContent() {
		return proteinContent;
	}

	public void setProteinContent(String proteinContent) {
		this.proteinContent = proteinContent;
	}

	/** Fibre. */
	public String getFiberContent() {
		return fiberContent;
	}

	public void setFiberContent(String fiberContent) {
		this.fiberContent = fiberContent;
	}

	/** Salt. */
	public String getSaltContent() {
		return saltContent;
	}

	public void setSaltContent(String saltContent) {
		this.saltContent = saltContent;
	}

	/** Sugar. */
	public String getSugarContent() {
		return sugarContent;
	}

	public void setSugarContent(String sugarContent) {
		this.sugarContent = sugarContent;
	}

	/** Carbohydrates. */
	public String getCarbohydratesContent() {
		return carbohydratesContent;
	}

	public void setCarbohydratesContent(String carbohydratesContent) {
		this.carbohydratesContent = carbohydratesContent;
	}
}
