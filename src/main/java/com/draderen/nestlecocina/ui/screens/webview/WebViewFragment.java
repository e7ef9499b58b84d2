/*
 * Shows a web page inside the main activity with a loading overlay, a top bar and the slide menu
 * enabled. The url and two flags arrive as fragment arguments. Once the views are bound,
 * initWebView marks the tutorial as seen if asked, sets exitOnBack, configures the WebView and
 * starts loading. The WebViewClient keeps every link inside the view and hides the overlay when a
 * page finishes. exitOnBack decides whether the top bar's back goes straight home or steps back
 * through page history, and one particular finished page can switch it on.
 */
package com.draderen.nestlecocina.ui.screens.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.main.AppContext;
import com.draderen.nestlecocina.main.MainActivity;
import com.draderen.nestlecocina.main.SlideMenu;
import com.draderen.nestlecocina.ui.commonviews.TopBarType;
import com.draderen.nestlecocina.ui.commonviews.TopBarView;
import com.draderen.nestlecocina.ui.navigator.ScreenNavigator;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_webview)
public class WebViewFragment extends Fragment implements TopBarView.Callback
{

	@ViewById WebView webView;
	@FragmentArg String url;
	@FragmentArg boolean fromTutorial;
	@FragmentArg boolean enableNavigation;
	@ViewById ImageView loadingImage;
	@ViewById RelativeLayout loadingLayout;
	/**
	 * When true, back goes straight to home. It starts as the opposite of enableNavigation and is
	 * set to true when a finished page matches the message address.
	 */
	public boolean exitOnBack = false;

	@App AppContext appContext;

	public WebViewFragment()
	{
		// Keeps this instance across configuration changes, so fields such as exitOnBack survive
		// rotation while the views are rebuilt.
		setRetainInstance(true);
	}

	@AfterInject
	void afterInject()
	{

	}

	@Override
	public void onBack(TopBarView topBar)
	{
		// exitOnBack takes precedence. Otherwise back walks the page history, and with no history
		// left it goes home. Example: with navigation enabled and two pages visited, the first
		// back shows page one and the second back goes home.
		if(exitOnBack)
		{
			ScreenNavigator.showHome(getActivity());
		}
		else if (webView.canGoBack())
		{
			webView.goBack();
		}
		else
		{
			ScreenNavigator.showHome(getActivity());
		}
	}

	@Override
	public void onSearch(String searchText)
	{
		ScreenNavigator.search(getActivity(), searchText);
	}

	@AfterViews
	void initWebView()
	{
		// Mark tutorial seen
		if(fromTutorial)
		{
			// Stores FirstRun=true in the private "mainconfig" preferences. commit writes
			// synchronously on the UI thread.
			SharedPreferences settings = AppContext.getInstance().getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("FirstRun", true);
			editor.commit();
		}
		// Without navigation, back leaves the screen at once instead of stepping through page
		// history.
		if(!enableNavigation)
		{
			exitOnBack = true;
		}
		else
		{
			exitOnBack = false;
		}
		// Setup web view
		WebSettings webViewSettings = webView.getSettings();
		webViewSettings.setGeolocationEnabled(true);
		webViewSettings.setSupportZoom(false);
		webViewSettings.setBuiltInZoomControls(false);
		webViewSettings.setLoadWithOverviewMode(true);
		webViewSettings.setUseWideViewPort(true);
		// JavaScript, script-opened windows and DOM storage are enabled so that pages relying on
		// them can run inside the view.
		webViewSettings.setJavaScriptEnabled(true);
		webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webViewSettings.setAppCacheEnabled(true);
		webViewSettings.setSaveFormData(true);
		webViewSettings.setSavePassword(true);
		webViewSettings.setPluginState(WebSettings.PluginState.ON);
		webViewSettings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Loading the url in this view and returning true keeps every link, including
				// external ones, inside this fragment instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// The overlay is hidden on every finished page, including pages reached by links,
				// but showLoading runs only for the first load, so later navigations show no
				// spinner.
				hideLoading();

				// Once a finished page's url contains this address, back returns home instead of
				// walking the history.
				if(url.contains("https://www.brand.example/profile/mensaje.aspx?msg="))
				{
					exitOnBack = true;
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
			}

			@Override
			public void onScaleChanged(WebView view, float oldScale, float newScale)
			{
			}
		});

		// Clear history
		webView.clearHistory();
		// History is cleared before the first load so that back starts from this url. This matters
		// because the instance is retained and the view setup runs again.
		webView.clearView();

		// Load url in webview
		showLoading();
		// With no url argument nothing loads, so no page finishes and the overlay stays visible.
		if(url != null)
		{
			webView.loadUrl(url);
		}
	}

	@Override
	public void onAction(TopBarView topBar)
	{

	}

	public void showLoading()
	{
		// Show loading spinner
		loadingImage.setBackgroundResource(R.drawable.loading_anim);
		// The cast works because loading_anim was set as the background just above and it must be
		// an animation drawable.
		AnimationDrawable animation = (AnimationDrawable)loadingImage.getBackground();
		animation.start();
		loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFirstAction(TopBarView topBar)
	{

	}

	public void hideLoading()
	{
		// Hide loading spinner
		AnimationDrawable animation = (AnimationDrawable)loadingImage.getBackground();
		// getBackground can be null if hideLoading runs again after the background was cleared,
		// and this check covers that case. The layout is then set to GONE, so it takes no space.
		if(animation != null) animation.start();
		loadingImage.setBackgroundDrawable(null);
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onSecondAction(TopBarView topBar)
	{

	}

	@Override
	public void onMenu(TopBarView topBar)
	{
        // The top bar's menu button closes the slide menu through the navigator.
        ScreenNavigator.closeSlideMenu();
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Enable slidemenu
		SlideMenu.getMenu().setMode(2);
		SlideMenu.getMenu().setSlidingEnabled(true);
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// The cast requires the host to be MainActivity; any other host throws a
		// ClassCastException.
		TopBarView.setupActionBar((MainActivity)getActivity(), TopBarType.MENUPLANNER, this);
	}
}
