/*
 * Robolectric tests of the main activity's start: one launches through StandIns and expects the
 * home fragment, the other destroys the activity while the splash fragment is still shown, then
 * keeps the looper running past the splash's timer.
 */
package com.draderen.nestlecocina.main;

import static org.junit.Assert.assertNotNull;

import com.draderen.nestlecocina.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOnTheHomeScreen() {
        MainActivity_ activity = StandIns.launch();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(Common.homeFragmentTag));
        StandIns.close();
    }

    @Test
    public void leavingDuringTheSplashStopsItsTimer() {
        // Only the servers are started, since launch would wait until the splash has gone.
        StandIns.start();
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag(Common.splashFragmentTag));
        controller.pause().stop().destroy();
        // The splash's timer (two seconds) would fade out a splash whose screen is gone.
        long end = System.currentTimeMillis() + 3000;
        // await turns the main looper for three seconds; the test passes if nothing throws
        // meanwhile.
        StandIns.await(() -> System.currentTimeMillis() > end);
    }
}
