/*
 * Builds the flat, ordered list of rows that the search menu adapter shows: a most-seen header,
 * optionally followed by recipes and a see-more row, then an advanced-search header and nine
 * filter groups with their options. The constructor sets translated titles and fills the
 * difficulty and low-fat groups with fixed options, while applyAttributeSelection replaces the
 * options of the other groups from supplied texts. Methods that change recipes, the most-seen flag
 * or filters end by calling refreshItems, which rebuilds the rows from scratch. Rows added with
 * add or addAll are therefore dropped on the next rebuild.
 */
package com.draderen.nestlecocina.ui.screens.searchmenu.datasource;

import com.draderen.library.renderer.AdapteeCollection;
import com.draderen.nestlecocina.applogic.boundaries.repositories.AttributeType;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.utils.LottusseHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchMenuDataCollection implements AdapteeCollection<Object> {

	/**
	 * Flattened rows handed to the adapter. It is also the monitor that size, get, add, remove and
	 * refreshItems lock on.
	 */
	List<Object> items = new ArrayList<Object>();
	/**
	 * Recipes listed under the most-seen header. setRecipes copies into this list instead of
	 * replacing it, so the reference returned by getRecipes stays the same object.
	 */
	List<Recipe> recipes = new ArrayList<Recipe>();
	SearchMenuHeader mostSeenHeader = new SearchMenuHeader();
	SearchMenuHeader advancedHeader = new SearchMenuHeader();
	SeeMore seeMore = new SeeMore();
	/**
	 * Nine filter groups in display order. The index fields below map each attribute to its slot,
	 * from 0 for category to 8 for low fats.
	 */
	AdvancedSearchHeader advancedHeaders[] = new AdvancedSearchHeader[] {
			new AdvancedSearchHeader(), new AdvancedSearchHeader(),
			new AdvancedSearchHeader(), new AdvancedSearchHeader(),
			new AdvancedSearchHeader(), new AdvancedSearchHeader(),
			new AdvancedSearchHeader(), new AdvancedSearchHeader(),
			new AdvancedSearchHeader() };
			
	/**
	 * Slot positions in advancedHeaders, all assigned in the constructor.
	 */
	int categoryIndex;
	int seasonIndex;
	int dishTypeIndex;
	int techniqueIndex;
	int difficultyIndex;
	int lifestyleIndex;
	int occasionIndex;
	int specialNeedsIndex;
	int lowFatsIndex;
	
	/**
	 * Most-seen starts visible and unchecked, so the first rebuild shows no recipes or see-more
	 * row.
	 */
	public SearchMenuDataCollection() {
		mostSeenHeader.setTitle(LottusseHelper.getTranslation("homesearch",
				"mostseen"));
		mostSeenHeader.setVisible(true);
		mostSeenHeader.setChecked(false);
		seeMore.setTitle(LottusseHelper.getTranslation("homesearch",
				"seemore"));

		advancedHeader.setTitle(LottusseHelper.getTranslation("homesearch",
				"advancedsearch"));
		// The advanced header is hidden but checked; refreshItems adds it whatever its flags are.
		advancedHeader.setVisible(false);
		advancedHeader.setChecked(true);

		categoryIndex = 0;
		advancedHeaders[categoryIndex].setTitle(LottusseHelper.getTranslation(
				"homesearch", "filter_category"));
		seasonIndex = 1;
		advancedHeaders[seasonIndex].setTitle(LottusseHelper.getTranslation(
				"homesearch", "filter_season"));
		dishTypeIndex = 2;
		advancedHeaders[dishTypeIndex].setTitle(LottusseHelper.getTranslation(
				"homesearch", "filter_dishtype"));
		techniqueIndex = 3;
		advancedHeaders[techniqueIndex]
				.setTitle(LottusseHelper.getTranslation("homesearch",
						"filter_technique"));
		difficultyIndex = 4;
		advancedHeaders[difficultyIndex]
				.setTitle(LottusseHelper.getTranslation("homesearch",
						"filter_difficulty"));
		lifestyleIndex = 5;
		advancedHeaders[lifestyleIndex].setTitle(LottusseHelper.getTranslation(
				"homesearch", "filter_lifestyle"));
		occasionIndex = 6;
		advancedHeaders[occasionIndex].setTitle(LottusseHelper.getTranslation(
				"homesearch", "filter_occasion"));
		specialNeedsIndex = 7;
		advancedHeaders[specialNeedsIndex]
				.setTitle(LottusseHelper.getTranslation("homesearch",
						"filter_specialneed"));
		lowFatsIndex = 8;
		advancedHeaders[lowFatsIndex]
				.setTitle(LottusseHelper.getTranslation("homesearch",
						"filter_lowfats"));

		// Only the difficulty and low-fat groups get fixed options here. The switch in
		// applyAttributeSelection never targets these two slots.
		AdvancedSearchItem asi0 = new AdvancedSearchItem();
		asi0.setText(LottusseHelper.getTranslation("homesearch",
				"filter_difficulty_easy"));

		AdvancedSearchItem asi1 = new AdvancedSearchItem();
		asi1.setText(LottusseHelper.getTranslation("homesearch",
				"filter_difficulty_medium"));

		AdvancedSearchItem asi2 = new AdvancedSearchItem();
		asi2.setText(LottusseHelper.getTranslation("homesearch",
				"filter_difficulty_hard"));

		advancedHeaders[difficultyIndex].getItems().add(asi0);
		advancedHeaders[difficultyIndex].getItems().add(asi1);
		advancedHeaders[difficultyIndex].getItems().add(asi2);

		AdvancedSearchItem asil0 = new AdvancedSearchItem();
		asil0.setText(LottusseHelper.getTranslation("homesearch",
				"filter_lowfats_check"));

		advancedHeaders[lowFatsIndex].getItems().add(asil0);

		// Builds the rows at once so size and get work after construction. With all groups
		// collapsed and unselected this gives 11 rows: two menu headers and nine group headers.
		refreshItems();
	}

	// Rebuilds the flat list shown by the adapter; collapsed filter groups
	// only show their selected items.
	private void refreshItems() {
		// Holding the lock for the whole rebuild means size and get never see the list half
		// cleared.
		synchronized (items) {
			items.clear();
			items.add(mostSeenHeader);
			// Example: with 5 recipes and the header checked, 7 rows come before the advanced
			// header; unchecked, only 1 does.
			if (mostSeenHeader.isChecked()) {
				items.addAll(recipes);
				items.add(seeMore);
			}
			items.add(advancedHeader);
			// Example: difficulty collapsed with medium selected adds its header and that one
			// item; expanded, it adds the header and all three options.
			for (int i = 0; i < advancedHeaders.length; i++) {
				items.add(advancedHeaders[i]);
				if (advancedHeaders[i].isExpanded()) {
					items.addAll(advancedHeaders[i].getItems());
				} else {
					for (AdvancedSearchItem i2 : advancedHeaders[i].getItems()) {
						if (i2.isSelected()) {
							items.add(i2);
						}
					}
				}

			}
		}
	}

	@Override
	public int size() {
		synchronized (items) {
			return items.size();
		}
	}

	@Override
	public Object get(int position) {
		synchronized (items) {
			return items.get(position);
		}
	}

	/**
	 * Replaces the options of the group for attributeType with one new item per text, in the order
	 * of texts. Each new item keeps the selected flag of an existing option with the same text, so
	 * reloaded options keep the user's choices. Types with no case, such as those for the
	 * difficulty and low-fat slots, change nothing and skip the rebuild.
	 */
	public void applyAttributeSelection(AttributeType attributeType,
			List<String> texts) {
		AdvancedSearchHeader header = null;
		// This local shadows the row-list field; it holds the group's current options.
		List<AdvancedSearchItem> items = null;
		switch (attributeType) {
		case CATEGORY:
			header = advancedHeaders[categoryIndex];
			items = advancedHeaders[categoryIndex].getItems();
			break;
		case SEASON:
			header = advancedHeaders[seasonIndex];
			items = advancedHeaders[seasonIndex].getItems();
			break;
		case DISHTYPE:
			header = advancedHeaders[dishTypeIndex];
			items = advancedHeaders[dishTypeIndex].getItems();
			break;
		case TECHNIQUE:
			header = advancedHeaders[techniqueIndex];
			items = advancedHeaders[techniqueIndex].getItems();
			break;
		case LIFESTYLE:
			header = advancedHeaders[lifestyleIndex];
			items = advancedHeaders[lifestyleIndex].getItems();
			break;
		case OCCASION:
			header = advancedHeaders[occasionIndex];
			items = advancedHeaders[occasionIndex].getItems();
			break;
		case SPECIALNEEDS:
			header = advancedHeaders[specialNeedsIndex];
			items = advancedHeaders[specialNeedsIndex].getItems();
			break;
		}

		if (header != null && items != null) {
			List<AdvancedSearchItem> itemsResult = new ArrayList<AdvancedSearchItem>();
			// A repeated text becomes separate items. The header is only changed after the loop,
			// so an exception here leaves it untouched.
			for (String text : texts) {
				AdvancedSearchItem item = new AdvancedSearchItem();
				item.setText(text);
				boolean selected = false;

				// Keep the selection of an item that was already present
				for (AdvancedSearchItem item2 : items) {
					// Matching uses exact string equality. Example: old options A (selected) and
					// B, with texts B, C, A, give B unselected, C unselected and A selected.
					if (item2.getText().equals(text)) {
						selected = item2.isSelected();
						break;
					}
				}
				item.setSelected(selected);
				itemsResult.add(item);
			}
			// Installs a new list rather than editing the old one, so a list obtained earlier from
			// getItems still holds the old items.
			header.setItems(itemsResult);

			refreshItems();
		}

	}

	/**
	 * Appends straight to the row list; the next rebuild discards it, as it does rows from addAll.
	 */
	@Override
	public void add(Object item) {
		synchronized (items) {
			items.add(item);
		}
	}

	@Override
	public void addAll(Collection<Object> itemsP) {
		synchronized (items) {
			items.addAll(itemsP);
		}
	}

	/**
	 * Clears before copying, so passing the list returned by getRecipes leaves recipes empty.
	 */
	public void setRecipes(List<Recipe> recipesP) {
		this.recipes.clear();
		this.recipes.addAll(recipesP);
		refreshItems();
	}

	/**
	 * Decides whether recipes and the see-more row follow the most-seen header.
	 */
	public void setMostSeenChecked(boolean checked) {
		this.mostSeenHeader.setChecked(checked);
		refreshItems();
	}

	/**
	 * Rebuilds rows after callers change headers or items through the getters, such as toggling a
	 * group's expanded flag; reload does the same.
	 */
	public void refresh() {
		refreshItems();
	}

	/**
	 * Like add, this edits only the current rows; the next rebuild restores them.
	 */
	@Override
	public void remove(Object item) {
		synchronized (items) {
			items.remove(item);
		}
	}

	@Override
	public void removeAll(Collection<Object> itemsP) {
		synchronized (items) {
			items.removeAll(itemsP);
		}
	}

	public void reload() {
		refreshItems();

	}

	/**
	 * The inner break only leaves the option loop, so result is checked to stop the outer loop at
	 * the first selected option in any group.
	 */
	public boolean hasActiveFilters() {
		boolean result = false;
		for (int i = 0; i < advancedHeaders.length; i++) {
			for (AdvancedSearchItem i2 : advancedHeaders[i].getItems()) {
				if (i2.isSelected()) {
					result = true;
					break;
				}
			}
			if (result) {
				break;
			}
		}

		return result;
	}

	/**
	 * Also collapses every group. After the rebuild each group shows only its header row.
	 */
	public void clearFilters() {
		for (int i = 0; i < advancedHeaders.length; i++) {
			advancedHeaders[i].setExpanded(false);
			for (AdvancedSearchItem i2 : advancedHeaders[i].getItems()) {
				i2.setSelected(false);
			}
		}
		refreshItems();
	}

	/**
	 * Returns the live row list itself, without the lock that size and get take.
	 */
	public List<Object> getItems() {
		return items;
	}

	public List<Recipe> getRecipes() {
		return recipes;
	}

	public SearchMenuHeader getMostSeenHeader() {
		return mostSeenHeader;
	}

	public SearchMenuHeader getAdvancedHeader() {
		return advancedHeader;
	}

	public SeeMore getSeeMore() {
		return seeMore;
	}

	/**
	 * Returns the array itself; changes to its headers show after refresh or reload.
	 */
	public AdvancedSearchHeader[] getAdvancedHeaders() {
		return advancedHeaders;
	}

	

	
}
