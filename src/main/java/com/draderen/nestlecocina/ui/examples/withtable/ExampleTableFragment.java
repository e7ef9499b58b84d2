/*
 * Fragment bound by AndroidAnnotations to the same lyt_example_fragment layout as ExampleFragment;
 * its generated subclass inflates it.
 */
package com.draderen.nestlecocina.ui.examples.withtable;

import android.support.v4.app.Fragment;

import com.draderen.nestlecocina.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.lyt_example_fragment)
public class ExampleTableFragment extends Fragment {
}
