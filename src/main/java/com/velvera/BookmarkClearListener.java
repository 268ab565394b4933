/*
 * Dialog listener for clearing bookmarks that deletes every entry through the activity's bookmarks
 * fragment, whatever button index arrives.
 */
package com.velvera;

import android.content.DialogInterface;

class BookmarkClearListener implements DialogInterface.OnClickListener {

    final BookmarkHistoryActivity activity;

    BookmarkClearListener(BookmarkHistoryActivity bookmarkHistoryActivity) {
        activity = bookmarkHistoryActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.bookmarksFragment.deleteAll();
    }
}
