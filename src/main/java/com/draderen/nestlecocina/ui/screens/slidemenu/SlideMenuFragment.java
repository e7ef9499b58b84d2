/*
 * Builds the slide-out navigation menu: which entries appear, their labels, where each tap leads,
 * and a footer that shows up as the user over-drags the list. Entry visibility comes from the
 * selected "homemenu" structured content, and labels come from LottusseHelper translations. Both
 * are applied when the views are bound, and again whenever LottusseHelper calls refreshMenu or
 * refreshTranslation on its registered listeners. Each entry tap records an analytics event, asks
 * ScreenNavigator to open the target screen, then toggles the menu. Footer links hand a configured
 * URL to any activity that can view it, and the touch listener keeps per-gesture drag state in
 * three fields.
 */
package com.draderen.nestlecocina.ui.screens.slidemenu;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draderen.library.lottusse.Lottusse;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.boundaries.repositories.AttributeType;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.entities.recipe.DocumentSearchFilter;
import com.draderen.nestlecocina.main.AppContext;
import com.draderen.nestlecocina.olddatabase.OldDatabaseManager;
import com.draderen.nestlecocina.ui.navigator.ScreenNavigator;
import com.draderen.nestlecocina.ui.screens.searchresult.SearchResultFragment;
import com.draderen.nestlecocina.ui.toolkit.Fonts;
import com.draderen.nestlecocina.utils.Analytics;
import com.draderen.nestlecocina.utils.LottusseHelper;
import com.draderen.nestlecocina.utils.LottusseRefreshableHomeMenu;
import com.draderen.nestlecocina.utils.LottusseRefreshableTranslation;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.f_slide_menu)
public class SlideMenuFragment extends Fragment implements LottusseRefreshableHomeMenu, LottusseRefreshableTranslation {

    //region Views

    //Footer
    @ViewById
    TextView joinHeaderText;
    @ViewById
    TextView findUsLabel;
    @ViewById
    TextView websiteText;
    @ViewById
    LinearLayout socialBarLayout;
    @ViewById
    TextView versionText;
    @ViewById
    TextView brandTextOne;
    @ViewById
    TextView brandTextTwo;
    @ViewById
    ImageView logoImageOne;
    @ViewById
    ImageView logoImageTwo;


    /**
     * Application object injected before the views are bound; only its cloud API base URL is read
     * here, as the menu planner address.
     */
    @App
    AppContext appContext;

    @ViewById
    ScrollView scrollView;

    //menu planner
    @ViewById
    ImageView menuPlannerButton;

    //home
    @ViewById
    LinearLayout homeButton;

    @ViewById
    LinearLayout recipesButton;

    @ViewById
    LinearLayout videoRecipesButton;

    @ViewById
    LinearLayout videoTricksButton;

    @ViewById
    LinearLayout mostViewedButton;

    @ViewById
    LinearLayout kidsRecipesButton;

    @ViewById
    LinearLayout specialOccasionsButton;

    @ViewById
    LinearLayout ingredientsButton;

    @ViewById
    LinearLayout favoritesButton;

    @ViewById
    LinearLayout importFavoritesButton;

    @ViewById
    LinearLayout contactButton;

    @ViewById
    LinearLayout joinButton;

    //TEXTS

    //home
    @ViewById
    TextView homeText;

    @ViewById
    TextView recipesText;

    @ViewById
    TextView videoRecipesText;

    @ViewById
    TextView videoTricksText;

    @ViewById
    TextView mostViewedText;

    @ViewById
    TextView kidsRecipesText;

    @ViewById
    TextView specialOccasionsText;

    @ViewById
    TextView ingredientsText;

    @ViewById
    TextView favoritesText;

    @ViewById
    TextView importFavoritesText;

    @ViewById
    TextView contactText;

    //endregion

    float scrollStartY = 0.0f;
    /**
     * Together with scrollStartY, these hold per-gesture touch state in pixels: dragDistance sums
     * finger travel made while the scroll position stays put, and lastTouchY is the previous
     * event's y. All three return to 0 on ACTION_UP.
     */
    float dragDistance = 0.0f;
    float lastTouchY = 0.0f;


    /**
     * setRetainInstance(true) keeps this object, and so the drag fields, across configuration
     * changes while its views are destroyed and recreated, so setupViews runs again for each new
     * view hierarchy.
     */
    public SlideMenuFragment() {
        setRetainInstance(true);
    }

    @AfterInject
    void init() {
    }

    @AfterViews
    void setupViews() {
        // Registration here pairs with removal in onDestroyView, so a retained instance holds one
        // registration per live view hierarchy and refresh callbacks never reach views that were
        // torn down.
        LottusseHelper.addTranslationListener(this);
        LottusseHelper.addHomeMenuListener(this);

        // The first fill runs right after registration so the views show current content at once
        // instead of waiting for the next LottusseHelper change.
        refreshTranslation();
        refreshMenu();
    }

    @Click(R.id.homeButton)
    public void onHomeClick(View v) {
        // Home is the only menu entry that records no analytics event before navigating.
        ScreenNavigator.showHome(getActivity());
        ScreenNavigator.toggleSlideMenu();
    }

    @Click(R.id.menuPlannerButton)
    public void onMenuPlannerClick(View v) {
        Analytics.getInstance().trackEvent("MenuPlanner");
        // The two boolean flags pass through to ScreenNavigator unchanged; the join entry differs
        // only by setting the second one to true.
        ScreenNavigator.showWebView(getActivity(), appContext.getCloudApi().getBaseUrl(), false, false);
        ScreenNavigator.toggleSlideMenu();
    }

    @Override
    public void refreshMenu() {
        // Each entry is shown only when its homemenubuttons/<key>/show value is exactly 1; 0 or
        // any other number hides it with GONE, which also removes its space from the layout. The
        // structured content is fetched again for every row, so each row reads whatever selection
        // Lottusse holds at this call.
        homeButton.setVisibility(Lottusse.getInstance().getSelectedStructuredContent("homemenu").getInt("homemenubuttons", "home", "show") == 1 ? View.VISIBLE : View.GONE);
        menuPlannerButton.setVisibility(Lottusse.getInstance().getSelectedStructuredContent("homemenu").getInt("homemenubuttons", "menuplaner", "show") == 1 ? View.VISIBLE : View.GONE);
        recipesButton.setVisibility(Lottusse.getInstance().getSelectedStructuredContent("homemenu").getInt("homemenubuttons", "recipes", "show") == 1 ? View.VISIBLE : View.GONE);
        videoRecipesButton.setVisibility(Lottusse.getInstance().getSelectedStructuredContent("homemenu").getInt("homemenubuttons", "videorecipes", "show") == 1 ? View.VISIBLE : View.GONE);
        videoTricksButton.setVisibility(Lottusse.getInstance().getSelectedStructuredContent("homemenu").getInt("homemenubuttons", "videotricks", "show") == 1 ? View.VISIBLE : View.GONE);
        mostViewedButton.setVisibility(Lottusse.getInstance().getSelectedStructuredContent("homemenu").getInt("homemenubuttons", "mostseen", "show") == 1 ? View.VISIBLE : View.GONE);
        kidsRecipesButton.setVisibility(Lottusse.getInstance().getSelectedStructuredContent("homemenu").getInt("homemenubuttons", "recipesforkids", "show") == 1 ? View.VISIBLE : View.GONE);
        specialOccasionsButton.setVisibility(Lottusse.getInstance().getSelectedStructuredContent("homemenu").getInt("homemenubuttons", "specialoccasions", "show") == 1 ? View.VISIBLE : View.GONE);
        ingredientsButton.setVisibility(Lottusse.getInstance().getSelectedStructuredContent("homemenu").getInt("homemenubuttons", "ingredients", "show") == 1 ? View.VISIBLE : View.GONE);
        favoritesButton.setVisibility(Lottusse.getInstance().getSelectedStructuredContent("homemenu").getInt("homemenubuttons", "favorites", "show") == 1 ? View.VISIBLE : View.GONE);
        // Import favorites ignores the remote config and appears only while the old database still
        // reports recipes.
        importFavoritesButton.setVisibility(OldDatabaseManager.hasRecipes() ? View.VISIBLE : View.GONE);
        contactButton.setVisibility(Lottusse.getInstance().getSelectedStructuredContent("homemenu").getInt("homemenubuttons", "contact", "show") == 1 ? View.VISIBLE : View.GONE);
        joinButton.setVisibility(Lottusse.getInstance().getSelectedStructuredContent("homemenu").getInt("homemenubuttons", "join", "show") == 1 ? View.VISIBLE : View.GONE);


        // Fades and grows the social bar in while the user keeps dragging past the end of the scroll
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A new gesture starts measuring from the finger's current y and the list's
                // current scroll offset.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchY = event.getY();
                    scrollStartY = scrollView.getScrollY();
                }
                // Lifting the finger resets all drag state and hides the footer at zero alpha, so
                // the next gesture starts from nothing.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    lastTouchY = 0;
                    scrollStartY = 0;
                    dragDistance = 0;
                    socialBarLayout.setAlpha(0);
                    socialBarLayout.setVisibility(View.GONE);
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Travel counts only when the scroll offset did not change since the previous
                    // event, meaning the ScrollView could not absorb the move. Upward finger
                    // motion adds (lastTouchY - y is positive) and downward motion subtracts, so
                    // pulling down at the top drives dragDistance negative and keeps the footer
                    // hidden.
                    if (scrollStartY == scrollView.getScrollY()) {
                        dragDistance = dragDistance + lastTouchY - event.getY();
                    }
                    // Both references advance on every move, so the next delta covers just one
                    // event step whether or not this one was counted.
                    lastTouchY = event.getY();
                    scrollStartY = scrollView.getScrollY();

                    // Below 100 px of counted travel nothing changes; between 100 and 300 the
                    // footer scales linearly with dragDistance / 300; beyond 300 it stays at full
                    // size.
                    if (dragDistance > 100) {
                        socialBarLayout.setVisibility(View.VISIBLE);
                        if (dragDistance > 300) {
                            socialBarLayout.setAlpha(1f);
                            versionText.setTextSize(12);
                            brandTextOne.setTextSize(12);
                            brandTextTwo.setTextSize(12);
                            // Full-size logos are 53x10 and 48x10 dp converted to pixels; with
                            // density 2 that is 106x20 and 96x20.
                            logoImageOne.getLayoutParams().height = (int) (10 * getResources().getDisplayMetrics().density);
                            logoImageOne.getLayoutParams().width = (int) (53 * getResources().getDisplayMetrics().density);
                            logoImageTwo.getLayoutParams().height = (int) (10 * getResources().getDisplayMetrics().density);
                            logoImageTwo.getLayoutParams().width = (int) (48 * getResources().getDisplayMetrics().density);
                        } else {
                            // Example: dragDistance 150 gives factor 0.5, so alpha 0.5 and text
                            // size 6 sp; with density 2 the first logo becomes 0.5 * 20 = 10 px
                            // high and 0.5 * 106 = 53 px wide. At the threshold of 100 the factor
                            // is already about 0.33, so the footer appears at one third size
                            // rather than growing from zero.
                            socialBarLayout.setAlpha(dragDistance / 300f);
                            versionText.setTextSize((dragDistance / 300f) * 12);
                            brandTextOne.setTextSize((dragDistance / 300f) * 12);
                            brandTextTwo.setTextSize((dragDistance / 300f) * 12);
                            logoImageOne.getLayoutParams().height = (int) ((dragDistance / 300f) * (int) (10 * getResources().getDisplayMetrics().density));
                            logoImageOne.getLayoutParams().width = (int) ((dragDistance / 300f) * (int) (53 * getResources().getDisplayMetrics().density));
                            logoImageTwo.getLayoutParams().height = (int) ((dragDistance / 300f) * (int) (10 * getResources().getDisplayMetrics().density));
                            logoImageTwo.getLayoutParams().width = (int) ((dragDistance / 300f) * (int) (48 * getResources().getDisplayMetrics().density));
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // normally and this listener only observes.
                return false;
            }
        });

    }

    @Click(R.id.recipesButton)
    public void onRecipesClick(View v) {
        Analytics.getInstance().trackEvent("Recipes");
        // The entry's label goes to the results screen in the sixth argument; the kids entry
        // passes null there and its label in the last argument instead.
        ScreenNavigator.showSearchResult(getActivity(), RecipeDocType.RECIPE, DocumentSearchFilter.parse("title|**"), AttributeType.CATEGORY, SearchResultFragment.ComesFrom.SLIDEMENU, recipesText.getText().toString(), null);
        ScreenNavigator.toggleSlideMenu();
    }

    @Click(R.id.videoRecipesButton)
    public void onVideoRecipesClick(View v) {
        Analytics.getInstance().trackEvent("VideoRecipes");
        // Differs from the recipes entry only in document type and filter string.
        ScreenNavigator.showSearchResult(getActivity(), RecipeDocType.VIDEORECIPE, DocumentSearchFilter.parse("COMMAND|HAS_MEDIA$title|**"), AttributeType.CATEGORY, SearchResultFragment.ComesFrom.SLIDEMENU, videoRecipesText.getText().toString(), null);
        ScreenNavigator.toggleSlideMenu();
    }

    @Click(R.id.videoTricksButton)
    public void onVideoTricksClick(View v) {
        Analytics.getInstance().trackEvent("VideoTricks");
        ScreenNavigator.showSearchResult(getActivity(), RecipeDocType.VIDEOTRICK, DocumentSearchFilter.parse("title|**"), AttributeType.CATEGORY, SearchResultFragment.ComesFrom.SLIDEMENU, videoTricksText.getText().toString(), null);
        ScreenNavigator.toggleSlideMenu();
    }

    @Click(R.id.mostViewedButton)
    public void onMostViewedClick(View v) {
        Analytics.getInstance().trackEvent("MostViewed");
        // Uses the shorter showSearchResult overload, with no document type, filter or attribute
        // type; only origin and label are passed.
        ScreenNavigator.showSearchResult(getActivity(), SearchResultFragment.ComesFrom.SLIDEMENU, mostViewedText.getText().toString(), null);
        ScreenNavigator.toggleSlideMenu();
    }

    @Click(R.id.kidsRecipesButton)
    public void onKidsRecipesClick(View v) {
        Analytics.getInstance().trackEvent("ForKids");
        // Groups results by AttributeType.LIFESTYLE instead of CATEGORY, unlike the other search
        // entries.
        ScreenNavigator.showSearchResult(getActivity(), RecipeDocType.RECIPE, DocumentSearchFilter.parse("title|**$lifestyle|Niños"), AttributeType.LIFESTYLE, SearchResultFragment.ComesFrom.SLIDEMENU, null, kidsRecipesText.getText().toString());
        ScreenNavigator.toggleSlideMenu();
    }

    @Click(R.id.specialOccasionsButton)
    public void onSpecialOccasionsClick(View v) {
        Analytics.getInstance().trackEvent("SpecialOccasion");
        // Same document type and filter as the recipes entry, grouped by AttributeType.OCCASION.
        ScreenNavigator.showSearchResult(getActivity(), RecipeDocType.RECIPE, DocumentSearchFilter.parse("title|**"), AttributeType.OCCASION, SearchResultFragment.ComesFrom.SLIDEMENU, specialOccasionsText.getText().toString(), null);
        ScreenNavigator.toggleSlideMenu();
    }

    @Override
    public void refreshTranslation() {
        // Every label is looked up by section and key on each call, so a language switch relabels
        // the whole menu; importFavorites reads from its own "importfavorites" section.
        homeText.setText(LottusseHelper.getTranslation("homemenu", "home")); //home
        recipesText.setText(LottusseHelper.getTranslation("homemenu", "recipes")); //recipes
        videoRecipesText.setText(LottusseHelper.getTranslation("homemenu", "videorecipes")); //videoRecipes
        videoTricksText.setText(LottusseHelper.getTranslation("homemenu", "videotricks")); //videoTricks
        mostViewedText.setText(LottusseHelper.getTranslation("homemenu", "mostseen")); //mostViewed
        kidsRecipesText.setText(LottusseHelper.getTranslation("homemenu", "recipesforkids")); //recipesForKids
        specialOccasionsText.setText(LottusseHelper.getTranslation("homemenu", "specialoccasions")); //specialOccasions
        ingredientsText.setText(LottusseHelper.getTranslation("homemenu", "ingredients")); //ingredients
        favoritesText.setText(LottusseHelper.getTranslation("homemenu", "favorites")); //favorites
        importFavoritesText.setText(LottusseHelper.getTranslation("importfavorites", "homeButton")); //importFavorites
        contactText.setText(LottusseHelper.getTranslation("homemenu", "contact")); //contact

        joinHeaderText.setText(LottusseHelper.getTranslation("homemenu", "join")); //join

        //Footer
        findUsLabel.setText("Encúentranos en:");
        // The footer label and site address are fixed literals rather than translations, so they
        // stay the same in every language.
        websiteText.setText("www.recipes-site.example");
        Fonts.applyFont(websiteText, 8);
        websiteText.setTextColor(getResources().getColor(R.color.slide_menu_web_color));
        // The version label joins the app_version string resource with a fixed suffix.
        versionText.setText(getResources().getString(R.string.app_version) + " V2.0.2");
        Fonts.applyFont(versionText, 37);
        Fonts.applyFont(brandTextOne, 37);
        Fonts.applyFont(brandTextTwo, 37);
    }

    @Click(R.id.ingredientsButton)
    public void onFoodTypeClick(View v) {
        Analytics.getInstance().trackEvent("FoodType");
        // Opens the ingredients screen directly instead of a search result.
        ScreenNavigator.showIngredients(getActivity());
        ScreenNavigator.toggleSlideMenu();
    }

    @Click(R.id.favoritesButton)
    public void onFavouritesClick(View v) {
        Analytics.getInstance().trackEvent("Favourites");
        // Favorites use their own navigator method but pass origin and label in the same positions
        // as the search entries.
        ScreenNavigator.showFavoriteResults(getActivity(), SearchResultFragment.ComesFrom.SLIDEMENU, favoritesText.getText().toString(), null);
        ScreenNavigator.toggleSlideMenu();
    }

    @Click(R.id.importFavoritesButton)
    public void onImportFavouritesClick(View v) {
        Analytics.getInstance().trackEvent("ImportFavourites");
        ScreenNavigator.showImportFavorites(getActivity());
        ScreenNavigator.toggleSlideMenu();
    }

    @Click(R.id.contactButton)
    public void onContactClick(View v) {
        Analytics.getInstance().trackEvent("Contact");
        // Contact and join read their URLs from the "config" content on each tap, so a config
        // update takes effect without rebuilding the menu.
        ScreenNavigator.showWebView(getActivity(), Lottusse.getInstance().getSelectedStructuredContent("config").getString("contact", "url"), false, false);
        ScreenNavigator.toggleSlideMenu();
    }

    @Click(R.id.joinButton)
    public void onJoinClick(View v) {
        Analytics.getInstance().trackEvent("Join");
        ScreenNavigator.showWebView(getActivity(), Lottusse.getInstance().getSelectedStructuredContent("config").getString("newsletter", "url"), false, true);
        ScreenNavigator.toggleSlideMenu();
    }

    // FOOTER listeners
    @Click(R.id.web)
    public void onWebClick(View v) {
        // Footer links leave the app: an ACTION_VIEW intent carrying the configured URI lets the
        // system pick an app to open it. Unlike the entries above, the menu is not toggled
        // afterwards.
        String url = Lottusse.getInstance().getSelectedStructuredContent("config").getString("link", "web");
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Click(R.id.facebookButton)
    public void onFacebookClick(View v) {
        String url = Lottusse.getInstance().getSelectedStructuredContent("config").getString("link", "facebook");
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here rather than in onDestroy matters because the retained fragment
        // outlives its views; a listener left in place would be called with view fields pointing
        // at a detached hierarchy.
        super.onDestroyView();
        LottusseHelper.removeTranslationListener(this);
        LottusseHelper.removeHomeMenuListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Click(R.id.youtubeButton)
    public void onYoutubeClick(View v) {
        // Same pattern as the web and Facebook links, reading the "youtube" key from the "link"
        // section.
        String url = Lottusse.getInstance().getSelectedStructuredContent("config").getString("link", "youtube");
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
}
