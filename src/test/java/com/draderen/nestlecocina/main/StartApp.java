/*
 * Builds the main activity under Robolectric with native graphics and a paused main looper.
 * Because the looper is paused, time only passes when the test advances it. The test steps the
 * looper clock past the splash, then draws the decor view into a bitmap and writes it out as a
 * PNG.
 */
package com.draderen.nestlecocina.main;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): starts the stand-in servers and the app as Android starts it, lets
 * the splash pass and writes a screenshot of the window to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIns.start();
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The splash lasts its timer plus its fade, both read from integer resources.
        int splash = activity.getResources().getInteger(R.integer.splash_timer)
                + activity.getResources().getInteger(R.integer.splash_fade_duration);
        // Twenty steps of a tenth of the splash each move the looper clock twice the splash
        // length. The real 100 ms sleeps give work on other threads time to answer between steps.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(splash / 10));
            Thread.sleep(100);
        }
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after layout, so it covers the whole window.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative, so the file lands under the working directory the tests run in.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the window: " + file.getAbsolutePath());
    }
}
