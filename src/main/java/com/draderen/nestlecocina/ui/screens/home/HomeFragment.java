/*
 * Runs the home screen as a retained fragment that keeps header data (a featured recipe and
 * favorites) and a list of card groups, fills them by starting actors through the mediator, and
 * redraws when results arrive. onCreate builds the data holders, renderers and adapter once per
 * instance. Each time views are created, onViewsReady registers the fragment for seven actor
 * classes and rebuilds the header and adapter, and onDestroyView undoes the registrations. onStart
 * starts shake detection and requests data, and onActorSucceeded applies each result by actor type
 * on the UI thread before rebinding views. Header, top-bar and card callbacks send user actions to
 * ScreenNavigator, and flags in the "mainconfig" preferences decide whether a tutorial or a
 * favorites-import prompt appears.
 */
package com.draderen.nestlecocina.ui.screens.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.draderen.library.renderer.Renderer;
import com.draderen.library.renderer.RendererAdapter;
import com.draderen.library.sensor.ShakeDetector;
import com.draderen.library.utils.AlertUtils;
import com.draderen.library.utils.DLog;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.boundaries.interactors.GenericActorOutput;
import com.draderen.nestlecocina.applogic.boundaries.repositories.AttributeType;
import com.draderen.nestlecocina.applogic.entities.card.CardItem;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActor;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;
import com.draderen.nestlecocina.applogic.interactors.getdayrecipe.GetDayRecipeActor;
import com.draderen.nestlecocina.applogic.interactors.getdayrecipe.GetDayRecipeResponse;
import com.draderen.nestlecocina.applogic.interactors.getfavorites.GetFavoritesActor;
import com.draderen.nestlecocina.applogic.interactors.getfavorites.GetFavoritesResponse;
import com.draderen.nestlecocina.applogic.interactors.gethomecards.GetHomeCardsActor;
import com.draderen.nestlecocina.applogic.interactors.gethomecards.GetHomeCardsResponse;
import com.draderen.nestlecocina.applogic.interactors.getrandomrecipe.GetRandomRecipeActor;
import com.draderen.nestlecocina.applogic.interactors.getrandomrecipe.GetRandomRecipeResponse;
import com.draderen.nestlecocina.applogic.interactors.searchdocuments.SearchDocumentsActor;
import com.draderen.nestlecocina.applogic.interactors.searchdocuments.SearchDocumentsResponse;
import com.draderen.nestlecocina.applogic.interactors.sendvote.SendVoteActor;
import com.draderen.nestlecocina.applogic.interactors.sendvote.SendVoteRequest;
import com.draderen.nestlecocina.applogic.interactors.sendvote.SendVoteResponse;
import com.draderen.nestlecocina.applogic.interactors.togglefavorite.ToggleFavoriteActor;
import com.draderen.nestlecocina.applogic.interactors.togglefavorite.ToggleFavoriteResponse;
import com.draderen.nestlecocina.applogic.mediator.InteractorsMediator;
import com.draderen.nestlecocina.main.AppContext;
import com.draderen.nestlecocina.main.MainActivity;
import com.draderen.nestlecocina.main.SlideMenu;
import com.draderen.nestlecocina.olddatabase.OldDatabaseManager;
import com.draderen.nestlecocina.ui.commonviews.TopBarType;
import com.draderen.nestlecocina.ui.commonviews.TopBarView;
import com.draderen.nestlecocina.ui.navigator.ScreenNavigator;
import com.draderen.nestlecocina.ui.screens.home.datasource.CardItemGroup;
import com.draderen.nestlecocina.ui.screens.home.datasource.HomeDataCollection;
import com.draderen.nestlecocina.ui.screens.home.datasource.HomeHeaderInfo;
import com.draderen.nestlecocina.ui.screens.home.renderers.CardItemRenderer;
import com.draderen.nestlecocina.ui.screens.home.renderers.GroupedCardItemRenderer;
import com.draderen.nestlecocina.ui.screens.home.renderers.HomeRendererBuilder;
import com.draderen.nestlecocina.ui.screens.home.views.CardItemView;
import com.draderen.nestlecocina.ui.screens.home.views.HomeHeaderView;
import com.draderen.nestlecocina.ui.screens.home.views.HomeHeaderView_;
import com.draderen.nestlecocina.ui.screens.searchmenu.SearchMenuFragment_;
import com.draderen.nestlecocina.ui.screens.searchresult.SearchResultFragment;
import com.draderen.nestlecocina.utils.Analytics;
import com.draderen.nestlecocina.utils.LottusseHelper;
import com.draderen.nestlecocina.utils.LottusseRefreshableTranslation;
import com.draderen.nestlecocina.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * One instance takes every callback the screen uses: shake events, actor results, top-bar buttons,
 * card taps, header taps and translation refreshes.
 */
@EFragment(R.layout.layout_home)
public class HomeFragment extends Fragment implements ShakeDetector.Listener, GenericActorOutput, TopBarView.Callback, CardItemView.Callback,
        HomeHeaderView.Callback, LottusseRefreshableTranslation {

    /**
     * Only onPlannerClicked reads this injected field, to get the cloud API base URL; other code
     * uses AppContext statically.
     */
    @App
    AppContext appContext;
    /**
     * Runs actors by class and reports their results to registered observers. The registrations
     * made in onViewsReady are paired with removals in onDestroyView.
     */
    @Bean
    InteractorsMediator interactors;
    @ViewById
    ListView listView;
    /**
     * Built anew in setupHeader for each view and added to the list as a non-selectable header.
     */
    HomeHeaderView headerView;
    /**
     * Assigned in onCreate and again in setupHeader; the list always receives the one from
     * setupHeader.
     */
    RendererAdapter<CardItemGroup> adapter;
    HomeRendererBuilder rendererBuilder;
    /**
     * Holds the home cards from the last GetHomeCardsActor result and feeds the adapter, so it
     * persists across view recreation.
     */
    HomeDataCollection dataCollection;
    /**
     * Holds the header recipe, the favorite documents and the favorite count, which the actor
     * result branches update.
     */
    HomeHeaderInfo headerInfo;
    /**
     * Created once in the constructor, started in onStart and stopped in onStop, so it listens
     * only while the fragment is started.
     */
    ShakeDetector shakeDetector;
    /**
     * Passed as the label of every actor this fragment runs; onActorSucceeded compares it with a
     * search actor's label to pick this fragment's searches.
     */
    String actorTag;

    /**
     * Static, so it is shared by every instance for the life of the process. Once set by the
     * tutorial branch, onBannerLayoutReady keeps applying its first-run scroll after the FirstRun
     * preference is cleared.
     */
    public static boolean forceFirstRun = false;


    public HomeFragment() {
        // The instance survives configuration changes, so dataCollection, headerInfo and the renderers
        // built in onCreate outlive the views. Every view-bound field (headerView, listView) must
        // be rebuilt in onViewsReady.
        setRetainInstance(true);
        // Registers this fragment as the listener, so onShake fires on a detected shake once the
        // detector is started.
        shakeDetector = new ShakeDetector(this);
        // Computed once in the constructor, so the tag stays the same for this retained instance
        // across view recreations.
        actorTag = String.valueOf(this.hashCode());
    }


    @AfterInject
    void onInjected() {
    }


    /**
     * Runs after the injected views are bound, each time the view is created. listView is
     * therefore set here, while headerView and adapter are replaced for the new view.
     */
    @AfterViews
    void onViewsReady() {

        // Paired with removeTranslationListener in onDestroyView, so each view registers exactly
        // once.
        LottusseHelper.addTranslationListener(this);

        // Each registered class delivers its results to onActorStarted, onActorSucceeded or
        // onActorFailed on this instance.
        interactors.registerObserver(this, GetHomeCardsActor.class);
        interactors.registerObserver(this, GetDayRecipeActor.class);
        interactors.registerObserver(this, GetRandomRecipeActor.class);
        interactors.registerObserver(this, GetFavoritesActor.class);
        interactors.registerObserver(this, ToggleFavoriteActor.class);
        interactors.registerObserver(this, SendVoteActor.class);
        interactors.registerObserver(this, SearchDocumentsActor.class);

        // setupHeader must come before refreshTranslation, which dereferences headerView and
        // adapter.
        setupListeners();
        setupHeader();
        refreshTranslation();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast requires the hosting activity to be a MainActivity. The top bar's buttons then
        // call onAction, onBack, onMenu and the other TopBarView callbacks here.
        TopBarView.setupActionBar((MainActivity) getActivity(), TopBarType.HOME, this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Reverses each registration from onViewsReady, so registrations stay balanced when the
        // retained instance gets a new view.
        LottusseHelper.removeTranslationListener(this);

        interactors.unregisterObserver(this, GetHomeCardsActor.class);
        interactors.unregisterObserver(this, GetDayRecipeActor.class);
        interactors.unregisterObserver(this, GetRandomRecipeActor.class);
        interactors.unregisterObserver(this, GetFavoritesActor.class);
        interactors.unregisterObserver(this, ToggleFavoriteActor.class);
        interactors.unregisterObserver(this, SendVoteActor.class);
        interactors.unregisterObserver(this, SearchDocumentsActor.class);
    }

    @Override
    public void refreshTranslation() {
        // The header and the cards show translated texts: both are bound again.
        headerView.bindAll(headerInfo);
        adapter.notifyDataSetChanged();
    }


    public void setupListeners() {
    }


    /**
     * Builds the header through the generated HomeHeaderView_ class and binds whatever headerInfo
     * already holds, so a recreated view shows retained data at once.
     */
    public void setupHeader() {

        headerView = HomeHeaderView_.build(getActivity());
        // The header holds this fragment only weakly.
        headerView.setCallback(new WeakReference(this));
        headerView.bindAll(headerInfo);
        // Called before setAdapter, because older Android versions reject addHeaderView once an
        // adapter is set. The null data and false selectable flag make the header not clickable as
        // a list item.
        listView.addHeaderView(headerView, null, false);
        // The retained instance outlives its activity, so the adapter takes the current one's inflater.
        adapter = new RendererAdapter<CardItemGroup>(LayoutInflater.from(getActivity()), rendererBuilder, dataCollection);
        listView.setAdapter(adapter);
    }


    @Override
    public void onStart() {
        super.onStart();

        Analytics.getInstance().trackScreen("Home");

        SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // The detector needs the current activity's sensor manager; stopping happens in onStop.
        shakeDetector.start(sensorManager);
        // Relies on headerView and adapter from setupHeader, which runs when the view is created,
        // before onStart.
        refreshActorData();

        //Embedded menu
        if (AppContext.embeddedMenuLayout && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showEmbeddedSearchMenu();
                }
            }, 200);
            SlideMenu.getMenu().setMode(SlidingMenu.LEFT);
        } else {
            SlideMenu.getMenu().setMode(SlidingMenu.LEFT_RIGHT);
        }
        SlideMenu.getMenu().setSlidingEnabled(true);

        // A true AfterRegister flag schedules the tutorial or import flow after onStart.
        if (AppContext.getInstance().getSharedPreferences("mainconfig", Context.MODE_PRIVATE).getBoolean("AfterRegister", false)) {
            scheduleStartupNavigation();
        }

    }


    private void showEmbeddedSearchMenu() {
        // The posted runnable can run after the fragment has left its activity, so a null activity
        // skips the transaction.
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.searchMenuContainer,
                    SearchMenuFragment_.builder().build(), "FRAGMENT_TAG_SEARCHMENU_EMBEDDED").commit();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        shakeDetector.stop();
    }


    /**
     * Rebinds cached header and card data first so the screen is filled right away, then requests
     * fresh data. The day recipe is fetched only while the header has no recipe; a random recipe
     * from a shake also fills it and stops that fetch. Favorites and cards are requested on every
     * call.
     */
    public void refreshActorData() {

        headerView.bindAll(headerInfo);
        adapter.notifyDataSetChanged();

        if (headerInfo.getRecipe() == null) {
            interactors.execute(GetDayRecipeActor.class, actorTag);
        }
        interactors.execute(GetFavoritesActor.class, actorTag);
        interactors.execute(GetHomeCardsActor.class, actorTag);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        SlideMenu.getMenu().setBehindOffsetRes(R.dimen.slidingmenu_behindoffset2);
        if (AppContext.embeddedMenuLayout && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SlideMenu.getMenu().setMode(SlidingMenu.LEFT);
        } else {
            SlideMenu.getMenu().setMode(SlidingMenu.LEFT_RIGHT);
        }

        Fragment frg = getFragmentManager().findFragmentByTag("FRAGMENT_TAG_HOME");

        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(frg);
        ft.attach(frg);
        ft.commit();

        // Rebinds the recipe on the current header and reapplies the first-run banner scroll for
        // the new orientation.
        headerView.bindRecipe(headerInfo);
        onBannerLayoutReady();

    }

    @Override
    public void onBannerLayoutReady() {
        if (AppContext.tabletLayout && (AppContext.getInstance().getSharedPreferences("mainconfig", Context.MODE_PRIVATE).getBoolean("FirstRun", true) || forceFirstRun)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The banner scroll is applied only while the list's own scroll offset is still
                // zero.
                if (listView.getScrollY() == 0) {
                    float scale = getResources().getDisplayMetrics().density;
                    int screenHeight = getResources().getDisplayMetrics().heightPixels;
                    int bottomMenuHeight = headerView.bannerHeight + headerView.bannerScreenY;
                    // Reserves 50 dp with the landscape layout, otherwise 100 dp, converted to
                    // pixels with rounding. With density 2.0 and a height of 1200 px, 50 dp gives
                    // (int) 100.5 = 100, so visible is 1100.
                    int visible = screenHeight - (AppContext.landscapeLayout ? (int) (50 * scale + 0.5f) : (int) (100 * scale + 0.5f));
                    // The pixel difference is used as the scroll. For example, banner
                    // bottom 1300 minus visible 1100 gives a scroll of 200.
                    int scroll = bottomMenuHeight - visible;
                    listView.scrollTo(0, scroll);
                }
            } else {
                listView.scrollTo(0, 0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These are created once per instance, since setRetainInstance keeps them across view
        // recreation. The single-card layout is used on phones only.
        dataCollection = new HomeDataCollection();
        headerInfo = new HomeHeaderInfo();

        List<Renderer<CardItemGroup>> renderers = new ArrayList<Renderer<CardItemGroup>>();
        final CardItemRenderer cardItemRenderer = new CardItemRenderer();
        // Both renderers reach this fragment's card callbacks only through weak references.
        cardItemRenderer.setCallbackRef(new WeakReference(this));
        final GroupedCardItemRenderer groupedRenderer = new GroupedCardItemRenderer();
        groupedRenderer.setCallbackRef(new WeakReference(this));
        renderers.add(cardItemRenderer);
        renderers.add(groupedRenderer);
        // The builder and the data collection receive the same single-mode flag.
        rendererBuilder = new HomeRendererBuilder(renderers);
        rendererBuilder.setSingleMode(!AppContext.tabletLayout);
        dataCollection.setSingleMode(!AppContext.tabletLayout);
        adapter = new RendererAdapter<CardItemGroup>(LayoutInflater.from(getActivity()), rendererBuilder, dataCollection);

        ScreenNavigator.showSplash(getActivity());

    }


    @Override
    public void onAction(TopBarView topbar) {
        // Position 0 is the list header, so this scrolls back to the featured recipe.
        listView.smoothScrollToPosition(0);
    }


    @Override
    public void onBack(TopBarView topbar) {
        ScreenNavigator.popBackStack(getActivity());
    }


    @Override
    public void onMenu(TopBarView topbar) {
        ScreenNavigator.toggleSlideMenu();
    }

    @Override
    public void onFirstAction(TopBarView topbar) {

    }

    @Override
    public void onSecondAction(TopBarView topbar) {

    }


    @Override
    public void onItemClicked(CardItemView view) {

        // Logs the card title as the event label with a value of 0.
        Analytics.getInstance().trackEvent("Card", "Pressed", view.getCardItem().getTitle(), Long.valueOf(0));

        CardItem cardItem = view.getCardItem();
        // Most-seen cards open results by title. Other cards open category results filtered by the
        // card's doc type and search filter.
        if (cardItem.getMostSeen()) {
            ScreenNavigator.showSearchResult(getActivity(), SearchResultFragment.ComesFrom.MAIN, view.getCardItem().getTitle(), null);
        } else {
            ScreenNavigator.showSearchResult(getActivity(), cardItem.getDocType(), cardItem.getSearchFilter(),
                    AttributeType.CATEGORY, SearchResultFragment.ComesFrom.MAIN, view.getCardItem().getTitle(), null);
        }
    }


    @Override
    public void onActorStarted(GenericActor actor, GenericActorRequest request) {

        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DLog.logDebug("ACTOR CANCELLED");
            }
        });
    }


    @Override
    public void onActorSucceeded(final GenericActor actor, final GenericActorRequest request, final GenericActorResponse response) {

        // Every branch changes views or adapter data, so the work is posted through
        // Utils.runOnUiThread. The first matching instanceof branch handles the result; a result
        // from any other actor is ignored.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (actor instanceof GetHomeCardsActor) {
                    GetHomeCardsResponse response1 = (GetHomeCardsResponse) response;
                    // Replaces the card data, passing the arrival time as the current Date.
                    dataCollection.populate(response1.getHomeCards(), new Date());
                    adapter.notifyDataSetChanged();
                } else if (actor instanceof GetDayRecipeActor) {
                    GetDayRecipeResponse response1 = (GetDayRecipeResponse) response;
                    // The day recipe and a random recipe both overwrite the same header recipe, so
                    // the last one to arrive is shown.
                    headerInfo.setRecipe(response1.getRecipe());
                    headerView.bindRecipe(headerInfo);
                } else if (actor instanceof GetRandomRecipeActor) {
                    GetRandomRecipeResponse response1 = (GetRandomRecipeResponse) response;
                    headerInfo.setRecipe(response1.getRecipe());
                    headerView.bindRecipe(headerInfo);
                    adapter.notifyDataSetChanged();
                } else if (actor instanceof GetFavoritesActor) {
                    GetFavoritesResponse response1 = (GetFavoritesResponse) response;
                    headerInfo.setDocuments(response1.getDocuments());
                    headerView.bindFavorites(headerInfo);
                    adapter.notifyDataSetChanged();
                } else if (actor instanceof ToggleFavoriteActor) {
                    ToggleFavoriteResponse toggleFavoriteResponse = (ToggleFavoriteResponse) response;
                    // A toggle result updates only the favorites count, not the document list.
                    headerInfo.setDocumentCount(toggleFavoriteResponse.getCount());
                    headerView.bindFavorites(headerInfo);
                    adapter.notifyDataSetChanged();
                } else if (actor instanceof SendVoteActor) {
                    SendVoteRequest sendVoteRequest = (SendVoteRequest) request;
                    SendVoteResponse sendVoteResponse = (SendVoteResponse) response;
                    // Vote totals are copied only when the voted recipe id matches the header
                    // recipe's document id; the header is rebound in both cases.
                    if (headerInfo.getRecipe().getDocumentId() == sendVoteRequest.getRecipeId()) {
                        headerInfo.getRecipe().setRatingCount(sendVoteResponse.getVoteCount());
                        headerInfo.getRecipe().setVotePoints(sendVoteResponse.getVotePoints());
                        headerInfo.getRecipe().setRating(sendVoteResponse.getAverageRating());
                    }
                    headerView.bindRecipe(headerInfo);
                    adapter.notifyDataSetChanged();
                } else if (actor instanceof SearchDocumentsActor && actorTag.equals(actor.getLabel())) {
                    SearchDocumentsResponse searchDocumentsResponse = (SearchDocumentsResponse) response;
                    if (searchDocumentsResponse.getDocuments() != null && searchDocumentsResponse.getDocuments().size() > 0) {
                        ScreenNavigator.showRecipeDetail(
                                getActivity(),
                                searchDocumentsResponse.getDocuments().get(0)
                        );
                    }
                }
            }
        });
    }


    @Override
    public void onActorFailed(GenericActor actor, GenericActorRequest request, final Exception exception) {

        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DLog.logError("ACTOR FAILED " + exception.getMessage(), exception);
            }
        });
    }


    @Override
    public void onHighlightClicked(HomeHeaderView homeHeaderView) {
        ScreenNavigator.showRecipeDetail(getActivity(), homeHeaderView.getHighlightedRecipe());
    }


    @Override
    public void onPlannerClicked(HomeHeaderView homeHeaderView) {
        Analytics.getInstance().trackScreen("MenuPlanner");
        // Opens the planner as a web view at the cloud API's base URL, with both flags false.
        ScreenNavigator.showWebView(getActivity(), appContext.getCloudApi().getBaseUrl(), false, false);
    }


    @Override
    public void onShake() {
        DLog.logDebug("DETECTED SHAKE");
        // Cancels any running GetRandomRecipeActor before starting a new one with this fragment's
        // tag, so the header shows the recipe from the latest shake.
        interactors.cancelActorsByClass(GetRandomRecipeActor.class);
        interactors.execute(GetRandomRecipeActor.class, actorTag);
    }


    @Override
    public void onFavoritesClicked(HomeHeaderView homeHeaderView) {
        Analytics.getInstance().trackScreen("Favourites");
        // The favorites screen title comes from the translation table, under "home" and
        // "myfavorites".
        ScreenNavigator.showFavoriteResults(getActivity(), SearchResultFragment.ComesFrom.MAIN, LottusseHelper.getTranslation("home", "myfavorites"), null);
    }


    @Override
    public void onSearch(String key) {
        ScreenNavigator.search(getActivity(), key);
    }

    /**
     * Prompts only when the user has not already answered and an old database exists. Either
     * answer sets dontAskForImportingFavorites, so the prompt appears at most once; "no" also
     * shows a reminder dialog.
     */
    public void askToImportFavorites() {
        final SharedPreferences preferences = AppContext.getInstance().getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();

        if (!preferences.getBoolean("dontAskForImportingFavorites", false) && OldDatabaseManager.hasOldDatabase()) {

            AlertUtils.showAlertDialog(getActivity(), LottusseHelper.getTranslation("importfavorites", "alertTitle"), LottusseHelper.getTranslation("importfavorites", "alertConfirmImport"),
                    LottusseHelper.getTranslation("alert", "yes"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    // commit writes synchronously, so the flag is stored before navigation starts.
                    editor.putBoolean("dontAskForImportingFavorites", true);
                    editor.commit();

                    Analytics.getInstance().trackScreen("ImportFavourites");

                    ScreenNavigator.showImportFavorites(getActivity());
                }
            }, LottusseHelper.getTranslation("alert", "no"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    editor.putBoolean("dontAskForImportingFavorites", true);
                    editor.commit();

                    AlertUtils.showAlertDialog(getActivity(), null, LottusseHelper.getTranslation("importfavorites", "alertRemember"),
                            LottusseHelper.getTranslation("alert", "ok"), null);
                }
            });
        }
    }

    /**
     * Runs after a 200 ms delay on the list's handler. It reads both flags again at that time
     * instead of reusing the values read in onStart.
     */
    public void scheduleStartupNavigation() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences mainConfig = AppContext.getInstance().getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mainConfig.edit();
                boolean firstTime = mainConfig.getBoolean("FirstRun", true);
                boolean afterRegister = mainConfig.getBoolean("AfterRegister", false);

                if (firstTime || afterRegister) {
                    // first run or right after registering
                    forceFirstRun = true;
                    // Passes afterRegister so the tutorial knows whether it follows a
                    // registration.
                    ScreenNavigator.showTutorial(getActivity(), afterRegister);
                    editor.putBoolean("FirstRun", false);
                    editor.commit();
                } else {
                    askToImportFavorites();
                }
            }
        }, 200);
    }
}
