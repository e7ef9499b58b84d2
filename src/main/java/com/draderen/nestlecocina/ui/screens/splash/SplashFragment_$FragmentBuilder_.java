/*
 * Creates a SplashFragment_ that carries whatever arguments the base builder has collected; the
 * splash reads none of them itself.
 */
package com.draderen.nestlecocina.ui.screens.splash;

import org.androidannotations.api.builder.FragmentBuilder;

public class SplashFragment_$FragmentBuilder_ extends FragmentBuilder {

    @Override
    public SplashFragment build() {
        SplashFragment_ fragment_ = new SplashFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

}
