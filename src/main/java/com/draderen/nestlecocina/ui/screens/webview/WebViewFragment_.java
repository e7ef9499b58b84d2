/*
 * Subclass that fills WebViewFragment's argument fields, app context and views, then runs its
 * setup. In onCreate it installs its own notifier, registers itself, copies the arguments, injects
 * the app context and calls afterInject, all before the base onCreate; then it restores the
 * previous notifier. When the view is created, onViewCreated fires the notifier, and onViewChanged
 * looks up the three views and calls initWebView. rootView serves findViewById only while the view
 * exists.
 */
package com.draderen.nestlecocina.ui.screens.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.main.AppContext_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewFragment_
    extends WebViewFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The keys of the fragment arguments.
     */
    public final static String ARG_URL = "url";
    public final static String ARG_ENABLE_NAVIGATION = "enableNavigation";
    public final static String ARG_FROM_TUTORIAL = "fromTutorial";

    /**
     * Arguments and the app context are assigned before afterInject runs, so that hook can read
     * them.
     */
    private void injectAndRegister(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectArguments();
        appContext = AppContext_.getAppInstance();
        afterInject();
    }

    public static WebViewFragment_$FragmentBuilder_ builder() {
        return new WebViewFragment_$FragmentBuilder_();
    }

    /**
     * Only keys present in the bundle overwrite fields. With no bundle or missing keys, url stays
     * null and both flags stay false.
     */
    private void injectArguments() {
        Bundle args = this.getArguments();
        if (args!= null) {
            if (args.containsKey("url")) {
                url = args.getString("url");
            }
            if (args.containsKey("enableNavigation")) {
                enableNavigation = args.getBoolean("enableNavigation");
            }
            if (args.containsKey("fromTutorial")) {
                fromTutorial = args.getBoolean("fromTutorial");
            }
        }
    }

    @Override
    public View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while it registers and during the base
        // onCreate; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectAndRegister(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment returns null unless it is overridden, so the webview layout is
        // inflated here without attaching it to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        loadingImage = ((ImageView) hasViews.findViewById(R.id.loadingImage));
        webView = ((WebView) hasViews.findViewById(R.id.webView));
        loadingLayout = ((RelativeLayout) hasViews.findViewById(R.id.loadingLayout));
        // initWebView runs only after all three views are assigned, because it uses each of them.
        // It runs again on every view recreation, such as after rotation, which reloads the url.
        initWebView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
