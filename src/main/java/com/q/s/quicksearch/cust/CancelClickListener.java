/*
 * Button handler for showJsDialog that answers the page's pending dialog by cancelling its
 * JsResult, which a confirm() call in the page receives as false.
 */
package com.q.s.quicksearch.cust;

import android.content.DialogInterface;
import android.webkit.JsResult;

class CancelClickListener implements DialogInterface.OnClickListener{
	
	final BrowserChromeClient client;
	private final JsResult result;
	
	CancelClickListener(BrowserChromeClient client,JsResult result){
		this.client = client;
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
		
	}
}
