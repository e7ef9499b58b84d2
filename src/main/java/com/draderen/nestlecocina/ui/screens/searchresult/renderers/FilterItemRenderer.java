/*
 * Shows a FilterItem in a FilterCategoryView. It holds no callback and does no setup or listener
 * wiring, so all display work happens when render passes the content to the view's bind.
 */
package com.draderen.nestlecocina.ui.screens.searchresult.renderers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.library.renderer.Renderer;
import com.draderen.nestlecocina.ui.screens.searchresult.datasource.FilterItem;
import com.draderen.nestlecocina.ui.screens.searchresult.views.FilterCategoryView;
import com.draderen.nestlecocina.ui.screens.searchresult.views.FilterCategoryView_;

public class FilterItemRenderer extends Renderer<FilterItem> {
    @Override
    protected View inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The view is built from the parent's context, and the inflater argument is ignored.
        FilterCategoryView view = FilterCategoryView_.build(viewGroup.getContext());
        return view;
    }

    @Override
    protected void setUpView(View view) {
        // no-op method
    }

    @Override
    protected void hookListeners(View view) {
        // no-op method
    }

    @Override
    protected void render() {
        // The cast depends on inflate having produced a FilterCategoryView.
        FilterItem filterItem = getContent();
        ((FilterCategoryView)getRootView()).bind(filterItem);
    }
}
