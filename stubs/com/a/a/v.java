// Stand-in for the bundled HTTP client's request builder, backed by OkHttp.
package com.a.a;

import okhttp3.Request;

/**
 * Builds a GET request: a(url) sets the URL, a() makes the request.
 */
public class v {

	private final Request.Builder builder = new Request.Builder();

	/** Sets the URL; an invalid URL throws IllegalArgumentException. */
	public v a(String url) {
		builder.url(url);
		return this;
	}

	public t a() {
		return new t(builder.build());
	}
}
