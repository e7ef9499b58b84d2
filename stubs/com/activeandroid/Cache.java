/* Stand-in for ActiveAndroid (not served by any registry): the tables of the registered models. */
package com.activeandroid;

import java.util.HashMap;
import java.util.Map;

public final class Cache {

    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<>();

    private Cache() {
    }

    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        // Unregistered classes get one too; ActiveAndroid returns null for them.
        TableInfo info = TABLES.get(type);
        if (info == null) {
            info = new TableInfo(type);
            TABLES.put(type, info);
        }
        return info;
    }
}
