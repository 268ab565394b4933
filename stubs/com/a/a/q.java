// Stand-in for the bundled HTTP client's client class, backed by OkHttp.
package com.a.a;

import okhttp3.OkHttpClient;

/**
 * HTTP client: a(request) gives a call that runs the request when its a() is called.
 */
public class q {

	private final OkHttpClient client;

	public q() {
		client = new OkHttpClient();
	}

	public g a(t request) {
		return new g(client.newCall(request.request));
	}
}
