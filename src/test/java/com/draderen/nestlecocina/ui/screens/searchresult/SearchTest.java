/*
 * Tests search through the app's menus. @Before launches the app and closes the tutorial.
 * searchMenu opens the right-hand search menu with a swipe from the right edge, and results waits
 * for the second-level results fragment to have data. The tests cover suggestions and word search,
 * advanced groups and the results filter, paging of the recipe list and of the most viewed, the
 * tablet cover flow, and favouriting from a card along with the alert shown when nothing is found.
 */
package com.draderen.nestlecocina.ui.screens.searchresult;

import static com.draderen.nestlecocina.testing.StandIns.await;
import static com.draderen.nestlecocina.testing.StandIns.click;
import static com.draderen.nestlecocina.testing.StandIns.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.main.Common;
import com.draderen.nestlecocina.main.MainActivity_;
import com.draderen.nestlecocina.main.SlideMenu;
import com.draderen.nestlecocina.testing.StandIns;
import com.draderen.nestlecocina.ui.screens.searchmenu.views.AdvancedHeaderView;
import com.draderen.nestlecocina.ui.screens.searchmenu.views.AdvancedItemView;
import com.draderen.nestlecocina.ui.screens.searchresult.datasource.FilterItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class SearchTest {

    @After
    public void leaveTheApp() {
        StandIns.close();
    }

    private MainActivity_ activity;

    @Before
    public void launch() {
        activity = StandIns.launch();
        StandIns.closeTutorial(activity);
    }

    /**
     * A new search can put a new fragment under the tag, so callers that need the new one compare
     * it with the old instance, as the most-viewed step does.
     */
    private SearchResultFragment results() {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(Common.secondLevelFragmentTag) instanceof SearchResultFragment
                && ((SearchResultFragment) activity.getSupportFragmentManager().findFragmentByTag(Common.secondLevelFragmentTag)).resultsData != null);
        return (SearchResultFragment) activity.getSupportFragmentManager().findFragmentByTag(Common.secondLevelFragmentTag);
    }

    /**
     * A subtitle, when present, is added after a space, so a title X with subtitle Y reads "X Y".
     */
    private static List<String> titles(SearchResultFragment results) {
        List<String> titles = new ArrayList<>();
        for (Document document : results.resultsData.getDocuments()) {
            titles.add(document.getTitle() + (document.getSubtitle() == null ? "" : " " + document.getSubtitle()));
        }
        return titles;
    }

    private View searchMenu() {
        StandIns.swipe(activity, true);
        assertTrue(SlideMenu.getMenu().isRightMenuOpen());
        return activity.findViewById(R.id.secondary_menu_frame);
    }

    @Test
    public void suggestsAsOneTypesAndSearchesTheWords() {
        View menu = searchMenu();
        EditText input = menu.findViewById(R.id.searchInput);
        ListView suggestions = menu.findViewById(R.id.suggestionsList);
        await(() -> {
            // The text is set again on every turn, so the wait keeps starting the suggestion
            // lookup until the list has items.
            input.setText("gazp");
            return suggestions.getAdapter().getCount() > 0;
        });
        assertEquals("gazpacho", suggestions.getAdapter().getItem(0));
        assertEquals(View.VISIBLE, suggestions.getVisibility());

        input.setText("pollo");
        click(menu.findViewById(R.id.searchImage));
        SearchResultFragment results = results();
        await(() -> results.resultsData.size() > 0);
        assertEquals(List.of("Pollo al horno con patatas"), titles(results));
        // A search closes the menus, which is why later tests reopen the search menu before each
        // new search.
        assertTrue(!SlideMenu.getMenu().isMenuShowing());
    }

    @Test
    public void searchesByAnAdvancedGroupsValues() {
        View menu = searchMenu();
        // Nine headers means the advanced groups have loaded. The first header is the one opened.
        await(() -> find(menu, AdvancedHeaderView.class).size() >= 9);
        AdvancedHeaderView categories = find(menu, AdvancedHeaderView.class).get(0);
        click(categories.findViewById(R.id.advancedHeader));
        await(() -> find(menu, AdvancedItemView.class).size() >= 5);
        // Every item whose label is Carnes or Ensaladas is tapped, so both values end up selected.
        for (AdvancedItemView item : find(menu, AdvancedItemView.class)) {
            String value = item.getAdvancedSearchItem().getText();
            if (value.equals("Carnes") || value.equals("Ensaladas")) {
                click(item.findViewById(R.id.advanceditem));
            }
        }
        click(menu.findViewById(R.id.searchImage));
        SearchResultFragment results = results();
        await(() -> results.resultsData.size() >= 4);
        // The results are compared as sets, so their order is not part of the check.
        assertEquals(new HashSet<>(List.of("Albóndigas en salsa de tomate", "Ensalada mediterránea", "Pollo al horno con patatas",
                "Solomillo a la pimienta")), new HashSet<>(titles(results)));

        // Choosing one value in the results' filter replaces the two chosen in the menu.
        click(results.getView().findViewById(R.id.search_result_toggle_filter_button));
        ListView filter = results.getView().findViewById(R.id.search_result_list_view);
        await(() -> filter.getAdapter().getCount() > 1);
        int postres = 0;
        // This is a linear search for the row labelled Postres. It runs past the end and throws if
        // no such row exists.
        while (!((FilterItem) filter.getAdapter().getItem(postres)).getLabel().equals("Postres")) {
            postres++;
        }
        StandIns.clickItem(filter, postres);
        assertEquals(new HashSet<>(List.of("Postres")), results.getSelectedFilters());
        // Choosing a value also closes the filter panel.
        assertFalse(results.getView().findViewById(R.id.search_result_filter_panel).isShown());
    }

    @Test
    public void pagesFollowEachOtherAndTheMostViewedGrow() {
        click(activity.getSupportActionBar().getCustomView().findViewById(R.id.menu_button));
        click(activity.findViewById(R.id.menu_frame).findViewById(R.id.recipes));
        SearchResultFragment recipes = results();
        // The first page holds 10 results, and the next brings the total to 12.
        await(() -> recipes.resultsData.size() == 10);
        // Scrolling to the end asks for the next page, which follows the first.
        await(() -> {
            // The last row is selected again on every turn until the appended page has arrived.
            recipes.gridView.setSelection(recipes.resultsData.size() - 1);
            return recipes.resultsData.size() == 12;
        });
        // Twelve distinct titles show that the second page did not repeat the first.
        assertEquals(12, new HashSet<>(titles(recipes)).size());

        // Here the top bar's menu button closes the menus; a swipe from the left edge opens it.
        StandIns.swipe(activity, false);
        click(activity.findViewById(R.id.menu_frame).findViewById(R.id.mostSeen));
        // This waits for a new fragment instance, since the recipes fragment stays under the same
        // tag until it is replaced.
        await(() -> results() != recipes);
        SearchResultFragment mostSeen = results();
        // The most-viewed list starts with 6 and grows to 12 through the same scroll to its end.
        await(() -> mostSeen.resultsData.size() == 6);
        await(() -> {
            mostSeen.gridView.setSelection(mostSeen.resultsData.size() - 1);
            return mostSeen.resultsData.size() == 12;
        });
        assertEquals("Pollo al horno con patatas", titles(mostSeen).get(0));
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void aTabletShowsTheFoundRecipesInTheCoverFlow() {
        click(activity.getSupportActionBar().getCustomView().findViewById(R.id.menu_button));
        click(activity.findViewById(R.id.menu_frame).findViewById(R.id.recipes));
        SearchResultFragment recipes = results();
        await(() -> recipes.resultsData.size() == 10);
        click(activity.getSupportActionBar().getCustomView().findViewById(R.id.second_action_button));
        await(() -> recipes.coverFlowPager.isShown());
        assertEquals(10, recipes.coverFlowPager.getAdapter().getCount());
        // Swiping to the last card brings the next page into the cover flow too.
        await(() -> {
            recipes.coverFlowPager.setCurrentItem(recipes.coverFlowPager.getAdapter().getCount() - 1);
            // The cover flow's adapter count follows the results, 10 before the next page and 12
            // after it.
            return recipes.coverFlowPager.getAdapter().getCount() == 12;
        });
    }

    @Test
    public void marksAFavouriteFromACardAndAlertsWhenNothingIsFound() {
        View menu = searchMenu();
        ((EditText) menu.findViewById(R.id.searchInput)).setText("gazpacho");
        click(menu.findViewById(R.id.searchImage));
        SearchResultFragment results = results();
        // The wait also needs the single card's favourite button to be built before it is tapped.
        await(() -> results.resultsData.size() == 1 && results.getView().findViewById(R.id.favorite_button) != null);
        click(results.getView().findViewById(R.id.favorite_button));
        await(() -> results.resultsData.getDocument(0).getFavorite());

        // The first search closed the menus, so the search menu is opened again.
        menu = searchMenu();
        ((EditText) menu.findViewById(R.id.searchInput)).setText("zzzzzz");
        click(menu.findViewById(R.id.searchImage));
        // The alert appears after the empty answer arrives, so it is awaited rather than checked
        // at once.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Prueba con otras palabras o quita algún filtro.",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }
}
