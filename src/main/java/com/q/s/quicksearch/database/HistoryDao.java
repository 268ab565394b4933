/*
 * Keeps visited pages in the t_history table and reuses the Bookmark model for each name and url
 * row. As with the bookmark store, getInstance opens one static handle, and every write checks it
 * with checkWritable first. getHistory reads all rows back with their ids.
 */
package com.q.s.quicksearch.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.q.s.quicksearch.db.DatabaseHelper;
import com.q.s.quicksearch.model.Bookmark;

import java.util.ArrayList;
import java.util.List;

public class HistoryDao extends DatabaseChecker {

    private static HistoryDao instance;
    private static SQLiteDatabase database;

    /**
     * This constructor is public, so it can also be called directly. Each call opens a new handle
     * and replaces the shared static one.
     */
    public HistoryDao(Context context) {
        database = new DatabaseHelper(context).getReadableDatabase();
    }

    public static HistoryDao getInstance(Context context) {
        if (instance == null || database == null) {
            instance = new HistoryDao(context);
        }

        return instance;
    }

    public void clearHistory() {
        checkWritable(database);
        database.delete("t_history", null, null);
    }

    /**
     * Only name and url are written; the id on the passed object is not put into the row.
     */
    public void addHistory(Bookmark history) {
        checkWritable(database);
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", history.name);
        contentValues.put("url", history.url);
        database.insert("t_history", null, contentValues);
    }

    /**
     * Rows come back in whatever order the query yields, because no ordering is given. The column
     * count is only a starting capacity for the list.
     */
    public List getHistory() {
        Cursor cursor = database.query("t_history", null, null, null, null, null, null);
        List<Bookmark> arrayList = new ArrayList<Bookmark>(cursor.getColumnCount());

        while (cursor.moveToNext()) {
            Bookmark bookmark = new Bookmark();
            int idIndex = cursor.getColumnIndex("id");
            int nameIndex = cursor.getColumnIndex("name");
            int urlIndex = cursor.getColumnIndex("url");
            bookmark.id = cursor.getInt(idIndex);
            bookmark.name = cursor.getString(nameIndex);
            bookmark.url = cursor.getString(urlIndex);
            arrayList.add(bookmark);
        }

        cursor.close();
        return arrayList;
    }
}
