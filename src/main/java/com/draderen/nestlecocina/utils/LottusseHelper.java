/*
 * Keeps two static registries of weakly held listeners, one for translation changes and one for
 * home menu changes, and notifies every listener still alive when a refresh is requested, dropping
 * collected ones along the way. It also looks up a translated string by walking a key path through
 * the selected Lottusse translation JSON.
 */
package com.draderen.nestlecocina.utils;

import com.draderen.library.lottusse.Lottusse;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class LottusseHelper {

    // Lottusse listeners
    private static Set<WeakReference<LottusseRefreshableTranslation>> translationListeners = new HashSet<WeakReference<LottusseRefreshableTranslation> >();
    private static Set<WeakReference<LottusseRefreshableHomeMenu>> homeMenuListeners = new HashSet<WeakReference<LottusseRefreshableHomeMenu>>();

    public static void addTranslationListener(LottusseRefreshableTranslation listener) {
        translationListeners.add(new WeakReference<LottusseRefreshableTranslation>(listener));
    }

    public static void removeTranslationListener(LottusseRefreshableTranslation listener) {
        // The loop removes only the first matching entry. The break is required because removing
        // from the set and then continuing the for-each would throw
        // ConcurrentModificationException.
        for (WeakReference<LottusseRefreshableTranslation> tmp : translationListeners) {
            if (tmp.get() == listener) {
                translationListeners.remove(tmp);
                break;
            }
        }
    }

    public static void addHomeMenuListener(LottusseRefreshableHomeMenu listener) {
        homeMenuListeners.add(new WeakReference<LottusseRefreshableHomeMenu>(listener));
    }

    public static void removeHomeMenuListener(LottusseRefreshableHomeMenu listener) {
        for (WeakReference<LottusseRefreshableHomeMenu> tmp : homeMenuListeners) {
            if (tmp.get() == listener) {
                homeMenuListeners.remove(tmp);
                break;
            }
        }
    }

    public static void refreshTranslations() {
        // Refresh anyone listening to translation changes
        Iterator<WeakReference<LottusseRefreshableTranslation>> iterator = translationListeners.iterator();
        // Removing through the iterator is what allows cleared references to be pruned during the
        // same pass that notifies live listeners.
        while (iterator.hasNext()) {
            WeakReference<LottusseRefreshableTranslation> reference = iterator.next();
            if (reference.get() == null) {
                iterator.remove();
            } else {
                reference.get().refreshTranslation();
            }
        }
    }

    public static void refreshHomeMenus() {
        // Refresh anyone listening to home menu
        Iterator<WeakReference<LottusseRefreshableHomeMenu>> iterator = homeMenuListeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<LottusseRefreshableHomeMenu> reference = iterator.next();
            if (reference.get() == null) {
                iterator.remove();
            } else {
                reference.get().refreshMenu();
            }
        }
    }

    /**
     * Every argument but the last names a nested JSON object, and the last names the string value.
     * For example, ("home", "title") reads json.home, then its "title" string, and a missing part
     * throws with the path "home.title".
     */
    public static String getTranslation(String... args) {

        JSONObject obtain = Lottusse.getInstance().getSelectedTranslation().getJson();

        if (obtain == null) {
            throw new IllegalStateException("Lottusse translation is not loaded");
        }

        for (int i = 0; i < args.length; i++) {
            String arg = args[i];

            if (i != args.length - 1) {

                obtain = obtain.optJSONObject(arg);

                if (obtain == null) {
                    throw new IllegalArgumentException("Error in translation key \"" + buildKeyPath(args) + "\": missing key part: \"" + arg + "\"");
                }

            } else {

                // The null fallback makes a missing final key detectable, so it is reported as an
                // error rather than returned as an empty string.
                String s = obtain.optString(arg, null);

                if (s == null) {
                    throw new IllegalArgumentException("Error in translation key \"" + buildKeyPath(args) + "\": missing key part: \"" + arg + "\"");
                }

                return s;
            }
        }

        // This is reached only when no arguments are passed.
        return null;
    }

    /**
     * Joins the parts with dots, for example ("home", "title") gives "home.title", and no parts
     * give an empty string.
     */
    private static String buildKeyPath(String... args) {

        StringBuilder keyPath = new StringBuilder();

        for (int i = 0; i < args.length; i++) {
            if (i != 0) {
                keyPath.append('.');
            }
            keyPath.append(args[i]);
        }

        return keyPath.toString();
    }

}
