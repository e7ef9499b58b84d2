/*
 * Draws three stroked arcs around the view's centre, separated by equal gaps, with their sizes
 * taken from two ratios and the remainder. Defaults are set in the fields, and configure replaces
 * them and repaints.
 */
package com.draderen.nestlecocina.ui.screens.recipedetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PieChartView extends View
{
    float startAngle =  270;
    float gapAngle =    12;
    float firstRatio =  0.33f;
    float secondRatio = 0.33f;

    float strokeWidth = 8f;
    float density = 1f;

    RectF arcBounds;
    Paint fillPaint, strokePaint;

    public PieChartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initPaints();
    }

    private void drawArc(Canvas canvas, float cx, float cy, float startAngle, float sweepAngle, float radius, int color)
    {
        strokePaint.setColor(color);

        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, strokePaint);
    }

    private void initPaints()
    {
        density = getResources().getDisplayMetrics().density;

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        // Stroke width is given in dp and converted to pixels with the display density, so 8 at
        // density 2 gives 16 px.
        strokePaint.setStrokeWidth(strokeWidth * density);
        strokePaint.setStyle(Paint.Style.STROKE);

        arcBounds = new RectF();
    }

    public void configure (float startAngle, float gapAngle, float firstRatio, float secondRatio, float strokeWidth, boolean rounded)
    {
        this.startAngle = startAngle;
        this.gapAngle = gapAngle;
        this.firstRatio = firstRatio;
        this.secondRatio = secondRatio;
        if (rounded)
        {
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
        }
        else
        {
            strokePaint.setStrokeJoin(Paint.Join.BEVEL);
            strokePaint.setStrokeCap(Paint.Cap.BUTT);
        }
        this.strokeWidth = strokeWidth;
        strokePaint.setStrokeWidth(strokeWidth * density);

        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        fillPaint.setColor(Color.WHITE);
        float cx = width / 2;
        // Integer division truncates first, so a view 201 px wide gives cx 100. The radius keeps
        // an 8 dp inset, which is 84 px for width 200 at density 2.
        float radius = cx - density*8;
        float cy = height / 2;
        // Three gaps are left between the three arcs
        float acumRatio = 360f - gapAngle * 3;

        float firstAngle = firstRatio * acumRatio;
        float secondAngle = secondRatio * acumRatio;
        // The third arc takes whatever the first two leave. With gapAngle 12 the arcs share 324
        // degrees, so ratios 0.33 and 0.33 give 106.92, 106.92 and 110.16 degrees.
        float thirdAngle = (1f - firstRatio - secondRatio) * acumRatio;

        float currentStartAngle = startAngle;
        currentStartAngle = normalizeAngle(currentStartAngle);
        // Angles start at three o'clock and grow clockwise, so the default of 270 starts the first
        // arc at the top.
        drawArc(canvas, cx, cy, currentStartAngle, firstAngle, radius, 0xFFCE636A);

        // Tracing the defaults: 270 + 106.92 wraps to 16.92 and the gap moves it to 28.92. The
        // second arc ends at 135.84, the third starts at 147.84 and ends at 258, leaving the last
        // 12-degree gap before 270.
        currentStartAngle = normalizeAngle(currentStartAngle + firstAngle);
        currentStartAngle += gapAngle;
        currentStartAngle = normalizeAngle(currentStartAngle);
        drawArc(canvas, cx, cy, currentStartAngle, secondAngle, radius, 0xFF95B963);

        currentStartAngle = normalizeAngle(currentStartAngle + secondAngle);
        currentStartAngle += gapAngle;
        currentStartAngle = normalizeAngle(currentStartAngle);
        drawArc(canvas, cx, cy, currentStartAngle, thirdAngle, radius, 0xFFE8D1B8);

        currentStartAngle = normalizeAngle(currentStartAngle + thirdAngle);
    }

    private float normalizeAngle(float angle)
    {
        // Subtracts 360 only once and only above 360, so 360 stays 360 and 400 becomes 40.
        if (angle > 360f) return angle - 360;
        return angle;
    }
}
