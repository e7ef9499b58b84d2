/*
 * Collects the url and the two flags into the argument bundle under the same keys that
 * WebViewFragment_ reads back, then creates the fragment with them. Each setter returns the
 * builder for chaining. A flag that is never set is absent from the bundle, so the field keeps its
 * default of false. Example: builder().setUrl(u).setEnableNavigation(true).build().
 */
package com.draderen.nestlecocina.ui.screens.webview;

import org.androidannotations.api.builder.FragmentBuilder;

public class WebViewFragment_$FragmentBuilder_ extends FragmentBuilder {

    public WebViewFragment_$FragmentBuilder_ setUrl(String url) {
        args.putString("url", url);
        return this;
    }

    public WebViewFragment_$FragmentBuilder_ setEnableNavigation(boolean enableNavigation) {
        args.putBoolean("enableNavigation", enableNavigation);
        return this;
    }

    public WebViewFragment_$FragmentBuilder_ setFromTutorial(boolean fromTutorial) {
        args.putBoolean("fromTutorial", fromTutorial);
        return this;
    }

    @Override
    public WebViewFragment build() {
        WebViewFragment_ fragment_ = new WebViewFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

}
