/*
 * Runs the slide-menu search panel: a text box with tag suggestions, a list of most-viewed recipes
 * and collapsible advanced-filter sections, all rendered from one SearchMenuDataCollection. On
 * first start the fragment asks the InteractorsMediator for most-viewed recipes, all tags and
 * seven attribute value lists, and fills the collection, the suggestion source and the filters as
 * responses arrive on the UI thread. Renderer views report taps back through weak callbacks, and
 * each tap changes the collection and then redraws the adapter. A search or "see more" tap builds
 * a DocumentSearchFilter from the typed words plus every selected advanced item, opens the results
 * screen and toggles the slide menu.
 */
package com.draderen.nestlecocina.ui.screens.searchmenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.draderen.library.renderer.Renderer;
import com.draderen.library.renderer.RendererAdapter;
import com.draderen.library.utils.DLog;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.boundaries.interactors.GenericActorOutput;
import com.draderen.nestlecocina.applogic.boundaries.repositories.AttributeType;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.entities.recipe.DocumentSearchFilter;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActor;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;
import com.draderen.nestlecocina.applogic.interactors.getalltags.GetAllTagsActor;
import com.draderen.nestlecocina.applogic.interactors.getalltags.GetAllTagsReponse;
import com.draderen.nestlecocina.applogic.interactors.getattributevalues.GetAttributeValuesActor;
import com.draderen.nestlecocina.applogic.interactors.getattributevalues.GetAttributeValuesRequest;
import com.draderen.nestlecocina.applogic.interactors.getattributevalues.GetAttributeValuesResponse;
import com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes.GetMostViewedRecipesActor;
import com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes.GetMostViewedRecipesRequest;
import com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes.GetMostViewedRecipesResponse;
import com.draderen.nestlecocina.applogic.mediator.InteractorsMediator;
import com.draderen.nestlecocina.main.AppContext;
import com.draderen.nestlecocina.main.SlideMenu;
import com.draderen.nestlecocina.ui.commonviews.SearchRecipeView;
import com.draderen.nestlecocina.ui.navigator.ScreenNavigator;
import com.draderen.nestlecocina.ui.screens.searchmenu.datasource.AdvancedSearchItem;
import com.draderen.nestlecocina.ui.screens.searchmenu.datasource.PredictiveSearchHelper;
import com.draderen.nestlecocina.ui.screens.searchmenu.datasource.SearchMenuDataCollection;
import com.draderen.nestlecocina.ui.screens.searchmenu.renderers.AdvancedSearchHeaderRenderer;
import com.draderen.nestlecocina.ui.screens.searchmenu.renderers.AdvancedSearchItemRenderer;
import com.draderen.nestlecocina.ui.screens.searchmenu.renderers.SearchMenuHeaderRenderer;
import com.draderen.nestlecocina.ui.screens.searchmenu.renderers.SearchMenuRendererBuilder;
import com.draderen.nestlecocina.ui.screens.searchmenu.renderers.SearchRecipeRenderer;
import com.draderen.nestlecocina.ui.screens.searchmenu.renderers.SeeMoreRenderer;
import com.draderen.nestlecocina.ui.screens.searchmenu.views.AdvancedHeaderView;
import com.draderen.nestlecocina.ui.screens.searchmenu.views.AdvancedItemView;
import com.draderen.nestlecocina.ui.screens.searchmenu.views.SearchMenuHeaderView;
import com.draderen.nestlecocina.ui.screens.searchmenu.views.SeeMoreView;
import com.draderen.nestlecocina.ui.screens.searchresult.SearchResultFragment;
import com.draderen.nestlecocina.ui.toolkit.Fonts;
import com.draderen.nestlecocina.utils.Analytics;
import com.draderen.nestlecocina.utils.LottusseHelper;
import com.draderen.nestlecocina.utils.LottusseRefreshableTranslation;
import com.draderen.nestlecocina.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

/**
 * The fragment observes three actor types and is the callback target for every renderer view, so
 * all list, search-box and label events meet in this one instance.
 */
@EFragment(R.layout.search_menu)
public class SearchMenuFragment extends Fragment implements GenericActorOutput, SearchRecipeView.Callback, AdvancedHeaderView.Callback, AdvancedItemView.Callback, SearchMenuHeaderView.Callback, SeeMoreView.Callback, LottusseRefreshableTranslation {

	@App
	AppContext appContext;

	@Bean
	InteractorsMediator interactorsMediator;

	@ViewById
	ListView resultsList;

	@ViewById
	ListView suggestionsList;

	@ViewById
	EditText searchInput;

	@ViewById
	ImageView searchImage;

	@ViewById
	TextView searchLabel;


	/**
	 * Rendered by the adapter and read by buildSearchFilter through its advanced headers; created
	 * in onCreate and kept while the retained instance lives.
	 */
	SearchMenuDataCollection dataCollection;
	SearchMenuRendererBuilder rendererBuilder;
	RendererAdapter<Object> adapter;

	/**
	 * Holds the full tag list from GetAllTagsActor; the suggestions field is the filtered subset
	 * that is actually displayed.
	 */
	PredictiveSearchHelper predictiveHelper;

	/**
	 * Built over the suggestions list, which ArrayAdapter uses as its own data, so
	 * filterSuggestions changes what it shows and only a notifyDataSetChanged call is needed
	 * afterwards.
	 */
	ArrayAdapter<String> suggestionAdapter;

	/**
	 * Label sent with every actor request from this fragment; only most-viewed responses are
	 * compared against it before they are applied.
	 */
	String requestTag;

	/**
	 * Stays true until the first onStart, so requestInitialData runs once per fragment instance
	 * and is not repeated when a retained instance gets new views.
	 */
	boolean needsLoad;


	private List<String> suggestions = new ArrayList<String>();

	public SearchMenuFragment() {

	    // Keeps this object, with its collection, helper and flags, across activity recreation;
	    // only the views, and the adapters rebound to them, are rebuilt.
	    setRetainInstance(true);
	    
		// Derived from this instance's hash code, so it tells apart responses meant for different
		// fragment instances in the usual case.
		requestTag = String.valueOf(this.hashCode());
		this.needsLoad = true;
	}

	
/*
 * 	###			###			###			###			###			###			###			###			###
 * 	###	DATA LOGIC STUFF
 * 	###			###			###			###			###			###			###			###			###
 */
	
	private void expandAdvancedHeader(AdvancedHeaderView headerClicked) {
		
		// The collection is refreshed before notifyDataSetChanged so the redraw sees the header's
		// new expanded state.
		headerClicked.getAdvancedSearchHeader().setExpanded(true);
		dataCollection.refresh();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds the displayed list in place from the helper's full tag list with a case-sensitive
	 * substring match, e.g. "pollo" keeps "arroz con pollo" but not "Pollo asado"; callers then
	 * notify suggestionAdapter.
	 */
	private void filterSuggestions(CharSequence constraint) {
		suggestions.clear();
		for (String injectedSuggestion : predictiveHelper.getSuggestions()) {
			if (injectedSuggestion.contains(constraint)) {
				suggestions.add(injectedSuggestion);
			}
		}
	}

	private void collapseAdvancedHeader(AdvancedHeaderView headerClicked) {
		
		// Mirror of expandAdvancedHeader: clear the flag, refresh the rows, then redraw.
		headerClicked.getAdvancedSearchHeader().setExpanded(false);
		dataCollection.refresh();
		adapter.notifyDataSetChanged();
	}

	private Animation createEnterAnimation() {
		// All values are relative to the label's own size; Y runs from 1 (one full height below
		// its place) to 0, so the label slides up into position.
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);

		anim.setDuration(333);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setFillAfter(false);
		// fillBefore with fill enabled applies the starting offset before the first frame;
		// fillAfter false lets the view return to its layout position when the animation ends.
		anim.setFillBefore(true);
		anim.setFillEnabled(true);

		return anim;
	}

	private Animation createExitAnimation() {
		// Reverse of the enter animation: Y runs from 0 to one full height below, sliding the
		// label down out of place over 333 ms.
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);

		anim.setDuration(333);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setFillAfter(false);
		anim.setFillBefore(true);
		anim.setFillEnabled(true);

		return anim;
	}

	private void expandAllSections() {
		// Shows the most-seen section through the collection's flag; the adapter redraw picks up
		// the change.
		dataCollection.setMostSeenChecked(true);
		adapter.notifyDataSetChanged();
	}

	private void collapseAllSections() {
		dataCollection.setMostSeenChecked(false);
		adapter.notifyDataSetChanged();
	}

	
	
	/*
	 * 	###			###			###			###			###			###			###			###			###
	 * 	### ANDROID ANNOTATION HOOKS
	 * 	###			###			###			###			###			###			###			###			###
	 */

	@AfterInject
	void afterInject() {
  
	}
	@ItemClick(R.id.suggestionsList)
	public void onSuggestionClicked(int position) {

		// The position indexes the filtered suggestions list, which is the adapter's own data, so
		// it matches the row tapped.
		String selectedSuggestion = suggestions.get(position);
		// setText fires onSearchTextChanged at once, which shows the suggestions again for
		// non-empty text; the two visibility lines after it run later and bring the results list
		// back.
		searchInput.setText(selectedSuggestion);
		suggestionsList.setVisibility(View.GONE);
		resultsList.setVisibility(View.VISIBLE);
		Utils.hideKeyboard(searchInput);
	}
	
	@Click(R.id.searchImage)
	public void onSearchClicked(View target) {
		// The text is passed as is, empty included, because selected advanced filters alone can
		// drive a search.
		String searchText = searchInput.getText().toString();
		performSearch(searchText);
	}

	@Override
	public void onActorStarted(GenericActor actor, GenericActorRequest request) {
		// The actor callbacks hand their work to Utils.runOnUiThread; the success path updates
		// adapters and data that the views read.
		Utils.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				DLog.logDebug("ACTOR CANCELLED");
			}
		});
	}

	@Override
	public void onActorSucceeded(final GenericActor actor, final GenericActorRequest request, final GenericActorResponse response) {

		Utils.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The response type is chosen by the actor's class, and each branch casts request
				// and response to that actor's types.
				if (actor instanceof GetMostViewedRecipesActor) {
					// Most-viewed results are applied only when the actor's label matches this
					// instance's requestTag.
					if (requestTag.equals(actor.getLabel())) {
						GetMostViewedRecipesResponse myResponse = (GetMostViewedRecipesResponse) response;

						dataCollection.setRecipes(myResponse.getRecipes());
						adapter.notifyDataSetChanged();
					}
				} else if (actor instanceof GetAttributeValuesActor) {
					GetAttributeValuesRequest myRequest = (GetAttributeValuesRequest) request;
					GetAttributeValuesResponse myResponse = (GetAttributeValuesResponse) response;

					// Values are merged into the collection only for the seven attribute types
					// listed in isFilterAttribute, the same seven requested in requestInitialData.
					if (isFilterAttribute(myRequest.getAttributeType())) {
						dataCollection.applyAttributeSelection(myRequest.getAttributeType(), myResponse.getValues());
						adapter.notifyDataSetChanged();
					}
				} else if (actor instanceof GetAllTagsActor) {
					final GetAllTagsReponse myResponse = (GetAllTagsReponse) response;
					// Tags go into the helper; the displayed suggestions list is rebuilt from them
					// only on the next text change.
					predictiveHelper.setSuggestions(myResponse.getTags());
					suggestionAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	@Override
	public void onActorFailed(final GenericActor actor, final GenericActorRequest request, final Exception exception) {

		Utils.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Failures are only logged; needsLoad is already false, so the initial data is not
				// requested again by this instance.
				DLog.logError("ACTOR FAILED " + exception.getMessage(), exception);
			}
		});
	}

	/*
	 * 	###			###			###			###			###			###			###			###			###
	 * 	### RENDERER CALLBACK METHODS
	 * 	###			###			###			###			###			###			###			###			###
	 */

	@Override
	public void onRecipeSelected(SearchRecipeView targetView) {
		// Opens the recipe held by the tapped view, then toggles the slide menu.
		ScreenNavigator.showRecipeDetail(getActivity(), targetView.getRecipe());
		ScreenNavigator.toggleSlideMenu();
	}

	@Override
	public void onHeaderClicked(AdvancedHeaderView targetView) {

		// Follows the header's current expanded flag: when it reads true the header is set
		// expanded, otherwise collapsed, and the collection is refreshed either way.
		if (targetView.getAdvancedSearchHeader().isExpanded()) {
			expandAdvancedHeader(targetView);
		} else {
			collapseAdvancedHeader(targetView);
		}
	}

	@Override 
	public void onItemClicked(AdvancedItemView targetView) {

		Analytics.getInstance().trackEvent("AdvancedSearch","ChangeCategory",null,null);

		// Reload before the label refresh, so hasActiveFilters reflects the item just tapped.
		dataCollection.reload();
		refreshLabelVisibility();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderClicked(SearchMenuHeaderView targetView) {
		// The header's checked state decides the collection's most-seen flag.
		if (targetView.getSearchMenuHeader().isChecked()) {
			expandAllSections();
		} else {
			collapseAllSections();
		}
	}

	@Override
	public void onSeeMoreClicked(SeeMoreView targetView) {
		
		Analytics.getInstance().trackEvent("AdvancedSearch","SeeMore",null,null);
		
		// Opens the results screen in its "from search menu" mode, titled with the translated
		// "mostseen" text.
		ScreenNavigator.showSearchResult(SearchMenuFragment.this.getActivity(), SearchResultFragment.ComesFrom.SEARCHMENU, LottusseHelper.getTranslation("homemenu", "mostseen"), null);
		ScreenNavigator.toggleSlideMenu();
	}

	public void updateSuggestions(CharSequence s) {
		// Decides on the field's current text rather than s; empty text shows the recipe list and
		// hides the suggestions.
		if (searchInput.getText() != null && searchInput.getText().length() > 0) {
			suggestionsList.setVisibility(View.VISIBLE);
			resultsList.setVisibility(View.GONE);
			filterSuggestions(s);
			suggestionAdapter.notifyDataSetChanged();
		} else {
			suggestionsList.setVisibility(View.GONE);
			resultsList.setVisibility(View.VISIBLE);
		}
	}

	@TextChange(R.id.searchInput)
	public void onSearchTextChanged(CharSequence s, int start, int before, int count) {
		// Suggestions are updated first, then the label, which depends on the same text plus the
		// active filters.
		updateSuggestions(s);
		refreshLabelVisibility();
	}

	public void performSearch(String s) {
		
		// The filter is built from s before the input is cleared, so clearing it does not affect
		// the search; selected advanced items stay selected for the next search.
		Analytics.getInstance().trackEvent("AdvancedSearch","Search",null,null);
		
		Utils.hideKeyboard(searchInput);
		DocumentSearchFilter filter = buildSearchFilter(s);
		ScreenNavigator.showSearchResult(getActivity(), RecipeDocType.ALL, filter, AttributeType.CATEGORY, SearchResultFragment.ComesFrom.SEARCHMENU, null, null);
		suggestionsList.setVisibility(View.GONE);
		resultsList.setVisibility(View.VISIBLE);
		// Clearing the text fires onSearchTextChanged, which hides the label again if no filters
		// remain.
		searchInput.setText(null);
		ScreenNavigator.toggleSlideMenu();
	}

	/*
	 * 	###			###			###			###			###			###			###			###			###
	 * 	### SEARCH MENU AUXILIAR METHODS
	 * 	###			###			###			###			###			###			###			###			###
	 */

	public boolean isFilterAttribute(AttributeType attributeType) {

		// True for seven types; any other type returns false and its values are ignored in
		// onActorSucceeded.
		return attributeType == AttributeType.CATEGORY || attributeType == AttributeType.DISHTYPE || attributeType == AttributeType.TECHNIQUE || attributeType == AttributeType.SEASON || attributeType == AttributeType.SPECIALNEEDS || attributeType == AttributeType.LIFESTYLE || attributeType == AttributeType.OCCASION;
	}

	public DocumentSearchFilter buildSearchFilter(String searchInput) {
		
		DocumentSearchFilter filter = new DocumentSearchFilter();

		// For null or empty input no search fields or terms are added, and the filter carries only
		// the advanced selections.
		if (searchInput != null && searchInput.length() > 0) {
			filter.getSearchFields().add("title");
			filter.getSearchFields().add("text");
			filter.getSearchFields().add("ingredient");
			filter.getSearchFields().add("tag");

			// Only words longer than three characters become search terms
			StringTokenizer tokenizer = new StringTokenizer(searchInput, " \n\t\r");
			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				if (token.length() > 3) {
					filter.getSearchTerms().add(token);
				}
			}
		}

		Set<String> selectedCategories = new HashSet<String>();
		// Header positions map to filter setters by index, so the collection's header order must
		// stay in step with these indices and hold at least nine headers; index 0 feeds
		// categories, 1 seasons.
		for (AdvancedSearchItem categoryFilter : dataCollection.getAdvancedHeaders()[0].getItems()) {
			if (categoryFilter.isSelected()) {
				selectedCategories.add(categoryFilter.getText());
			}
		}
		filter.setCategories(selectedCategories);

		Set<String> selectedSeasons = new HashSet<String>();
		for (AdvancedSearchItem seasonFilter : dataCollection.getAdvancedHeaders()[1].getItems()) {
			if (seasonFilter.isSelected()) {
				selectedSeasons.add(seasonFilter.getText());
			}
		}
		filter.setSeasons(selectedSeasons);

		// Indices 2 to 7 feed dish types, techniques, difficulties, lifestyles, occasions and
		// special needs, in that order; each set holds the texts of the selected items, duplicates
		// merged.
		Set<String> selectedDishTypes = new HashSet<String>();
		for (AdvancedSearchItem seasonFilter : dataCollection.getAdvancedHeaders()[2].getItems()) {
			if (seasonFilter.isSelected()) {
				selectedDishTypes.add(seasonFilter.getText());
			}
		}
		filter.setDishTypes(selectedDishTypes);

		Set<String> selectedTechniques = new HashSet<String>();
		for (AdvancedSearchItem seasonFilter : dataCollection.getAdvancedHeaders()[3].getItems()) {
			if (seasonFilter.isSelected()) {
				selectedTechniques.add(seasonFilter.getText());
			}
		}
		filter.setTechniques(selectedTechniques);

		Set<String> selectedDifficulties = new HashSet<String>();
		for (AdvancedSearchItem seasonFilter : dataCollection.getAdvancedHeaders()[4].getItems()) {
			if (seasonFilter.isSelected()) {
				selectedDifficulties.add(seasonFilter.getText());
			}
		}
		filter.setDifficulties(selectedDifficulties);

		Set<String> selectedLifestyles = new HashSet<String>();
		for (AdvancedSearchItem seasonFilter : dataCollection.getAdvancedHeaders()[5].getItems()) {
			if (seasonFilter.isSelected()) {
				selectedLifestyles.add(seasonFilter.getText());
			}
		}
		filter.setLifestyles(selectedLifestyles);

		Set<String> selectedOccasions = new HashSet<String>();
		for (AdvancedSearchItem seasonFilter : dataCollection.getAdvancedHeaders()[6].getItems()) {
			if (seasonFilter.isSelected()) {
				selectedOccasions.add(seasonFilter.getText());
			}
		}
		filter.setOccasions(selectedOccasions);

		Set<String> selectedSpecialNeeds = new HashSet<String>();
		for (AdvancedSearchItem seasonFilter : dataCollection.getAdvancedHeaders()[7].getItems()) {
			if (seasonFilter.isSelected()) {
				selectedSpecialNeeds.add(seasonFilter.getText());
			}
		}
		filter.setSpecialNeeds(selectedSpecialNeeds);

		// Any selected item in the last section turns the flag on
		for (AdvancedSearchItem caloriesFilter : dataCollection.getAdvancedHeaders()[8].getItems()) {
			if (caloriesFilter.isSelected()) {
				filter.setLowInCalories(true);
			}
		}

		return filter;
	}


	@AfterViews
	void setupAfterViews() {

		// Listener and observers are added here, once the views exist, and removed in
		// onDestroyView, so callbacks only touch live views.
		LottusseHelper.addTranslationListener(this);
		
		this.interactorsMediator.registerObserver(this, GetAllTagsActor.class);
        this.interactorsMediator.registerObserver(this, GetMostViewedRecipesActor.class);
        this.interactorsMediator.registerObserver(this, GetAttributeValuesActor.class);
		
		// Closing the slide menu hides the soft keyboard opened for the search box.
		SlideMenu.getInstance().setOnCloseListener(new SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {
				Utils.hideKeyboard(searchInput);
			}
		});

		applyFonts();
		// The adapters are rebuilt against the new list views but over the same collection and
		// suggestions list.
		bindAdapters();
		// Sets hint and label text at once, before any later translation refresh.
		refreshTranslation();
	}

	@Click(R.id.searchClearImage)
	public void onClearClicked(View target) {

		// Clearing the text fires onSearchTextChanged as well; the label refresh after it uses the
		// emptied input.
		searchInput.setText(null);
		resultsList.setVisibility(View.VISIBLE);
		suggestionsList.setVisibility(View.GONE);
		Utils.hideKeyboard(searchInput);
		refreshLabelVisibility();
	}

	@Override
	public void onIconClicked(SearchMenuHeaderView targetView) {
		// After clearing, the label hides if the search box is also empty.
		dataCollection.clearFilters();
		adapter.notifyDataSetChanged();
		refreshLabelVisibility();
	}

	public void requestInitialData() {

		// All nine requests share requestTag; the seven attribute requests cover each type
		// accepted by isFilterAttribute.
		interactorsMediator.execute(GetMostViewedRecipesActor.class, requestTag, new GetMostViewedRecipesRequest(4));
		interactorsMediator.execute(GetAllTagsActor.class, requestTag);
		interactorsMediator.execute(GetAttributeValuesActor.class, requestTag, new GetAttributeValuesRequest(AttributeType.CATEGORY));
		interactorsMediator.execute(GetAttributeValuesActor.class, requestTag, new GetAttributeValuesRequest(AttributeType.DISHTYPE));
		interactorsMediator.execute(GetAttributeValuesActor.class, requestTag, new GetAttributeValuesRequest(AttributeType.TECHNIQUE));
		interactorsMediator.execute(GetAttributeValuesActor.class, requestTag, new GetAttributeValuesRequest(AttributeType.SEASON));
		interactorsMediator.execute(GetAttributeValuesActor.class, requestTag, new GetAttributeValuesRequest(AttributeType.SPECIALNEEDS));
		interactorsMediator.execute(GetAttributeValuesActor.class, requestTag, new GetAttributeValuesRequest(AttributeType.LIFESTYLE));
		interactorsMediator.execute(GetAttributeValuesActor.class, requestTag, new GetAttributeValuesRequest(AttributeType.OCCASION));

	}

	/*
	 * 	###			###			###			###			###			###			###			###			###
	 * 	### SETUP METHODS
	 * 	###			###			###			###			###			###			###			###			###
	 */

	public void applyFonts() {
		// Size 12 matches the size hideSearchLabel sets; showSearchLabel raises it to 19.
		Fonts.applyFont(searchInput, 12);
		Fonts.applyFont(searchLabel, 20);
	}

	public void bindAdapters() {
		// Rebuilt for each new view, reusing the rendererBuilder and dataCollection made in
		// onCreate.
		adapter = new RendererAdapter<Object>(LayoutInflater.from(getActivity()), rendererBuilder, dataCollection);
		suggestionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.search_menu_predictive_item, R.id.predictiveSearchItemTitle, suggestions);
		resultsList.setAdapter(adapter);
		suggestionsList.setAdapter(suggestionAdapter);
	}

	public void refreshLabelVisibility() {
		// The label is hidden only when there are no active filters and the input is empty or
		// null; any typed text or selected filter shows it.
		if (!dataCollection.hasActiveFilters() && (searchInput.getText() == null || searchInput.getText().length() <= 0)) {
			hideSearchLabel();
		} else {
			showSearchLabel();
		}
	}

	public void showSearchLabel() {
		Fonts.applyFont(searchInput, 19);
		searchLabel.setVisibility(View.VISIBLE);

		// Height 0 means collapsed, by hideSearchLabel or before the first layout, so the
		// open-and-animate step runs only then and is not replayed while the label is shown.
		if (searchLabel.getHeight() == 0) {
			ViewGroup.LayoutParams params = searchLabel.getLayoutParams();
			// 58 dp converted to pixels for this screen, e.g. 116 px at a density of 2.0.
			params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, this.getResources().getDisplayMetrics());

			searchLabel.setLayoutParams(params);

			Animation anim = createEnterAnimation();
			searchLabel.startAnimation(anim);
		}
	}

	public void hideSearchLabel() {
		
		Fonts.applyFont(searchInput, 12);
		Animation anim = createExitAnimation();
		// The height is zeroed only when the slide-out ends, so the label stays visible while it
		// moves and does not spring back afterwards.
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				ViewGroup.LayoutParams params = searchLabel.getLayoutParams();
				params.height = 0;

				searchLabel.setLayoutParams(params);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		searchLabel.startAnimation(anim);
	}
	
	@Override
	public void refreshTranslation() {
      // Called on setup and again through the translation listener, so both texts follow the
      // current translation.
      searchInput.setHint(LottusseHelper.getTranslation("homesearch", "searchplaceholder"));
      searchLabel.setText(LottusseHelper.getTranslation("homesearch", "search"));
	}

	/*
	 * 	###			###			###			###			###			###			###			###			###
	 * 	### FRAGMENT LIFECYCLE METHODS
	 * 	###			###			###			###			###			###			###			###			###
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The collection and renderers made below live as long as the retained instance.
		super.onCreate(savedInstanceState);
		
		// The collection and renderers are built here rather than with the views, so they outlive
		// view recreation on a retained instance; the adapters are rebuilt with each new view.
		dataCollection = new SearchMenuDataCollection();

		List<Renderer<Object>> renderers = new ArrayList<Renderer<Object>>();

		SearchMenuHeaderRenderer searchMenuHeaderRenderer = new SearchMenuHeaderRenderer();
		// Each renderer gets a weak reference to this fragment as its view callback.
		searchMenuHeaderRenderer.setCallback(new WeakReference<SearchMenuHeaderView.Callback>(this));
		renderers.add(searchMenuHeaderRenderer);

		SearchRecipeRenderer searchRecipeRenderer = new SearchRecipeRenderer();
		searchRecipeRenderer.setCallback(new WeakReference<SearchRecipeView.Callback>(this));
		renderers.add(searchRecipeRenderer);

		SeeMoreRenderer seeMoreRenderer = new SeeMoreRenderer();
		seeMoreRenderer.setCallback(new WeakReference<SeeMoreView.Callback>(this));
		renderers.add(seeMoreRenderer);

		AdvancedSearchHeaderRenderer advancedSearchHeaderRenderer = new AdvancedSearchHeaderRenderer();
		advancedSearchHeaderRenderer.setCallback(new WeakReference<AdvancedHeaderView.Callback>(this));
		renderers.add(advancedSearchHeaderRenderer);

		AdvancedSearchItemRenderer advancedSearchItemRenderer = new AdvancedSearchItemRenderer();
		advancedSearchItemRenderer.setCallback(new WeakReference<AdvancedItemView.Callback>(this));
		renderers.add(advancedSearchItemRenderer);

		rendererBuilder = new SearchMenuRendererBuilder(renderers);
		// bindAdapters later replaces both adapters once the views exist.
		adapter = new RendererAdapter<Object>(LayoutInflater.from(getActivity()), rendererBuilder, dataCollection);

		suggestionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.search_menu_predictive_item, R.id.predictiveSearchItemTitle, suggestions);

		// Starts with no tags until the GetAllTagsActor response arrives.
		predictiveHelper = new PredictiveSearchHelper();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the registrations made in setupAfterViews; the retained instance re-registers
		// when new views are created.
		LottusseHelper.removeTranslationListener(this);
		this.interactorsMediator.unregisterObserver(this, GetAllTagsActor.class);
        this.interactorsMediator.unregisterObserver(this, GetMostViewedRecipesActor.class);
        this.interactorsMediator.unregisterObserver(this, GetAttributeValuesActor.class);
	}

	@Override
	public void onStart() {

		super.onStart();
		// The flag is cleared before the requests go out, so a later onStart does not repeat them.
		if (needsLoad) {
			needsLoad = false;
			requestInitialData();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
