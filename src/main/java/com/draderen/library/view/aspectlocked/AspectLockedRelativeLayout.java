/*
 * Relative layout that measures with the pair of specs AspectRatioHelper.measure returns instead
 * of the ones its parent passed. Its ratio is read from XML attributes on inflation or set later
 * through setAspectRatio.
 */
package com.draderen.library.view.aspectlocked;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AspectLockedRelativeLayout extends RelativeLayout
{
    public AspectLockedRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Runs after the aspectHelper field initializer, so the helper is ready.
        aspectHelper.initFromAttributes(context, attrs);
    }

    private AspectRatioHelper aspectHelper = new AspectRatioHelper();

    @Override
    protected void onMeasure(int origWidthMeasureSpec, int origHeightMeasureSpec)
    {
        int[] measuredSpecs = aspectHelper.measure(this, origWidthMeasureSpec, origHeightMeasureSpec);
        super.onMeasure(measuredSpecs[0], measuredSpecs[1]);
    }

    public void setAspectRatio(double aspectRatio)
    {
        aspectHelper.setAspectRatio(this, aspectRatio);
    }
}
