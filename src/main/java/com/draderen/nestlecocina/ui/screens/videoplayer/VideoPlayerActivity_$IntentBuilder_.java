/*
 * Builds the intent that opens the video player and chooses how to launch it: through a support
 * fragment when one was given, otherwise through the context.
 */
package com.draderen.nestlecocina.ui.screens.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class VideoPlayerActivity_$IntentBuilder_ extends ActivityIntentBuilder<VideoPlayerActivity_$IntentBuilder_> {

    private Fragment fragment;

    public VideoPlayerActivity_$IntentBuilder_(Context context) {
        super(context, VideoPlayerActivity_.class);
    }

    /**
     * Keeps the fragment so that results return to that fragment. The context comes from the
     * fragment's host activity, which must be attached or getActivity returns null.
     */
    public VideoPlayerActivity_$IntentBuilder_(Fragment fragment) {
        super(fragment.getActivity(), VideoPlayerActivity_.class);
        this.fragment = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
        // Launch order is the fragment first, then an Activity context, then plain startActivity
        // for any other context. In that last case no result can be delivered and requestCode is
        // unused.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

}
