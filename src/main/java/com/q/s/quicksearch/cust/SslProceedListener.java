/*
 * Positive-button listener for the SSL error dialog: it tells the handler to proceed, so the
 * WebView goes on loading despite the certificate error.
 */
package com.q.s.quicksearch.cust;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {
	final MyWebViewClient client;
	private final SslErrorHandler handler;

	SslProceedListener(MyWebViewClient client, SslErrorHandler handler) {
		this.client = client;
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		handler.proceed();
	}
}
