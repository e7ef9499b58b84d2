/*
 * Holds a list of suggestion strings that starts empty; the setter stores the given list reference
 * without copying it.
 */
package com.draderen.nestlecocina.ui.screens.searchmenu.datasource;

import java.util.ArrayList;
import java.util.List;

public class PredictiveSearchHelper {
	protected List<String> suggestions = new ArrayList<String>();

	public List<String> getSuggestions() {
		
		return suggestions;
	}

	public void setSuggestions(List<String> suggestions) {
		
		this.suggestions = suggestions;
	}
}
