/*
 * Keeps the two indicators of the bookmark/history pager in step with the selected page, painting
 * the active one orange_dark and the other transparent.
 */
package com.velvera;

import android.support.v4.view.ViewPager;

class BookmarkPageListener extends ViewPager.SimpleOnPageChangeListener {

    final BookmarkHistoryActivity activity;

    BookmarkPageListener(BookmarkHistoryActivity bookmarkHistoryActivity) {
        activity = bookmarkHistoryActivity;
    }

    // Highlights the indicator of the page at the given position
    @Override
    public void onPageSelected(int position) {
        // Page 0 is bookmarks and page 1 is history; any other position leaves both indicators as
        // they were.
        if (position == 0) {
            activity.bookmarksIndicator
                    .setBackgroundColor(activity.getResources().getColor(
                            R.color.orange_dark));
            activity.historyIndicator.setBackgroundColor(activity
                    .getResources().getColor(R.color.transparent));
        } else if (position == 1) {
            activity.bookmarksIndicator.setBackgroundColor(activity
                    .getResources().getColor(R.color.transparent));
            activity.historyIndicator.setBackgroundColor(activity.getResources()
                    .getColor(R.color.orange_dark));
        }
    }
}
