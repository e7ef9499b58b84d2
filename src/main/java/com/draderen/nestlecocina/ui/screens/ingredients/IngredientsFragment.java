package com.draderen.nestlecocina.ui.screens.ingredients;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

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
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Fragment listing recipe categories as cards. Each category becomes a one-item card, and tapping
 * it opens a search filtered by that category.
 */
@EFragment(R.layout.ingredients_layout)
public class IngredientsFragment extends Fragment implements GenericActorOutput,
								TopBarView.Callback, IngredientsCardItemView.Callback, 
								LottusseRefreshableTranslation {
	
	@App AppContext appContext;
	@Bean InteractorsMediator interactorsMediator;
	@ViewById(R.id.listView) ListView listView;
	
	/**
	 * Built in onCreate. Because the instance is retained, the builder and collection outlive
	 * view recreation, and setupAdapter rebuilds the adapter with the current activity's inflater
	 * for each new ListView.
	 */
	RendererAdapter<IngredientsCardItemGroup> adapter;
	IngredientsDataCollection dataCollection;
	IngredientsRendererBuilder builder;
	
	/**
	 * The identity hash tags this fragment's actor executions so the mediator can tell its
	 * requests apart. It is fixed at construction, so it stays stable across retained view
	 * recreation.
	 */
	String actorTag;

	
	/**
	 * Retaining the instance keeps the adapter and data across configuration changes instead of
	 * refetching them in a fresh fragment.
	 */
	public IngredientsFragment() {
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
	

	
	/**
	 * The mediator may call back off the main thread, so every actor callback is reposted to the
	 * UI thread before it touches views or adapter data.
	 */
	@Override
	public void onActorStarted(GenericActor actor, GenericActorRequest request) {
		Utils.runOnUiThread(new IngredientsFragment$3(this));
	}

	@Override
	public void onActorSucceeded(final GenericActor actor, GenericActorRequest request, final GenericActorResponse response) {
		Utils.runOnUiThread(new IngredientsFragment$1(this, actor, response));
	}

	@Override
	public void onActorFailed(GenericActor actor, GenericActorRequest request, final Exception e) {
		Utils.runOnUiThread(new IngredientsFragment$2(this, e));
	}


	@Override
	public void onAction(TopBarView topbar) {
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
		// The fourth argument is a long zero, passed as the event value.
		Analytics.getInstance().trackEvent("Card", "Pressed", view.getCardItem().getTitle(), 0l);
		CardItem cardItem = view.getCardItem();
		// The trailing null is passed to showSearchResult as its last argument.
		ScreenNavigator.showSearchResult(this.getActivity(), 
				cardItem.getDocType(), 
				cardItem.getSearchFilter(),
				AttributeType.CATEGORY,
				SearchResultFragment.ComesFrom.INGREDIENTS,
				view.getCardItem().getTitle(),
				null);
	}
	
	/**
	 * Runs each time a view is bound, so the listener and observer registrations here are paired
	 * with the removals in onDestroyView.
	 */
	@AfterViews
	void setUp() {
		LottusseHelper.addTranslationListener(this);
		// Results from both actors arrive through the same callbacks, and IngredientsFragment$1
		// decides what to do by the actor's type.
		interactorsMediator.registerObserver(this, GetHomeCardsActor.class);
		interactorsMediator.registerObserver(this, GetAttributeValuesActor.class);
		initListeners();
		// Must run after listView is injected. The builder and collection already exist from onCreate.
		setupAdapter();
		refreshTranslation();
	}
	
	public void setupAdapter() {
		adapter = new RendererAdapter<IngredientsCardItemGroup>(LayoutInflater.from(getActivity()), builder, dataCollection);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void refreshTranslation() {
		// The title and the cards' recipe counts are translated texts.
		TopBarView.setTitle(LottusseHelper.getTranslation("topbar", "ingredients"));
		adapter.notifyDataSetChanged();
	}

	
	/**
	 * Clears nothing itself. It redraws current data immediately, then asks for fresh cards and
	 * category values, which arrive later through onActorSucceeded.
	 */
	public void refresh() {
		adapter.notifyDataSetChanged();
		interactorsMediator.execute(GetHomeCardsActor.class, actorTag);
		interactorsMediator.execute(GetAttributeValuesActor.class,
				actorTag,
				new GetAttributeValuesRequest(AttributeType.CATEGORY));

	}
	
	/**
	 * Creates the data source and adapter once per fragment instance, before any view exists.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		dataCollection = new IngredientsDataCollection();
		
		List<Renderer<IngredientsCardItemGroup>> renderers = new ArrayList<Renderer<IngredientsCardItemGroup>>();
		IngredientsCardItemRenderer proto1 = new IngredientsCardItemRenderer ();
		// Renderers hold this callback weakly, so a renderer alone does not keep the fragment
		// alive.
		proto1.setCallback(new WeakReference<IngredientsCardItemView.Callback>(this));
		IngredientsGroupedCardItemRenderer proto2 = new IngredientsGroupedCardItemRenderer();
		proto2.setCallback(new WeakReference<IngredientsCardItemView.Callback>(this));
		renderers.add(proto1);
		renderers.add(proto2);
		builder = new IngredientsRendererBuilder(renderers);
		// Phones use single mode and tablets use grouped mode. The builder and the collection must
		// agree, or groups will be rendered with the wrong renderer.
		builder.setSingleMode(!AppContext.tabletLayout);
		dataCollection.setSingleMode(!AppContext.tabletLayout);
		adapter = new RendererAdapter<IngredientsCardItemGroup>(LayoutInflater.from(getActivity()), builder, dataCollection);
		
	}
	
	/**
	 * Unregistering here stops the retained fragment from receiving actor results while it has no
	 * view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LottusseHelper.removeTranslationListener(this);
		this.interactorsMediator.unregisterObserver(this, GetHomeCardsActor.class);
		this.interactorsMediator.unregisterObserver(this, GetAttributeValuesActor.class);
	}
	
	/**
	 * Reloads on every start, so returning to the screen always refetches categories.
	 */
	@Override
	public void onStart() {
		super.onStart();
		refresh();
		SlideMenu.getMenu().setMode(SlidingMenu.LEFT_RIGHT);
		SlideMenu.getMenu().setSlidingEnabled(true);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TopBarView.setupActionBar((MainActivity)this.getActivity(), TopBarType.SEARCHRESULTS_INGREDIENTS, this);
	}
}
