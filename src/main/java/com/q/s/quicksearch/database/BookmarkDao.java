/*
 * Stores bookmarks as name and url rows in the t_bookmarks table through one shared database
 * handle. Callers get the object from getInstance, which opens the handle the first time. Each
 * write first passes the handle to checkWritable, which throws rather than letting the write go
 * ahead when the handle is missing or read-only. getBookmarks reads every row back into Bookmark
 * objects with their ids, and removeBookmark and updateBookmark use those ids to pick a row.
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

public class BookmarkDao extends DatabaseChecker {

    private static BookmarkDao instance;
    /**
     * Static, so it outlives any single instance; getInstance rebuilds the handle and the instance
     * whenever either one is null.
     */
    private static SQLiteDatabase database;

    private BookmarkDao(Context context) {
        database = new DatabaseHelper(context).getReadableDatabase();
    }

    public static BookmarkDao getInstance(Context context) {
        if (instance == null || database == null) {
            instance = new BookmarkDao(context);
        }

        return instance;
    }

    public void clearBookmarks() {
        checkWritable(database);
        database.delete("t_bookmarks", null, null);
    }

    public void addBookmark(Bookmark bookmark) {
        checkWritable(database);
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", bookmark.name);
        contentValues.put("url", bookmark.url);
        database.insert("t_bookmarks", null, contentValues);
    }

    /**
     * String.valueOf turns a null id into the text "null" for the id=? argument.
     */
    public void removeBookmark(Integer id) {
        checkWritable(database);
        String[] selectionArgs = {String.valueOf(id)};
        database.delete("t_bookmarks", "id=?", selectionArgs);
    }

    /**
     * Reads every column of every row with no ordering. The column count is only the list's
     * starting capacity, and the list grows as rows are added. The cursor is closed before the
     * list is returned.
     */
    public List getBookmarks() {
        Cursor cursor = database.query("t_bookmarks", null, null, null, null, null, null);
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

    /**
     * Picks the row by bookmark.id, so an id that is not in the table changes nothing. The id
     * column itself is never written.
     */
    public void updateBookmark(Bookmark bookmark) {
        checkWritable(database);
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", bookmark.name);
        contentValues.put("url", bookmark.url);
        database.update("t_bookmarks", contentValues, "id=?", new String[]{String.valueOf(bookmark.id)});
    }
}
