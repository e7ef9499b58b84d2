package com.draderen.nestlecocina.utils;

/**
 * Objects implementing this must register themselves via
 * {@link LottusseHelper#addHomeMenuListener(LottusseRefreshableHomeMenu)} so
 * that {@link #refreshMenu()} is called whenever Lottusse changes the home menu
 *
 */
public interface LottusseRefreshableHomeMenu {
    /**
     * Called from LottusseHelper.refreshHomeMenus on whatever thread calls it.
     */
    public void refreshMenu();
}
