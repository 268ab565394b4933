/*
 * Dialog listener for clearing history that deletes every entry through the activity's history
 * fragment, whatever button index arrives.
 */
package com.velvera;

import android.content.DialogInterface;

class HistoryClearListener implements DialogInterface.OnClickListener {

    final BookmarkHistoryActivity activity;

    HistoryClearListener(BookmarkHistoryActivity bookmarkHistoryActivity) {
        activity = bookmarkHistoryActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.historyFragment.deleteAll();
    }
}
