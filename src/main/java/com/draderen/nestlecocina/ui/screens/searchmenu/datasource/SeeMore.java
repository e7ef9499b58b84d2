/*
 * Holds only the title of the row shown after the recipe list.
 */
package com.draderen.nestlecocina.ui.screens.searchmenu.datasource;

public class SeeMore {

	protected String title;

	public String getTitle() {
		
		return title;
	}

	public void setTitle(String title) {
		
		this.title = title;
	}


}
