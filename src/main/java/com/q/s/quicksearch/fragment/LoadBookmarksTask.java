package com.q.s.quicksearch.fragment;

import android.os.AsyncTask;

import com.q.s.quicksearch.database.HistoryDao;

/**
 * Refills BookmarkFragment.items from HistoryDao in the background, then notifies the fragment's
 * adapter on the main thread.
 */
class LoadBookmarksTask extends AsyncTask<Void, Void, Void> {
	final BookmarkFragment fragment;

	LoadBookmarksTask(BookmarkFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Cleared first so repeated loads don't duplicate entries.
		BookmarkFragment.items.clear();
		BookmarkFragment.items.addAll(HistoryDao.getInstance(
				fragment.getActivity()).getHistory());
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		fragment.adapter.notifyDataSetChanged();
		super.onPostExecute(result);
	}
}
