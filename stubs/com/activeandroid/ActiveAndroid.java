/*
 * Stand-in for ActiveAndroid (not served by any registry): a small object store over Android's
 * SQLite with the members this app calls. initialize creates a table per model class, with an
 * "Id" key and a column per @Column field (the superclasses' too); the type serializers store the
 * field types that SQLite has no column for.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class ActiveAndroid {

    static final String DATABASE_NAME = "Application.db";

    private static SQLiteDatabase database;
    private static List<TypeSerializer> serializers;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Configuration configuration) {
        // Each call closes any open database and opens it again; the public ActiveAndroid instead
        // returns early when it is already initialized.
        dispose();
        serializers = configuration.typeSerializers;
        // The file name is fixed here, whereas the public library takes the database name from the
        // Configuration.
        database = configuration.context.openOrCreateDatabase(DATABASE_NAME, 0, null);
        for (Class<? extends Model> modelClass : configuration.modelClasses) {
            TableInfo table = Cache.getTableInfo(modelClass);
            // Tables are created with IF NOT EXISTS on every initialize; the public library
            // creates them when the database file is first made and runs migration scripts
            // afterwards.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table.getTableName()
                    + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                sql.append(", ").append(column.getKey()).append(' ').append(sqlType(column.getValue().getType()));
            }
            database.execSQL(sql.append(')').toString());
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return database;
    }

    public static synchronized void dispose() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    public static boolean inTransaction() {
        return getDatabase().inTransaction();
    }

    private static TypeSerializer serializerFor(Class<?> type) {
        for (TypeSerializer serializer : serializers) {
            if (serializer.getDeserializedType() == type) {
                return serializer;
            }
        }
        return null;
    }

    private static String sqlType(Class<?> type) {
        TypeSerializer serializer = serializerFor(type);
        if (serializer != null) {
            type = serializer.getSerializedType();
        }
        if (type == byte[].class) {
            return "BLOB";
        } else if (type == float.class || type == double.class) {
            return "REAL";
        } else if (type == int.class || type == long.class || type == boolean.class || type == Date.class) {
            return "INTEGER";
        }
        return "TEXT";
    }

    static void put(ContentValues values, String column, Field field, Object model) throws IllegalAccessException {
        Object value = field.get(model);
        TypeSerializer serializer = serializerFor(field.getType());
        if (serializer != null) {
            value = serializer.serialize(value);
        }
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof Enum) {
            values.put(column, ((Enum<?>) value).name());
        } else {
            values.put(column, value.toString());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void read(Cursor cursor, int index, Field field, Object model) throws IllegalAccessException {
        Class<?> type = field.getType();
        TypeSerializer serializer = serializerFor(type);
        if (serializer != null) {
            Object stored = cursor.isNull(index) ? null
                    : serializer.getSerializedType() == byte[].class ? cursor.getBlob(index) : cursor.getString(index);
            field.set(model, serializer.deserialize(stored));
        } else if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(model, null);
            }
        } else if (type == int.class) {
            field.setInt(model, cursor.getInt(index));
        } else if (type == long.class) {
            field.setLong(model, cursor.getLong(index));
        } else if (type == float.class) {
            field.setFloat(model, cursor.getFloat(index));
        } else if (type == double.class) {
            field.setDouble(model, cursor.getDouble(index));
        } else if (type == boolean.class) {
            field.setBoolean(model, cursor.getInt(index) != 0);
        } else if (type == Date.class) {
            field.set(model, new Date(cursor.getLong(index)));
        } else if (type.isEnum()) {
            field.set(model, Enum.valueOf((Class<Enum>) type, cursor.getString(index)));
        } else {
            field.set(model, cursor.getString(index));
        }
    }
}
