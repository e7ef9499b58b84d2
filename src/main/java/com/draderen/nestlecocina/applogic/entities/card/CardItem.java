/*
 * Holds the settings of one entry of a home card: a title, an image source, counts, a brand, the
 * kind of document and the search filter it opens. Every value sits behind a plain getter and
 * setter, and none of them is checked.
 */
package com.draderen.nestlecocina.applogic.entities.card;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.entities.recipe.DocumentSearchFilter;

/**
 * One item of a home card: the search it opens and how it shows. Days is the number of days it
 * stays in a rotation.
 */
public class CardItem {

	/**
	 * Starts at 1. HomeCard.itemForDate reads any value below 1 as 1, so 0 or a negative number
	 * still gives the item one day of its card's cycle.
	 */
	private int days = 1;
	private String title;
	private String photoUrl;
	private boolean useFirstRecipePhoto;
	private boolean mostSeen;
	private int estimatedCount;
	private int recipeCount;
	private CardItemBrand brand = CardItemBrand.NONE;
	/**
	 * Defaults to all document kinds, and brand defaults to NONE, so an item built without calling
	 * setters still has usable values; only searchFilter starts null.
	 */
	private RecipeDocType docType = RecipeDocType.ALL;
	private DocumentSearchFilter searchFilter;

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public boolean getUseFirstRecipePhoto() {
		return useFirstRecipePhoto;
	}

	public void setUseFirstRecipePhoto(boolean useFirstRecipePhoto) {
		this.useFirstRecipePhoto = useFirstRecipePhoto;
	}

	public boolean getMostSeen() {
		return mostSeen;
	}

	public void setMostSeen(boolean mostSeen) {
		this.mostSeen = mostSeen;
	}

	public int getEstimatedCount() {
		return estimatedCount;
	}

	public void setEstimatedCount(int estimatedCount) {
		this.estimatedCount = estimatedCount;
	}

	public int getRecipeCount() {
		return recipeCount;
	}

	public void setRecipeCount(int recipeCount) {
		this.recipeCount = recipeCount;
	}

	public CardItemBrand getBrand() {
		return brand;
	}

	public void setBrand(CardItemBrand brand) {
		this.brand = brand;
	}

	public RecipeDocType getDocType() {
		return docType;
	}

	public void setDocType(RecipeDocType docType) {
		this.docType = docType;
	}

	/**
	 * Returns the same filter object, so changes made through it reach this item.
	 */
	public DocumentSearchFilter getSearchFilter() {
		return searchFilter;
	}

	public void setSearchFilter(DocumentSearchFilter searchFilter) {
		this.searchFilter = searchFilter;
	}
}
