package com.velvera;

import android.os.AsyncTask;

import com.velvera.geo.GeoDao;

import java.util.List;

/**
 * 在后台重新载入已授权或已拒绝的定位来源列表，完成后刷新对应的适配器
 */
class GeoLoadTask extends AsyncTask<Void, Void, Void> {

	private boolean authorized;

	private List loaded;

	final GeoAuthMgrActivity activity;

	public GeoLoadTask(GeoAuthMgrActivity authActivity, boolean authorized) {
		super();
		this.activity = authActivity;
		this.authorized = authorized;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Only the query runs off the UI thread; the shared static list that the adapter shows is
		// cleared and refilled in onPostExecute.
		if (authorized) {
			loaded = GeoDao.INSTANCE.queryAuthorized(activity);
		} else {
			loaded = GeoDao.INSTANCE.queryDenied(activity);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Only the adapter of the reloaded list is refreshed.
		if (authorized) {
			GeoAuthMgrActivity.authorizedList.clear();
			GeoAuthMgrActivity.authorizedList.addAll(loaded);
			activity.authorizedAdapter.notifyDataSetChanged();
		} else {
			GeoAuthMgrActivity.unauthorizedList.clear();
			GeoAuthMgrActivity.unauthorizedList.addAll(loaded);
			activity.unauthorizedAdapter.notifyDataSetChanged();
		}
		super.onPostExecute(result);
	}
}
