/* Stand-in for ActiveAndroid (not served by any registry): deletes the rows of a table. */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
