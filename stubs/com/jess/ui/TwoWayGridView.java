/*
 * Stand-in for TwoWayGridView (not served by any registry): a grid of the adapter's items with a
 * fixed column width or row height, filling columns when it scrolls vertically and rows when it
 * scrolls horizontally. Written from this app's calls.
 */
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

public class TwoWayGridView extends TwoWayAbsListView {

    public static final int AUTO_FIT = -1;
    public static final int NO_STRETCH = 0;
    public static final int STRETCH_SPACING = 1;
    public static final int STRETCH_COLUMN_WIDTH = 2;
    public static final int STRETCH_SPACING_UNIFORM = 3;

    private int numColumns = AUTO_FIT;
    private int numRows = 1;
    private int columnWidth;
    private int rowHeight;
    private int stretchMode = STRETCH_COLUMN_WIDTH;

    public TwoWayGridView(Context context) {
        super(context);
    }

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        rebuild();
    }

    public void setNumRows(int numRows) {
        this.numRows = numRows;
        rebuild();
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
        rebuild();
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
        rebuild();
    }

    /**
     * The mode is stored only, and layoutItems ignores it, so columns are never stretched to fill
     * the width as the library's STRETCH_COLUMN_WIDTH does.
     */
    public void setStretchMode(int stretchMode) {
        this.stretchMode = stretchMode;
    }

    public int getStretchMode() {
        return stretchMode;
    }

    @Override
    protected ViewGroup layoutItems(boolean horizontal) {
        GridLayout grid = new GridLayout(getContext());
        if (horizontal) {
            grid.setOrientation(GridLayout.VERTICAL);
            grid.setRowCount(Math.max(1, numRows));
        } else {
            int columns = numColumns;
            if (columns <= 0) {
                // The width is read only at rebuild, so before the first layout it gives one
                // column, where the library refits on measure.
                columns = columnWidth > 0 && getWidth() > 0 ? Math.max(1, getWidth() / columnWidth) : 1;
            }
            grid.setColumnCount(columns);
        }
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, grid);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = columnWidth > 0 ? columnWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = rowHeight > 0 ? rowHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
            grid.addView(item, params);
        }
        return grid;
    }
}
