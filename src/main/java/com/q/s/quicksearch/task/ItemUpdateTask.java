package com.q.s.quicksearch.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvera.R;
import com.velvera.adapter.ShortcutGridAdapter;
import com.q.s.quicksearch.database.HomeSiteDao;
import com.q.s.quicksearch.model.Homesite;
import com.q.s.quicksearch.search.ToastUtils;

import java.util.List;

//modify home site list in background

public class ItemUpdateTask extends AsyncTask<Void, Void, Void> {

	private List<Homesite> list;
	private ShortcutGridAdapter adapter;
	private Context context;
	private String action;
	private Object data;
	// Read on the worker thread, put into list on the main thread.
	private List<Homesite> loaded;

	public ItemUpdateTask(List<Homesite> list, ShortcutGridAdapter adapter, Context context,
			String action, Object data) {
		this.list = list;
		this.adapter = adapter;
		this.context = context;
		this.action = action;
		this.data = data;
	}

	/**
	 * Runs on the worker thread; list must not be null. data must be a Homesite for add
	 * and update, and a String for delete.
	 */
	protected synchronized Void updateList(Void... params) {
		HomeSiteDao homeSiteDao = HomeSiteDao.getInstance(context);
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// On first run the defaults are loaded once, before the action, so the action applies on
		// top of them. commit writes the flag synchronously.
		if (sp.getBoolean("did_not_init", true)) {
			homeSiteDao.resetDefaults(context);
			sp.edit().putBoolean("did_not_init", false).commit();
		}
		if (!TextUtils.isEmpty(action)) {
			if ("add".equals(action)) {
				homeSiteDao.addHomeSite((Homesite) data);
			} else if ("delete".equals(action)) {
				homeSiteDao.removeHomeSite((String) data);
			} else if ("update".equals(action)) {
				homeSiteDao.updateHomeSite((Homesite) data);
			}
		}

		loaded = homeSiteDao.getHomeSites();
		return null;
	}

	/**
	 * Runs on the main thread after updateList, and refills list there. adapter must not be null.
	 */
	protected void showResult(Void result) {
		list.clear();
		list.addAll(loaded);
		adapter.notifyDataSetChanged();
		if ("add".equals(action)) {
			ToastUtils.show(context, R.string.sucess_added, Toast.LENGTH_SHORT);
		} else if ("delete".equals(action)) {
			ToastUtils.show(context, R.string.done, Toast.LENGTH_SHORT);
		} else if ("update".equals(action)) {
			ToastUtils.show(context, R.string.done, Toast.LENGTH_SHORT);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPostExecute(Void result) {
		showResult(result);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return updateList(params);
	}

}
