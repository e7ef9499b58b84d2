/*
 * Holds one filter group of the search menu: a title, an expanded flag and a list of options. The
 * list starts empty, so a new header counts zero selected and hasSelected returns false.
 */
package com.draderen.nestlecocina.ui.screens.searchmenu.datasource;

import java.util.ArrayList;
import java.util.List;

public class AdvancedSearchHeader {

	protected List<AdvancedSearchItem> items = new ArrayList<AdvancedSearchItem>();
	protected String title;
	protected boolean expanded;

	/**
	 * Reads each item's selected field directly and scans the whole list; hasSelected returns at
	 * the first match.
	 */
	public int countSelected() {
		int result = 0;
		for (AdvancedSearchItem item : items) {
			if (item.selected) {
				result++;
			}
		}

		return result;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Stores the given list reference without copying, so later changes to that list show up in
	 * this header.
	 */
	public void setItems(List<AdvancedSearchItem> items) {
		this.items = items;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean hasSelected() {
		for (AdvancedSearchItem item : items) {
			if (item.selected) {
				return true;
			}
		}

		return false;
	}

	public List<AdvancedSearchItem> getItems() {
		return items;
	}

	public String getTitle() {
		return title;
	}

	public boolean isExpanded() {
		return expanded;
	}
}
