/*
 * Concrete TopBarView that inflates R.layout.view_topbar into itself, binds the annotated view
 * fields and wires their click handlers. The static create methods construct an instance and call
 * onFinishInflate directly. That call inflates the layout once and fires the instance's own view
 * notifier. The notifier calls onViewChanged, which looks up each view, attaches listeners and
 * runs applyFonts. All fields stay null until that inflation has run.
 */
package com.draderen.nestlecocina.ui.commonviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderen.nestlecocina.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TopBarView_ extends TopBarView
    implements OnViewChangedListener
{

    /**
     * Guards against inflating twice when onFinishInflate is called both by create and by a layout
     * inflater.
     */
    private boolean viewInflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * Calling onFinishInflate here is what builds the content of a bar made in code, because no
     * layout inflater will call it for such a view.
     */
    public static TopBarView create(Context context) {
        TopBarView_ instance = new TopBarView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TopBarView create(Context context, AttributeSet attrs) {
        TopBarView_ instance = new TopBarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TopBarView create(Context context, AttributeSet attrs, int defStyle) {
        TopBarView_ instance = new TopBarView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public TopBarView_(Context context) {
        super(context);
        init_();
    }

    public TopBarView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public TopBarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        // Briefly makes this instance's notifier current so that the registration lands on it,
        // then restores whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!viewInflated) {
            viewInflated = true;
            inflate(getContext(), R.layout.view_topbar, this);
            // Passes findViewById as the view lookup, so onViewChanged searches the children that
            // were just inflated.
            viewNotifier.notifyViewChanged(this::findViewById);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        secondActionButton = ((ImageButton) hasViews.findViewById(R.id.second_action_button));
        actionButton = ((Button) hasViews.findViewById(R.id.action_button));
        firstActionButton = ((ImageButton) hasViews.findViewById(R.id.first_action_button));
        menuButton = ((ImageButton) hasViews.findViewById(R.id.menu_button));
        // The static title accessors act on the most recently bound bar (see applyFonts).
        titleView = ((TextView) hasViews.findViewById(R.id.title_text_view));
        backButton = ((ImageButton) hasViews.findViewById(R.id.back_button));
        searchField = ((EditText) hasViews.findViewById(R.id.search_text_edit_text));
        logoView = ((ImageView) hasViews.findViewById(R.id.logo_image_view));
        // Each listener is attached only if its id exists in the inflated layout; a missing view
        // leaves its field null and without a handler. searchField gets none here, because its
        // listeners come from applyType.
        if (firstActionButton!= null) {
            firstActionButton.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    TopBarView_.this.onFirstActionClick(view);
                }
            });
        }
        if (secondActionButton!= null) {
            secondActionButton.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    TopBarView_.this.onSecondActionClick(view);
                }
            });
        }
        if (actionButton!= null) {
            actionButton.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    TopBarView_.this.onActionClick(view);
                }
            });
        }
        if (backButton!= null) {
            backButton.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    TopBarView_.this.onBackClick(view);
                }
            });
        }
        if (menuButton!= null) {
            menuButton.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    TopBarView_.this.onMenuClick(view);
                }
            });
        }
        // Runs only after every field is assigned, since applyFonts styles titleView.
        applyFonts();
    }

}
