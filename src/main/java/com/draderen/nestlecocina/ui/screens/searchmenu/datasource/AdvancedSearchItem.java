/*
 * Holds the label and selected flag of one filter option; classes in this package also read the
 * selected field directly.
 */
package com.draderen.nestlecocina.ui.screens.searchmenu.datasource;

public class AdvancedSearchItem {
	protected String text;
	protected boolean selected;

	public String getText() {
		
		return text;
	}

	public void setText(String text) {
		
		this.text = text;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		
		return selected;
	}

	
}
