/*
 * Answers a page's geolocation request in two steps. On the worker thread, checkPermission looks
 * the origin up in GeoDao and, when a choice is stored, answers callback at once. On the main
 * thread, onPostExecute learns whether that happened and, if it did not, shows a modal dialog
 * whose buttons answer and store the choice.
 */
package com.q.s.quicksearch.cust;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.webkit.GeolocationPermissions;

import com.velvera.R;
import com.velvera.geo.GeoDao;

//geolocation permission check in background

class GeoPermissionTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * This field is package-visible so that both button listeners can reach the activity through
	 * it.
	 */
	final BrowserChromeClient chromeClient;
	private final String origin;
	private final GeolocationPermissions.Callback callback;

	GeoPermissionTask(BrowserChromeClient chromeClient, String origin,
			GeolocationPermissions.Callback callback) {
		this.chromeClient = chromeClient;
		this.origin = origin;
		this.callback = callback;
	}

	protected Boolean checkPermission(Void... params) {
		Boolean result = false;
		// An origin missing from the stored list returns false, which is the only case that leads
		// to the dialog; a stored origin returns true whether it was allowed or denied.
		if (GeoDao.INSTANCE.queryOrigins(chromeClient.webView.activity).contains(
				origin)) {
			if (GeoDao.INSTANCE.isAuthorized(origin, chromeClient.webView.activity)) {
				callback.invoke(origin, true, false);
			} else {
				callback.invoke(origin, false, false);
			}
			result = true;
		}
		return result;
	}

	protected void showPermissionDialog(Boolean result) {
		if (!result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(chromeClient.webView.activity);
			builder.setTitle(origin);
			builder.setMessage(chromeClient.webView.activity
					.getString(R.string.request_for_geolocation_permissions));
			builder.setNegativeButton(R.string.btn_text_cancel,
					new DenyClickListener(this, callback, origin));
			builder.setPositiveButton(R.string.btn_text_ok,
					new AllowClickListener(this, callback, origin));
			AlertDialog dialog = builder.create();
			// Only the buttons close it, so the page's request is always answered.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();

		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showPermissionDialog(result);
	}

	@Override
	protected Boolean doInBackground(Void... args) {
		return checkPermission(args);
	}

}
