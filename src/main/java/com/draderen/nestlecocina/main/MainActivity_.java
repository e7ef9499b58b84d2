/*
 * Subclass of MainActivity that wires fields and views through the AndroidAnnotations notifier.
 * onCreate injects appContext and calls onInjected before MainActivity's onCreate, then sets
 * activity_main. Each setContentView variant notifies the listener, so onViewChanged binds
 * contentFrame and calls onViewsReady after each content change.
 */
package com.draderen.nestlecocina.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.draderen.nestlecocina.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_
    extends MainActivity
    implements OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this activity with the notifier installed here, so the swap must enclose
        // init_; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs after injection, so MainActivity can use appContext here, but contentFrame stays
        // null until setContentView.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_main);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appContext = AppContext_.getAppInstance();
        onInjected();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Throws ClassCastException if that view is not a FrameLayout; contentFrame is null if the
        // layout lacks the id.
        contentFrame = ((FrameLayout) hasViews.findViewById(R.id.contentFrame));
        onViewsReady();
    }

}
