/*
 * Plain support-library fragment that AndroidAnnotations binds to lyt_example_fragment; its
 * generated subclass does the inflating.
 */
package com.draderen.nestlecocina.ui.examples.normal;

import android.support.v4.app.Fragment;

import com.draderen.nestlecocina.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.lyt_example_fragment)
public class ExampleFragment extends Fragment {
}
