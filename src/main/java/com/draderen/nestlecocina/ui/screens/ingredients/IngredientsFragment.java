/*
 * Shows a retained, scrolling list of recipe categories, one card each, sorted case-insensitively;
 * tapping a card opens search results filtered by that category. onCreate builds the renderers,
 * builder and data collection once. setUp, run after views are injected, registers for actor
 * results and attaches the adapter. Each onStart calls refresh, which starts both actors through
 * the mediator under actorTag. Actor callbacks are posted to the UI thread as small runnables, and
 * SuccessRunnable turns category names into cards and repopulates the collection. onDestroyView
 * undoes the registrations made in setUp.
 */
package com.draderen.nestlecocina.ui.screens.ingredients;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.draderen.library.utils.DLog;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.entities.card.HomeCard;
import com.draderen.nestlecocina.applogic.entities.card.HomeCardRotationRange;
import com.draderen.nestlecocina.applogic.entities.card.HomeCardType;
import com.draderen.nestlecocina.applogic.entities.recipe.DocumentSearchFilter;
import com.draderen.nestlecocina.applogic.interactors.getattributevalues.GetAttributeValuesResponse;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.draderen.library.renderer.Renderer;
import com.draderen.library.renderer.RendererAdapter;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.boundaries.interactors.GenericActorOutput;
import com.draderen.nestlecocina.applogic.boundaries.repositories.AttributeType;
import com.draderen.nestlecocina.applogic.entities.card.CardItem;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActor;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;
import com.draderen.nestlecocina.applogic.interactors.getattributevalues.GetAttributeValuesActor;
import com.draderen.nestlecocina.applogic.interactors.getattributevalues.GetAttributeValuesRequest;
import com.draderen.nestlecocina.applogic.interactors.gethomecards.GetHomeCardsActor;
import com.draderen.nestlecocina.applogic.mediator.InteractorsMediator;
import com.draderen.nestlecocina.main.AppContext;
import com.draderen.nestlecocina.main.MainActivity;
import com.draderen.nestlecocina.main.SlideMenu;
import com.draderen.nestlecocina.ui.commonviews.TopBarType;
import com.draderen.nestlecocina.ui.commonviews.TopBarView;
import com.draderen.nestlecocina.ui.navigator.ScreenNavigator;
import com.draderen.nestlecocina.ui.screens.ingredients.datasource.IngredientsCardItemGroup;
import com.draderen.nestlecocina.ui.screens.ingredients.datasource.IngredientsDataCollection;
import com.draderen.nestlecocina.ui.screens.ingredients.renderers.IngredientsCardItemRenderer;
import com.draderen.nestlecocina.ui.screens.ingredients.renderers.IngredientsGroupedCardItemRenderer;
import com.draderen.nestlecocina.ui.screens.ingredients.renderers.IngredientsRendererBuilder;
import com.draderen.nestlecocina.ui.screens.ingredients.views.IngredientsCardItemView;
import com.draderen.nestlecocina.ui.screens.searchresult.SearchResultFragment;
import com.draderen.nestlecocina.utils.Analytics;
import com.draderen.nestlecocina.utils.LottusseHelper;
import com.draderen.nestlecocina.utils.LottusseRefreshableTranslation;
import com.draderen.nestlecocina.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The layout is inflated and the annotated fields are filled by the subclass IngredientsFragment_,
 * so instances should be created from that subclass; this class has no onCreateView of its own.
 */
@EFragment(R.layout.ingredients_layout)
public class IngredientsFragment extends Fragment implements GenericActorOutput,
								TopBarView.Callback, IngredientsCardItemView.Callback, 
								LottusseRefreshableTranslation {
	
	@App AppContext appContext;
	@Bean InteractorsMediator interactorsMediator;
	/**
	 * Null until the subclass binds views, so setupAdapter and onAction may only run after view
	 * injection.
	 */
	@ViewById(R.id.listView) ListView listView;
	
	/**
	 * Built in onCreate. Because the instance is retained, the builder and collection outlive
	 * view recreation, and setupAdapter rebuilds the adapter with the current activity's inflater
	 * for each new ListView.
	 */
	RendererAdapter<IngredientsCardItemGroup> adapter;
	/**
	 * Holds the groups the adapter displays; only SuccessRunnable fills it.
	 */
	IngredientsDataCollection dataCollection;
	IngredientsRendererBuilder builder;
	
	/**
	 * Passed with every mediator execute call. Because the instance is retained, the tag stays the
	 * same across view recreation.
	 */
	String actorTag;

	
	public IngredientsFragment() {
    	// A retained instance keeps onCreate from running again on configuration changes, so the
    	// builder and collection survive while views are rebuilt.
    	this.setRetainInstance(true);
    	this.actorTag = String.valueOf(this.hashCode());
    }
	
	@AfterInject
	void init() {
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	

	
	@Override
	public void onActorStarted(GenericActor actor, GenericActorRequest request) {
		// Actor start only leads to a debug log line; the list is not touched.
		Utils.runOnUiThread(new CancelRunnable(this));
	}

	@Override
	public void onActorSucceeded(final GenericActor actor, GenericActorRequest request, final GenericActorResponse response) {
		// The result is handed to the UI thread before SuccessRunnable touches the adapter, since
		// list adapters must be changed there.
		Utils.runOnUiThread(new SuccessRunnable(this, actor, response));
	}

	@Override
	public void onActorFailed(GenericActor actor, GenericActorRequest request, final Exception e) {
		Utils.runOnUiThread(new FailureRunnable(this, e));
	}


	@Override
	public void onAction(TopBarView topbar) {
		// Scrolls the list back to the first card.
		listView.smoothScrollToPosition(0);
	}
	
	@Override
	public void onSecondAction(TopBarView topbar) {
	}

	@Override
	public void onMenu(TopBarView topbar) {
		ScreenNavigator.closeSlideMenu();
	}

	@Override
	public void onBack(TopBarView topbar) {
		// Goes straight to the home screen instead of relying on the back stack.
		ScreenNavigator.showHome(this.getActivity());
	}

	@Override
	public void onFirstAction(TopBarView topbar) {
	}
	
	public void initListeners() {
		
	}
	
	@Override
	public void onSearch(String searchTerm) {
		ScreenNavigator.search(this.getActivity(), searchTerm);
	}
	
	
	@Override
	public void onCardSelected(IngredientsCardItemView view) {
		// Sends the card title as the event label with a value of 0.
		Analytics.getInstance().trackEvent("Card", "Pressed", view.getCardItem().getTitle(), 0l);
		CardItem cardItem = view.getCardItem();
		// Passes the filter built in SuccessRunnable, e.g. doc type RECIPE with
		// "category|Postres", together with CATEGORY and INGREDIENTS as the origin; the last
		// argument is null.
		ScreenNavigator.showSearchResult(this.getActivity(), 
				cardItem.getDocType(), 
				cardItem.getSearchFilter(),
				AttributeType.CATEGORY,
				SearchResultFragment.ComesFrom.INGREDIENTS,
				view.getCardItem().getTitle(),
				null);
	}
	
	@AfterViews
	void setUp() {
		LottusseHelper.addTranslationListener(this);
		// Results from both actors arrive through the same callbacks, and SuccessRunnable
		// decides what to do by the actor's type.
		interactorsMediator.registerObserver(this, GetHomeCardsActor.class);
		interactorsMediator.registerObserver(this, GetAttributeValuesActor.class);
		initListeners();
		// Must run after listView is injected. The builder and collection already exist from onCreate.
		setupAdapter();
		refreshTranslation();
	}
	
	public void setupAdapter() {
		// A new adapter is built for each view so that it uses the current activity's inflater. It
		// replaces the adapter made in onCreate.
		adapter = new RendererAdapter<IngredientsCardItemGroup>(LayoutInflater.from(getActivity()), builder, dataCollection);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void refreshTranslation() {
		// The title and the cards' recipe counts are translated texts.
		TopBarView.setTitle(LottusseHelper.getTranslation("topbar", "ingredients"));
		// Relies on adapter being non-null, which onCreate and setupAdapter both ensure.
		adapter.notifyDataSetChanged();
	}

	
	public void refresh() {
		// Existing rows are redrawn at once, then both actors run. Only the attribute-values
		// result changes the list.
		adapter.notifyDataSetChanged();
		interactorsMediator.execute(GetHomeCardsActor.class, actorTag);
		interactorsMediator.execute(GetAttributeValuesActor.class,
				actorTag,
				new GetAttributeValuesRequest(AttributeType.CATEGORY));

	}
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		dataCollection = new IngredientsDataCollection();
		
		List<Renderer<IngredientsCardItemGroup>> renderers = new ArrayList<Renderer<IngredientsCardItemGroup>>();
		IngredientsCardItemRenderer proto1 = new IngredientsCardItemRenderer ();
		// Renderers hold the fragment only weakly, so the retained renderer prototypes do not keep
		// it alive through a strong reference.
		proto1.setCallback(new WeakReference<IngredientsCardItemView.Callback>(this));
		IngredientsGroupedCardItemRenderer proto2 = new IngredientsGroupedCardItemRenderer();
		proto2.setCallback(new WeakReference<IngredientsCardItemView.Callback>(this));
		renderers.add(proto1);
		renderers.add(proto2);
		builder = new IngredientsRendererBuilder(renderers);
		// The builder and the collection must agree on single mode. Phones get single mode, and
		// tablet layout gets the grouped mode.
		builder.setSingleMode(!AppContext.tabletLayout);
		dataCollection.setSingleMode(!AppContext.tabletLayout);
		// A temporary adapter so the field is never null before setUp runs; setupAdapter replaces
		// it.
		adapter = new RendererAdapter<IngredientsCardItemGroup>(LayoutInflater.from(getActivity()), builder, dataCollection);
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Mirrors setUp. With no view attached, translation changes and actor results stop
		// arriving until setUp registers again.
		LottusseHelper.removeTranslationListener(this);
		this.interactorsMediator.unregisterObserver(this, GetHomeCardsActor.class);
		this.interactorsMediator.unregisterObserver(this, GetAttributeValuesActor.class);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning to the screen reloads the categories.
		refresh();
		// Opens the sliding menu from both sides while this screen is shown.
		SlideMenu.getMenu().setMode(SlidingMenu.LEFT_RIGHT);
		SlideMenu.getMenu().setSlidingEnabled(true);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The top bar sends its actions, menu, back and search events to this fragment.
		TopBarView.setupActionBar((MainActivity)this.getActivity(), TopBarType.SEARCHRESULTS_INGREDIENTS, this);
	}

	/**
	 * Runs on the UI thread and handles a successful actor result. Only attribute values change the
	 * list. Home cards are not used.
	 */
	static class SuccessRunnable implements Runnable {

	
		final IngredientsFragment fragment;
		final GenericActor act;
		final GenericActorResponse resp;
	
		SuccessRunnable(IngredientsFragment fragment, GenericActor actor, GenericActorResponse response) {
			this.fragment = fragment;
			act = actor;
			resp = response;
		}
	
		@Override
		public void run() {

			// Results from GetHomeCardsActor fall through here with no effect.
			if (act instanceof GetAttributeValuesActor) {
				List<String> values = ((GetAttributeValuesResponse) resp).getValues();
				// Sorts the response's list in place.
				Collections.sort(values, new NameOrder(this));
				List<HomeCard> cards = new ArrayList();
				// Each category gets its own fixed card with a single recipe item that uses its first recipe's photo. The item's
				// filter is "category|" followed by the name, e.g. "category|Postres".
				for (String str : values) {
					HomeCard card = new HomeCard();
					card.setType(HomeCardType.FIXED);
					card.setRotationRange(HomeCardRotationRange.DAY);
					card.setRotationOffset(0);
					CardItem item = new CardItem();
					item.setTitle(str);
					item.setDocType(RecipeDocType.RECIPE);
					item.setDays(1);
					item.setSearchFilter(DocumentSearchFilter.parse("category|" + str));
					item.setEstimatedCount(1);
					item.setUseFirstRecipePhoto(true);
					card.addItem(item);
					cards.add(card);

				}
				// The current time is passed along with the cards. The adapter is notified
				// afterwards so the new groups are drawn.
				fragment.dataCollection.populate(cards, new Date());
				fragment.adapter.notifyDataSetChanged();

			}
		}
	}

	/**
	 * Uses compareToIgnoreCase, so "arroz" sorts before "Bebidas", while plain compareTo would put
	 * every uppercase initial first.
	 */
	static class NameOrder
	        implements Comparator<String> {

	    final SuccessRunnable runnable;

	    NameOrder(SuccessRunnable runnable) {
	        this.runnable = runnable;
	    }

	    public int compare(String paramString1, String paramString2) {
	        return paramString1.compareToIgnoreCase(paramString2);
	    }
	}

	/**
	 * Runs on the UI thread after an actor error. It logs the message and exception, and the list
	 * keeps its previous contents.
	 */
	static class FailureRunnable implements Runnable {

		final IngredientsFragment fragment;
		final Exception exception;
	
		FailureRunnable(IngredientsFragment fragment, Exception exception) {
			this.fragment = fragment;
			this.exception = exception;
		}
	
		@Override
	    public void run() {

	        DLog.logError("ACTOR FAILED " + exception.getMessage(), exception);

	    }
	}

	/**
	 * Posted from onActorStarted; it only logs.
	 */
	static class CancelRunnable implements Runnable {

		final IngredientsFragment fragment;
	
		CancelRunnable(IngredientsFragment fragment) {
			this.fragment = fragment;
		}
	
		@Override
	    public void run() {
	        DLog.logDebug("ACTOR CANCELLED");

	    }
	}
}
