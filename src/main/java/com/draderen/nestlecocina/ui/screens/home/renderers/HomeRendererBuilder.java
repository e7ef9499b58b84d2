/*
 * Chooses the renderer for each row from its own singleMode flag: CardItemRenderer in single mode,
 * GroupedCardItemRenderer otherwise.
 */
package com.draderen.nestlecocina.ui.screens.home.renderers;

import com.draderen.library.renderer.RendererBuilder;
import com.draderen.nestlecocina.ui.screens.home.datasource.CardItemGroup;

import java.util.Collection;

public class HomeRendererBuilder extends RendererBuilder
{
	protected boolean singleMode = true;

	public HomeRendererBuilder(Collection items)
	{
		super(items);
	}

	protected Class<?> resolveRendererClass(CardItemGroup item)
	{
		// The item is not inspected and only the flag decides, so the flag has to agree with
		// HomeDataCollection's singleMode for each row to get a renderer that reads the slots it
		// filled.
		return isSingleMode() ? CardItemRenderer.class : GroupedCardItemRenderer.class;
	}
	
	@Override
	protected Class getPrototypeClass(Object item)
	{
		return this.resolveRendererClass((CardItemGroup) item);
	}

	public void setSingleMode(boolean singleMode) {
		this.singleMode = singleMode;
	}

	public boolean isSingleMode() {
		return singleMode;
	}
	
	
}
