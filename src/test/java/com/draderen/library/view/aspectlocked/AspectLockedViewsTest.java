/*
 * Measures two aspect-locked views under Robolectric. It checks that the free side is derived from
 * the bounded one through the set ratio, whichever side is bounded.
 */
package com.draderen.library.view.aspectlocked;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AspectLockedViewsTest {

    @Test
    public void measureToTheirRatio() {
        AspectLockedFrameLayout frame = new AspectLockedFrameLayout(RuntimeEnvironment.getApplication());
        frame.setAspectRatio(1.5);
        // The width is fixed at 300 and the height unbounded, so the height becomes 300 / 1.5 =
        // 200.
        frame.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(300, frame.getMeasuredWidth());
        assertEquals(200, frame.getMeasuredHeight());

        // Bounded height: the width follows the height.
        AspectLockedImageView image = new AspectLockedImageView(RuntimeEnvironment.getApplication(), null);
        image.setAspectRatio(2);
        image.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));
        // A ratio of 2 with the height capped at 100 gives a width of 200, within its 500 limit.
        assertEquals(200, image.getMeasuredWidth());
        assertEquals(100, image.getMeasuredHeight());
    }
}
