/*
 * Subclass that sets the player layout after onCreate and notifies view-bound listeners whenever
 * content is set. onCreate swaps in this activity's notifier only around state injection and
 * super.onCreate, then restores the previous one before setting content. Every setContentView
 * overload passes the activity's findViewById to the notifier after the content is installed. The
 * static builder methods return intent builders for starting this activity from a context or from
 * a support fragment.
 */
package com.draderen.nestlecocina.ui.screens.videoplayer;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.nestlecocina.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoPlayerActivity_
    extends VideoPlayerActivity
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that registrations made during the base onCreate
        // attach to it, and the previous notifier is restored right after.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // The layout is set only after the base onCreate returns, so the top bar setup in
        // VideoPlayerActivity.onCreate runs before this content view exists.
        setContentView(R.layout.activity_videoplayer);
    }

    public static VideoPlayerActivity_$IntentBuilder_ builder(Context context) {
        return new VideoPlayerActivity_$IntentBuilder_(context);
    }

    public static VideoPlayerActivity_$IntentBuilder_ builder(Fragment supportFragment) {
        return new VideoPlayerActivity_$IntentBuilder_(supportFragment);
    }

    /**
     * Empty because the activity declares no saved-state fields to restore.
     */
    private void injectState(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Listeners receive the activity's own lookup, so they resolve ids against the content
        // that was just set.
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is routed to onBackPressed here only on platforms below ECLAIR, and only
                // for the first event of a press (repeat count zero). Newer platforms call
                // onBackPressed themselves, and the event is still passed on to super.
                if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR)&&(event.getRepeatCount() == 0)) {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
