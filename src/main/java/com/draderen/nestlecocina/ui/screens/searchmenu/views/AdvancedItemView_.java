/*
 * Subclass of the value row that fills its child views and turns a tap anywhere on the row into
 * onClicked. The constructors only register with a private notifier. The views exist after the
 * first onFinishInflate, which inflates search_menu_advanced_item into this layout and fires the
 * notifier so onViewChanged assigns the fields. Code that makes a row without XML uses build,
 * which calls onFinishInflate directly.
 */
package com.draderen.nestlecocina.ui.screens.searchmenu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.draderen.nestlecocina.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdvancedItemView_
    extends AdvancedItemView
    implements OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set on the first onFinishInflate, so a later call does not inflate the row layout a second
     * time.
     */
    private boolean alreadyInflated_ = false;

    public AdvancedItemView_(Context context) {
        super(context);
        initialize();
    }

    public AdvancedItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AdvancedItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public static AdvancedItemView build(Context context) {
        AdvancedItemView_ instance = new AdvancedItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void initialize() {
        // Swapping in the private notifier around the static register call ties this row to its
        // own notifier; the caller's notifier is put back straight after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.search_menu_advanced_item, this);
            // Each lookup in onViewChanged goes through this row's own findViewById, passed as a
            // method reference, after the children have been added.
            onViewChangedNotifier_.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        advanceditem = ((RelativeLayout) hasViews.findViewById(R.id.advanceditem));
        titleText = ((TextView) hasViews.findViewById(R.id.titleText));
        checkboxImage = ((ImageView) hasViews.findViewById(R.id.checkboxImage));
        // Taps on advanceditem reach onClicked; the layout has to define that id, because the
        // listener is set with no null check.
        advanceditem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClicked();
            }
        });
    }

}
