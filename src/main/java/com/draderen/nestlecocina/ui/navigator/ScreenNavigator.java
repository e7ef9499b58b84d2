/*
 * Static navigation helpers for one activity's support FragmentManager. Screens go into
 * R.id.contentFrame as levels named by tags: home is the root with no back-stack entry, list-like
 * screens are the second level, recipe detail the third and the detail image the fourth, each
 * pushed with one back-stack entry. Before pushing, popSecondLevel or popThirdLevel pops that
 * level and those above it, so going back lands one level down. Splash and tutorial are handed to
 * show under their own tags, and the slide-menu helpers act on the shared SlideMenu.getMenu()
 * instance. buildSearchFilter turns free text into the DocumentSearchFilter that search uses.
 */
package com.draderen.nestlecocina.ui.navigator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.boundaries.repositories.AttributeType;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.entities.recipe.DocumentSearchFilter;
import com.draderen.nestlecocina.main.SlideMenu;
import com.draderen.nestlecocina.ui.screens.home.HomeFragment_;
import com.draderen.nestlecocina.ui.screens.home.TutorialFragment_;
import com.draderen.nestlecocina.ui.screens.importfavorites.ImportFavoritesFragment;
import com.draderen.nestlecocina.ui.screens.importfavorites.ImportFavoritesFragment_;
import com.draderen.nestlecocina.ui.screens.ingredients.IngredientsFragment;
import com.draderen.nestlecocina.ui.screens.ingredients.IngredientsFragment_;
import com.draderen.nestlecocina.ui.screens.recipedetail.RecipeDetailFragment;
import com.draderen.nestlecocina.ui.screens.recipedetail.RecipeDetailFragment_;
import com.draderen.nestlecocina.ui.screens.recipedetail.RecipeDetailImageFragment;
import com.draderen.nestlecocina.ui.screens.recipedetail.RecipeDetailImageFragment_;
import com.draderen.nestlecocina.ui.screens.searchresult.SearchResultFragment;
import com.draderen.nestlecocina.ui.screens.searchresult.SearchResultFragment.ComesFrom;
import com.draderen.nestlecocina.ui.screens.searchresult.SearchResultFragment.SearchType;
import com.draderen.nestlecocina.ui.screens.searchresult.SearchResultFragment_;
import com.draderen.nestlecocina.ui.screens.splash.SplashFragment_;
import com.draderen.nestlecocina.ui.screens.webview.WebViewFragment;
import com.draderen.nestlecocina.ui.screens.webview.WebViewFragment_;
import com.draderen.nestlecocina.utils.Analytics;

import java.util.StringTokenizer;

public class ScreenNavigator {

    public static void showSplash(FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("FRAGMENT_TAG_SPLASH");
        if (fragment != null)
            fragmentManager.beginTransaction().remove(fragment);
        fragmentManager.beginTransaction().addToBackStack(null);
        // Each call builds a new splash fragment and passes it to show with the manager and the
        // FRAGMENT_TAG_SPLASH tag.
        SplashFragment_.builder()
                .build()
                .show(fragmentManager, "FRAGMENT_TAG_SPLASH");
    }

    public static void showHome(FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // Pops any fourth, third and second level entries so home is not left beneath them on the
        // back stack.
        popSecondLevel(fragmentManager);
        Fragment fragment = fragmentManager.findFragmentByTag("FRAGMENT_TAG_HOME");
        // An existing home fragment found by its tag is reused rather than building a new one.
        if (fragment == null)
            fragment = HomeFragment_
                    .showEmbeddedSearchMenu()
                    .createFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The arguments are enter, exit, pop-enter and pop-exit, so pushing and popping use the
        // same slide pair.
        fragmentTransaction.setCustomAnimations(
                R.anim.slide_in_from_left, R.anim.slide_out_to_right, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        // Home replaces the frame without addToBackStack, so no back-stack entry records it and
        // popping entries never removes it.
        fragmentTransaction.replace(R.id.contentFrame, fragment, "FRAGMENT_TAG_HOME");
        // commit only schedules the replace, whereas the pops before it ran immediately, so the
        // tag lookups already saw the popped state.
        fragmentTransaction.commit();
    }

    public static void showTutorial(FragmentActivity fragmentActivity, boolean goToRecipe) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("FRAGMENT_TAG_TUTORIAL");
        if (fragment != null)
            fragmentManager.beginTransaction().remove(fragment);
        fragmentManager.beginTransaction().addToBackStack(null);

        // goToRecipe is passed on as the tutorial's afterRegister argument, and a new tutorial
        // fragment is shown under FRAGMENT_TAG_TUTORIAL on each call.
        TutorialFragment_
                .builder()
                .afterRegister(goToRecipe)
                .createFragment()
                .show(fragmentManager, "FRAGMENT_TAG_TUTORIAL");
    }

    /**
     * The slide-menu helpers dereference SlideMenu.getMenu() directly, so a menu must exist before
     * any of them is called.
     */
    public static void openSlideMenu() {
        SlideMenu.getMenu().open();
    }

    public static void closeSlideMenu() {
        SlideMenu.getMenu().close();
    }

    public static void toggleSlideMenu() {
        SlideMenu.getMenu().toggle();
    }

    public static void restoreSlideMenu() {
        // True only when the primary menu is showing and the secondary menu is not.
        boolean wasShowing = SlideMenu.getMenu().isMenuShowing() && !SlideMenu.getMenu().isSecondaryMenuShowing();
        SlideMenu.getMenu().toggle();
        // The explicit open or close after the toggle sets the end state: open when only the
        // primary menu was showing before, closed when the menu was hidden or the secondary was
        // showing.
        if (wasShowing)
            SlideMenu.getMenu().open();
        else
            SlideMenu.getMenu().close();
    }

    public static void showIngredients(FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // Second-level screens first clear levels two to four; with [second, third] on the stack
        // the third entry pops, then the second, leaving an empty stack before the new screen is
        // pushed.
        popSecondLevel(fragmentManager);
        IngredientsFragment ingredientsFragment =
                IngredientsFragment_.builder().build();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.slide_in_from_left, R.anim.slide_out_to_right, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        // Tagged FRAGMENT_TAG_SECONDLEVEL and given its own back-stack entry, which the next
        // popSecondLevel call finds and pops.
        fragmentTransaction.replace(R.id.contentFrame, ingredientsFragment, "FRAGMENT_TAG_SECONDLEVEL");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Same second-level push as showIngredients, with the import-favorites screen as the content.
     */
    public static void showImportFavorites(FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        popSecondLevel(fragmentManager);
        ImportFavoritesFragment importFavoritesFragment =
                ImportFavoritesFragment_.builder().buildFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.slide_in_from_left, R.anim.slide_out_to_right, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        fragmentTransaction.replace(R.id.contentFrame, importFavoritesFragment, "FRAGMENT_TAG_SECONDLEVEL");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public static void showWebView(FragmentActivity fragmentActivity, String url, boolean shouldLoadOverrideUrlLoading, boolean content) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        popSecondLevel(fragmentManager);
        // shouldLoadOverrideUrlLoading is passed to setFromTutorial and content to
        // setEnableNavigation, while url goes to setUrl.
        WebViewFragment webViewFragment =
                WebViewFragment_.builder()
                        .setUrl(url)
                        .setFromTutorial(shouldLoadOverrideUrlLoading)
                        .setEnableNavigation(content)
                        .build();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.slide_in_from_left, R.anim.slide_out_to_right, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        fragmentTransaction.replace(R.id.contentFrame, webViewFragment, "FRAGMENT_TAG_SECONDLEVEL");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public static void showFavoriteResults(FragmentActivity fragmentActivity, SearchResultFragment.ComesFrom comesFrom, String searchTerm, String title) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        popSecondLevel(fragmentManager);
        // searchTerm becomes the fragment's title and title its subfilter title, with search type
        // FAVORITES and CATEGORY as the attribute type.
        SearchResultFragment searchFavoritesFragment =
                SearchResultFragment_.builder()
                        .withComesFrom(comesFrom)
                        .withTitle(searchTerm)
                        .withSubfilterTitle(title)
                        .withAttributeType(AttributeType.CATEGORY)
                        .withSearchType(SearchResultFragment.SearchType.FAVORITES)
                        .build();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.slide_in_from_left, R.anim.slide_out_to_right, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        fragmentTransaction.replace(R.id.contentFrame, searchFavoritesFragment, "FRAGMENT_TAG_SECONDLEVEL");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public static void showSearchResult(FragmentActivity fragmentActivity, RecipeDocType searchType, DocumentSearchFilter filter, AttributeType sortBy, SearchResultFragment.ComesFrom comesFrom, String tab, String title) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        popSecondLevel(fragmentManager);
        // Unlike the favorites and most-seen screens, this one passes a doc type and a search
        // filter with search type SEARCH; sortBy becomes the attribute type and tab the title.
        SearchResultFragment searchResultFragment =
                SearchResultFragment_.builder()
                        .withComesFrom(comesFrom)
                        .withTitle(tab)
                        .withSubfilterTitle(title)
                        .withAttributeType(sortBy)
                        .withSearchType(SearchResultFragment.SearchType.SEARCH)
                        .withDocType(searchType)
                        .withSearchFilter(filter)
                        .build();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.slide_in_from_left, R.anim.slide_out_to_right, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        fragmentTransaction.replace(R.id.contentFrame, searchResultFragment, "FRAGMENT_TAG_SECONDLEVEL");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public static void showSearchResult(FragmentActivity fragmentActivity, SearchResultFragment.ComesFrom comesFrom, String tab, String title) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        popSecondLevel(fragmentManager);
        // Most-seen list with a fixed CATEGORY attribute type, search type MOSTSEEN and no doc
        // type or filter; tab becomes the title.
        SearchResultFragment searchResultsFragment =
                SearchResultFragment_.builder()
                        .withComesFrom(comesFrom)
                        .withTitle(tab)

                        .withSubfilterTitle(title)
                        .withAttributeType(AttributeType.CATEGORY)
                        .withSearchType(SearchResultFragment.SearchType.MOSTSEEN)
                        .build();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.slide_in_from_left, R.anim.slide_out_to_right, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        fragmentTransaction.replace(R.id.contentFrame, searchResultsFragment, "FRAGMENT_TAG_SECONDLEVEL");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public static void showRecipeDetail(FragmentActivity fragmentActivity, Document document) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // Only the third level is popped, so the second-level list stays beneath the detail; with
        // [second, third] the old detail pops and the new one is pushed onto [second].
        popThirdLevel(fragmentManager);
        RecipeDetailFragment recipeDetailFragment =
                RecipeDetailFragment_.playVideo()
                        .setDocument(document)
                        .build();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.slide_in_from_left, R.anim.slide_out_to_right, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        fragmentTransaction.replace(R.id.contentFrame, recipeDetailFragment, "FRAGMENT_TAG_THIRDLEVEL");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Same third-level push, keyed by the string passed to setDocHid instead of a Document.
     */
    public static void showRecipeDetail(FragmentActivity fragmentActivity, String id) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        popThirdLevel(fragmentManager);
        RecipeDetailFragment recipeDetailFragment =
                RecipeDetailFragment_.playVideo()
                        .setDocHid(id)
                        .build();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.slide_in_from_left, R.anim.slide_out_to_right, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        fragmentTransaction.replace(R.id.contentFrame, recipeDetailFragment, "FRAGMENT_TAG_THIRDLEVEL");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Same third-level push again, with a numeric id passed to setDocId.
     */
    public static void showRecipeDetail(FragmentActivity fragmentActivity, long id) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        popThirdLevel(fragmentManager);
        RecipeDetailFragment recipeDetailFragment =
                RecipeDetailFragment_.playVideo()
                        .setDocId(id)
                        .build();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.slide_in_from_left, R.anim.slide_out_to_right, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        fragmentTransaction.replace(R.id.contentFrame, recipeDetailFragment, "FRAGMENT_TAG_THIRDLEVEL");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public static void showRecipeDetailImage(FragmentActivity fragmentActivity, Document document) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // Shown on top of the current level; nothing is popped first
        RecipeDetailImageFragment recipeDetailImageFragment =
                RecipeDetailImageFragment_.builder()
                        .document(document)
                        .build();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.slide_in_from_left, R.anim.slide_out_to_right, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        // Only popping the second level pops one entry of this level, so repeated calls stack up fourth-level entries.
        fragmentTransaction.replace(R.id.contentFrame, recipeDetailImageFragment, "FRAGMENT_TAG_FOURTHLEVEL");
        // The back-stack entry lets popping return to the screen this one replaced.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public static void popBackStack(FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // Pops the top entry synchronously and does nothing when the stack is empty; the boolean
        // result is ignored.
        fragmentManager.popBackStackImmediate();
    }

    /**
     * Searches every doc type sorted by category, then closes the menu.
     */
    public static void search(FragmentActivity fragmentActivity, String searchTerm) {
        // Tracked before navigating, so the event is sent even when the text yields no usable
        // terms.
        Analytics.getInstance().trackEvent("AdvancedSearch", "Search", null, null);
        DocumentSearchFilter searchFilter = buildSearchFilter(searchTerm);
        // Searches ALL doc types from the MAIN origin; the null tab and title leave the results
        // screen without a title or subfilter title from here.
        showSearchResult(fragmentActivity, RecipeDocType.ALL, searchFilter, AttributeType.CATEGORY, SearchResultFragment.ComesFrom.MAIN, null, null);
        closeSlideMenu();
    }

    /**
     * Builds a filter over the title, text, ingredient and tag fields whose terms are the
     * whitespace-separated words of searchTerm.
     */
    public static DocumentSearchFilter buildSearchFilter(String searchTerm) {
        DocumentSearchFilter documentSearchFilter = new DocumentSearchFilter();
        documentSearchFilter.getSearchFields().add("title");
        documentSearchFilter.getSearchFields().add("text");
        documentSearchFilter.getSearchFields().add("ingredient");
        documentSearchFilter.getSearchFields().add("tag");
        // Splits on space, newline, tab and carriage return; runs of separators yield no empty
        // tokens, and a null searchTerm throws NullPointerException here.
        StringTokenizer stringTokenizer = new StringTokenizer(searchTerm, " \n\t\r");
        while (stringTokenizer.hasMoreTokens()) {
            String term = stringTokenizer.nextToken();
            // Words of three or fewer characters are dropped, so "pollo con arroz al horno" keeps
            // pollo, arroz and horno; empty or all-short input adds no terms, while the four
            // fields stay set.
            if (term.length() > 3)
                documentSearchFilter.getSearchTerms().add(term);
        }
        return documentSearchFilter;
    }

    /**
     * Fourth and third levels are popped first because they sit above the second on the back stack;
     * each level is popped by one entry.
     */
    private static void popSecondLevel(FragmentManager fragmentManager) {
        // The tag check only decides whether to pop, and popBackStackImmediate always removes the
        // topmost entry; for example, [second, third, fourth] pops fourth, then third, then
        // second, leaving an empty stack.
        if (fragmentManager.findFragmentByTag("FRAGMENT_TAG_FOURTHLEVEL") != null)
            fragmentManager.popBackStackImmediate();
        popThirdLevel(fragmentManager);
        if (fragmentManager.findFragmentByTag("FRAGMENT_TAG_SECONDLEVEL") != null)
            fragmentManager.popBackStackImmediate();
    }

    /**
     * Pops one entry when a fragment tagged FRAGMENT_TAG_THIRDLEVEL is found; the entry removed is
     * whichever is on top.
     */
    private static void popThirdLevel(FragmentManager fragmentManager) {
        if (fragmentManager.findFragmentByTag("FRAGMENT_TAG_THIRDLEVEL") != null)
            fragmentManager.popBackStackImmediate();
    }
}
