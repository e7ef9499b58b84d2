/*
 * Builds a TutorialFragment_ whose arguments bundle is filled by the fluent setters; afterRegister
 * stores its flag under the key that TutorialFragment_ reads back.
 */
package com.draderen.nestlecocina.ui.screens.home;

import org.androidannotations.api.builder.FragmentBuilder;

public class TutorialFragment_$FragmentBuilder_
    extends FragmentBuilder
{


    public TutorialFragment createFragment() {
        TutorialFragment_ fragment_ = new TutorialFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

    public TutorialFragment_$FragmentBuilder_ afterRegister(boolean startAtSecondPage) {
        // The key must match AFTER_REGISTER in TutorialFragment_.
        args.putBoolean("afterRegister", startAtSecondPage);
        return this;
    }

    @Override
    public Object build() {
        return createFragment();
    }

}
