/*
 * Holds a top-level menu header's title and its checked and visible flags. When building rows,
 * SearchMenuDataCollection reads only the most-seen header's checked flag, which decides whether
 * recipes follow it.
 */
package com.draderen.nestlecocina.ui.screens.searchmenu.datasource;

public class SearchMenuHeader {

	protected boolean checked;
	protected String title;
	protected boolean visible;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}

	public String getTitle() {
		return title;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}
}
