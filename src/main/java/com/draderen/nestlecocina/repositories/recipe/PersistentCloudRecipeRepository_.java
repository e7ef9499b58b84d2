/*
 * Lazily created single instance of the repository that is shared across callers. It is built from
 * the application context of whatever Context is first passed in, and later calls return that same
 * instance whatever their argument.
 */
package com.draderen.nestlecocina.repositories.recipe;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersistentCloudRecipeRepository_ extends PersistentCloudRecipeRepository {

    private static PersistentCloudRecipeRepository_ instance;
    private Context context;

    private PersistentCloudRecipeRepository_(Context context) {
        this.context = context;
    }

    public static PersistentCloudRecipeRepository_ getInstance(Context context) {
        if (instance == null) {
            // The current view-change notifier is set to null while the instance is built and then
            // put back, leaving it as it was before the call.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new PersistentCloudRecipeRepository_(context.getApplicationContext());
            instance.checkInitialized();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void checkInitialized() {
    }

}
