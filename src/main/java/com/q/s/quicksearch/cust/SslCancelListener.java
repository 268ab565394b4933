/*
 * Negative-button listener for the SSL error dialog: it cancels the handler, so the WebView
 * abandons loading the page with the certificate error.
 */
package com.q.s.quicksearch.cust;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {
	final MyWebViewClient client;
	private final SslErrorHandler handler;

	SslCancelListener(MyWebViewClient client, SslErrorHandler handler) {
		this.client = client;
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		handler.cancel();
	}
}
