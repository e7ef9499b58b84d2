/*
 * Subclass that binds the splash's views and click handler and then starts its timer. onCreate
 * installs this instance's notifier for a short time so that init_ registers the fragment as its
 * listener. When onViewCreated fires the notifier, onViewChanged looks up the image and layout,
 * attaches the tap handler and calls startSplashTimer. rootView holds the inflated layout from
 * onCreateView until onDestroyView, and findViewById reads from it.
 */
package com.draderen.nestlecocina.ui.screens.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draderen.nestlecocina.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashFragment_
    extends SplashFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Registration goes to whichever notifier is current, which is why onCreate swaps in this
     * instance's notifier around this call.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static SplashFragment_$FragmentBuilder_ builder() {
        return new SplashFragment_$FragmentBuilder_();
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
        // The previous notifier is restored afterwards, so objects that register later do not end
        // up on this fragment's notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment returns null unless it is overridden, so the splash layout is inflated
        // here. The container is passed only for layout params and the view is not attached to it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_splash, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing rootView makes findViewById return null after teardown instead of searching a
        // detached layout.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        splashImage = ((ImageView) hasViews.findViewById(R.id.splashImage));
        View splashLayoutClick = hasViews.findViewById(R.id.splashLayout);
        // The tap handler is attached only if the layout contains the splashLayout id.
        if (splashLayoutClick!= null) {
            splashLayoutClick.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SplashFragment_.this.onSplashClicked(view);
                }
            });
        }
        // The timer starts only after splashImage has been looked up, so fadeOut does not run
        // before the image field is assigned.
        startSplashTimer();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged each time a view is created, so views are bound again whenever
        // the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
