/*
 * Builds the pages of the first-run tutorial pager and the actions of its buttons. The number and
 * kind of pages depend on two things: the config flag tutorial/enablesubscription (1 means on) and
 * AppContext.tabletLayout. getCount and instantiateItem read these separately, so their position
 * schemes must stay in step. The join button records AfterRegister=true in the "mainconfig"
 * preferences, closes the tutorial and opens the newsletter URL. The close button records
 * AfterRegister=false and asks HomeFragment to import favorites. Each page view also serves as its
 * own key object, and the adapter writes the page containers that TutorialFragment resizes.
 */
package com.draderen.nestlecocina.ui.screens.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draderen.library.lottusse.Lottusse;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.main.AppContext;
import com.draderen.nestlecocina.ui.navigator.ScreenNavigator;
import com.draderen.nestlecocina.ui.toolkit.Fonts;
import com.draderen.nestlecocina.utils.Analytics;
import com.draderen.nestlecocina.utils.CustomTypefaceSpan;
import com.draderen.nestlecocina.utils.LottusseHelper;

/**
 * Pager adapter that inflates each tutorial page when the pager asks for it. It hands the page
 * view back as the page's key object.
 */
class IntroAdapter extends PagerAdapter {
	/**
	 * Owning dialog. It is used for resources, for dismissing, for moving its pager and for
	 * storing the page containers it later resizes.
	 */
	final TutorialFragment fragment;

	IntroAdapter(TutorialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}

	/**
	 * With subscription on there are 4 pages on a phone and 3 on a tablet. With it off there are 3
	 * and 2, because the welcome/join page is dropped.
	 */
	@Override
	public int getCount() {
		// On tablets the closing texts share the recipe-of-the-day page, so there is one page less
		boolean enablesuscription = Lottusse.getInstance().getSelectedStructuredContent("config").getInt("tutorial", "enablesubscription") == 1;
		if (enablesuscription) {
			if (AppContext.tabletLayout) {
				return 3;
			} else {
				return 4;
			}
		} else {
			if (AppContext.tabletLayout) {
				return 2;
			} else {
				return 3;
			}
		}
	}

	/**
	 * Chooses the layout from the same flag and tablet test as getCount, then adds the inflated
	 * view to the container. The last branch of each chain is a plain else, so any position beyond
	 * the listed ones gets the final page.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		// The flag is read again here, not cached. If the config changed between getCount and this
		// call, the two could disagree.
		boolean enablesuscription = Lottusse.getInstance().getSelectedStructuredContent("config").getInt("tutorial", "enablesubscription") == 1;
		if (enablesuscription) {
			if (AppContext.tabletLayout) {
				// Tablet with subscription: 0 is welcome/join, 1 is step 2, and every later
				// position is the recipe-of-the-day page with the closing text and button.
				if (position == 0) {
					view = View.inflate(container.getContext(), R.layout.item_intro_step1, null);
					float maxTextWidth = fragment.getResources().getDisplayMetrics().density;
					// Only this tablet branch records the first page container on the dialog.
					fragment.firstPageLayout = (RelativeLayout) view.findViewById(R.id.container);
					TextView titleTextView = (TextView) view.findViewById(R.id.title);
					TextView leadTextView = (TextView) view.findViewById(R.id.lead);
					TextView smallTextTextView = (TextView) view.findViewById(R.id.smalltext);
					RelativeLayout btnJoinContainer = (RelativeLayout) view.findViewById(R.id.join_container);
					TextView btnJoinTitle = (TextView) view.findViewById(R.id.join_text);

					titleTextView.setText(LottusseHelper.getTranslation("tutorial", "welcome"));
					String fullText = LottusseHelper.getTranslation("tutorial", "text1_1");
					// The lead text is first shown as parsed HTML. It is replaced by the styled
					// version below when the bold part is found after its start.
					leadTextView.setText(Html.fromHtml(fullText));
					smallTextTextView.setText(LottusseHelper.getTranslation("tutorial", "text1_2"));
					btnJoinTitle.setText(LottusseHelper.getTranslation("tutorial", "text1_4"));
					TextView btnJoin = (TextView) view.findViewById(R.id.btn_join);
					btnJoin.setText(LottusseHelper.getTranslation("tutorial", "text1_3"));
					btnJoin.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Analytics.getInstance().trackEvent("Join");
							SharedPreferences sharedpreferences = AppContext.getInstance().getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedpreferences.edit();
							editor.putBoolean("AfterRegister", true);
							// commit writes synchronously, so the flag is on disk before the
							// dialog goes away.
							editor.commit();
							fragment.dismiss();
							ScreenNavigator.showWebView(fragment.getActivity(), Lottusse.getInstance().getSelectedStructuredContent("config").getString("newsletter", "url"), true, true);
							ScreenNavigator.toggleSlideMenu();
						}
					});
					// Tapping the join area outside the button only pages forward to step 2.
					btnJoinContainer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							fragment.pager.setCurrentItem(1);
						}
					});
					Fonts.applyTabletFont(titleTextView, 32);
					Fonts.applyTabletFont(smallTextTextView, 33);
					Fonts.applyTabletFont(btnJoin, 32);
					btnJoin.setTextColor(Color.WHITE);
					Fonts.applyTabletFont(btnJoinTitle, 31);
					Typeface helvetica = Fonts.helveticaBold;
					Typeface helveticaRegular = Fonts.helveticaLight;
					SpannableStringBuilder SS = new SpannableStringBuilder(fullText);
					String lead_bold_start = LottusseHelper.getTranslation("tutorial", "text1_1_bold");

					// Searches the raw translation, not the HTML-parsed text. For example, in
					// "Cook more. Join now" with bold part "Join now", startBold is 11 and the
					// length is 19.
					int startBold = fullText.indexOf(lead_bold_start);
					// A value of -1 (not found) or 0 (bold part at the very start) takes the else
					// branch, which keeps the HTML text with the plain tablet font.
					if (startBold > 0) {
						// In the example, 0..11 gets the light face, while 11..19 gets the bold
						// face and is drawn 1.1 times larger.
						SS.setSpan(new CustomTypefaceSpan("", helveticaRegular), 0, startBold, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						SS.setSpan(new CustomTypefaceSpan("", helvetica), startBold, fullText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						SS.setSpan(new RelativeSizeSpan(1.1f), startBold, fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						leadTextView.setTextSize(20);
						leadTextView.setTextColor(fragment.getResources().getColor(R.color.tutorial_lead_tablet));
						// This spanned text replaces the HTML version set above, so any markup in
						// fullText is shown as written here.
						leadTextView.setText(SS);
					} else {
						Fonts.applyTabletFont(leadTextView, 33);
					}
					// The view added here is also the return value, which isViewFromObject matches
					// against.
					container.addView(view, 0);
				} else if (position == 1) {
					view = View.inflate(container.getContext(), R.layout.item_intro_step2, null);
					TextView titleTextView2 = (TextView) view.findViewById(R.id.step2_title);
					// Only the first step-2 page built is kept. A later rebuild of that page after
					// it was destroyed does not update the reference.
					if (fragment.secondPageLayout == null) {
						fragment.secondPageLayout = (RelativeLayout) view.findViewById(R.id.step2_container);
					}
					titleTextView2.setText(LottusseHelper.getTranslation("tutorial", "text2_1"));
					Fonts.applyTabletFont(titleTextView2, 31);
					titleTextView2.setTextColor(Color.WHITE);
					titleTextView2.setTextSize(22);
					container.addView(view, 0);
				} else {
					// On tablets this single page carries both the recipe-of-the-day title and the
					// closing text and button.
					view = View.inflate(container.getContext(), R.layout.item_intro_recipeoftheday, null);
					TextView titleTextView2 = (TextView) view.findViewById(R.id.recipe_title);
					titleTextView2.setText(LottusseHelper.getTranslation("tutorial", "text3"));
					Fonts.applyTabletFont(titleTextView2, 31);
					titleTextView2.setTextColor(Color.WHITE);
					titleTextView2.setTextSize(22);
					TextView textTextView2 = (TextView) view.findViewById(R.id.text);
					textTextView2.setText(LottusseHelper.getTranslation("tutorial", "text4_1"));
					Fonts.applyTabletFont(textTextView2, 31);
					textTextView2.setTextColor(Color.WHITE);
					textTextView2.setTextSize(22);
					TextView buttonClose2 = (TextView) view.findViewById(R.id.buttonclose);
					buttonClose2.setText(LottusseHelper.getTranslation("tutorial", "text4_2"));
					Fonts.applyTabletFont(buttonClose2, 31);
					buttonClose2.setTextColor(Color.WHITE);
					buttonClose2.setTextSize(22);
					buttonClose2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							HomeFragment.forceFirstRun = false;
							SharedPreferences sharedpreferences = AppContext.getInstance().getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedpreferences.edit();
							editor.putBoolean("AfterRegister", false);
							editor.commit();
							fragment.dismiss();
							Fragment homeFragment = fragment.getFragmentManager().findFragmentByTag("FRAGMENT_TAG_HOME");
							if (homeFragment != null && homeFragment instanceof HomeFragment) {
								((HomeFragment) homeFragment).askToImportFavorites();
							}
						}
					});
					container.addView(view, 0);
				}
			} else {
				// Phone with subscription: 0 welcome/join, 1 step 2, 2 recipe of the day, then the
				// get-premium page with the close button.
				if (position == 0) {
					view = View.inflate(container.getContext(), R.layout.item_intro_step1, null);
					TextView titleTextView = (TextView) view.findViewById(R.id.title);
					TextView leadTextView = (TextView) view.findViewById(R.id.lead);
					TextView smallTextTextView = (TextView) view.findViewById(R.id.smalltext);
					RelativeLayout btnJoinContainer = (RelativeLayout) view.findViewById(R.id.join_container);
					TextView btnJoinTitle = (TextView) view.findViewById(R.id.join_text);

					titleTextView.setText(LottusseHelper.getTranslation("tutorial", "welcome"));
					String fullText = LottusseHelper.getTranslation("tutorial", "text1_1");
					leadTextView.setText(Html.fromHtml(fullText));
					smallTextTextView.setText(LottusseHelper.getTranslation("tutorial", "text1_2"));
					btnJoinTitle.setText(LottusseHelper.getTranslation("tutorial", "text1_4"));
					TextView btnJoin = (TextView) view.findViewById(R.id.btn_join);
					btnJoin.setText(LottusseHelper.getTranslation("tutorial", "text1_3"));
					btnJoin.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Analytics.getInstance().trackEvent("Join");
							SharedPreferences sharedpreferences = AppContext.getInstance().getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedpreferences.edit();
							editor.putBoolean("AfterRegister", true);
							editor.commit();
							fragment.dismiss();
							ScreenNavigator.showWebView(fragment.getActivity(), Lottusse.getInstance().getSelectedStructuredContent("config").getString("newsletter", "url"), true, true);
							ScreenNavigator.toggleSlideMenu();
						}
					});
					btnJoinContainer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							fragment.pager.setCurrentItem(1);
						}
					});
					Fonts.applyFont(titleTextView, 35);
					Fonts.applyFont(smallTextTextView, 36);
					Fonts.applyFont(btnJoin, 35);
					btnJoin.setTextColor(Color.WHITE);
					Fonts.applyFont(btnJoinTitle, 34);
					Typeface helvetica = Fonts.helveticaBold;
					Typeface helveticaRegular = Fonts.helveticaLight;
					SpannableStringBuilder SS = new SpannableStringBuilder(fullText);
					String lead_bold_start = LottusseHelper.getTranslation("tutorial", "text1_1_bold");

					int startBold = fullText.indexOf(lead_bold_start);
					if (startBold > 0) {
						SS.setSpan(new CustomTypefaceSpan("", helveticaRegular), 0, startBold, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						SS.setSpan(new CustomTypefaceSpan("", helvetica), startBold, fullText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						SS.setSpan(new RelativeSizeSpan(1.1f), startBold, fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// Phone sizes are smaller than the tablet ones (15 against 20 here, 16
						// against 22 elsewhere). setTextSize takes scaled pixels.
						leadTextView.setTextSize(15);
						leadTextView.setTextColor(fragment.getResources().getColor(R.color.tutorial_lead));
						leadTextView.setText(SS);
					} else {
						Fonts.applyFont(leadTextView, 36);
					}
					container.addView(view, 0);
				} else if (position == 1) {
					view = View.inflate(container.getContext(), R.layout.item_intro_step2, null);
					TextView titleTextView = (TextView) view.findViewById(R.id.step2_title);
					titleTextView.setText(LottusseHelper.getTranslation("tutorial", "text2_1"));
					Fonts.applyFont(titleTextView, 34);
					titleTextView.setTextColor(Color.WHITE);
					titleTextView.setTextSize(16);
					// The container is stored here too, so the dialog can resize it on a
					// configuration change.
					if (fragment.secondPageLayout == null) {
						fragment.secondPageLayout = (RelativeLayout) view.findViewById(R.id.step2_container);
					}
					container.addView(view, 0);
				} else if (position == 2) {
					view = View.inflate(container.getContext(), R.layout.item_intro_recipeoftheday, null);
					TextView titleTextView = (TextView) view.findViewById(R.id.recipe_title);
					titleTextView.setText(LottusseHelper.getTranslation("tutorial", "text3"));
					Fonts.applyFont(titleTextView, 34);
					titleTextView.setTextColor(Color.WHITE);
					titleTextView.setTextSize(16);
					container.addView(view, 0);
				} else {
					view = View.inflate(container.getContext(), R.layout.item_intro_getpremium, null);
					TextView textTextView = (TextView) view.findViewById(R.id.text);
					textTextView.setText(LottusseHelper.getTranslation("tutorial", "text4_1"));
					Fonts.applyFont(textTextView, 34);
					textTextView.setTextColor(Color.WHITE);
					textTextView.setTextSize(16);
					TextView buttonClose = (TextView) view.findViewById(R.id.buttonclose);
					buttonClose.setText(LottusseHelper.getTranslation("tutorial", "text4_2"));
					Fonts.applyFont(buttonClose, 34);
					buttonClose.setTextColor(Color.WHITE);
					buttonClose.setTextSize(16);
					buttonClose.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							HomeFragment.forceFirstRun = false;
							SharedPreferences sharedpreferences = AppContext.getInstance().getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedpreferences.edit();
							editor.putBoolean("AfterRegister", false);
							editor.commit();
							fragment.dismiss();
							Fragment homeFragment = fragment.getFragmentManager().findFragmentByTag("FRAGMENT_TAG_HOME");
							if (homeFragment != null && homeFragment instanceof HomeFragment) {
								((HomeFragment) homeFragment).askToImportFavorites();
							}
						}
					});
					container.addView(view, 0);
				}
			}
		} else {
			if (AppContext.tabletLayout) {
				if (position == 0) {
					view = View.inflate(container.getContext(), R.layout.item_intro_step2, null);
					TextView titleTextView2 = (TextView) view.findViewById(R.id.step2_title);
					titleTextView2.setText(LottusseHelper.getTranslation("tutorial", "text2_1"));
					Fonts.applyTabletFont(titleTextView2, 31);
					titleTextView2.setTextColor(Color.WHITE);
					titleTextView2.setTextSize(22);
					container.addView(view, 0);
				} else {
					view = View.inflate(container.getContext(), R.layout.item_intro_recipeoftheday, null);
					TextView titleTextView2 = (TextView) view.findViewById(R.id.recipe_title);
					titleTextView2.setText(LottusseHelper.getTranslation("tutorial", "text3"));
					Fonts.applyTabletFont(titleTextView2, 31);
					titleTextView2.setTextColor(Color.WHITE);
					titleTextView2.setTextSize(22);
					TextView textTextView2 = (TextView) view.findViewById(R.id.text);
					textTextView2.setText(LottusseHelper.getTranslation("tutorial", "text4_1"));
					Fonts.applyTabletFont(textTextView2, 31);
					textTextView2.setTextColor(Color.WHITE);
					textTextView2.setTextSize(22);
					TextView buttonClose2 = (TextView) view.findViewById(R.id.buttonclose);
					buttonClose2.setText(LottusseHelper.getTranslation("tutorial", "text4_2"));
					Fonts.applyTabletFont(buttonClose2, 31);
					buttonClose2.setTextColor(Color.WHITE);
					buttonClose2.setTextSize(22);
					buttonClose2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							HomeFragment.forceFirstRun = false;
							SharedPreferences sharedpreferences = AppContext.getInstance().getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedpreferences.edit();
							editor.putBoolean("AfterRegister", false);
							editor.commit();
							fragment.dismiss();
							Fragment homeFragment = fragment.getFragmentManager().findFragmentByTag("FRAGMENT_TAG_HOME");
							if (homeFragment != null && homeFragment instanceof HomeFragment) {
								((HomeFragment) homeFragment).askToImportFavorites();
							}
						}
					});
					container.addView(view, 0);
				}
			} else {
				// Phone without subscription: 0 step 2, 1 recipe of the day, and every later
				// position the get-premium page.
				if (position == 0) {
					view = View.inflate(container.getContext(), R.layout.item_intro_step2, null);
					TextView titleTextView = (TextView) view.findViewById(R.id.step2_title);
					titleTextView.setText(LottusseHelper.getTranslation("tutorial", "text2_1"));
					Fonts.applyFont(titleTextView, 34);
					titleTextView.setTextColor(Color.WHITE);
					titleTextView.setTextSize(16);
					container.addView(view, 0);
				} else if (position == 1) {
					view = View.inflate(container.getContext(), R.layout.item_intro_recipeoftheday, null);
					TextView titleTextView = (TextView) view.findViewById(R.id.recipe_title);
					titleTextView.setText(LottusseHelper.getTranslation("tutorial", "text3"));
					Fonts.applyFont(titleTextView, 34);
					titleTextView.setTextColor(Color.WHITE);
					titleTextView.setTextSize(16);
					container.addView(view, 0);
				} else {
					view = View.inflate(container.getContext(), R.layout.item_intro_getpremium, null);
					TextView textTextView = (TextView) view.findViewById(R.id.text);
					textTextView.setText(LottusseHelper.getTranslation("tutorial", "text4_1"));
					Fonts.applyFont(textTextView, 34);
					textTextView.setTextColor(Color.WHITE);
					textTextView.setTextSize(16);
					TextView buttonClose = (TextView) view.findViewById(R.id.buttonclose);
					buttonClose.setText(LottusseHelper.getTranslation("tutorial", "text4_2"));
					Fonts.applyFont(buttonClose, 34);
					buttonClose.setTextColor(Color.WHITE);
					buttonClose.setTextSize(16);
					buttonClose.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							HomeFragment.forceFirstRun = false;
							SharedPreferences sharedpreferences = AppContext.getInstance().getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedpreferences.edit();
							editor.putBoolean("AfterRegister", false);
							editor.commit();
							fragment.dismiss();
							Fragment homeFragment = fragment.getFragmentManager().findFragmentByTag("FRAGMENT_TAG_HOME");
							if (homeFragment != null && homeFragment instanceof HomeFragment) {
								((HomeFragment) homeFragment).askToImportFavorites();
							}
						}
					});
					container.addView(view, 0);
				}
			}
		}
		// Every branch chain ends in an else that inflates a page, so the returned view is never
		// null.
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view.equals(obj);
	}
}
