package com.velvera;

import android.os.AsyncTask;

import com.velvera.geo.GeoDao;

/**
 * 在后台重新载入已授权或已拒绝的定位来源列表，完成后刷新对应的适配器
 */
class GeoLoadTask extends AsyncTask<Void, Void, Void> {

	private boolean authorized;

	final GeoAuthMgrActivity activity;

	public GeoLoadTask(GeoAuthMgrActivity authActivity, boolean authorized) {
		super();
		this.activity = authActivity;
		this.authorized = authorized;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The shared static list is cleared and refilled off the UI thread, while the adapter is
		// only notified later, in onPostExecute.
		if (authorized) {
			GeoAuthMgrActivity.authorizedList.clear();
			GeoAuthMgrActivity.authorizedList.addAll(GeoDao.INSTANCE.queryAuthorized(activity));
		} else {
			GeoAuthMgrActivity.unauthorizedList.clear();
			GeoAuthMgrActivity.unauthorizedList.addAll(GeoDao.INSTANCE.queryDenied(activity));
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Only the adapter of the reloaded list is refreshed.
		if (authorized) {
			activity.authorizedAdapter.notifyDataSetChanged();
		} else {
			activity.unauthorizedAdapter.notifyDataSetChanged();
		}
		super.onPostExecute(result);
	}
}
