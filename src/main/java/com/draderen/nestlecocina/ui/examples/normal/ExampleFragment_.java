/*
 * Generated subclass of ExampleFragment that supplies its view and the lookup into that view.
 * onCreate runs with this instance's notifier installed as the current one. onCreateView inflates
 * lyt_example_fragment when the parent returns no view, and onViewCreated then notifies that
 * notifier's listeners. findViewById searches only the view held from onCreateView until
 * onDestroyView.
 */
package com.draderen.nestlecocina.ui.examples.normal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.nestlecocina.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExampleFragment_
    extends ExampleFragment
    implements HasViews
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ExampleFragment_$FragmentBuilder_ builder() {
        return new ExampleFragment_$FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The prior notifier is put back afterwards, so the swap covers only argument injection
        // and the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectFragmentArguments_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated with attachToRoot false because the fragment manager adds the returned view
            // to container itself.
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
        // Cleared so that findViewById returns null after the view is destroyed instead of
        // searching a stale view.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    private void injectFragmentArguments_(Bundle savedInstanceState) {
    }

}
