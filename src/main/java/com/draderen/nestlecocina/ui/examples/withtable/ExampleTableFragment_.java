/*
 * Generated subclass of ExampleTableFragment that provides the view and the lookup into it. While
 * onCreate runs, this instance's notifier is the current one. onCreateView falls back to inflating
 * lyt_example_fragment, and onViewCreated notifies the notifier's listeners with this fragment as
 * the view source. contentView_ is set in onCreateView and cleared in onDestroyView, and
 * findViewById only searches inside it.
 */
package com.draderen.nestlecocina.ui.examples.withtable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.nestlecocina.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExampleTableFragment_
    extends ExampleTableFragment
    implements HasViews
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ExampleTableFragment_$FragmentBuilder_ builder() {
        return new ExampleTableFragment_$FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saving and restoring the prior notifier limits the swap to argument injection and the
        // parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectFragmentArguments_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager attaches the returned view to
            // container.
            contentView_ = inflater.inflate(R.layout.lyt_example_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view to search, so lookups
        // return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    private void injectFragmentArguments_(Bundle savedInstanceState) {
    }

}
