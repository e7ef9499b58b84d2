/*
 * Image view sized the same way as AspectLockedFrameLayout. It offers only the XML inflation
 * constructor and a ratio setter, with no size-pair setter.
 */
package com.draderen.library.view.aspectlocked;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AspectLockedImageView extends ImageView
{
    public AspectLockedImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        aspectHelper.initFromAttributes(context, attrs);
    }

    private AspectRatioHelper aspectHelper = new AspectRatioHelper();

    @Override
    protected void onMeasure(int origWidthMeasureSpec, int origHeightMeasureSpec)
    {
        // The helper returns the width spec and then the height spec, and these replace the
        // parent's specs before ImageView does its own measuring.
        int[] measuredSpecs = aspectHelper.measure(this, origWidthMeasureSpec, origHeightMeasureSpec);
        super.onMeasure(measuredSpecs[0], measuredSpecs[1]);
    }

    public void setAspectRatio(double aspectRatio)
    {
        aspectHelper.setAspectRatio(this, aspectRatio);
    }
}
