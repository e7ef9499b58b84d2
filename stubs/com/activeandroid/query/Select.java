/* Stand-in for ActiveAndroid (not served by any registry): a query for the rows of a table. */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
