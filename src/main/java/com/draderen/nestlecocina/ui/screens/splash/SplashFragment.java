/*
 * Shows a borderless splash dialog that the user cannot cancel, and fades its image out after a
 * timed delay or when the user taps the layout, whichever happens first. Once the views are bound,
 * startSplashTimer schedules a background timer that switches back to the UI thread to call
 * fadeOut. A tap cancels that timer and calls fadeOut directly. When the fade ends, the dialog is
 * dismissed, and a HomeFragment registered under the home tag is told to start its startup
 * navigation.
 */
package com.draderen.nestlecocina.ui.screens.splash;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.ui.screens.home.HomeFragment;
import com.draderen.nestlecocina.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_splash)
public class SplashFragment extends DialogFragment {

    @ViewById
    ImageView splashImage;

    /**
     * Stays null until the views are bound, then holds the one pending fade so that a tap or view
     * teardown can cancel it.
     */
    Timer timer = null;

    public void fadeOut() {
        // Animates opacity from fully visible (1) to transparent (0). The duration comes from a
        // resource integer, so it can be tuned without changing code.
        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setDuration(getResources().getInteger(R.integer.splash_fade_duration));
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissing first removes the splash before home navigation starts, so the next
                // screen is not covered by it.
                dismiss();

                Fragment fragment = getFragmentManager().findFragmentByTag("FRAGMENT_TAG_HOME");
                // Home navigation is triggered only when a HomeFragment is found under that tag;
                // if the lookup finds nothing else, the splash simply disappears.
                if(fragment != null && fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).scheduleStartupNavigation();
                }
            }
        });
        splashImage.startAnimation(anim);
    }

    @Click(R.id.splashLayout)
    public void onSplashClicked(View view) {
        // Cancelling drops the timer's pending fade, so a tap followed by the timer firing does
        // not start a second fade on a dialog that is already dismissed.
        if(timer != null) {
            timer.cancel();
        }
        fadeOut();
    }

    @AfterViews
    void startSplashTimer() {
        // The window is changed through the dialog because this fragment is shown as a
        // DialogFragment. The transparent background leaves only the layout's own content visible.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        timer = new Timer();
        // The TimerTask runs on the Timer's background thread, so the fade is posted through
        // Utils.runOnUiThread, since views may only be animated on the UI thread. The delay is the
        // splash_timer resource integer, which Timer.schedule reads as milliseconds.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fadeOut();
                    }
                });
            }
        }, getResources().getInteger(R.integer.splash_timer));
    }

    @Override
    public void onDestroyView() {
        // A timer still pending when the screen is left or rotated would fade a splash that is gone.
        if(timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NO_FRAME removes the dialog frame. setCancelable(false) below blocks closing by
        // back key or outside touch, so the only way the splash closes is the fade path.
        int style = DialogFragment.STYLE_NO_FRAME;

        setStyle(style, android.R.style.Theme_Holo_Light);

        setCancelable(false);
    }
}
