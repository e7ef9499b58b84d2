/*
 * Drives the app's first screens under Robolectric: each test launches the main activity through
 * StandIns, finds the tutorial dialog by its fragment tag, checks its pages and then closes it,
 * and leaveTheApp calls StandIns.close after every test. The phone test also follows the app past
 * the tutorial. It waits for the start-up content update to reach the menu and for the home screen
 * to show a recipe name. The shared assertLeadShowsItsBoldWords checks the styled lead text on the
 * tutorial's first page at the phone size and at a tablet size.
 */
package com.draderen.nestlecocina.ui;

import static com.draderen.nestlecocina.testing.StandIns.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.main.Common;
import com.draderen.nestlecocina.main.MainActivity_;
import com.draderen.nestlecocina.testing.StandIns;
import com.draderen.nestlecocina.ui.toolkit.Fonts;
import com.draderen.nestlecocina.utils.CustomTypefaceSpan;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        // Three or more pages are needed so that the later jump to the last page lands more than
        // one page away from the first.
        assertTrue(pager.getAdapter().getCount() >= 3);
        // Its buttons carry button words: join on the first page, close on the last.
        assertEquals("Únete", ((TextView) pager.findViewById(R.id.btn_join)).getText().toString());
        assertLeadShowsItsBoldWords(pager);
        // The ViewPager keeps one page on each side by default, so from page 0 the last page
        // (index 2 or more) is not built yet; its close button is therefore awaited after the jump
        // instead of read at once.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        await(() -> StandIns.closeButton(pager) != null);
        assertEquals("Empezar", StandIns.closeButton(pager).getText().toString());

        // The update check at start downloads the newer content and the menu, listening for
        // translations, shows its texts; the first page, built again, reads the new lead.
        View menu = activity.getSupportFragmentManager().findFragmentByTag(Common.slideMenuFragmentTag).getView();
        await(() -> ((TextView) menu.findViewById(R.id.homeText)).getText().toString().equals("Portada"));
        pager.setCurrentItem(0);
        // With three pages, page 2 is two pages away from page 0, beyond the one kept on each
        // side, so the first page's views may have been dropped and its lead has to be awaited
        // after they are rebuilt.
        await(() -> pager.findViewById(R.id.lead) != null);
        assertLeadShowsItsBoldWords(pager);
        StandIns.closeTutorial(activity);

        // The home fragment is looked up by its tag only after the tutorial closes, and its recipe
        // name is waited for rather than asserted at once, since it fills in after loading.
        View home = activity.getSupportFragmentManager().findFragmentByTag(Common.homeFragmentTag).getView();
        await(() -> home.findViewById(R.id.recipeNameText) != null
                && ((TextView) home.findViewById(R.id.recipeNameText)).getText().length() > 0);
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void aTabletsTutorialShowsTheLeadsBoldWords() {
        MainActivity_ activity = StandIns.launch();
        DialogFragment tutorial = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(Common.tutorialFragmentTag);
        assertLeadShowsItsBoldWords(tutorial.getView().findViewById(R.id.viewpager));
        StandIns.closeTutorial(activity);
    }

    /** The first page's lead ends in its bold words, set in the bold face. */
    private static void assertLeadShowsItsBoldWords(ViewPager pager) {
        TextView lead = pager.findViewById(R.id.lead);
        assertEquals("Descubre cada día nuevas recetas", lead.getText().toString());
        Spanned text = (Spanned) lead.getText();
        // In "Descubre cada día nuevas recetas" the bold words start at index 18 and run to the
        // end at 32, so getSpans returns every face span overlapping that range.
        int bold = text.toString().indexOf("nuevas recetas");
        CustomTypefaceSpan[] faces = text.getSpans(bold, text.length(), CustomTypefaceSpan.class);
        TextPaint paint = new TextPaint();
        // The last span returned is taken as the bold one. Applying it to a fresh TextPaint shows
        // which typeface it sets, and its start must be exactly 18, so the bold face begins at
        // "nuevas" and not earlier or later.
        faces[faces.length - 1].updateDrawState(paint);
        assertEquals(bold, text.getSpanStart(faces[faces.length - 1]));
        assertSame(Fonts.helveticaBold, paint.getTypeface());
    }
}
