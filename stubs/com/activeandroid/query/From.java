/* Stand-in for ActiveAndroid (not served by any registry): the table and condition of a query. */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {

    private final boolean delete;
    private final Class<? extends Model> type;
    private String where;
    private String[] arguments;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        where = clause;
        arguments = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            arguments[i] = String.valueOf(args[i]);
        }
        return this;
    }

    /** The rows found, or for a Delete the rows deleted (as an empty list). */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        String table = Cache.getTableInfo(type).getTableName();
        List<T> rows = new ArrayList<>();
        if (delete) {
            ActiveAndroid.getDatabase().delete(table, where, arguments);
            // ActiveAndroid returns null for a Delete.
            return rows;
        }
        // Rows come back in Id order here, while ActiveAndroid orders only when orderBy is given.
        try (Cursor cursor = ActiveAndroid.getDatabase().query(table, null, where, arguments, null, null, "Id")) {
            while (cursor.moveToNext()) {
                T row = (T) type.getConstructor().newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
