/*
 * Holds one shared ActiveAndroidDatabaseAPI instance, created lazily from the application context
 * on the first getInstance call.
 */
package com.draderen.nestlecocina.repositories.recipe.persistency;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActiveAndroidDatabaseAPI_
    extends ActiveAndroidDatabaseAPI
{

    private Context context;
    private static ActiveAndroidDatabaseAPI_ instance;

    private ActiveAndroidDatabaseAPI_(Context context) {
        this.context = context;
    }

    public static ActiveAndroidDatabaseAPI_ getInstance(Context context) {
        if (instance == null) {
            // The view-change notifier is cleared during construction and then restored, so
            // building the singleton registers nothing with the active notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new ActiveAndroidDatabaseAPI_(context.getApplicationContext());
            instance.init();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init() {
    }

}
