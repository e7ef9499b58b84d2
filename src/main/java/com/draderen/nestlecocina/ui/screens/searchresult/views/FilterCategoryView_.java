/*
 * Creates and inflates the filter row declared by FilterCategoryView and fills its container, icon
 * and label fields. Each constructor calls initialize, which registers this view with a
 * per-instance notifier. onFinishInflate inflates filter_category_item into the view at most once
 * and then fires that notifier, so onViewChanged can look up the child IDs and assign the fields.
 * Code should obtain instances through build, because a bare constructor leaves the fields null
 * until the framework calls onFinishInflate. Unlike the recipe cards, this row gets no injected
 * dependencies and no click listeners.
 */
package com.draderen.nestlecocina.ui.screens.searchresult.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draderen.nestlecocina.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilterCategoryView_
    extends FilterCategoryView
    implements OnViewChangedListener
{

    /**
     * Receives the listener registered in initialize and notifies it exactly once, after
     * inflation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Prevents a second inflate when onFinishInflate runs both from build and from the framework,
     * which would otherwise duplicate the children.
     */
    private boolean alreadyInflated_ = false;

    public FilterCategoryView_(Context context) {
        super(context);
        initialize();
    }

    public FilterCategoryView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public FilterCategoryView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Inflates immediately, so bind can be called on the returned view right away.
     */
    public static FilterCategoryView build(Context context) {
        FilterCategoryView_ instance = new FilterCategoryView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static FilterCategoryView build(Context context, AttributeSet attrs) {
        FilterCategoryView_ instance = new FilterCategoryView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FilterCategoryView build(Context context, AttributeSet attrs, int defStyle) {
        FilterCategoryView_ instance = new FilterCategoryView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes this instance's notifier the current one only while registering, then restores the
     * previous notifier, so any notifier set by an enclosing component is left as it was.
     */
    private void initialize() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.filter_category_item, this);
            // Passing findViewById as the lookup ties the ID resolution in onViewChanged to this
            // view's own children.
            onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        // The superclass runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        icon = ((ImageView) hasViews.findViewById(R.id.checkImage));
        container = ((RelativeLayout) hasViews.findViewById(R.id.filterCategoryView));
        label = ((TextView) hasViews.findViewById(R.id.titleText));
    }
}
