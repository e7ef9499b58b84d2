package com.draderen.nestlecocina.ui.screens.searchresult;

/**
 * Chooses the request sent by resetResults. Only SEARCH and MOSTSEEN page on scroll.
 */
public enum SearchResultFragment$SearchType {
    SEARCH,
    MOSTSEEN,
    FAVORITES
}
