/*
 * Concrete card view that wires the annotated parent. init supplies the image manager and the
 * mediator, and onFinishInflate inflates row_card into this view once and notifies listeners.
 * onViewChanged then assigns the view fields, hooks the main frame click and registers with the
 * mediator. Code creates cards through the static build methods, which call onFinishInflate
 * themselves, because a view constructed in code never gets that call from an inflater.
 */
package com.draderen.nestlecocina.ui.screens.ingredients.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.mediator.InteractorsMediator_;
import com.draderen.nestlecocina.ui.toolkit.ImageManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IngredientsCardItemView_ extends IngredientsCardItemView implements OnViewChangedListener {

    /**
     * Makes onFinishInflate inflate row_card at most once for each instance.
     */
    private boolean inflated = false;
    /**
     * Each instance has its own notifier, so only this view's listener is told when its views
     * appear.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public IngredientsCardItemView_(Context context) {
        super(context);
        init();
    }

    public IngredientsCardItemView_(Context context, AttributeSet aAttrs) {
        super(context, aAttrs);
        init();
    }

    public IngredientsCardItemView_(Context context, AttributeSet aAttrs, int defStyle) {
        super(context, aAttrs, defStyle);
        init();
    }

    /**
     * The three build methods differ only in the constructor they call. Each returns the view with
     * row_card already inflated and its fields set.
     */
    public static IngredientsCardItemView build(Context context) {
        IngredientsCardItemView_ instance = new IngredientsCardItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static IngredientsCardItemView build(Context context, AttributeSet attrs) {
        IngredientsCardItemView_ instance = new IngredientsCardItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static IngredientsCardItemView build(Context context, AttributeSet attrs, int defStyle) {
        IngredientsCardItemView_ instance = new IngredientsCardItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // Swaps in this view's notifier so the static register call attaches this view to it. The
        // previous notifier is restored afterwards, leaving the static one as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imageManager = ImageManager_.getInstance(getContext());
        mediator = InteractorsMediator_.getInstance(getContext());

        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_card, this);
            // The view fields are filled only after inflate returns, by passing this view's
            // findViewById to the listener, which is onViewChanged.
            viewChangedNotifier.notifyViewChanged(this::findViewById);
        }
        // super.onFinishInflate runs on every call, including repeat calls that skip inflation.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id is looked up inside the row_card content that was just added to this view.
        typeIcon = ((ImageView) hasViews.findViewById(R.id.typeIcon));
        fallbackImage = ((ImageView) hasViews.findViewById(R.id.fallbackImage));
        thumbnail = ((ImageView) hasViews.findViewById(R.id.thumbnail));
        videoBadge = ((ImageView) hasViews.findViewById(R.id.videoBadge));
        recipeCountLabel = ((TextView) hasViews.findViewById(R.id.recipeCountLabel));
        title = ((TextView) hasViews.findViewById(R.id.title));
        // The click listener is attached only when mainFrame exists, and it forwards to
        // handleClick.
        View mainFrame = hasViews.findViewById(R.id.mainFrame);
        if (mainFrame != null) {
            mainFrame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    IngredientsCardItemView_.this.handleClick(view);
                }
            });
        }
        // registerActor is called here, after all the fields are assigned, which is when the
        // parent expects its AfterViews method to run.
        registerActor();
    }
}
