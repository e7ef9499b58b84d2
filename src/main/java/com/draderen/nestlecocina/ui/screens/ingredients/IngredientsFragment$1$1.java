package com.draderen.nestlecocina.ui.screens.ingredients;

import java.util.Comparator;

/**
 * Sorts category names alphabetically ignoring case, e.g. "arroz" before "Bebidas". A null name
 * would throw.
 */
class IngredientsFragment$1$1
        implements Comparator<String> {

    final IngredientsFragment$1 runnable;

    IngredientsFragment$1$1(IngredientsFragment$1 runnable) {
        this.runnable = runnable;
    }

    public int compare(String paramString1, String paramString2) {
        return paramString1.compareToIgnoreCase(paramString2);
    }
}
