package com.draderen.nestlecocina.applogic.entities.recipe;

import java.util.ArrayList;
import java.util.List;

/**
 * A recipe. The names are those the screens call: each getter says what it holds.
 */
@SuppressWarnings("serial")
public class Recipe extends Document {

	/**
	 * The int fields are 0 and the String fields null until a setter runs; nothing here checks
	 * ranges or empty text.
	 */
	protected int calories;
	protected int servingCount;
	protected String thumbnail;
	protected String slug;
	protected String source;
	protected String language;
	/**
	 * The list fields start empty and have no setters. Each getter returns the field itself, not a
	 * copy, so callers fill or change a recipe's lists through it.
	 */
	protected List<RecipeIngredient> ingredients = new ArrayList<RecipeIngredient>();
	protected List<String> photos = new ArrayList<String>();
	protected List<String> steps = new ArrayList<String>();
	protected List<String> tips = new ArrayList<String>();
	protected List<String> variants = new ArrayList<String>();
	protected List<String> relatedIds = new ArrayList<String>();
	protected String region;
	protected String category;
	protected String prepTime;
	protected String cookTime;
	protected String origin;
	protected String cuisine;
	protected String yieldAmount;

	/** The difficulty: 0 easy, 1 medium, 2 hard, -1 unknown. */
	public int getCalories() {
		return calories;
	}

	public void setCalories(int calories) {
		this.calories = calories;
	}

	/** The kcal. */
	public int getServingCount() {
		return servingCount;
	}

	public void setServingCount(int servingCount) {
		this.servingCount = servingCount;
	}

	/** The cooking time. */
	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	/** The total time. */
	public String getSlug() {
		return slug;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	/** The portions. */
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/** The chef's advice. */
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Adding to or clearing this list changes this recipe's ingredients directly.
	 */
	public List<RecipeIngredient> getIngredients() {
		return ingredients;
	}

	/** The categories. */
	public List<String> getPhotos() {
		return photos;
	}

	/** The cooking advice. */
	public List<String> getSteps() {
		return steps;
	}

	/** The nutrition advice. */
	public List<String> getTips() {
		return tips;
	}

	/** The advice for kids. */
	public List<String> getVariants() {
		return variants;
	}

	/** The video advice. */
	public List<String> getRelatedIds() {
		return relatedIds;
	}

	/** Fat. */
	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	/** Saturated fat. */
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/** Protein. */
	public String getPrepTime() {
		return prepTime;
	}

	public void setPrepTime(String prepTime) {
		this.prepTime = prepTime;
	}

	/** Fibre. */
	public String getCookTime() {
		return cookTime;
	}

	public void setCookTime(String cookTime) {
		this.cookTime = cookTime;
	}

	/** Salt. */
	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	/** Sugar. */
	public String getCuisine() {
		return cuisine;
	}

	public void setCuisine(String cuisine) {
		this.cuisine = cuisine;
	}

	/** Carbohydrates. */
	public String getYieldAmount() {
		return yieldAmount;
	}

	public void setYieldAmount(String yieldAmount) {
		this.yieldAmount = yieldAmount;
	}
}
