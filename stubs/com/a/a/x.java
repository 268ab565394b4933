// Stand-in for the bundled HTTP client's response class, backed by OkHttp.
package com.a.a;

import okhttp3.Response;

/**
 * Response: c() is the status code, f() the body.
 */
public class x {

	private final Response response;

	x(Response response) {
		this.response = response;
	}

	/** HTTP status code, e.g. 200. */
	public int c() {
		return response.code();
	}

	public y f() {
		return new y(response.body());
	}
}
