/*
 * Subclass that performs the injection and view binding the annotations on IngredientsFragment
 * declare. onCreate temporarily installs its own notifier, fills appContext and
 * interactorsMediator, calls init, runs the base onCreate, then restores the previous notifier.
 * onCreateView inflates ingredients_layout, and onViewCreated notifies the listener, so
 * onViewChanged binds listView and then calls setUp.
 */
package com.draderen.nestlecocina.ui.screens.ingredients;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.applogic.mediator.InteractorsMediator_;
import com.draderen.nestlecocina.main.AppContext_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IngredientsFragment_ extends IngredientsFragment
    implements HasViews, OnViewChangedListener {

  private View rootView;
  private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

  private void injectDependencies(Bundle savedInstanceState) {
    // Registered while this fragment's notifier is current, so the later notifyViewChanged reaches
    // onViewChanged.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    appContext = AppContext_.getAppInstance();
    interactorsMediator = InteractorsMediator_.getInstance(getActivity());
    init();
  }

  /**
   * The Fragment can be created using the builder pattern.
   * <pre>
   * {@code
   * mFragment = IngredientsFragment_.builder().build();
   * }
   * </pre>
   */
  public static IngredientsFragment_$FragmentBuilder_ builder() {
    return new IngredientsFragment_$FragmentBuilder_();
  }

  @Override
  public View findViewById(int id) {
    if (rootView == null) {
      return null;
    }
    return rootView.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    // The base Fragment returns null here, so the layout is inflated by this class.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.ingredients_layout, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Cleared so findViewById returns null once the view is gone.
    rootView = null;
    super.onDestroyView();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    listView = ((ListView) hasViews.findViewById(R.id.listView));
    setUp();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs last, so setUp sees the bound listView.
    viewChangedNotifier.notifyViewChanged(this);
  }
}
