/*
 * Guards writes: checkWritable throws a RuntimeException when the handle is null or open
 * read-only, so the caller stops before changing anything.
 */
package com.q.s.quicksearch.database;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseChecker {

    public static void checkWritable(SQLiteDatabase database) {
        if (database == null) {
            throw new RuntimeException("SQLiteDatabase is null!");
        }

        if (database.isReadOnly()) {
            throw new RuntimeException("SQLiteDatabase is READ ONLY now!");
        }
    }
}
