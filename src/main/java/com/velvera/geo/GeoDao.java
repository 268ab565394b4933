/*
 * Reads and writes origin permissions in t_geo: distinct origins, authorized rows, denied rows, a
 * single-origin check, an insert, and an auth update by id. The queries return plain lists of
 * String or GeoPermission, which the adapters and background loads in this package consume.
 */
package com.velvera.geo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.q.s.quicksearch.db.DatabaseHelper;
import com.q.s.quicksearch.model.GeoPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-instance access to table t_geo. Here auth 1 means authorized and -1 means denied. Each
 * call opens its own DatabaseHelper and closes it before returning.
 */
public enum GeoDao {

	INSTANCE;

	public List queryOrigins(Context context){
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		// Because distinct is true, an origin stored in several rows comes back once.
		Cursor cursor = database.query(true, "t_geo", new String[]{"origin"}, null, null, null, null, null, null);
		// The capacity hint is the column count (1 here), not the row count; the list grows as
		// rows are read.
		List list = new ArrayList(cursor.getColumnCount());
		while(cursor.moveToNext()){
			list.add(cursor.getString(cursor.getColumnIndex("origin")));
		}
		cursor.close();
		dbHelper.close();
		return list;
	}

	public void insertGeo(GeoPermission geo, Context context) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("origin", geo.origin);
		values.put("auth", geo.auth);
		// insert returns -1 on failure; the result is not checked, so a failed insert passes
		// without notice.
		database.insert("t_geo", null, values);
		dbHelper.close();
	}

	/**
	 * check if auth of the origin
	 * @param origin
	 * @param context
	 * @return true if the stored auth of the origin is 1 (authorized)
	 */
	public boolean isAuthorized(String origin, Context context){
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		SQLiteStatement statement = database.compileStatement("select auth from t_geo where origin = ?");
		try {
			statement.bindString(1, origin);
			// Reads the first column of the first matching row, so only one row decides when an
			// origin has several. An origin with no row throws SQLiteDoneException, which passes
			// up after the finally block closes everything.
			long value = statement.simpleQueryForLong();
			return value == 1;
		} finally {
			statement.close();
			dbHelper.close();
		}
	}

	public List queryAuthorized(Context context) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		// All columns are selected, so distinct still returns every row, because the ids differ.
		Cursor cursor = database.query(true, "t_geo", null, "auth=?", new String[]{"1"}, null, null, null, null);
		List list = new ArrayList(cursor.getColumnCount());
		while(cursor.moveToNext()){
			GeoPermission geo = new GeoPermission();
			int idIndex = cursor.getColumnIndex("id");
			int originIndex = cursor.getColumnIndex("origin");
			int authIndex = cursor.getColumnIndex("auth");
			geo.id = cursor.getInt(idIndex);
			geo.origin = cursor.getString(originIndex);
			geo.auth = cursor.getInt(authIndex);
			list.add(geo);
		}
		cursor.close();
		dbHelper.close();
		return list;
	}

	public void updateAuth(GeoPermission geo, Context context) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("auth", geo.auth);
		// Matches by id, not origin, so geo must come from a query; insertGeo does not set an id
		// on the object it stores.
		database.update("t_geo", values, "id=?", new String[]{String.valueOf(geo.id)});
		dbHelper.close();
	}

	public List queryDenied(Context context) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		// Same as queryAuthorized except for the -1 filter, so auth values other than 1 and -1
		// appear in neither list.
		Cursor cursor = database.query(true, "t_geo", null, "auth=?", new String[]{"-1"}, null, null, null, null);
		List list = new ArrayList(cursor.getColumnCount());
		while(cursor.moveToNext()){
			GeoPermission geo = new GeoPermission();
			int idIndex = cursor.getColumnIndex("id");
			int originIndex = cursor.getColumnIndex("origin");
			int authIndex = cursor.getColumnIndex("auth");
			geo.id = cursor.getInt(idIndex);
			geo.origin = cursor.getString(originIndex);
			geo.auth = cursor.getInt(authIndex);
			list.add(geo);
		}
		cursor.close();
		dbHelper.close();
		return list;
	}
}
