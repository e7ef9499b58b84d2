/*
 * Shows the first-run tutorial as a full-screen, non-cancelable dialog that hosts a pager filled
 * by IntroAdapter. The adapter stores the page containers on this dialog, and
 * onConfigurationChanged resizes the step-2 container for orientation and menu layout. Page
 * selection updates a row of up to four dot indicators. Their visibility follows the same
 * subscription flag and tablet test that the adapter uses for its page count.
 */
package com.draderen.nestlecocina.ui.screens.home;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draderen.library.lottusse.Lottusse;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.main.AppContext;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Views and arguments are injected by AndroidAnnotations, which calls initViews once the layout is
 * inflated.
 */
@EFragment(R.layout.fragment_tutorial)
public class TutorialFragment extends DialogFragment {
	@ViewById
	ViewPager pager;

	/**
	 * When true, the pager opens on position 1 instead of the first page.
	 */
	@FragmentArg
	boolean startAtSecondPage;

	/**
	 * Set by IntroAdapter while it builds pages. They stay null until the matching page is built,
	 * and in some configurations they are never set.
	 */
	RelativeLayout firstPageLayout, secondPageLayout;

	@ViewById
	ImageView indicatorOne, indicatorTwo, indicatorThree, indicatorFour;

	@AfterViews
	void initViews() {
		pager.setAdapter(new IntroAdapter(this));
		pager.setPageMargin(0);
		// One page is kept on each side of the current one, so the next page is built before it is
		// shown.
		pager.setOffscreenPageLimit(1);
		if (AppContext.tabletLayout) {
			indicatorFour.setVisibility(View.GONE);
		} else {
			indicatorFour.setVisibility(View.VISIBLE);
		}
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				// Exactly one dot gets the active image. A page number with no branch, such as 3
				// on a tablet, leaves the dots as they were.
				if (AppContext.tabletLayout) {
					if (page == 0) {
						indicatorOne.setImageResource(R.drawable.dot_intro_active);
						indicatorTwo.setImageResource(R.drawable.dot_intro);
						indicatorThree.setImageResource(R.drawable.dot_intro);
						indicatorFour.setVisibility(View.GONE);
					} else if (page == 1) {
						indicatorOne.setImageResource(R.drawable.dot_intro);
						indicatorTwo.setImageResource(R.drawable.dot_intro_active);
						indicatorThree.setImageResource(R.drawable.dot_intro);
						indicatorFour.setVisibility(View.GONE);
					} else if (page == 2) {
						indicatorOne.setImageResource(R.drawable.dot_intro);
						indicatorTwo.setImageResource(R.drawable.dot_intro);
						indicatorThree.setImageResource(R.drawable.dot_intro_active);
						indicatorFour.setVisibility(View.GONE);
					}
				} else {
					if (page == 0) {
						indicatorOne.setImageResource(R.drawable.dot_intro_active);
						indicatorTwo.setImageResource(R.drawable.dot_intro);
						indicatorThree.setImageResource(R.drawable.dot_intro);
						indicatorFour.setImageResource(R.drawable.dot_intro);
					} else if (page == 1) {
						indicatorOne.setImageResource(R.drawable.dot_intro);
						indicatorTwo.setImageResource(R.drawable.dot_intro_active);
						indicatorThree.setImageResource(R.drawable.dot_intro);
						indicatorFour.setImageResource(R.drawable.dot_intro);
					} else if (page == 2) {
						indicatorOne.setImageResource(R.drawable.dot_intro);
						indicatorTwo.setImageResource(R.drawable.dot_intro);
						indicatorThree.setImageResource(R.drawable.dot_intro_active);
						indicatorFour.setImageResource(R.drawable.dot_intro);
					} else if (page == 3) {
						indicatorOne.setImageResource(R.drawable.dot_intro);
						indicatorTwo.setImageResource(R.drawable.dot_intro);
						indicatorThree.setImageResource(R.drawable.dot_intro);
						indicatorFour.setImageResource(R.drawable.dot_intro_active);
					}
				}
				// Visibility is reapplied on every selection to match the page count. Two pages on
				// a tablet hide the third dot, and three pages on a phone hide the fourth.
				boolean enablesuscription = Lottusse.getInstance().getSelectedStructuredContent("config").getInt("tutorial", "enablesubscription") == 1;
				if (enablesuscription) {
					if (AppContext.tabletLayout) {
						indicatorThree.setVisibility(View.VISIBLE);
						indicatorFour.setVisibility(View.GONE);
					} else {
						indicatorThree.setVisibility(View.VISIBLE);
						indicatorFour.setVisibility(View.VISIBLE);
					}
				} else {
					if (AppContext.tabletLayout) {
						indicatorThree.setVisibility(View.GONE);
					} else {
						indicatorFour.setVisibility(View.GONE);
					}
				}
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
		});

		// Applies the same visibility once at start-up, because the listener only runs when the
		// page changes.
		boolean enablesuscription = Lottusse.getInstance().getSelectedStructuredContent("config").getInt("tutorial", "enablesubscription") == 1;
		if (enablesuscription) {
			if (AppContext.tabletLayout) {
				indicatorThree.setVisibility(View.VISIBLE);
				indicatorFour.setVisibility(View.GONE);
			} else {
				indicatorThree.setVisibility(View.VISIBLE);
				indicatorFour.setVisibility(View.VISIBLE);
			}
		} else {
			if (AppContext.tabletLayout) {
				indicatorThree.setVisibility(View.GONE);
			} else {
				indicatorFour.setVisibility(View.GONE);
			}
		}
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the page layouts supply the whole look.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// setCurrentItem fires onPageSelected, so the dots follow the jump to the second page.
		if (startAtSecondPage) {
			pager.setCurrentItem(1);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Sizes are given in dp and converted with density, rounding by adding 0.5. For example,
		// at density 1.5, 235 dp gives 353 px and 588 dp gives 882 px.
		int orientation = getResources().getConfiguration().orientation;
		float scale = getResources().getDisplayMetrics().density;
		int topMargin = 0;
		int panelDisplayWidth = getResources().getDisplayMetrics().widthPixels;
		if (AppContext.landscapeLayout) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				topMargin = (int) (588 * scale + 0.5f);
			} else {
				topMargin = (int) (235 * scale + 0.5f);
			}
		} else {
			if (AppContext.embeddedMenuLayout) {
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					topMargin = (int) (588 * scale + 0.5f);
				} else {
					topMargin = (int) (380 * scale + 0.5f);
					// In landscape with an embedded menu, 300 dp is taken off the width (450 px at
					// density 1.5).
					panelDisplayWidth -= (int) (300 * scale + 0.5f);
				}
			}
		}

		// The width is always reset. The top margin is only set when one of the layout cases chose
		// one, otherwise the existing margins stay.
		if (secondPageLayout != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) secondPageLayout.getLayoutParams();
			params.width = panelDisplayWidth;
			if (topMargin > 0) {
				params.setMargins(0, topMargin, 0, 0);
			}
			secondPageLayout.setLayoutParams(params);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A frameless light theme is used, and with cancel turned off the back key cannot close
		// the dialog. Only the page buttons dismiss it.
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
		setCancelable(false);
	}
}
