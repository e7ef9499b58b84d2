/*
 * Frame layout that hands its measure specs to an AspectRatioHelper and measures with the two
 * specs it returns. The ratio comes from XML attributes or from either setter.
 */
package com.draderen.library.view.aspectlocked;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectLockedFrameLayout extends FrameLayout
{
    public AspectLockedFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Field initializers run before this body, so aspectHelper already exists here. The
        // constructor without attrs never reads XML attributes.
        aspectHelper.initFromAttributes(context, attrs);
    }

    public AspectLockedFrameLayout(Context context)
    {
        super(context);
    }

    private AspectRatioHelper aspectHelper = new AspectRatioHelper();

    public void setAspectSize(int width, int height)
    {
        aspectHelper.setAspectSize(this, width, height);
    }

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
