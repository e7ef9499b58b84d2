/*
 * Keeps one SlidingMenu in a static field. init() builds it for an activity and replaces any
 * earlier one, and getMenu and getInstance return it, or null before the first init. init sets
 * both sides, gives each an FrameLayout with an id, attaches to the activity's content and commits
 * a transaction that fills the frames with the two menu fragments.
 */
package com.draderen.nestlecocina.main;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.ui.screens.searchmenu.SearchMenuFragment_;
import com.draderen.nestlecocina.ui.screens.slidemenu.SlideMenuFragment_;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * The activity's sliding menus: the app menu on the left, the search menu on the right.
 */
public class SlideMenu extends SlidingMenu {

	/**
	 * Static, so it keeps referring to the activity it was built for until init runs again.
	 */
	private static SlideMenu instance;

	private SlideMenu(FragmentActivity activity) {
		super(activity);
	}

	/**
	 * Attaches the menus to the activity and puts their fragments in them.
	 */
	public static SlideMenu init(FragmentActivity activity) {
		instance = new SlideMenu(activity);
		instance.setMode(LEFT_RIGHT);
		instance.setTouchModeAbove(TOUCHMODE_MARGIN);
		instance.setBehindOffsetRes(R.dimen.slide_menu_offset);
		FrameLayout menuFrame = new FrameLayout(activity);
		menuFrame.setId(R.id.menu_frame);
		FrameLayout secondaryMenuFrame = new FrameLayout(activity);
		secondaryMenuFrame.setId(R.id.secondary_menu_frame);
		// The frames get their ids before attaching, so the transaction's replace calls can find
		// them in the activity's views.
		instance.setMenu(menuFrame);
		instance.setSecondaryMenu(secondaryMenuFrame);
		instance.attachToActivity(activity, SLIDING_CONTENT);
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, SlideMenuFragment_.builder().build(), Common.slideMenuFragmentTag)
				.replace(R.id.secondary_menu_frame, SearchMenuFragment_.builder().build(), Common.searchMenuFragmentTag)
				.commit();
		return instance;
	}

	public static SlideMenu getMenu() {
		return instance;
	}

	public static SlideMenu getInstance() {
		return instance;
	}

	/**
	 * open shows the left (primary) menu; close and closeMenus both return to the content.
	 */
	public void open() {
		showMenu();
	}

	public void close() {
		showContent();
	}

	/**
	 * A showing menu counts as the left one only when the secondary menu isn't the one showing.
	 */
	public boolean isLeftMenuOpen() {
		return isMenuShowing() && !isSecondaryMenuShowing();
	}

	public boolean isRightMenuOpen() {
		return isSecondaryMenuShowing();
	}

	public void closeMenus() {
		showContent();
	}
}
