/*
 * Generated subclass of ExampleView that inflates lyt_example_view into itself, only on the first
 * onFinishInflate call. Views created from XML get that call from the framework, while the static
 * build methods make it themselves for views created in code. After inflating, listeners on this
 * instance's notifier are told the views exist and look them up through this view's findViewById.
 */
package com.draderen.nestlecocina.ui.examples.view;

import android.content.Context;
import android.util.AttributeSet;

import com.draderen.nestlecocina.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExampleView_
    extends ExampleView
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ExampleView_(Context context) {
        super(context);
        init_();
    }

    public ExampleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ExampleView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ExampleView build(Context context) {
        ExampleView_ instance = new ExampleView_(context);
        // A view constructed in code never gets the framework's onFinishInflate call, so it is
        // invoked here to inflate the children.
        instance.onFinishInflate();
        return instance;
    }

    public static ExampleView build(Context context, AttributeSet attrs) {
        ExampleView_ instance = new ExampleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ExampleView build(Context context, AttributeSet attrs, int defStyle) {
        ExampleView_ instance = new ExampleView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The notifier is swapped in and at once swapped back, so nothing can register on it in
        // between.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate call from inflating the layout again and
        // duplicating the children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.lyt_example_view, this);
            onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

}
