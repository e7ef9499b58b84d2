/*
 * Generated subclass that inflates the loader layout into this view once. The build methods create
 * an instance in code and call onFinishInflate themselves. onFinishInflate inflates the layout the
 * first time and then notifies the notifier field, which has no listeners registered here.
 */
package com.draderen.nestlecocina.ui.commonviews;

import android.content.Context;
import android.util.AttributeSet;

import com.draderen.nestlecocina.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoaderView_
    extends LoaderView
{

    /**
     * Guards against inflating twice, since onFinishInflate runs both from the build methods and
     * from XML inflation.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    private void init() {
        // The inner call installs this view's notifier and returns the previous one. The outer
        // call then reinstalls that previous notifier, so the global notifier ends up unchanged.
        OnViewChangedNotifier.replaceNotifier(OnViewChangedNotifier .replaceNotifier(notifier));
    }

    public LoaderView_(Context context) {
        super(context);
        init();
    }

    public LoaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoaderView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Creating a view in code skips XML inflation, so onFinishInflate is called here to add the
     * layout content before the view is returned.
     */
    public static LoaderView build(Context context) {
        LoaderView_ instance_ = new LoaderView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static LoaderView buildWithAttributes(Context context, AttributeSet attrs) {
        LoaderView_ instance_ = new LoaderView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static LoaderView buildWithStyle(Context context, AttributeSet attrs, int styleResId) {
        LoaderView_ instance_ = new LoaderView_(context, attrs, styleResId);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext() , R.layout.loader, this) ;
            // The view's findViewById is passed as the lookup that notified listeners use to find
            // child views.
            notifier.notifyViewChanged(this::findViewById);
        }
        super .onFinishInflate();
    }

}
