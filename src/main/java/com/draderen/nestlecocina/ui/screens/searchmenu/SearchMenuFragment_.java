/*
 * Subclass of the search menu fragment that injects its dependencies, inflates its layout and
 * binds its views before handing control to the parent's hooks. onCreate sets the app context and
 * interactors mediator and calls afterInject. onCreateView keeps the root view. onViewCreated
 * fires the notifier, whose onViewChanged looks up each widget, attaches the click, item and text
 * listeners, then calls setupAfterViews. findViewById reads the stored root, so lookups only work
 * between onCreateView and onDestroyView. Instances come from builder(), which attaches the
 * arguments bundle.
 */
package com.draderen.nestlecocina.ui.screens.searchmenu;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.mediator.InteractorsMediator_;
import com.draderen.nestlecocina.main.AppContext_;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchMenuFragment_
    extends SearchMenuFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view used by findViewById; null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * Private notifier, so firing it reaches only listeners registered while it was current, which
     * here is this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        // Registers on whatever notifier is current, which onCreate has just made this fragment's
        // own; calling init_ outside that swap would register on another notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appContext = AppContext_.getAppInstance();
        interactorsMediator = InteractorsMediator_.getInstance(getActivity());
        // Runs after both fields are set but before super.onCreate, so afterInject cannot rely on
        // anything the parent's onCreate prepares.
        afterInject();
    }

    public static SearchMenuFragment_.FragmentBuilder_ builder() {
        return new SearchMenuFragment_.FragmentBuilder_();
    }

    @Override
    public View findViewById(int id) {
        // With no root there is nothing to search, so every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back afterwards, so registrations made later by other
        // objects are not routed to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins; search_menu is inflated only when the parent returns
        // null, with attachToRoot false because the fragment framework adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.search_menu, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent runs, so lookups after destruction find nothing rather than an
        // old view hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the parent's onViewCreated, so onViewChanged and setupAfterViews see a fully
        // created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null and, for views that take listeners,
        // skips attaching one.
        resultsList = ((ListView) hasViews.findViewById(R.id.resultsList));
        suggestionsList = ((ListView) hasViews.findViewById(R.id.suggestionsList));
        searchInput = ((EditText) hasViews.findViewById(R.id.searchInput));
        searchImage = ((ImageView) hasViews.findViewById(R.id.searchImage));
        searchLabel = ((TextView) hasViews.findViewById(R.id.searchLabel));
        if (searchImage != null) {
            searchImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SearchMenuFragment_.this.onSearchClicked(view);
                }

            });
        }
        {
            // The clear image is not kept in a field; only its click is forwarded, to
            // onClearClicked.
            View view = hasViews.findViewById(R.id.searchClearImage);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SearchMenuFragment_.this.onClearClicked(view);
                    }

                });
            }
        }
        if (suggestionsList != null) {
            suggestionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the position is forwarded; the clicked view and the row id are dropped.
                    SearchMenuFragment_.this.onSuggestionClicked(position);
                }

            });
        }
        if (searchInput != null) {
            searchInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only onTextChanged is forwarded, with all four values; the before and after
                    // hooks do nothing.
                    SearchMenuFragment_.this.onSearchTextChanged(s, start, before, count);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });
        }
        // Called last, once every view field and listener is in place.
        setupAfterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder
    {

        @Override
        public SearchMenuFragment build() {
            // Arguments are set before the fragment is returned, so they are present when onCreate
            // runs.
            SearchMenuFragment_ fragment_ = new SearchMenuFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
