/*
 * Creates a new ExampleFragment_ carrying the builder's argument bundle on each call; build and
 * buildFragment return the same fragment, the former typed as Object.
 */
package com.draderen.nestlecocina.ui.examples.normal;

import org.androidannotations.api.builder.FragmentBuilder;

public class ExampleFragment_$FragmentBuilder_
    extends FragmentBuilder
{


    @Override
    public Object build() {
        return buildFragment();
    }

    public ExampleFragment buildFragment() {
        ExampleFragment_ fragment_ = new ExampleFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }
}
