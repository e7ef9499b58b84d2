/*
 * Chooses which renderer class draws each row of the search menu list, based only on the row
 * object's runtime type.
 */
package com.draderen.nestlecocina.ui.screens.searchmenu.renderers;

import com.draderen.library.renderer.Renderer;
import com.draderen.library.renderer.RendererBuilder;
import com.draderen.nestlecocina.ui.screens.searchmenu.datasource.AdvancedSearchHeader;
import com.draderen.nestlecocina.ui.screens.searchmenu.datasource.AdvancedSearchItem;
import com.draderen.nestlecocina.ui.screens.searchmenu.datasource.SearchMenuHeader;
import com.draderen.nestlecocina.ui.screens.searchmenu.datasource.SeeMore;

import java.util.Collection;

public class SearchMenuRendererBuilder extends RendererBuilder<Object> {
	public SearchMenuRendererBuilder(Collection<Renderer<Object>> prototypes) {
		super(prototypes);
	}

	/**
	 * Tests run in order and the first match wins. Anything that is not one of the four datasource
	 * types, including each Recipe in the row list, falls back to SearchRecipeRenderer. A null
	 * item fails every instanceof test and also gets that fallback.
	 */
	@Override
	protected Class<?> getPrototypeClass(Object item) {
		Class<?> result = null;
		
		if(item instanceof SearchMenuHeader){
			result = SearchMenuHeaderRenderer.class;
		}else if(item instanceof SeeMore){
			result = SeeMoreRenderer.class;
		}else if(item instanceof AdvancedSearchHeader){
			result = AdvancedSearchHeaderRenderer.class;
		}else if(item instanceof AdvancedSearchItem){
			result = AdvancedSearchItemRenderer.class;
		}else{
			result = SearchRecipeRenderer.class;
		}
		
		return result;
	}
}
