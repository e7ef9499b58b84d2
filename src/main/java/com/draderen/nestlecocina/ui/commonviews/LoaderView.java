/*
 * RelativeLayout base for the loader view. These constructors inflate nothing; the generated
 * subclass LoaderView_ adds R.layout.loader in onFinishInflate, so code-built instances come from
 * its build methods.
 */
package com.draderen.nestlecocina.ui.commonviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.draderen.nestlecocina.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup( R.layout.loader )
public class LoaderView extends RelativeLayout
{

  public LoaderView(Context context)
  {
    super(context);
  }

  public LoaderView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public LoaderView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

}
