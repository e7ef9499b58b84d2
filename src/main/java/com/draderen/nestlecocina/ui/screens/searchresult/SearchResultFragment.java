package com.draderen.nestlecocina.ui.screens.searchresult;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jess.ui.TwoWayAbsListView;
import com.jess.ui.TwoWayGridView;
import com.draderen.library.lottusse.Lottusse;
import com.draderen.library.renderer.Renderer;
import com.draderen.library.renderer.RendererAdapter;
import com.draderen.library.utils.DLog;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.boundaries.interactors.GenericActorOutput;
import com.draderen.nestlecocina.applogic.boundaries.repositories.AttributeType;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.entities.recipe.Document;
import com.draderen.nestlecocina.applogic.entities.recipe.DocumentSearchFilter;
import com.draderen.nestlecocina.applogic.entities.recipe.Recipe;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActor;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorRequest;
import com.draderen.nestlecocina.applogic.interactors.common.GenericActorResponse;
import com.draderen.nestlecocina.applogic.interactors.getattributevalues.GetAttributeValuesActor;
import com.draderen.nestlecocina.applogic.interactors.getattributevalues.GetAttributeValuesRequest;
import com.draderen.nestlecocina.applogic.interactors.getattributevalues.GetAttributeValuesResponse;
import com.draderen.nestlecocina.applogic.interactors.getfavorites.GetFavoritesActor;
import com.draderen.nestlecocina.applogic.interactors.getfavorites.GetFavoritesResponse;
import com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes.GetMostViewedRecipesActor;
import com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes.GetMostViewedRecipesRequest;
import com.draderen.nestlecocina.applogic.interactors.getmostviewedrecipes.GetMostViewedRecipesResponse;
import com.draderen.nestlecocina.applogic.interactors.searchdocuments.SearchDocumentsActor;
import com.draderen.nestlecocina.applogic.interactors.searchdocuments.SearchDocumentsRequest;
import com.draderen.nestlecocina.applogic.interactors.searchdocuments.SearchDocumentsResponse;
import com.draderen.nestlecocina.applogic.interactors.sendvote.SendVoteActor;
import com.draderen.nestlecocina.applogic.interactors.sendvote.SendVoteRequest;
import com.draderen.nestlecocina.applogic.interactors.sendvote.SendVoteResponse;
import com.draderen.nestlecocina.applogic.interactors.togglefavorite.ToggleFavoriteActor;
import com.draderen.nestlecocina.applogic.interactors.togglefavorite.ToggleFavoriteRequest;
import com.draderen.nestlecocina.applogic.mediator.InteractorsMediator;
import com.draderen.nestlecocina.main.AppContext;
import com.draderen.nestlecocina.main.MainActivity;
import com.draderen.nestlecocina.main.SlideMenu;
import com.draderen.nestlecocina.repositories.recipe.cloud.exceptions.CloudException;
import com.draderen.nestlecocina.ui.commonviews.TopBarType;
import com.draderen.nestlecocina.ui.commonviews.TopBarView;
import com.draderen.nestlecocina.ui.commonviews.TopBarView.Callback;
import com.draderen.nestlecocina.ui.navigator.ScreenNavigator;
import com.draderen.nestlecocina.ui.screens.searchresult.datasource.FilterDataCollection;
import com.draderen.nestlecocina.ui.screens.searchresult.datasource.FilterItem;
import com.draderen.nestlecocina.ui.screens.searchresult.datasource.SearchResultDataCollection;
import com.draderen.nestlecocina.ui.screens.searchresult.renderers.BigRecipeRenderer;
import com.draderen.nestlecocina.ui.screens.searchresult.renderers.CoverFlowRecipeRenderer;
import com.draderen.nestlecocina.ui.screens.searchresult.renderers.FilterItemRenderer;
import com.draderen.nestlecocina.ui.screens.searchresult.renderers.FilterRendererBuilder;
import com.draderen.nestlecocina.ui.screens.searchresult.renderers.SearchResultRendererBuilder;
import com.draderen.nestlecocina.ui.screens.searchresult.renderers.SmallRecipeRenderer;
import com.draderen.nestlecocina.ui.screens.searchresult.views.BigRecipeView;
import com.draderen.nestlecocina.ui.screens.searchresult.views.CoverFlowRecipeView;
import com.draderen.nestlecocina.ui.screens.searchresult.views.SmallRecipeView;
import com.draderen.nestlecocina.ui.toolkit.ImageManager;
import com.draderen.nestlecocina.utils.Analytics;
import com.draderen.nestlecocina.utils.LottusseHelper;
import com.draderen.nestlecocina.utils.LottusseRefreshableTranslation;
import com.draderen.nestlecocina.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * Recipe result screen. It searches, pages and filters recipe documents, and shows them as a list
 * or grid on phones, and as a cover flow with a filter list on tablets. It listens to several
 * actors through the mediator and only acts on search, most-viewed and favorites replies whose
 * label equals requestTag.
 */
@EFragment(R.layout.screen_results)
public class SearchResultFragment extends Fragment implements GenericActorOutput, TopBarView.Callback, BigRecipeView.Callback, CoverFlowRecipeView.Callback, SmallRecipeView.Callback, LottusseRefreshableTranslation {

	@App
	AppContext appContext;

	@FragmentArg
	AttributeType attributeType;

	@FragmentArg
	SearchResultFragment.SearchType searchType;

	@FragmentArg
	SearchResultFragment.ComesFrom comesFrom;

	@FragmentArg
	RecipeDocType recipeDocType;

	@FragmentArg
	DocumentSearchFilter searchFilter;

	@FragmentArg
	String searchTitle;

	@FragmentArg
	String overrideTitle;

	// Injected beans and views

	@Bean
	InteractorsMediator interactorsMediator;

	@Bean
	ImageManager imageManager;

	@ViewById
	View loadingView;

	@ViewById
	ListView listView;

	@ViewById 
	RelativeLayout filterPanel;

	@ViewById
	ImageView listModeIcon;

	@ViewById
	ImageView gridModeIcon;

	@ViewById
	ImageView filterIcon;

	@ViewById
	ImageView loadingIcon;

	@ViewById
	RelativeLayout loadingOverlay;

	@ViewById
	ViewPager coverFlowPager;

	@ViewById
	TwoWayGridView gridView;

	/**
	 * Index of the card currently marked in the cover flow. It must stay in step with the one
	 * document whose selected flag is set, because onPageSelected clears that flag at this index.
	 */
	int coverFlowPosition = 0;

	/// The source of data for the recipes list.
	SearchResultDataCollection resultsData;

	/// The renderer builder for the recipes list.
	SearchResultRendererBuilder resultRendererBuilder;

	/// The adapter that will be displaying the recipes search result list.
	RendererAdapter<Document> resultAdapter;

	// CoverFlow adapter.
	SearchResultFragment$ViewPagerAdapter coverFlowAdapter;

	/// The source of data for the filter list.
	FilterDataCollection filterData;

	// The renderer builder for the filter list
	FilterRendererBuilder filterRendererBuilder;

	/// The adapter that is displaying the filter list.
	RendererAdapter<FilterItem> filterAdapter;

	/// Actor request identifier that we will use to track the searches made by this screen.
	String requestTag = String.valueOf(hashCode());

	// The page that is requested.
	int pageNumber;

	// The offest of the most viewed request.
	int mostSeenOffset;

	// Flag that indicates a most viewed page request is pending.
	boolean mostSeenLoading;

	// Flag that indicates if there are no more recipes to retrieve.
	boolean endReached;

	// The query that is currently being searched.
	String query;

	// The query that was searched last.
	String currentQuery;

	// The query that was executed last.
	String appliedQuery;

	/// Stores the index of the currently selected filter.
	int selectedFilterIndex;

	/// Stores the previous index of the previously selected filter.
	int restoredFilterIndex;
	
	/**
	 * Written nowhere in this class.
	 */
	int gridPosition;
	
	/// Flag used to force the loading of attribute values on the first start.
	boolean needsInitialLoad = true;
	
	/**
	 * True until the first non-empty load has marked its first document. It also picks which alert
	 * the search failure path shows when there are no results.
	 */
	boolean selectFirstItem = true;
	
	// Default constructor.
	public SearchResultFragment() {
		// Makes the system to maintain the state of the fragment, like when the screen orientation changes.
		this.setRetainInstance(true);
	}

	// ------------------------------------------------------------------------
	// Private methods
	// ------------------------------------------------------------------------

	/**
	 * Updates the top bar title. This method can receive an optional String which will be the preferred
	 * string for the title. If the title is not provided, the search title or the default
	 * "recipes" translation is used.
	 * @param title
	 */
	private void updateTitle(String title) {

		// Search for the best title to be used.
		String preferredTitle = LottusseHelper.getTranslation("topbar", "recipes");
		// The explicit title wins, then searchTitle, then the translated default. An empty string
		// counts as absent.
		if (title != null && title.length() > 0) {
			preferredTitle = Utils.capitalizeWords(title);
		} else if (searchTitle != null && searchTitle.length() > 0) {
			preferredTitle = Utils.capitalizeWords(searchTitle);
		}

		// Update the top bar view.
		TopBarView.setTitle(preferredTitle);
	}

	@AfterInject
	void init() {
	}

	@ItemClick(R.id.filterList)
	public void selectFilter(int position) {

		// Reset the query params.
		pageNumber = 1;
		// Paging restarts from the first page and the configured most-seen count. Otherwise a new
		// filter would continue the old result's offsets.
		mostSeenOffset = Lottusse.getInstance().getSelectedStructuredContent("config").getInt("searchconfig", "mostseen");
		endReached = false;
		
		// Mark the first button green or yellow.
		if (!AppContext.tabletLayout) {
			// Index 0 is always the "All" item, so the icon shows that no filter is active.
			if (position == 0) {
				filterIcon.setImageResource(R.drawable.icocircle_filteron_normal);
			} else {
				filterIcon.setImageResource(R.drawable.icocircle_filteroff_normal);
			}
		}

		// Update selected filter item.
		FilterItem item = filterData.getItem(position);
		for (FilterItem filterItem : filterData.getItems()) {
			filterItem.setSelected(false);
		}
		item.setSelected(true);
		selectedFilterIndex = position;

		// Apply the query string.
		String query = position == 0 ? null : item.getLabel();
		applyQuery(query);
		
		if (!AppContext.tabletLayout) {
        	collapseFilterPanel();
        }
	}
	
	@Click(R.id.listModeIcon)
	public void showListLayout(View sender) {
		// Analytics.
		Analytics.getInstance().trackEvent("RecipeList", "List", null, null);

		listModeIcon.setImageResource(R.drawable.icocircle_view1res_on);
		gridModeIcon.setImageResource(R.drawable.icocircle_view2res_normal);
		resultRendererBuilder.setBigRecipeEnabled(true);
		// The single column takes the grid's current width. If the grid has not been laid out yet,
		// this width is 0.
		gridView.setColumnWidth(gridView.getWidth());
		gridView.setNumColumns(1);
		gridView.setStretchMode(0);
		resultAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Only these six attribute types map to a set in getSelectedFilters. Any other type, including
	 * null, throws an exception from onCreate.
	 */
	public void checkAttributeType(AttributeType type) {

		if (type == AttributeType.DISHTYPE ||
				type == AttributeType.CATEGORY ||
				type == AttributeType.LIFESTYLE ||
				type == AttributeType.SEASON ||
				type == AttributeType.TECHNIQUE ||
				type == AttributeType.OCCASION) {

			return;
		}

		throw new IllegalArgumentException("Passed AttributeType is not valid");
	}

	// ------------------------------------------------------------------------
	// Overrided methods
	// ------------------------------------------------------------------------

	@Override
	public void onActorStarted(final GenericActor actor, GenericActorRequest request) {
		// The body always runs on the UI thread. Only replies tagged with this screen's requestTag
		// hide the loading overlay.
		Utils.runOnUiThread(new Runnable() {
			public void run() {
				DLog.logDebug("ACTOR CANCELLED");
				if (actor instanceof SearchDocumentsActor) {
					if (requestTag.equals(actor.getLabel())) {
						hideLoading();
					}
				} else if (actor instanceof GetMostViewedRecipesActor) {
					if (requestTag.equals(actor.getLabel())) {
						mostSeenLoading = false;
						hideLoading();
					}
				} else if (actor instanceof GetFavoritesActor) {
					if (requestTag.equals(actor.getLabel())) {
						hideLoading();
					}
				}
			}
		});

	}

	@Override
	public void onActorSucceeded(GenericActor actor, GenericActorRequest request, GenericActorResponse response) {
		final GenericActor actorObj = actor;
		final GenericActorResponse responseObj = response;
		final GenericActorRequest requestObj = request;

		// Replies can arrive on any thread, so every UI change is posted to the main thread.
		Utils.runOnUiThread(new Runnable() {
			public void run() {

				// Handle responses from Actors
				if (actorObj instanceof SearchDocumentsActor) {
					if (requestTag.equals(actorObj.getLabel())) {
						SearchDocumentsResponse myResponse = (SearchDocumentsResponse)responseObj;
						SearchDocumentsRequest myRequest = (SearchDocumentsRequest) requestObj;

						// Page and size come from the request, not from pageNumber, so a late
						// reply is still placed at its own page offset.
						appendResults(myResponse.getDocuments(), myRequest.getPage(), myRequest.getPageSize());

						// Sync filter states.
						restoredFilterIndex = selectedFilterIndex;
						appliedQuery = currentQuery;
						
						// Update data source.
						resultAdapter.notifyDataSetChanged();
						
						hideLoading();

					}
				} else if (actorObj instanceof GetMostViewedRecipesActor) {
					if (requestTag.equals(actorObj.getLabel())) {
						GetMostViewedRecipesResponse myResponse = (GetMostViewedRecipesResponse)responseObj;
						mostSeenLoading = false;

						// The recipes are copied into a Document list, so the adapter and the data
						// set share one list of the base type.
						List<Document> docList = new ArrayList<Document>();						
						for (Recipe recipe: myResponse.getRecipes()) {
							docList.add(recipe);
						}
						
						// Mark the first item on the first load.
						if (selectFirstItem) {
							if (docList.size() > 0) {
								// The deleted flag is used here as the "selected card" marker for
								// the cover flow.
								docList.get(0).setSelected(true);
								selectFirstItem = false;
							}
						}
						
						resultsData.setDocuments(docList);
						
						resultAdapter.notifyDataSetChanged();
						
						hideLoading();

						// The pager gets the same list instance as resultsData, so both views show
						// the same items.
						coverFlowAdapter.setDocuments(docList);

					}
				} else if (actorObj instanceof GetFavoritesActor) {
					if (requestTag.equals(actorObj.getLabel())) {
						GetFavoritesResponse myResponse = (GetFavoritesResponse)responseObj;
						
						// Mark the first item on the first load.
						if (selectFirstItem) {
							if (myResponse.getDocuments().size() > 0) {
								myResponse.getDocuments().get(0).setSelected(true);
								selectFirstItem = false;
							}
						}
						
						resultsData.setDocuments(myResponse.getDocuments());
						resultAdapter.notifyDataSetChanged();
						
						hideLoading();

						coverFlowAdapter.setDocuments(myResponse.getDocuments());
					}

				} else if (actorObj instanceof ToggleFavoriteActor) {
					ToggleFavoriteRequest myRequest = (ToggleFavoriteRequest)requestObj;

					// Search the target recipe.
					for (Document doc:resultsData.getDocuments()) {

						// Documents are matched by getDocumentId against the request's recipe id.
						if (doc.getDocumentId() == myRequest.getRecipeId()) {
							doc.setFavorite(myRequest.isFavorite());
							break;
						}
					}

					// Update UI
					resultAdapter.notifyDataSetChanged();

				} else if (actorObj instanceof SendVoteActor) {
					SendVoteResponse myResponse = (SendVoteResponse)responseObj;
					SendVoteRequest myRequest = (SendVoteRequest)requestObj;

					// Search the target recipe.
					for (Document doc:resultsData.getDocuments()) {

						if (doc.getDocumentId() == myRequest.getRecipeId()) {
							doc.setRatingCount(myResponse.getVoteCount());
							doc.setVotePoints(myResponse.getVotePoints());
							doc.setRating(myResponse.getAverageRating());
							break;
						}
					}

					// Update UI
					resultAdapter.notifyDataSetChanged();
				} else if (actorObj instanceof GetAttributeValuesActor) {
					GetAttributeValuesResponse myResponse = (GetAttributeValuesResponse)responseObj;

					// Update filter items.
					setFilterValues(myResponse.getValues());

					// After adding the values, sync the selected item with the selection.
					syncFilterSelection();
				}

			}
		});

	}

	@Override
	public void onActorFailed(final GenericActor actor, final GenericActorRequest request, Exception exception) {

		final Exception exceptionObj = exception;
		Utils.runOnUiThread(new Runnable() {
			public void run() {

				// Handle failure
				if (actor instanceof SearchDocumentsActor) {
					if (requestTag.equals(actor.getLabel())) {
						// The page counter was raised before this request was sent, so it is
						// rolled back so the same page can be asked for again. The first page is
						// never rolled back below 1.
						if (((SearchDocumentsRequest)request).getPage() > 1) {
							pageNumber--;
						}
						// Code -3 is treated as "no more results". Any other failure only hides the
						// loading overlay.
						if (exceptionObj instanceof CloudException && ((CloudException)exceptionObj).getCode() == -3) {
							endReached = true;
							
							// Check if result is 0.
							if (resultsData.size() == 0) {

								// With no results on the first load, the dialog offers to open the
								// search menu screen instead.
								if (selectFirstItem){
									selectFirstItem = false;
									// 0 results for this search
									AlertDialog.Builder alertAux = new AlertDialog.Builder(getActivity());
									alertAux.setTitle(LottusseHelper.getTranslation("alert", "info"));
									alertAux.setMessage(LottusseHelper.getTranslation("alert", "alertErrorSearchNoDataAlternativ"));
									alertAux.setPositiveButton(LottusseHelper.getTranslation("alert", "show"), new AlertDialog.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Runs a fresh search from the search menu, with no
											// filter and no title.
											ScreenNavigator.showSearchResult(getActivity(), SearchResultFragment.ComesFrom.SEARCHMENU, null, null);
										}
										
									});
									alertAux.create().show();
								}else{
									AlertDialog.Builder alertAux = new AlertDialog.Builder(getActivity());
									alertAux.setTitle(LottusseHelper.getTranslation("alert", "info"));
									alertAux.setMessage(LottusseHelper.getTranslation("alert", "alertErrorSearchNoData"));
									alertAux.setPositiveButton(LottusseHelper.getTranslation("alert", "ok"), new AlertDialog.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// The previous working filter is restored: on tablets
											// through the filter list position, on phones through
											// the last query that returned results.
											if (AppContext.tabletLayout) {
												restoreSelection();
											} else {
												applyFilter(appliedQuery);
											}
										}
										
									});
									alertAux.create().show();
								}

							}

						}

						hideLoading();
					}
				} else if (actor instanceof GetMostViewedRecipesActor) {
					if (requestTag.equals(actor.getLabel())) {
						mostSeenLoading = false;
						
						hideLoading();
					}
				} else if (actor instanceof GetFavoritesActor) {
					if (requestTag.equals(actor.getLabel())) {
						
						hideLoading();
					}

				}

			}
		});

	}

	// Top bar events.

	@Override
	public void onBack(TopBarView topBarView) {

		// A null comesFrom throws a NullPointerException here.
		switch (comesFrom) {
		// If we comes drom the Main or the Slidemenu, the only posible action is to go to the Home.
		case MAIN:
		case SLIDEMENU:
			ScreenNavigator.showHome(this.getActivity());
			break;
		case SEARCHMENU:
			ScreenNavigator.showHome(this.getActivity());
			// The slide menu stays open only in the embedded-menu layout in landscape, where it is
			// shown beside the content.
			if(!(AppContext.embeddedMenuLayout && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE))
        		ScreenNavigator.closeSlideMenu();
			break;
		case INGREDIENTS:
			ScreenNavigator.showHome(this.getActivity());
			ScreenNavigator.showIngredients(this.getActivity());
			break;
		default:
			break;
		}
	}

	@Override
	public void onCardClicked(BigRecipeView view) {
		ScreenNavigator.showRecipeDetail(this.getActivity(), view.getDocument());
	}

	@Override
	public void onCardClicked(CoverFlowRecipeView view) {
		
		// Deselect all cards.
		List<Document> items = resultsData.getDocuments();
		// Only the tapped card keeps the selected marker. The pager then scrolls to its index.
		for (int i=0; i<items.size(); i++) {
			items.get(i).setSelected(false);
			if (items.get(i).getDocumentId() == view.getDocument().getDocumentId()) {
				coverFlowPosition = i;
				items.get(i).setSelected(true);
				view.getDocument().setSelected(true);
			}
		}
		
		resultAdapter.notifyDataSetChanged();
		
		coverFlowPager.setCurrentItem(coverFlowPosition, true);
	}

	@Override
	public void onCardClicked(SmallRecipeView view) {
		ScreenNavigator.showRecipeDetail(this.getActivity(), view.getDocument());
	}
	
	@Override
	public void onSearch(String query) {
		// This screen does not run the search itself. A new search is delegated to the navigator.
		ScreenNavigator.search(this.getActivity(), query);
	}

	/**
	 * Fills the filter item data source with the strings provided.
	 */
	public void setFilterValues(List<String> values) {
		
		// Sort values alphabetically before adding them in the list.
		Collections.sort(values);

		// Build the data source.
		List<FilterItem> items = new ArrayList<FilterItem>();

		// Fill initial "All" data.
		FilterItem allItem = new FilterItem();
		allItem.setSelected(true);
		allItem.setLabel(LottusseHelper.getTranslation("recipelist", "todos"));
		// Position 0 is reserved for "All". Attribute values take positions starting at 1.
		allItem.setPosition(0);
		items.add(allItem);
		
		// Add filters for the results.
		if (searchFilter != null && values != null) {
			int pos = 1;
			for (String value : values) {
				FilterItem item = new FilterItem();
				item.setSelected(false);
				item.setLabel(value);
				item.setPosition(pos);
				items.add(item);
				pos++;
			}
		}

		// Set the new values.
		filterData.setItems(items);
	}

	/**
	 * Appends a list of received results to the data source.
	 * @param documents
	 * @param page
	 * @param pageSize
	 */
	public void appendResults(List<Document> documents, int page, int pageSize) {
		
		// Mark the first item on the first load.
		if (selectFirstItem){
			if (documents.size() > 0) {
				documents.get(0).setSelected(true);
				selectFirstItem = false;
			}
		}
		
		// The first page replaces the list; a later page that starts at or beyond the current count
		// is appended. For example, with count 20, page 3 and size 10 follow the first 20.
		if (page == 1) {
			resultsData.setDocuments(documents);
		} else if (resultsData.size() <= (page-1) * pageSize) {
			for (Document newDoc : documents) {
				resultsData.addDocument(newDoc);
			}
		} else {
			// Add the results in the their right position.
			int index = (page-1) * pageSize;
			for (Document newDoc : documents) {
				resultsData.removeDocument(resultsData.getDocument(index));
				resultsData.addDocument(newDoc);
			}
		}

		coverFlowAdapter.notifyDataSetChanged();
	}

	@AfterViews
	void setupViews() {
		LottusseHelper.addTranslationListener(this);
		// Observers are registered for each view and removed in onDestroyView, so the retained
		// fragment does not receive replies without views.
		interactorsMediator.registerObserver(this, SearchDocumentsActor.class);
		interactorsMediator.registerObserver(this, GetMostViewedRecipesActor.class);
		interactorsMediator.registerObserver(this, GetFavoritesActor.class);
		interactorsMediator.registerObserver(this, ToggleFavoriteActor.class);
		interactorsMediator.registerObserver(this, SendVoteActor.class);
		interactorsMediator.registerObserver(this, GetAttributeValuesActor.class);

		pageNumber = 1;
		mostSeenOffset = Lottusse.getInstance().getSelectedStructuredContent("config").getInt("searchconfig", "mostseen");
		endReached = false;
		mostSeenLoading = false;
		// The retained instance outlives its activity, so the adapters take the current one's inflater.
		resultAdapter = new RendererAdapter<Document>(LayoutInflater.from(this.getActivity()), resultRendererBuilder, resultsData);
		filterAdapter = new RendererAdapter<FilterItem>(LayoutInflater.from(this.getActivity()), filterRendererBuilder, filterData);

		// Prepare page scroll.
		updateLayout();
		setupScrollListener();
		
		refreshTranslation();
	}

	@Click(R.id.gridModeIcon)
	public void showGridLayout(View sender) {
		// Analytics.
		Analytics.getInstance().trackEvent("RecipeList", "Grid", null, null);

		listModeIcon.setImageResource(R.drawable.icocircle_view1res_normal);
		gridModeIcon.setImageResource(R.drawable.icocircle_view2res_on);
		resultRendererBuilder.setBigRecipeEnabled(false);
		// Half the screen width for each of the two columns. For example, 1080 px gives 540 px
		// columns.
		gridView.setColumnWidth(AppContext.getInstance().getResources().getDisplayMetrics().widthPixels/2);
		gridView.setNumColumns(2);
		gridView.setStretchMode(3);
		resultAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAction(TopBarView topBarView) {
		// Called with 0, as on this screen's top-bar action.
		gridView.setSelection(0);
	}

	@Override
	public void onFavoriteClicked(BigRecipeView view) {
		interactorsMediator.execute(ToggleFavoriteActor.class, requestTag, new ToggleFavoriteRequest(view.getDocument().getDocumentId(), !view.getDocument().getFavorite()));
	}

	@Override
	public void onFavoriteClicked(SmallRecipeView view) {
		interactorsMediator.execute(ToggleFavoriteActor.class, requestTag, new ToggleFavoriteRequest(view.getDocument().getDocumentId(), !view.getDocument().getFavorite()));
	}

	/**
	 * Deletes the current set of recipes and searchs again to fill the list with the ones
	 * that match the selected query.
	 * @param query
	 */
	public void applyFilter(String query) {
		// Clears the end flag so that scrolling can page again after a new filter.
		endReached = false;
		applyQuery(query);
	}

	/**
	 * Loads the attribute values that are displayed as "Filters" in the list.
	 */
	public void loadAttributeValues() {
		// Refresh from null state.
		resetResults();

		// Fill filter data.
		interactorsMediator.execute(GetAttributeValuesActor.class, requestTag, new GetAttributeValuesRequest(attributeType));
	}

	@Click(R.id.filterIcon)
	public void toggleFilterPanel(View sender) {
		if (filterPanel.getVisibility() == View.VISIBLE) {
			collapseFilterPanel();
		} else {
			showFilterPanel();
		}
	}

	@Override
	public void onFirstAction(TopBarView topBar) {

		// Analytics.
		Analytics.getInstance().trackEvent("RecipeList", "Grid", null, null);

		resultRendererBuilder.setCoverFlowEnabled(false);
		// Turns the cover flow off and rebuilds the layout for the tablet list and grid mode.
		updateLayout();
	}

	/**
	 * Applies the query to the filter and results. Will call the downloads the results list.
	 * @param query
	 */
	public void applyQuery(String query) {
		// Update the current query.
		currentQuery = query;

		// Update title.
		updateTitle(query);

		// Update selected filter items.
		updateSelectedFilters(query);

		// After adding the values, sync the selected item with the selection.
		syncFilterSelection();

		// Refresh from null state.
		resetResults();
	}

	/**
	 * Updates the positions and sizes of the rendering components. Must be called when the list of
	 * renderables has to be updated. 
	 */
	public void updateLayout() {

		// Behavior for tablets.
		if (AppContext.tabletLayout) {

			if (resultRendererBuilder.isCoverFlowEnabled()) {

				// Adjust list/grid visibility.
				listView.setVisibility(View.GONE);
				coverFlowPager.setVisibility(View.VISIBLE);
				// View alpha needs API 11 or later. Older devices keep the overlay fully opaque.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					loadingView.setAlpha(0.5f);
				}
				
				// If debug logs are enabled and the device in landscape.
				if(AppContext.embeddedMenuLayout && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					// Fit all the three cards in the View
					int widthPage = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
					coverFlowPager.setClipToPadding(false);
			        coverFlowPager.setClipChildren(false);
					coverFlowPager.setPageTransformer(false, new ViewPager.PageTransformer () {
				        @Override
				        public void transformPage(View page, float position) {
				        	// Tilts each page by 30 degrees per page of distance from the centre.
				        	// For example, the page at position -1 is rotated by +30 degrees.
				        	page.setRotationY(-30 * position);
				        }
				    });
				}
				
				// Grid sizing waits for the first draw so that measured sizes and the
				// configuration are final. The listener removes itself so that it runs once.
				gridView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                    	gridView.getViewTreeObserver().removeOnPreDrawListener(this);
                    	
                    	// Height that the grid rows must have.
    					float gridItemsHeight;
    					if (AppContext.landscapeLayout && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
    						// Dimensions are in dp and converted to pixels. For example, 219-80 =
    						// 139 dp becomes about 278 px at density 2.
    						gridItemsHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 219 - 80, getResources().getDisplayMetrics());
        					gridView.setRowHeight((int)gridItemsHeight);
        					gridView.setNumRows(2);
    					} else if (AppContext.landscapeLayout){
    						gridItemsHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 162, getResources().getDisplayMetrics());
        					gridView.setRowHeight((int)gridItemsHeight);
        					gridView.setNumRows(1);
    					} else {
    						// If debug logs are enable and the device in landscape
    						if (AppContext.embeddedMenuLayout && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
    							gridItemsHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 219 - 58, getResources().getDisplayMetrics());
    	    					gridView.setRowHeight((int)gridItemsHeight);
    	    					gridView.setNumRows(1);
                        	} else {
                        		gridItemsHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 219 - 66, getResources().getDisplayMetrics());
            					gridView.setRowHeight((int)gridItemsHeight);
            					gridView.setNumRows(2);
                        	}
    					}
						
    					gridView.setStretchMode(3);
    					gridView.setScrollDirectionLandscape(1);
    					gridView.setScrollDirectionPortrait(1);

    					// The column count is left to the grid because it scrolls horizontally in
    					// a single strip.
    					gridView.setNumColumns(-1);
    					gridView.setAdapter(resultAdapter);
						resultAdapter.notifyDataSetChanged();
						
						// Returning true lets this frame draw.
						return true;
                    }
                });
				
				coverFlowPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                    	coverFlowPager.getViewTreeObserver().removeOnPreDrawListener(this);
        				
        				// Height that the viewpager (cover) must have.
        				float height;        				
        				if (AppContext.landscapeLayout && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        					// The pager height is dp minus 55 dp. For example, 610-55 = 555 dp
        					// becomes 1110 px at density 2.
        					height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 610 - 55, getResources().getDisplayMetrics());
        				} else if (AppContext.landscapeLayout) {
        					height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 365 - 55, getResources().getDisplayMetrics());
        				}  
        				else {
        					if(AppContext.embeddedMenuLayout && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
        						height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 565 - 55, getResources().getDisplayMetrics());
        					} else {
                				height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 900 - 55, getResources().getDisplayMetrics());
        					}
        				}
        				
        				// Force the ViewPager height.
                		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        
                		params.height = (int) height;
                		coverFlowPager.setLayoutParams(params);
                		
    					return true;
                    }
                });

				coverFlowPager.setAdapter(coverFlowAdapter);
				coverFlowPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int state) {
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int pos) {
						// The old selection is cleared only when the index is still in range,
						// because a reload can shrink the list.
						if (resultsData.size() > coverFlowPosition) {
    						resultsData.getDocument(coverFlowPosition).setSelected(false);
    						coverFlowPosition = pos;
    						if (resultsData.size() > pos) {
    							resultsData.getDocument(pos).setSelected(true);
    							// Keeps the thumbnail strip aligned with the page the user swiped
    							// to.
    							gridView.setSelection(pos);
    						}
    						
    						resultAdapter.notifyDataSetChanged();
						}
					}
				});
			
			} else {
				
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.VISIBLE);
				coverFlowPager.setVisibility(View.GONE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					loadingView.setAlpha(1.0f);
				}
				
				listView.setAdapter(filterAdapter);
				listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                    	listView.getViewTreeObserver().removeOnPreDrawListener(this);
                    	
        				if (AppContext.landscapeLayout && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        					// The grid takes the screen width left after the filter list, which is
        					// only measured after the first draw.
        					gridView.setColumnWidth(AppContext.getInstance().getResources().getDisplayMetrics().widthPixels - listView.getWidth());
        					gridView.setNumColumns(1);
        				} else if (AppContext.embeddedMenuLayout && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
    						// Three columns share the space left after the filter list. For
    						// example, (1280-320)/3 = 320 px.
    						gridView.setColumnWidth((AppContext.getInstance().getResources().getDisplayMetrics().widthPixels - listView.getWidth()) / 3);
    						gridView.setNumColumns(3);
                    	} else {
                    		gridView.setColumnWidth((AppContext.getInstance().getResources().getDisplayMetrics().widthPixels - listView.getWidth()) / 2);
        					gridView.setNumColumns(2);
                    	}
        				
        				gridView.setStretchMode(3);
    					gridView.setScrollDirectionLandscape(0);
    					gridView.setScrollDirectionPortrait(0);
    					
        				gridView.setAdapter(resultAdapter);
        				resultAdapter.notifyDataSetChanged();
        				
    					return true;
                    }
                });
			}
			
		// Behavior for phones.
		} else {
			
			gridView.setAdapter(resultAdapter);
			listView.setAdapter(filterAdapter);
			
			if (resultRendererBuilder.isBigRecipeEnabled()) {
				listModeIcon.setImageResource(R.drawable.icocircle_view1res_on);
				gridModeIcon.setImageResource(R.drawable.icocircle_view2res_normal);
				gridView.setColumnWidth(AppContext.getInstance().getResources().getDisplayMetrics().widthPixels);
				gridView.setNumColumns(1);
				gridView.setStretchMode(0);
				resultAdapter.notifyDataSetChanged();
			} else {
				listModeIcon.setImageResource(R.drawable.icocircle_view1res_normal);
				gridModeIcon.setImageResource(R.drawable.icocircle_view2res_on);
				gridView.setColumnWidth(AppContext.getInstance().getResources().getDisplayMetrics().widthPixels/2);
				gridView.setNumColumns(2);
				gridView.setStretchMode(3);
				resultAdapter.notifyDataSetChanged();
			}
			
		}
	}

	@Click(R.id.filterCloseButton)
	public void onFilterPanelClose(View sender) {
		collapseFilterPanel();
	}

	@Override
	public void onSecondAction(TopBarView topBar) {

		// Touch mode 0 stops the slide menu from catching swipes that belong to the cover flow.
		// onStop sets it back to 1.
		if (AppContext.tabletLayout) {
			SlideMenu.getMenu().setTouchModeAbove(0);
		}
		
		// Analytics.
		Analytics.getInstance().trackEvent("RecipeList", "CoverFlow", null, null);

		resultRendererBuilder.setCoverFlowEnabled(true);
		updateLayout();
	}

	/**
	 * Updates the selected items to ensure they are in sync with the provided query.
	 * @param query
	 */
	public void updateSelectedFilters(String query) {
		Set<String> selected = getSelectedFilters();

		// The set is the live filter's set, so changes reach the search request.
		selected.clear();

		if (query != null) {
			selected.add(query);
		}
	}

	/**
	 * Shows a loading overlay above the list.
	 */
	public void showLoading() {
		// The animation drawable is set again each time because hideLoading clears the background.
		loadingIcon.setBackgroundResource(R.drawable.loading_animlist);
		AnimationDrawable frameAnimation = (AnimationDrawable) loadingIcon.getBackground();
		frameAnimation.start();
		loadingOverlay.setVisibility(View.VISIBLE);
	}

	@Override
	public void onMenu(TopBarView topBarView) {
		ScreenNavigator.closeSlideMenu();
	}

	/**
	 * Hides the loading overlay.
	 */
	public void hideLoading() {
		// Null is possible once the background has been cleared, such as on a second hide.
		AnimationDrawable frameAnimation = (AnimationDrawable) loadingIcon.getBackground();
		if (frameAnimation != null) {
			frameAnimation.start();
		}
		loadingIcon.setBackgroundDrawable(null);
		loadingOverlay.setVisibility(View.GONE);
	}

	/**
	 * Adds a scroll listener to the list.
	 */
	public void setupScrollListener() {
		gridView.setOnScrollListener(new TwoWayAbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(TwoWayAbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(
					TwoWayAbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Detect end of contents.
				if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0 && !endReached) {

					switch (searchType) {
					case SEARCH:
						showLoading();
						int itemsPerPage = Lottusse.getInstance().getSelectedStructuredContent("config").getInt("searchconfig", "itemsperpage");
						// Only asks for the next page while earlier pages have filled the list.
						// For example, with page 2 and 10 per page, 10 < 25, so page 3 is
						// requested.
						if ((pageNumber-1) * itemsPerPage < totalItemCount) {
							pageNumber++;
							interactorsMediator.execute(SearchDocumentsActor.class, requestTag, new SearchDocumentsRequest(recipeDocType, searchFilter, pageNumber, Lottusse.getInstance().getSelectedStructuredContent("config").getInt("searchconfig", "itemsperpage")));
						}
						break;
					case MOSTSEEN:
						if (mostSeenLoading) {
							break;
						}
						mostSeenLoading = true;
						showLoading();
						// Each step grows the offset by another configured batch.
						mostSeenOffset += Lottusse.getInstance().getSelectedStructuredContent("config").getInt("searchconfig", "mostseen");
						interactorsMediator.execute(GetMostViewedRecipesActor.class, requestTag, new GetMostViewedRecipesRequest(mostSeenOffset));
						break;
					default:
						// We don't paginate a favorite list.
						break;
					}

				}

			}

		});
	}

	/**
	 * Resets the query. Deletes all results and downloads the first page.
	 */
	public void resetResults() {
		// Reset the list.
		resultsData.clear();

		// Notify layout.
		resultAdapter.notifyDataSetChanged();
		
		showLoading();
		switch (searchType) {
		case SEARCH:
			interactorsMediator.execute(SearchDocumentsActor.class, requestTag,
					new SearchDocumentsRequest(recipeDocType, searchFilter, pageNumber, Lottusse.getInstance().getSelectedStructuredContent("config").getInt("searchconfig", "itemsperpage")));
			break;
		case MOSTSEEN:
			interactorsMediator.execute(GetMostViewedRecipesActor.class, requestTag, new GetMostViewedRecipesRequest(mostSeenOffset));
			break;
		case FAVORITES:
			interactorsMediator.execute(GetFavoritesActor.class, requestTag);
			break;
		default:
			break;
		}
	}

	@Override
	public void refreshTranslation() {
		// The "All" filter and the cards show translated texts.
		filterData.getItem(0).setLabel(LottusseHelper.getTranslation("recipelist", "todos"));
		filterAdapter.notifyDataSetChanged();
		resultAdapter.notifyDataSetChanged();
	}

	/**
	 * Applies the state and requests the list for the previous search before this
	 * one was performed.
	 */
	public void restoreSelection() {
		listView.setSelection(restoredFilterIndex);
		selectedFilterIndex = restoredFilterIndex;
		// Index 0 means "All", which is a null query.
		applyFilter(restoredFilterIndex == 0 ? null : filterAdapter.getItem(restoredFilterIndex).getLabel());
	}

	/**
	 * Marks the filter item whose label equals the first selected value, or "All" when nothing is
	 * selected. If several values are selected, the first one in iteration order is used.
	 */
	public void syncFilterSelection() {

		// Get selected filters.
		String selectedFilter = null;
		boolean useDefaultFilter = false;
		Set<String> selectedFilters = getSelectedFilters();
		if (selectedFilters.size() == 0) {
			useDefaultFilter = true;
		} else {
			selectedFilter = selectedFilters.iterator().next();
		}

		int position = 0;
		for (FilterItem item : filterData.getItems()) {
			item.setSelected(false);
			if (useDefaultFilter && position == 0) {
				item.setSelected(true);
			} else if (item.getLabel().equals(selectedFilter)) {
				item.setSelected(true);
			}
			position++;
		}

		filterAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns the live set held by searchFilter, not a copy, so changes made by callers change the
	 * search. A null searchFilter gives a new empty set.
	 */
	public Set<String> getSelectedFilters() {
		Set<String> selectedFilters;
		if (searchFilter == null) {
			selectedFilters = new HashSet<String>();
		} else {
			switch (attributeType) {
			case DISHTYPE:
				selectedFilters = searchFilter.getDishTypes();
				break;
			case TECHNIQUE:
				selectedFilters = searchFilter.getTechniques();
				break;
			case CATEGORY:
				selectedFilters = searchFilter.getCategories();
				break;
			case SEASON:
				selectedFilters = searchFilter.getSeasons();
				break;
			case OCCASION:
				selectedFilters = searchFilter.getOccasions();
				break;
			case LIFESTYLE:
				selectedFilters = searchFilter.getLifestyles();
				break;
			default:
				selectedFilters = new HashSet<String>();
				break;
			}
		}

		return selectedFilters;
	}

	public void showFilterPanel() {
		filterPanel.setVisibility(View.VISIBLE);
	}

	public void collapseFilterPanel() {
		filterPanel.setVisibility(View.GONE);
	}
	
	/**
	 * Called by the system when the device configuration changes while the fragment is
	 * running. Rebuilds the layout of the rendering components.
	 *
	 * @param newConfig The new device configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLayout();
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fails early with an invalid attribute type, before any adapters exist.
		checkAttributeType(attributeType);

		// Build the results data.
		resultsData = new SearchResultDataCollection();
		List<Renderer<Document>> prototypes = new ArrayList<Renderer<Document>>();
		BigRecipeRenderer bigRecipeRenderer = new BigRecipeRenderer();
		// Renderers hold only weak references so they do not keep the fragment alive.
		bigRecipeRenderer.setCallback(new WeakReference<BigRecipeView.Callback>(this));
		SmallRecipeRenderer smallRecipeRenderer = new SmallRecipeRenderer();
		smallRecipeRenderer.setCallback(new WeakReference<SmallRecipeView.Callback>(this));
		CoverFlowRecipeRenderer coverflowRenderer = new CoverFlowRecipeRenderer();
		coverflowRenderer.setCallback(new WeakReference<CoverFlowRecipeView.Callback>(this));

		prototypes.add(bigRecipeRenderer);
		prototypes.add(smallRecipeRenderer);
		prototypes.add(coverflowRenderer);
		
		// Build the data source.
		resultRendererBuilder = new SearchResultRendererBuilder(prototypes);
		resultAdapter = new RendererAdapter<Document>(LayoutInflater.from(this.getActivity()), resultRendererBuilder, resultsData);

		// The pager shares the same list object that resultsData starts with, until setDocuments
		// replaces it.
		coverFlowAdapter = new SearchResultFragment$ViewPagerAdapter(this, resultsData.getDocuments());

		// Build the filter data.
		filterData = new FilterDataCollection();
		// The filter list starts with only a selected "All" item until the attribute values
		// arrive.
		FilterItem allItem = new FilterItem();
		allItem.setSelected(true);
		allItem.setLabel(LottusseHelper.getTranslation("recipelist", "todos"));
		allItem.setPosition(0);
		filterData.addItem(allItem);

		// Build the data source.
		List<Renderer<FilterItem>> filterPrototypes = new ArrayList<Renderer<FilterItem>>();
		filterPrototypes.add(new FilterItemRenderer());
		filterRendererBuilder = new FilterRendererBuilder(filterPrototypes);
		filterAdapter = new RendererAdapter<FilterItem>(LayoutInflater.from(this.getActivity()), filterRendererBuilder, filterData);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		LottusseHelper.removeTranslationListener(this);
		interactorsMediator.unregisterObserver(this, SearchDocumentsActor.class);
		interactorsMediator.unregisterObserver(this, GetMostViewedRecipesActor.class);
		interactorsMediator.unregisterObserver(this, GetFavoritesActor.class);
		interactorsMediator.unregisterObserver(this, ToggleFavoriteActor.class);
		interactorsMediator.unregisterObserver(this, SendVoteActor.class);
		interactorsMediator.unregisterObserver(this, GetAttributeValuesActor.class);
	}

	@Override
	public void onStart() {
		super.onStart();
		
		if (AppContext.tabletLayout && resultRendererBuilder.isCoverFlowEnabled()) {
			SlideMenu.getMenu().setTouchModeAbove(0);
		}

		// The fragment is retained, so the first load runs only once. Later starts keep the
		// current results.
		if (needsInitialLoad) {
			needsInitialLoad = false;
			loadAttributeValues();
		}
		
		// Mode 2 and sliding are set again on every start, because other screens may change the
		// shared menu.
		SlideMenu.getMenu().setMode(2);
		SlideMenu.getMenu().setSlidingEnabled(true);
	}

	@Override
	public void onStop() {
		super.onStop();
		
		if (AppContext.tabletLayout) {
			SlideMenu.getMenu().setTouchModeAbove(1);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TopBarView.setupActionBar((MainActivity) this.getActivity(), TopBarType.SEARCHRESULTS_RECIPES, this);
		// overrideTitle takes priority over searchTitle. If both are null, the default translation
		// is used.
		updateTitle(overrideTitle == null ? searchTitle : overrideTitle);
	}

    /**
     * The screen that opened the results. onBack uses it to choose where back leads.
     */
    public enum ComesFrom {
        MAIN,
        SLIDEMENU,
        SEARCHMENU,
        INGREDIENTS
    }

    /**
     * Chooses the request sent by resetResults. Only SEARCH and MOSTSEEN page on scroll.
     */
    public enum SearchType {
        SEARCH,
        MOSTSEEN,
        FAVORITES
    }
}
