/*
 * Runs the history query off the main thread, then on the main thread copies the rows into
 * BookmarkFragment's shared list and refreshes the fragment's adapter. The fragment must have
 * built its adapter before execute is called.
 */
package com.q.s.quicksearch.fragment;

import android.os.AsyncTask;

import com.q.s.quicksearch.database.HistoryDao;

import java.util.List;

class LoadBookmarksTask extends AsyncTask<Void, Void, Void> {
	final BookmarkFragment fragment;
	private List loaded;

	LoadBookmarksTask(BookmarkFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Only the query runs here; the list the adapter shows changes in onPostExecute.
		loaded = HistoryDao.getInstance(
				fragment.getActivity()).getHistory();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The list is filled in place, not replaced, because the adapter was built on this same
		// instance.
		BookmarkFragment.items.clear();
		BookmarkFragment.items.addAll(loaded);
		fragment.adapter.notifyDataSetChanged();
		super.onPostExecute(result);
	}
}
