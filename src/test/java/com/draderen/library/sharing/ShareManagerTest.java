/*
 * Checks the intents that the sharing helpers start. It reads them back from the activity's shadow
 * rather than launching anything. The mail case goes through a chooser. The Twitter cases depend
 * on whether the shadow package manager knows a Twitter activity: without one, the helpers either
 * open the store page or report false.
 */
package com.draderen.library.sharing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareManagerTest {

    /**
     * A fully set-up activity is needed because the tests read the started intents from its
     * shadow.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void emailChooserCarriesRecipientsSubjectAndText() {
        // The chooser wraps the mail intent, so its fields are read from EXTRA_INTENT rather than
        // from the chooser itself.
        assertTrue(ShareManager.shareEmailChooser(activity, new String[] {"a@b.example"}, "Tarta", "Receta", "Enviar"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"a@b.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Tarta", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Receta", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void twitterGoesToTheAppOrTheStore() throws Exception {
        // Without a Twitter client: the store page, or nothing when that is not wanted.
        assertFalse(ShareManager.shareTextToTwitter(activity, "hola", false));
        // With the store fallback wanted, the started intent's data is the TWITTER_PLAY_URL
        // constant.
        assertTrue(ShareManager.shareTextToTwitter(activity, "hola", true));
        assertEquals(Uri.parse(ShareManager.TWITTER_PLAY_URL), shadowOf(activity).getNextStartedActivity().getData());

        // Registers a composer activity under the Twitter package that accepts ACTION_SEND for
        // both images and plain text. From here on the helpers find a client and target it
        // directly.
        ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(twitter);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(twitter, filter);
        IntentFilter textFilter = new IntentFilter(Intent.ACTION_SEND);
        textFilter.addDataType("text/plain");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(twitter, textFilter);

        // The file is never written; only its file Uri is compared, as the EXTRA_STREAM extra.
        File image = new File(activity.getCacheDir(), "photo.jpg");
        assertTrue(ShareManager.shareImageAndTextToTwitter(activity, image, "hola", false));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(twitter, sent.getComponent());
        assertEquals("hola", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(image), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
