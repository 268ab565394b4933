/*
 * A WebViewClient that keeps a MyWebView's title, go/stop/refresh button and bars in step with
 * page loads, and adds every visited URL to the history through HistoryDao. The pageFinished flag
 * is shared across the callbacks. onPageStarted clears it and onPageFinished sets it.
 * doUpdateVisitedHistory and shouldOverrideUrlLoading read it to keep webView.backSteps. For
 * example, after a page has finished, following a link sets backSteps to 0, and each history
 * update during the new load adds one. HTTP auth uses credentials already stored in the view, and
 * SSL errors wait for the user's choice in a dialog.
 */
package com.q.s.quicksearch.cust;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslError;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.velvera.R;
import com.q.s.quicksearch.database.HistoryDao;
import com.q.s.quicksearch.model.Bookmark;
import com.q.s.quicksearch.search.ToastUtils;

public class MyWebViewClient extends WebViewClient {
	/**
	 * Starts true, so the first link followed resets backSteps before any load has begun.
	 */
	private boolean pageFinished = true;
	final MyWebView webView;

	public MyWebViewClient(MyWebView webView) {
		this.webView = webView;
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
		if (!pageFinished) {
			// History updates that arrive while a load is still running each add one step.
			// Redirects are one case of this.
			webView.backSteps++;
		}
		String title = view.getTitle();
		// An entry is added on every call, including reloads, since isReload is not checked.
		HistoryDao.getInstance(webView.activity).addHistory(new Bookmark(title, url));
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		super.onFormResubmission(view, dontResend, resend);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Log.i("MyWebViewClient", "onPageFinished");
		super.onPageFinished(view, url);
		pageFinished = true;
		webView.titleView.setText(view.getTitle());
		webView.goStopRefreshButton.setImageResource(R.drawable.ic_action_refresh);
		// The tag holds the same drawable id as the image, so other code can read which state the
		// button is in.
		webView.goStopRefreshButton.setTag(R.drawable.ic_action_refresh);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.i("MyWebViewClient", "onPageStarted");
		Log.i("MyWebViewClient", url);
		super.onPageStarted(view, url, favicon);
		pageFinished = false;
		webView.titleView.setText(url);
		webView.goStopRefreshButton.setImageResource(R.drawable.ic_action_cancel);
		webView.goStopRefreshButton.setTag(R.drawable.ic_action_cancel);
		// A new load brings back both bars if they had been hidden with GONE.
		if (webView.topBar.getVisibility() == View.GONE) {
			webView.topBar.setVisibility(View.VISIBLE);
			webView.bottomBar.setVisibility(View.VISIBLE);
		}
		if (null != favicon) {
			BitmapDrawable drawable = new BitmapDrawable(
					view.getResources(), favicon);
			// setCompoundDrawables only draws a drawable that has bounds, so the favicon is sized
			// to 50 by 50 pixels first.
			drawable.setBounds(0, 0, 50, 50);
			webView.titleView.setCompoundDrawables(drawable, null, null, null);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		ToastUtils.show(view.getContext(), "Oh no! " + description, Toast.LENGTH_LONG);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		String[] httpAuthUsernamePassword = view
				.getHttpAuthUsernamePassword(host, realm);
		// Only credentials already stored in the view for this host and realm are sent; without
		// them the base class cancels the request.
		if (null != httpAuthUsernamePassword) {
			handler.proceed(httpAuthUsernamePassword[0],
					httpAuthUsernamePassword[1]);
		} else {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}
	}

	@Override
	public void onReceivedLoginRequest(WebView view, String realm,
			String account, String args) {
		super.onReceivedLoginRequest(view, realm, account, args);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// super is not called, so the handler stays pending and the load waits until one of the
		// dialog's buttons cancels it or proceeds.
		showSslErrorDialog(view.getContext(), handler, error);
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		super.onScaleChanged(view, oldScale, newScale);
	}

	@Override
	public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
		super.onUnhandledKeyEvent(view, event);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// Returning null lets the WebView fetch every resource itself.
		return null;
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		return super.shouldOverrideKeyEvent(view, event);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.i("MyWebViewClient", "shouldOverrideUrlLoading");
		// The URL is loaded in this same view, and returning true tells the WebView the navigation
		// is already handled.
		view.loadUrl(url);
		// The count resets only when no load is in progress, so a navigation that comes during a
		// load keeps the steps counted so far.
		if (pageFinished) {
			webView.backSteps = 0;
		}
		return true;
	}

	// Lets the user decide whether to continue despite the certificate error
	private void showSslErrorDialog(Context context, SslErrorHandler handler,
			SslError error) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.ssl_error);
		builder.setIcon(R.drawable.ic_action_warning);
		// The message is the SslError's text, then a line break, then the localized explanation.
		builder.setMessage(error.toString() + "\r\n"
				+ context.getString(R.string.ssl_error_msg));
		builder.setNegativeButton(R.string.btn_text_cancel, new SslCancelListener(this,
				handler));
		builder.setPositiveButton(R.string.btn_text_ok, new SslProceedListener(this,
				handler));
		AlertDialog dialog = builder.create();
		// Neither touching outside the dialog nor the back key dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

}
