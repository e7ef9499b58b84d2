/*
 * Exercises several utility classes under Robolectric. Dialogs shown from a worker thread wait for
 * the main looper. Bitmaps are scaled and rotated to a bounding box, and saved files are decoded
 * to a size. A gallery image is copied through a fake media provider. Calendar rows are inserted
 * into a fake provider, and a sound is played once the shadow sound pool reports it loaded. The
 * two nested providers stand in for the system ones by registering under their authorities.
 */
package com.draderen.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.CalendarContract;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileNotFoundException;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidUtilsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void showsADialogFromABackgroundThread() throws Exception {
        // The dialog is requested off the main thread. Nothing is shown until the main looper
        // runs, which the null check after join confirms.
        Thread worker = new Thread(() -> AlertUtils.showAlertDialog(activity, "Título", "Mensaje", "Sí", null, "No", null));
        worker.start();
        worker.join();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Mensaje", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    private static Bitmap bitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void scalesAndRotatesBitmapsAndDecodesToSize() throws Exception {
        // An 800×400 bitmap fitted into 400×400 is halved on both sides to 400×200, keeping its
        // 2:1 shape.
        Bitmap scaled = BitmapUtils.scaleBitmap(bitmap(800, 400), 400, 400);
        assertEquals(400, scaled.getWidth());
        assertEquals(200, scaled.getHeight());
        // The same scaling followed by a 90-degree turn swaps the sides, giving 200×400.
        Bitmap turned = BitmapUtils.scaleAndRotateBitmap(bitmap(800, 400), 400, 400, 90);
        assertEquals(200, turned.getWidth());
        assertEquals(400, turned.getHeight());

        File file = new File(activity.getCacheDir(), "big.png");
        assertTrue(PhotoUtils.saveBitmap(bitmap(1000, 500), file, Bitmap.CompressFormat.PNG, 100));
        // A 1000×500 PNG decoded for a 200×200 box comes back as 200×100, so the aspect ratio is
        // kept.
        Bitmap decoded = DecodeUtils.decodeUriToSize(activity, Uri.fromFile(file), 200, 200);
        assertEquals(200, decoded.getWidth());
        assertEquals(100, decoded.getHeight());
    }

    /** A media provider whose rows have no file path, as for a picked cloud image. */
    public static class MediaProvider extends CalendarProvider {
        /**
         * Ignores the query and returns one row with a single null value. The code under test then
         * sees no file path and must read the image through openFile.
         */
        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(p);
            cursor.addRow(new Object[] {null});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Serves the 10×10 image the test writes into the cache directory, whatever Uri is
            // asked for.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "picked.png"), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Test
    public void copiesAPickedGalleryImage() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Writes the image that openFile will serve, before anything reads it.
        assertTrue(PhotoUtils.saveBitmap(bitmap(10, 10), new File(activity.getCacheDir(), "picked.png"), Bitmap.CompressFormat.PNG, 100));
        Uri picked = Uri.parse("content://media/external/images/media/7");

        File copy = PhotoUtils.resolveImageFile(activity, picked, "cocina");
        assertNotNull(copy);
        // The copy decodes to width 10, so its bytes are the picked image's.
        assertEquals(10, BitmapFactory.decodeFile(copy.getPath()).getWidth());
    }

    /** A calendar provider that keeps what is inserted. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Inserted values are kept in two lists, split by the Uri path, so the test can inspect
         * what was sent.
         */
        final List<ContentValues> events = new ArrayList<>();
        final List<ContentValues> reminders = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 1; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A path beginning with /events goes to events and anything else to reminders. The
            // returned Uri ends in that list's new size, so the first row of each kind gets id 1.
            List<ContentValues> rows = uri.getPath().startsWith("/events") ? events : reminders;
            rows.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }
    }

    @Test
    public void addsAnEventWithItsReminder() {
        // Registered under the calendar authority, so CalendarManager's inserts land in this
        // provider.
        CalendarProvider provider = Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        int eventId = CalendarManager.insertEvent(activity, 3, "Cena", "Lasaña", 1000L, 2000L);
        // The id is 1 because this is the first event row the provider has counted.
        assertEquals(1, eventId);
        assertEquals(Integer.valueOf(3), provider.events.get(0).getAsInteger(CalendarContract.Events.CALENDAR_ID));
        assertEquals("Cena", provider.events.get(0).getAsString(CalendarContract.Events.TITLE));

        // The reminder is the first row in the reminders list, so 1 comes back here too.
        assertEquals(1, CalendarManager.addReminder(activity, eventId, 30));
        assertEquals(Integer.valueOf(eventId), provider.reminders.get(0).getAsInteger(CalendarContract.Reminders.EVENT_ID));
        assertEquals(Integer.valueOf(30), provider.reminders.get(0).getAsInteger(CalendarContract.Reminders.MINUTES));
    }

    @Test
    public void playsASoundOnceLoaded() throws Exception {
        SoundManager sounds = SoundManager.getInstance(activity);
        int resId = 0x7f0b0001;
        sounds.loadSound(activity, resId);
        // soundPool is private, so reflection is the only way the test can reach it and its
        // shadow.
        java.lang.reflect.Field field = SoundManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        SoundPool pool = (SoundPool) field.get(sounds);
        // Simulates the pool finishing the load; the manager plays the sound in response.
        shadowOf(pool).notifyResourceLoaded(resId, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(resId));

        shadowOf(pool).clearPlayed();
        // After the played record is cleared, loading the same id again plays it with no second
        // load notification.
        sounds.loadSound(activity, resId);
        assertTrue(shadowOf(pool).wasResourcePlayed(resId));
        sounds.release();
    }
}
