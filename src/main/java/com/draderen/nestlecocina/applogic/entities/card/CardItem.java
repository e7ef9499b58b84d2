package com.draderen.nestlecocina.applogic.entities.card;

import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.entities.recipe.DocumentSearchFilter;

/**
 * One item of a home card: the search it opens and how it shows. Copies is the number of days it
 * stays in a rotation.
 */
public class CardItem {

	/**
	 * HomeCard counts any value under 1 as one day.
	 */
	private int copies = 1;
	private String title;
	private String subtitle;
	private boolean enabled;
	private boolean featured;
	private int position;
	private int slot;
	/**
	 * Brand and document type default to none and all; the search filter stays null until set.
	 */
	private CardItemBrand brand = CardItemBrand.NONE;
	private RecipeDocType docType = RecipeDocType.ALL;
	private DocumentSearchFilter searchFilter;

	public int getCopies() {
		return copies;
	}

	public void setCopies(int copies) {
		this.copies = copies;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean getFeatured() {
		return featured;
	}

	public void setFeatured(boolean featured) {
		this.featured = featured;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getSlot() {
		return slot;
	}

	public void setSlot(int slot) {
		this.slot = slot;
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

	public DocumentSearchFilter getSearchFilter() {
		return searchFilter;
	}

	public void setSearchFilter(DocumentSearchFilter searchFilter) {
		this.searchFilter = searchFilter;
	}
}
