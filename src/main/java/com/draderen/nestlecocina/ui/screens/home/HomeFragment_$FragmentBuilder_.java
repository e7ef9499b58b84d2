/*
 * Builds a HomeFragment_ that carries whatever the inherited args bundle holds; build() only
 * delegates to createFragment().
 */
package com.draderen.nestlecocina.ui.screens.home;

import org.androidannotations.api.builder.FragmentBuilder;

public class HomeFragment_$FragmentBuilder_
    extends FragmentBuilder
{


    public HomeFragment createFragment() {
        HomeFragment_ fragment_ = new HomeFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

    @Override
    public Object build() {
        return createFragment();
    }

}
