/*
 * Subclass of TutorialFragment that reads its arguments and binds its pager views. onCreate
 * installs this fragment's notifier, registers the listener, and copies the afterRegister argument
 * into startAtSecondPage before super.onCreate runs. onCreateView keeps the root in contentView_
 * and inflates fragment_tutorial when the parent returns none. onViewCreated fires the notifier,
 * so onViewChanged finds the pager and the four indicator images and then calls initViews.
 * findViewById reads from contentView_, which onDestroyView clears.
 */
package com.draderen.nestlecocina.ui.screens.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draderen.nestlecocina.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TutorialFragment_
    extends TutorialFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument key; TutorialFragment_$FragmentBuilder_.afterRegister writes the same string.
     */
    public final static String AFTER_REGISTER = "afterRegister";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets init_ so that the listener registration inside it targets
        // onViewChangedNotifier_, and the prior notifier is restored once super.onCreate has run.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_tutorial, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TutorialFragment_$FragmentBuilder_ builder() {
        return new TutorialFragment_$FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        indicatorTwo = ((ImageView) hasViews.findViewById(R.id.indicator_two));
        indicatorOne = ((ImageView) hasViews.findViewById(R.id.indicator_one));
        indicatorFour = ((ImageView) hasViews.findViewById(R.id.indicator_four));
        pager = ((ViewPager) hasViews.findViewById(R.id.viewpager));
        indicatorThree = ((ImageView) hasViews.findViewById(R.id.indicator_three));
        // initViews runs only after every field above is assigned; an id missing from the layout
        // leaves its field null.
        initViews();
    }

    private void readArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // With no arguments, or without this key, startAtSecondPage keeps the value it already
            // held.
            if (args.containsKey(AFTER_REGISTER)) {
                startAtSecondPage = args.getBoolean(AFTER_REGISTER);
            }
        }
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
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
