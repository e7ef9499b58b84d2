/*
 * Static helpers that open the database file anew for each call and close it before returning.
 * Reads and row deletes first check that the file exists, so with no file getAllRecipes gives an
 * empty list and deleteByTitle gives false. AppContext.getInstance() must be ready before any
 * call.
 */
package com.draderen.nestlecocina.olddatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draderen.nestlecocina.main.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The favourites database of the app's previous version: one row per favourite with its title and
 * image URL. It is read, emptied by title and deleted as the favourites are imported.
 */
public class OldDatabaseManager {

    public static final String DATABASE_NAME = "recetas.db";
    public static final String TABLE = "Receta";

    private static File databaseFile() {
        return AppContext.getInstance().getDatabasePath(DATABASE_NAME);
    }

    public static boolean hasOldDatabase() {
        return databaseFile().exists();
    }

    /**
     * Reads every row just to test whether there is one.
     */
    public static boolean hasRecipes() {
        return !getAllRecipes().isEmpty();
    }

    /**
     * Opens read-write with no cursor factory, and throws if the file can't be opened.
     */
    private static SQLiteDatabase open() {
        return SQLiteDatabase.openDatabase(databaseFile().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    public static List<Receta> getAllRecipes() {
        List<Receta> recipes = new ArrayList<Receta>();
        if (!hasOldDatabase()) {
            return recipes;
        }
        SQLiteDatabase database = open();
        try {
            // Columns are requested in this order, so index 0 is title and index 1 is imageUrl.
            Cursor cursor = database.query(TABLE, new String[] { "title", "imageUrl" }, null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    Receta receta = new Receta();
                    receta.title = cursor.getString(0);
                    receta.imageUrl = cursor.getString(1);
                    recipes.add(receta);
                }
            } finally {
                // The cursor closes before the database, even when reading throws.
                cursor.close();
            }
        } finally {
            database.close();
        }
        return recipes;
    }

    public static boolean deleteByTitle(String title) {
        if (!hasOldDatabase()) {
            return false;
        }
        SQLiteDatabase database = open();
        try {
            // True when at least one row matched; every row with that exact title is removed.
            return database.delete(TABLE, "title = ?", new String[] { title }) > 0;
        } finally {
            database.close();
        }
    }

    /**
     * Deletes the file without the existence check and returns false when nothing was deleted.
     */
    public static boolean deleteDatabase() {
        return AppContext.getInstance().deleteDatabase(DATABASE_NAME);
    }
}
