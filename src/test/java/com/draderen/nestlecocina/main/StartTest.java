package com.draderen.nestlecocina.main;

import static org.junit.Assert.assertNotNull;

import com.draderen.nestlecocina.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Launches the app as Android does and checks where it lands.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOnTheHomeScreen() {
        // launch returns only once the splash has gone.
        MainActivity_ activity = StandIns.launch();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(Common.homeFragmentTag));
        // Closes the app so its screens hear no later test's results.
        StandIns.close();
    }
}
