package com.draderen.nestlecocina.ui.screens.searchresult;

/**
 * The screen that opened the results. onBack uses it to choose where back leads.
 */
public enum SearchResultFragment$ComesFrom {
    MAIN,
    SLIDEMENU,
    SEARCHMENU,
    INGREDIENTS
}
