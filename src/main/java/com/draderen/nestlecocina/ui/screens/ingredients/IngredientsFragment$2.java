package com.draderen.nestlecocina.ui.screens.ingredients;

import com.draderen.library.utils.DLog;

/**
 * Logs an actor failure on the UI thread. The list keeps whatever data it already had.
 */
class IngredientsFragment$2 implements Runnable {

	final IngredientsFragment fragment;
	final Exception exception;
	
	IngredientsFragment$2(IngredientsFragment fragment, Exception exception) {
		this.fragment = fragment;
		this.exception = exception;
	}
	
	@Override
    public void run() {

        DLog.logError("ACTOR FAILED " + exception.getMessage(), exception);

    }
}
