package com.draderen.nestlecocina.utils;

/**
 * Objects implementing this must register themselves via
 * {@link LottusseHelper#addTranslationListener(LottusseRefreshableTranslation)}
 * so that {@link #refreshTranslation()} is called whenever Lottusse changes the
 * translations
 * 
 */
public interface LottusseRefreshableTranslation {
	/**
	 * Called from LottusseHelper.refreshTranslations on whatever thread calls it.
	 */
	public void refreshTranslation();
}
