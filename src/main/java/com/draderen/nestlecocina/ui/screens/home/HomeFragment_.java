/*
 * Subclass of HomeFragment that injects its dependencies and binds its views through an
 * OnViewChangedNotifier. onCreate installs this fragment's own notifier, and init_ registers the
 * listener, sets appContext and interactors, and then calls onInjected. onCreateView keeps the
 * root view in contentView_ and inflates fragment_home when the parent returns none. onViewCreated
 * then fires the notifier, so onViewChanged finds the list view and calls onViewsReady.
 * findViewById answers from contentView_, which onDestroyView clears.
 */
package com.draderen.nestlecocina.ui.screens.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.mediator.InteractorsMediator_;
import com.draderen.nestlecocina.main.AppContext_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_
    extends HomeFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.appContext = AppContext_.getAppInstance();
        this.interactors = InteractorsMediator_.getInstance(getActivity());
        onInjected();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier before init_ makes the registration inside init_
        // land on onViewChangedNotifier_; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HomeFragment_$FragmentBuilder_ showEmbeddedSearchMenu() {
        return new HomeFragment_$FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.findViewById(R.id.home_list));
        onViewsReady();
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            // Before onCreateView or after onDestroyView there is no root, so every lookup returns
            // null.
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

}
