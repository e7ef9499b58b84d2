/*
 * Holds one filter row: its display label, its position and whether it is selected. Until the
 * setters are called, label is null, position is zero and selected is false.
 */
package com.draderen.nestlecocina.ui.screens.searchresult.datasource;

public class FilterItem
{

    protected String label;

    protected int position;

    protected boolean selected;

    public FilterItem() {
        super();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getLabel() {
        return label;
    }

    public int getPosition() {
        return position;
    }
}
