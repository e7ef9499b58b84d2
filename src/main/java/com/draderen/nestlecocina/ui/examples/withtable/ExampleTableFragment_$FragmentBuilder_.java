/*
 * Creates a fresh ExampleTableFragment_ with the builder's argument bundle on each call; build
 * returns the same result as buildFragment, typed as Object.
 */
package com.draderen.nestlecocina.ui.examples.withtable;

import org.androidannotations.api.builder.FragmentBuilder;

public class ExampleTableFragment_$FragmentBuilder_
    extends FragmentBuilder
{


    @Override
    public Object build() {
        return buildFragment();
    }

    public ExampleTableFragment buildFragment() {
        ExampleTableFragment_ fragment_ = new ExampleTableFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }
}
