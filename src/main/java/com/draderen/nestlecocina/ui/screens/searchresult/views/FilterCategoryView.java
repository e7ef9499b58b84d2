/*
 * A filter-list row that styles itself from a FilterItem in bind. The background alternates by the
 * item's position. The label is set from the item, and how selection is shown depends on
 * AppContext.tabletLayout: on tablets through background and text colour, on phones through a
 * check icon. The container, icon and label fields are filled by FilterCategoryView_ once its
 * layout is inflated, so bind must run after that.
 */
package com.draderen.nestlecocina.ui.screens.searchresult.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.main.AppContext;
import com.draderen.nestlecocina.ui.screens.searchresult.datasource.FilterItem;
import com.draderen.nestlecocina.ui.toolkit.Fonts;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * The layout named here is the one FilterCategoryView_ inflates, and its IDs are mapped onto the
 * three fields below.
 */
@EViewGroup(R.layout.filter_category_item)
public class FilterCategoryView extends RelativeLayout {

    @ViewById
    RelativeLayout container;
    @ViewById
    ImageView icon;
    @ViewById
    TextView label;
    /**
     * Set by bind or setFilterItem. Null until one of them is called.
     */
    protected FilterItem filterItem;

    public FilterCategoryView(Context context) {
        super(context);
    }

    public FilterCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterCategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(FilterItem filterItem) {
        this.filterItem = filterItem;
        // Even positions get filter_row_even and odd positions get filter_row_odd: 0 and 2 are
        // even, 3 is odd. A negative odd position such as -1 gives -1 % 2 == -1, so it also takes
        // the odd branch.
        if (this.filterItem.getPosition() % 2 == 0) {
            container.setBackgroundColor(getContext().getResources().getColor(R.color.filter_row_even));
        } else {
            container.setBackgroundColor(getContext().getResources().getColor(R.color.filter_row_odd));
        }

        label.setText(this.filterItem.getLabel());

        // On tablets no icon is set. A selected row overrides the parity background with
        // filter_row_selected and colours its text with filter_row_odd.
        if (AppContext.tabletLayout) {

            if (this.filterItem.isSelected()) {
                // Font index 1 marks a selected row and 19 an unselected one, in both layouts.
                Fonts.applyFont(label, 1);
                container.setBackgroundColor(getContext().getResources().getColor(R.color.filter_row_selected));
                label.setTextColor(getContext().getResources().getColor(R.color.filter_row_odd));

            } else {
                Fonts.applyFont(label, 19);
            }

        } else {
            // On phones the parity background is kept and the check icon shows the selection
            // state.
            if (this.filterItem.isSelected()) {
                Fonts.applyFont(label, 1);
                icon.setImageResource(R.drawable.filter_check_selected);
            } else {
                Fonts.applyFont(label, 19);
                icon.setImageResource(R.drawable.filter_check_unselected);
            }
        }
    }

    public FilterItem getFilterItem() {
        return filterItem;
    }

    /**
     * Only replaces the stored item. Nothing is restyled until bind is called.
     */
    public void setFilterItem(FilterItem filterItem) {
        this.filterItem = filterItem;
    }

}
