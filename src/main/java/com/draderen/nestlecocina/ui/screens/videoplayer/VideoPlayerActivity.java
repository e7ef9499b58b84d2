/*
 * Hosts the video player layout under a top bar styled like the search-results bar. Every top bar
 * callback is empty, so the only behaviour is the bar setup in onCreate and a slide-out transition
 * on back.
 */
package com.draderen.nestlecocina.ui.screens.videoplayer;

import android.os.Bundle;

import com.draderen.library.activity.DraderenActionBarActivity;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.ui.commonviews.TopBarType;
import com.draderen.nestlecocina.ui.commonviews.TopBarView;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_videoplayer)
public class VideoPlayerActivity extends DraderenActionBarActivity implements TopBarView.Callback
{
	@Override
	public void onBack(TopBarView topBar)
	{

	}

	@Override
	public void onSearch(String searchText)
	{

	}

	@Override
	public void onAction(TopBarView topBar)
	{

	}

	@Override
	public void onFirstAction(TopBarView topBar)
	{

	}

	@Override
	public void onSecondAction(TopBarView topBar)
	{

	}

	@Override
	public void onMenu(TopBarView topBar)
	{

	}

	@Override
	public void onBackPressed()
	{
		// Runs after the base back handling, so the closing screen uses the stay_in_place and
		// slide_out_to_right animation pair.
		super.onBackPressed();
		applyTransition(R.anim.stay_in_place, R.anim.slide_out_to_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the activity is initialised before the bar is attached. The
		// activity registers itself as the receiver of the bar's callbacks.
		TopBarView.setupActionBar(this, TopBarType.SEARCHRESULTS_RECIPES, this);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
}
