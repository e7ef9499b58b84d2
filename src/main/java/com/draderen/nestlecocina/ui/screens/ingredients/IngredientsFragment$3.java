package com.draderen.nestlecocina.ui.screens.ingredients;

import com.draderen.library.utils.DLog;

class IngredientsFragment$3 implements Runnable {

	final IngredientsFragment fragment;
	
	IngredientsFragment$3(IngredientsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void run() {
        // Despite the message, this runs when an actor starts.
        DLog.logDebug("ACTOR CANCELLED");

    }
}
