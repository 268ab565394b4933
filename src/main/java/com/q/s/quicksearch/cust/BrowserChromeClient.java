/*
 * Connects WebView page events to the browser's shared views. JavaScript alerts, confirms, prompts
 * and unload warnings become modal dialogs, pop-up windows open and close inside the window
 * container, and geolocation requests go to GeoPermissionTask. Loading progress, title and favicon
 * are copied into the views bound to the wrapped MyWebView, so its bindViews must have run first.
 */
package com.q.s.quicksearch.cust;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velvera.R;
import com.q.s.quicksearch.web.WebViewConfigurer;

public class BrowserChromeClient extends WebChromeClient {

	/**
	 * Supplies the activity, bars, title view and window container, and every new pop-up window is
	 * bound to these same views.
	 */
	final MyWebView webView;

	public BrowserChromeClient(MyWebView webView) {
		this.webView = webView;
	}

	/**
	 * Builds one modal dialog for each JavaScript callback: the button labelled OK confirms the
	 * JsResult and the one labelled Cancel cancels it, and the page gets its answer only when one
	 * of them is pressed.
	 */
	private void showJsDialog(int title, String msg, final JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(webView.activity);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setNegativeButton(R.string.btn_text_ok, new ConfirmClickListener(
				this, result));
		builder.setPositiveButton(R.string.btn_text_cancel, new CancelClickListener(
				this, result));
		AlertDialog dialog = builder.create();
		// Neither touches outside nor the back key dismiss the dialog; the buttons answer the
		// pending JsResult.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog,
			boolean isUserGesture, Message resultMsg) {
		// With more than ten windows already in the container, eleven for example, returning false
		// tells WebView that no window was made.
		if (webView.windowContainer.getChildCount() > 10) {
			return false;
		}
		MyWebView newWindow = new MyWebView(webView.activity);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(webView.activity);
		// The new window shares this window's activity, bars, title view and container, and then
		// takes its settings from the default preferences.
		newWindow.bindViews(webView.activity, webView.progressBar, webView.topBar, webView.bottomBar,
				webView.titleView, webView.goStopRefreshButton, webView.windowContainer);
		WebViewConfigurer.configure(newWindow, prefs);
		webView.windowContainer.addView(newWindow);
		// WebView expects the new view inside the transport carried by resultMsg; sending the
		// message back completes the hand-off, and returning true reports that a window exists.
		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(newWindow);
		resultMsg.sendToTarget();
		return true;
	}

	@Override
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
		webView.windowContainer.removeView(window);
		window.destroy();
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		showJsDialog(R.string.js_alert, message, result);
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		showJsDialog(R.string.js_confirm, message, result);
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, final JsPromptResult result) {
		showJsDialog(R.string.js_prompt, message, result);
		return true;
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message,
			final JsResult result) {
		showJsDialog(R.string.js_before_unload, message, result);
		return true;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissions.Callback callback) {
		// The lookup of a stored choice runs off the main thread, and the task either answers
		// callback from stored data or shows a dialog.
		new GeoPermissionTask(this, origin, callback).execute();
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At 100 the bar hides; any lower value shows it again and sets its progress, so a new
		// load after a finished one brings the bar back.
		if (newProgress == 100) {
			webView.progressBar.setVisibility(View.GONE);
		} else {
			if (webView.progressBar.getVisibility() == View.GONE) {
				webView.progressBar.setVisibility(View.VISIBLE);
			}
			webView.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		if (icon != null) {
			final BitmapDrawable bmpD = new BitmapDrawable(view.getResources(),
					icon);
			// setCompoundDrawables draws with the drawable's own bounds, so the icon is fixed at
			// 50 by 50 pixels before it is set.
			bmpD.setBounds(0, 0, 50, 50);
			webView.titleView.setCompoundDrawables(bmpD, null, null, null);

		}
		super.onReceivedIcon(view, icon);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// A null or empty title keeps the text already shown.
		if (!TextUtils.isEmpty(title)) {
			webView.titleView.setText(title);
		}
		super.onReceivedTitle(view, title);
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		return super.getDefaultVideoPoster();
	}

	@Override
	public View getVideoLoadingProgressView() {
		return super.getVideoLoadingProgressView();
	}

	@Override
	public void getVisitedHistory(ValueCallback<String[]> callback) {
		super.getVisitedHistory(callback);
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return super.onConsoleMessage(consoleMessage);
	}

	@Override
	public void onGeolocationPermissionsHidePrompt() {
		super.onGeolocationPermissionsHidePrompt();
	}

	@Override
	public void onHideCustomView() {
		super.onHideCustomView();
	}

	@Override
	public void onReceivedTouchIconUrl(WebView view, String url,
			boolean precomposed) {
		super.onReceivedTouchIconUrl(view, url, precomposed);
	}

	@Override
	public void onRequestFocus(WebView view) {
		// Focus matters because MyWebView hides its bars on scroll only while it has focus.
		view.requestFocus();
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
	}
}
