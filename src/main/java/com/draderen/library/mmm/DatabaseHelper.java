/*
 * Opens the mmm.db SQLite database. Its one duplicates table maps a push's hash to its arrival
 * time in seconds, and MMM uses it to drop repeated pushes.
 */
package com.draderen.library.mmm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "mmm.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE duplicates (pushHash VARCHAR(40) PRIMARY KEY," + "pushTime INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
