/*
 * Provides the single shared mediator, created on the first getInstance call and returned
 * unchanged on every later call.
 */
package com.draderen.nestlecocina.applogic.mediator;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InteractorsMediator_
    extends InteractorsMediator
{

    private Context context_;
    private static InteractorsMediator_ instance_;

    private InteractorsMediator_(Context context) {
        context_ = context;
    }

    public static InteractorsMediator_ getInstance(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application context rather than the one passed in, and later calls ignore
            // their context argument. The view-change notifier is set to null while the instance
            // is built, then restored.
            instance_ = new InteractorsMediator_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
