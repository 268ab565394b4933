/*
 * Button handler for showJsDialog that confirms the page's pending JsResult, which a confirm()
 * call in the page receives as true and which simply closes an alert.
 */
package com.q.s.quicksearch.cust;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmClickListener implements DialogInterface.OnClickListener{
	
	final BrowserChromeClient client;
	private final JsResult result;

	ConfirmClickListener(BrowserChromeClient client,JsResult result){
		this.client = client;
		this.result = result;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}

}
