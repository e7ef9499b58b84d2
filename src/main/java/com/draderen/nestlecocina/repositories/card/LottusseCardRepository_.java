/*
 * Supplies one shared instance of the card repository, built from the application context so the
 * instance keeps no Activity alive.
 */
package com.draderen.nestlecocina.repositories.card;

import android.content.Context;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LottusseCardRepository_ extends LottusseCardRepository {

    private static LottusseCardRepository_ instance;
    private Context context;

    private LottusseCardRepository_(Context context) {
        this.context = context;
    }

    /**
     * The first call creates the instance; later calls ignore their context and return it. The
     * notifier is null during construction and restored after, so the bean registers on no
     * caller's notifier.
     */
    public static LottusseCardRepository_ getInstance(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new LottusseCardRepository_(context.getApplicationContext());
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }
}
