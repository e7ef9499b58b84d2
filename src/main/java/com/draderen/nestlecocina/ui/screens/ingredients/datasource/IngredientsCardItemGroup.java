/*
 * Holds the card items for one list row. A single-mode row uses only single, and a pair-mode row
 * uses left and right. Slots that are not set stay null, and the grouped renderer hides the half
 * of a row whose slot is null.
 */
package com.draderen.nestlecocina.ui.screens.ingredients.datasource;

import com.draderen.nestlecocina.applogic.entities.card.CardItem;

public class IngredientsCardItemGroup {
    protected CardItem single = null;
    protected CardItem left = null;
    protected CardItem right = null;

    public CardItem getSingle() {
        return single;
    }

    public void setSingle(final CardItem single) {
        this.single = single;
    }

    public CardItem getLeft() {
        return left;
    }

    public void setLeft(final CardItem left) {
        this.left = left;
    }

    public CardItem getRight() {
        return right;
    }

    public void setRight(final CardItem right) {
        this.right = right;
    }
}
