/*
 * RelativeLayout declared for AndroidAnnotations with lyt_example_view; its three constructors
 * only forward to RelativeLayout, and the generated ExampleView_ inflates the layout into it.
 */
package com.draderen.nestlecocina.ui.examples.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.draderen.nestlecocina.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.lyt_example_view)
public class ExampleView extends RelativeLayout {

    public ExampleView(Context context) {
        super(context);
    }

    public ExampleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExampleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
