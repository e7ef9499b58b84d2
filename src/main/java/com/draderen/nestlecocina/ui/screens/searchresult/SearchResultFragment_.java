/*
 * Reads this search-result fragment's launch arguments from its Bundle, fetches shared app-wide
 * instances, inflates search_result_layout and binds its views and click handlers onto fields the
 * superclass uses. In onCreate the fragment installs its own notifier so that init_ registers the
 * fragment as a listener. Once the view exists, onViewCreated fires that notifier, which runs
 * onViewChanged to look up each view and then call setupViews. Callers create the fragment through
 * builder(), whose with-methods write the same keys that injectArguments reads back.
 */
package com.draderen.nestlecocina.ui.screens.searchresult;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jess.ui.TwoWayGridView;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.boundaries.repositories.AttributeType;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.entities.recipe.DocumentSearchFilter;
import com.draderen.nestlecocina.applogic.mediator.InteractorsMediator_;
import com.draderen.nestlecocina.main.AppContext_;
import com.draderen.nestlecocina.ui.toolkit.ImageManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchResultFragment_
    extends SearchResultFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_, which writes them, and injectArguments, which reads
     * them; renaming only one side leaves the matching field at its default.
     */
    public final static String SEARCH_FILTER_KEY = "searchFilter";
    public final static String DOC_TYPE_KEY = "docType";
    public final static String SUBFILTER_TITLE_KEY = "subfilterTitle";
    public final static String SEARCH_TYPE_KEY = "searchType";
    public final static String COMES_FROM_KEY = "comesFrom";
    public final static String TITLE_KEY = "title";
    public final static String ATTRIBUTE_TYPE_KEY = "attributeType";

    /**
     * Layout held between onCreateView and onDestroyView so findViewById can resolve views; it is
     * null outside that window.
     */
    private View rootView;

    /**
     * Per-instance notifier; onViewCreated uses it to tell its listeners, this fragment among them
     * after init_, that views can be looked up.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @SuppressWarnings({
        "unchecked", "deprecation"
    })
    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is currently installed, which onCreate has set to
        // viewChangedNotifier_, so this call must stay inside that swap.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before init() so that init sees the fields set through the
        // builder.
        injectArguments();
        appContext = AppContext_.getAppInstance();
        // These lookups take the Activity, so they rely on the fragment being attached, as it is
        // by the time onCreate runs.
        interactorsMediator = InteractorsMediator_.getInstance(getActivity());
        imageManager = ImageManager_.getInstance(getActivity());
        init();
    }

    public static SearchResultFragment_.FragmentBuilder_ builder() {
        return new SearchResultFragment_.FragmentBuilder_();
    }

    @Override
    public View findViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, so every lookup in
        // onViewChanged would then return null.
        if (rootView == null) {
            return null;
        } else {
            return rootView.findViewById(id);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier stays installed only while init_ and super.onCreate run, and the
        // previous one is restored afterwards so that later registrations do not attach to this
        // fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass wins; the default layout is inflated only when the
        // superclass returns null, with attachToRoot false because the fragment manager adds the
        // view to container itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.search_result_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super runs so that lookups no longer reach the torn-down hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after super has finished, so onViewChanged and setupViews see a fully created
        // view.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Any lookup can return null when the layout lacks that id, so each listener is attached only
     * to a view that was found.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // button for switching to grid view
        gridModeIcon = ((ImageView) hasViews.findViewById(R.id.search_result_grid_mode_icon));
        coverFlowPager = ((ViewPager) hasViews.findViewById(R.id.search_result_floating_coverflow_you_might_like));
        loadingOverlay = ((RelativeLayout) hasViews.findViewById(R.id.search_result_loading_overlay));
        listView = ((ListView) hasViews.findViewById(R.id.search_result_list_view));
        // button for switching to linear list view
        listModeIcon = ((ImageView) hasViews.findViewById(R.id.search_result_list_mode_icon));
        filterIcon = ((ImageView) hasViews.findViewById(R.id.search_result_toggle_filter_button_icon));
        gridView = ((TwoWayGridView) hasViews.findViewById(R.id.search_result_grid_view));
        filterPanel = ((RelativeLayout) hasViews.findViewById(R.id.search_result_filter_panel));
        loadingView = ((View) hasViews.findViewById(R.id.search_result_loading_view));
        loadingIcon = ((ImageView) hasViews.findViewById(R.id.search_result_loading_overlay_icon));

        if (gridModeIcon != null) {
            gridModeIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    showGridLayout(view);
                }
            });
        }

        if (listModeIcon != null) {
            listModeIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    showListLayout(view);
                }
            });
        }

        // The toggle button is kept only as a local for its listener; its icon is stored
        // separately in filterIcon.
        View toggleFilterButton = hasViews.findViewById(R.id.search_result_toggle_filter_button);
        if (toggleFilterButton != null) {
            toggleFilterButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    toggleFilterPanel(view);
                }
            });
        }

        // Taps on the filter panel itself are routed to onFilterPanelClose.
        if (filterPanel != null) {
            filterPanel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onFilterPanelClose(view);
                }
            });
        }

        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row index in listView is passed as the filter position; the clicked view
                    // and row id are ignored.
                    selectFilter(position);
                }
            });
        }

        // Runs last so that setupViews can use every field assigned above.
        setupViews();
    }

    /**
     * A missing Bundle or missing key leaves the matching field untouched, keeping whatever the
     * superclass set. For example, a Bundle holding only docType sets recipeDocType and nothing
     * else.
     */
    private void injectArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(DOC_TYPE_KEY)) {
                recipeDocType = ((RecipeDocType) args.getSerializable(DOC_TYPE_KEY));
            }
            if (args.containsKey(SEARCH_FILTER_KEY)) {
                searchFilter = ((DocumentSearchFilter) args.getSerializable(SEARCH_FILTER_KEY));
            }
            if (args.containsKey(SUBFILTER_TITLE_KEY)) {
                overrideTitle = args.getString(SUBFILTER_TITLE_KEY);
            }
            if (args.containsKey(SEARCH_TYPE_KEY)) {
                searchType = ((SearchResultFragment.SearchType) args.getSerializable(SEARCH_TYPE_KEY));
            }
            if (args.containsKey(COMES_FROM_KEY)) {
                comesFrom = ((SearchResultFragment.ComesFrom) args.getSerializable(COMES_FROM_KEY));
            }
            if (args.containsKey(TITLE_KEY)) {
                searchTitle = args.getString(TITLE_KEY);
            }

            if (args.containsKey(ATTRIBUTE_TYPE_KEY)) {
                attributeType = ((AttributeType) args.getSerializable(ATTRIBUTE_TYPE_KEY));
            }
        }
    }

    /**
     * Fluent builder in which each with-method stores one value under its key and returns the
     * builder, e.g. builder().withDocType(t).withTitle(s).build(); keys never written are simply
     * absent from the Bundle.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder
    {

        @Override
        public SearchResultFragment build() {
            SearchResultFragment_ fragment_ = new SearchResultFragment_();
            // Arguments are attached before the fragment is returned because injectArguments reads
            // them during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ withAttributeType(AttributeType value) {
            args.putSerializable(ATTRIBUTE_TYPE_KEY, value);
            return this;
        }

        public FragmentBuilder_ withDocType(RecipeDocType value) {
            args.putSerializable(DOC_TYPE_KEY, value);
            return this;
        }

        public FragmentBuilder_ withSearchFilter(DocumentSearchFilter value) {
            args.putSerializable(SEARCH_FILTER_KEY, value);
            return this;
        }

        public FragmentBuilder_ withComesFrom(SearchResultFragment.ComesFrom value) {
            args.putSerializable(COMES_FROM_KEY, value);
            return this;
        }

        public FragmentBuilder_ withSearchType(SearchResultFragment.SearchType value) {
            args.putSerializable(SEARCH_TYPE_KEY, value);
            return this;
        }

        public FragmentBuilder_ withSubfilterTitle(String value) {
            args.putString(SUBFILTER_TITLE_KEY, value);
            return this;
        }

        public FragmentBuilder_ withTitle(String value) {
            args.putString(TITLE_KEY, value);
            return this;
        }
    }

}
