/*
 * Opens the app's SQLite database websites.db at schema version 1. SQLiteOpenHelper runs onCreate
 * only when the database does not exist yet.
 */
package com.q.s.quicksearch.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "websites.db";
	private static final int DB_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public void onCreate(SQLiteDatabase db) {
		// Every table has an autoincrement integer id. The bookmarks and history tables have the
		// same name and url columns as Bookmark's fields.
		String sql = "CREATE TABLE t_bookmarks(id integer primary key autoincrement, name text, url text)";
		db.execSQL(sql);

		sql = "CREATE TABLE t_history(id integer primary key autoincrement, name text, url text)";
		db.execSQL(sql);

		// The columns match Homesite's fields: the bitmap is stored as text, and the background
		// colour as an integer.
		sql = "CREATE TABLE t_homesites(id integer primary key autoincrement, name text, url text, bitmap text, bg_color integer)";
		db.execSQL(sql);

		sql = "CREATE TABLE t_geo(id integer primary key autoincrement, origin text, auth integer)";
		db.execSQL(sql);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
