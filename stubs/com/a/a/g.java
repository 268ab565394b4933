// Stand-in for the bundled HTTP client's call class, backed by OkHttp.
package com.a.a;

import java.io.IOException;

import okhttp3.Call;

/**
 * One request ready to run; a() runs it on the calling thread.
 */
public class g {

	private final Call call;

	g(Call call) {
		this.call = call;
	}

	/** Sends the request and waits for the response; throws IOException on failure. */
	public x a() throws IOException {
		return new x(call.execute());
	}
}
