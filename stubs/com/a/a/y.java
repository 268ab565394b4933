// Stand-in for the bundled HTTP client's response body class, backed by OkHttp.
package com.a.a;

import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Response body; b() streams its bytes.
 */
public class y {

	private final ResponseBody body;

	y(ResponseBody body) {
		this.body = body;
	}

	public InputStream b() {
		return body.byteStream();
	}
}
