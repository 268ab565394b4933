// Stand-in for the bundled HTTP client's request class, backed by OkHttp.
package com.a.a;

import okhttp3.Request;

/**
 * A built request, made by v.a() and run through q.a(request).
 */
public class t {

	final Request request;

	t(Request request) {
		this.request = request;
	}
}
