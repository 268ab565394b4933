/*
 * Adds a home site for a page after first trying to fetch its host's favicon. On the worker
 * thread, downloadFavicon reuses a cached icon file named by the hash of the favicon address, or
 * downloads one and saves it as a PNG. It then records the site with that file name or a built-in
 * drawable id and sends a result code to the optional handler, and on the main thread showResult
 * turns the same code into a toast.
 */
package com.q.s.quicksearch.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.velvera.R;
import com.q.s.quicksearch.database.HomeSiteDao;
import com.q.s.quicksearch.model.Homesite;
import com.q.s.quicksearch.search.ToastUtils;
import com.q.s.quicksearch.search.UrlHasher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//download website favicon in background

public class FaviconTask extends AsyncTask<Void, Void, Integer> {

	/**
	 * Icons are kept in a fixed folder on external storage, which downloadFavicon creates when it
	 * is missing.
	 */
	private static final String iconDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/QSBrowser/icons/";
	private String title;
	private String url;
	private Context context;
	private Handler handler;

	public FaviconTask(Context context, String title, String url, Handler handler) {
		this.context = context;
		this.title = title;
		this.url = url;
		this.handler = handler;
	}

	private String faviconUrl(String rawUrl) {
		String strippedUrl;
		if (rawUrl.contains("://")) {
			strippedUrl = rawUrl.substring(rawUrl.indexOf("://") + 3);
		} else {
			strippedUrl = rawUrl;
		}
		if (strippedUrl.contains("/")) {
			String hostUrl = strippedUrl.substring(0,
					strippedUrl.indexOf("/"));
			return "http://" + hostUrl + "/favicon.ico";
		} else {
			return "http://" + strippedUrl + "/favicon.ico";
		}
	}

	protected Integer downloadFavicon(Void... params) {
		HomeSiteDao homeSiteDao = HomeSiteDao.getInstance(context);
		Integer result = 0;
		File dir = new File(iconDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The hashed favicon address is the cache key, so every page on one host shares one icon
		// file.
		File icon = new File(iconDir, UrlHasher.hash(faviconUrl(url)));
		if (!icon.exists()) {
			try {
				Response res = new OkHttpClient().newCall(
						new Request.Builder().url(faviconUrl(url)).build()).execute();
				// Any status other than 200 skips the file and records the site with the built-in
				// drawable instead.
				if (res.code() == 200) {
					FileOutputStream fos = new FileOutputStream(icon);
					Bitmap bmp = BitmapFactory.decodeStream(res.body().byteStream());
					if (bmp != null) {
						bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
						// Each outcome records the site by calling clearHomeSites, addHomeSite and
						// addUsuallyUsed in that order; here the third Homesite value is the icon
						// file name.
						homeSiteDao.clearHomeSites();
						homeSiteDao.addHomeSite(new Homesite(title, url,
								UrlHasher.hash(faviconUrl(url)),
								R.color.orange_dark));
						homeSiteDao.addUsuallyUsed(context);
					} else {
						// fall back to a built-in drawable id, and drop the empty file so that a
						// later add for this host downloads again
						icon.delete();
						homeSiteDao.clearHomeSites();
						homeSiteDao.addHomeSite(new Homesite(title, url,
								String.valueOf(R.drawable.website),
								R.color.orange_dark));
						homeSiteDao.addUsuallyUsed(context);
					}
					fos.close();
				} else {
					homeSiteDao.clearHomeSites();
					homeSiteDao.addHomeSite(new Homesite(title, url,
							String.valueOf(R.drawable.website),
							R.color.orange_dark));
					homeSiteDao.addUsuallyUsed(context);
				}
				// A reply other than 200 still counts as success, giving 1; only an IOException
				// gives -1, and the handler receives the code as the message's what field.
				result = 1;
				if (handler != null) {
					handler.sendMessage(handler.obtainMessage(result));
				}
			} catch (IOException e) {
				e.printStackTrace();
				result = -1;
				if (handler != null) {
					handler.sendMessage(handler.obtainMessage(result));
				}
			}

		} else {
			homeSiteDao.clearHomeSites();
			homeSiteDao.addHomeSite(new Homesite(title, url, UrlHasher
					.hash(faviconUrl(url)), R.color.orange_dark));
			homeSiteDao.addUsuallyUsed(context);
			result = 1;
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(result));
			}
		}
		return result;
	}

	protected void showResult(Integer result) {
		if (result == 1) {
			ToastUtils.show(context, R.string.sucess_added, Toast.LENGTH_SHORT);
		} else if(result==-1){
			ToastUtils.show(context, R.string.failure_added, Toast.LENGTH_SHORT);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPostExecute(Integer result) {
		showResult(result);
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return downloadFavicon(params);
	}

}
