package com.draderen.nestlecocina.ui;

import static com.draderen.nestlecocina.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.main.Common;
import com.draderen.nestlecocina.main.MainActivity_;
import com.draderen.nestlecocina.testing.StandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    @After
    public void leaveTheApp() {
        StandIns.close();
    }

    @Test
    public void showsTheTutorialAfterTheSplashOnFirstRunThenHome() {
        MainActivity_ activity = StandIns.launch();
        DialogFragment tutorial = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(Common.tutorialFragmentTag);
        assertNotNull(tutorial);
        ViewPager pager = tutorial.getView().findViewById(R.id.viewpager);
        assertTrue(pager.getAdapter().getCount() >= 3);
        // Its buttons carry button words: join on the first page, close on the last.
        assertEquals("Únete", ((TextView) pager.findViewById(R.id.btn_join)).getText().toString());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        await(() -> StandIns.closeButton(pager) != null);
        assertEquals("Empezar", StandIns.closeButton(pager).getText().toString());
        StandIns.closeTutorial(activity);

        View home = activity.getSupportFragmentManager().findFragmentByTag(Common.homeFragmentTag).getView();
        await(() -> home.findViewById(R.id.recipeNameText) != null
                && ((TextView) home.findViewById(R.id.recipeNameText)).getText().length() > 0);

        // The update check at start downloads the newer content and the menu, listening for
        // translations, shows its texts.
        View menu = activity.getSupportFragmentManager().findFragmentByTag(Common.slideMenuFragmentTag).getView();
        await(() -> ((TextView) menu.findViewById(R.id.homeText)).getText().toString().equals("Portada"));
    }
}
