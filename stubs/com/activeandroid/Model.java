/* Stand-in for ActiveAndroid (not served by any registry): a row of a model class's table. */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.Map;

public abstract class Model {

    private Long id;

    public final Long getId() {
        return id;
    }

    /** Inserts the row, or updates it once it has an id. */
    public final Long save() {
        TableInfo table = Cache.getTableInfo(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                ActiveAndroid.put(values, column.getKey(), column.getValue(), this);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // ActiveAndroid also notifies content observers of the saved row; this stub notifies none.
        if (id == null) {
            id = ActiveAndroid.getDatabase().insert(table.getTableName(), null, values);
        } else {
            ActiveAndroid.getDatabase().update(table.getTableName(), values, "Id = ?", new String[] {id.toString()});
        }
        return id;
    }

    public final void delete() {
        if (id != null) {
            ActiveAndroid.getDatabase().delete(Cache.getTableInfo(getClass()).getTableName(), "Id = ?",
                    new String[] {id.toString()});
            id = null;
        }
    }

    public final void loadFromCursor(Cursor cursor) throws IllegalAccessException {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Map.Entry<String, Field> column : Cache.getTableInfo(getClass()).columns.entrySet()) {
            ActiveAndroid.read(cursor, cursor.getColumnIndexOrThrow(column.getKey()), column.getValue(), this);
        }
    }
}
