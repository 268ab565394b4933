/*
 * Applies one bookmark change, chosen by action, and then refreshes what the caller shows.
 * updateDatabase writes the change and reads the table back. finishUpdate copies that reading into
 * list, notifies adapter and picks a toast by action.
 */
package com.q.s.quicksearch.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvera.R;
import com.velvera.adapter.LinkListAdapter;
import com.q.s.quicksearch.database.BookmarkDao;
import com.q.s.quicksearch.model.Bookmark;
import com.q.s.quicksearch.search.ToastUtils;

import java.util.List;

//modify bookmarks in background

public class HistoryUpdateTask extends AsyncTask<Void, Void, Void> {

	private Context context;
	private LinkListAdapter adapter;
	private List<Bookmark> list;
	private String action;
	/**
	 * Its type depends on action: a Bookmark for add and update, an Integer for delete, and it is
	 * ignored for deleteAll.
	 */
	private Object data;
	// Read on the worker thread, put into list on the main thread.
	private List<Bookmark> loaded;

	public HistoryUpdateTask(Context context, LinkListAdapter adapter,
			List<Bookmark> list, String action, Object data) {
		this.context = context;
		this.adapter = adapter;
		this.list = list;
		this.action = action;
		this.data = data;
	}

	protected Void updateDatabase(Void... params) {
		BookmarkDao bookmarkDao = BookmarkDao.getInstance(context);
		// A null, empty or unknown action changes nothing, but the task still reloads the table
		// and notifies the adapter.
		if (!TextUtils.isEmpty(action)) {
			if (action.equals("add")) {
				Bookmark b = (Bookmark) data;
				// Only the name and url of the given Bookmark are copied into a new one.
				bookmarkDao.addBookmark(new Bookmark(b.name, b.url));
			} else if (action.equals("delete")) {
				bookmarkDao.removeBookmark((Integer) data);
			} else if (action.equals("update")) {
				bookmarkDao.updateBookmark((Bookmark) data);
			} else if (action.equals("deleteAll")) {
				bookmarkDao.clearBookmarks();
			}
		}
		// A null list skips the reload. Otherwise the whole table is read here, and finishUpdate
		// replaces the caller's list in place with it.
		if (list != null) {
			loaded = bookmarkDao.getBookmarks();
		}
		return null;
	}

	protected void finishUpdate(Void result) {
		if (list != null) {
			list.clear();
			list.addAll(loaded);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// Add shows the added message, the other three actions show done, and any other action
		// shows no toast.
		if ("add".equals(action)) {
			ToastUtils.show(context, R.string.sucess_added, Toast.LENGTH_SHORT);
		} else if ("deleteAll".equals(action)) {
			ToastUtils.show(context, R.string.done, Toast.LENGTH_SHORT);
		} else if ("delete".equals(action)) {
			ToastUtils.show(context, R.string.done, Toast.LENGTH_SHORT);
		} else if ("update".equals(action)) {
			ToastUtils.show(context, R.string.done, Toast.LENGTH_SHORT);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishUpdate(result);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return updateDatabase(params);
	}

}
