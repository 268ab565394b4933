/*
 * Handles the Cancel button of the geolocation dialog that GeoPermissionTask builds: it refuses
 * the pending request, saves the refusal through GeoDao so checkPermission can answer later
 * requests from this origin without a dialog, and shows a toast saying where the choice can be
 * reviewed.
 */
package com.q.s.quicksearch.cust;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.widget.Toast;

import com.velvera.R;
import com.velvera.geo.GeoDao;
import com.q.s.quicksearch.model.GeoPermission;
import com.q.s.quicksearch.search.ToastUtils;

class DenyClickListener implements DialogInterface.OnClickListener{

	final GeoPermissionTask task;
	private final GeolocationPermissions.Callback callback;
	private final String origin;
	DenyClickListener(GeoPermissionTask task,GeolocationPermissions.Callback callback,String origin){
		this.task = task;
		this.callback = callback;
		this.origin = origin;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Denies now and stores -1 for the origin, so later requests are denied without asking.
		callback.invoke(origin, false, false);
		GeoDao.INSTANCE.insertGeo(new GeoPermission(origin, -1), task.chromeClient.webView.activity);
		ToastUtils.show(task.chromeClient.webView.activity,R.string.you_can_check_geo_auth_in_settings,Toast.LENGTH_SHORT);
	}

}
