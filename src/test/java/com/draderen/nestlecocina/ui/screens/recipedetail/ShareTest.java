/*
 * Checks the recipe detail's share dialog. Before each test, the app is launched, the tutorial
 * closed and recipe 112 opened with its photo loaded. share taps the share icon, picks a row of
 * the "Compartir con" dialog and returns the next activity the app starts. Rows are addressed by
 * position (0 mail, 1 Facebook, 2 Twitter, 3 Google+, 4 Pinterest), so a change in the dialog's
 * order breaks these tests. Each test then checks the intent's extras or data for the recipe's
 * title, share link and photo.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import static com.draderen.nestlecocina.testing.StandIns.await;
import static com.draderen.nestlecocina.testing.StandIns.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.TextView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.main.MainActivity_;
import com.draderen.nestlecocina.testing.StandIns;
import com.draderen.nestlecocina.ui.screens.facebook.FacebookActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ShareTest {

    @After
    public void leaveTheApp() {
        StandIns.close();
    }

    private static final String SHARE_URL = "http://127.0.0.1:18090/web/receta-gazpacho-andaluz.html";

    private MainActivity_ activity;
    private RecipeDetailFragment detail;

    @Before
    public void openARecipe() {
        activity = StandIns.launch();
        StandIns.closeTutorial(activity);
        detail = RecipeDetailTest.open(activity, 112);
        // The photo must have loaded first, since mail attaches it as a stream and other channels
        // pass its address.
        await(() -> detail.photo.getDrawable() != null);
    }

    /** Opens the share dialog and chooses a channel; returns what it started. */
    private Intent share(int channel) {
        click(detail.getView().findViewById(R.id.placeholder_icon));
        // getLatestDialog returns the last dialog created. The cast fails if the share icon opened
        // anything other than an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Compartir con", shadowOf(dialog).getTitle().toString());
        StandIns.clickItem(dialog.getListView(), channel);
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it took. getNextStartedActivity
        // removes it from the queue, so a second call would not see it.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void mailCarriesTheTitleLinkAndPhoto() {
        Intent chooser = share(0);
        // The chooser carries the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Receta: Gazpacho andaluz", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(SHARE_URL));
        assertNotNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void facebookOpensItsScreenWithTheRecipe() {
        Intent facebook = share(1);
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        assertEquals("Gazpacho Andaluz", facebook.getStringExtra(FacebookActivity.EXTRA_FEED_TITLE));
        assertEquals(SHARE_URL, facebook.getStringExtra(FacebookActivity.EXTRA_FEED_LINK));
        assertTrue(facebook.getStringExtra(FacebookActivity.EXTRA_FEED_IMAGE_URL).contains("file=gazpacho-andaluz.png"));

        // Its publish screen shows the post; signing in to Facebook can't be had here, so publishing asks for it.
        FacebookActivity screen = Robolectric.buildActivity(FacebookActivity.class, facebook).setup().get();
        assertEquals("Gazpacho Andaluz", ((TextView) screen.findViewById(R.id.facebook_title)).getText().toString());
        assertEquals("He encontrado esta receta en Cocina.", ((TextView) screen.findViewById(R.id.facebook_description)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.facebook_links)).getText().toString().startsWith("Descarga la app para Android: "));
        assertTrue(screen.findViewById(R.id.facebook_login_button).isShown());
        click(screen.findViewById(R.id.facebook_publish_button));
        // The toast is what tells the user that publishing needs a sign-in first.
        assertEquals("Inicia sesión en Facebook primero.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twitterGoogleAndPinterestGetTheRecipe() throws Exception {
        Intent twitter = share(2);
        // With no Twitter app installed, sharing opens the store page for it.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.twitter.android"), twitter.getData());
        // With the Twitter app there, the tweet carries the recipe and its link once.
        ComponentName composer = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(composer);
        IntentFilter sendImage = new IntentFilter(Intent.ACTION_SEND);
        sendImage.addDataType("image/*");
        // Registering the composer with a SEND filter for images makes the package manager report
        // it, so the second share goes to it.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(composer, sendImage);
        // The exact text proves the link appears only once.
        assertEquals("Mira esta receta: Gazpacho Andaluz " + SHARE_URL, share(2).getStringExtra(Intent.EXTRA_TEXT));

        Intent plus = share(3);
        assertEquals("com.google.android.apps.plus", plus.getPackage());
        assertTrue(plus.getStringExtra(Intent.EXTRA_TEXT).contains("Mira esta receta: Gazpacho andaluz"));

        // Pinterest gets everything in the query of the intent's data rather than in extras.
        Intent pin = share(4);
        assertEquals(SHARE_URL, pin.getData().getQueryParameter("url"));
        assertTrue(pin.getData().getQueryParameter("media").contains("file=gazpacho-andaluz.png"));
        assertEquals("Gazpacho Andaluz", pin.getData().getQueryParameter("description"));
    }
}
