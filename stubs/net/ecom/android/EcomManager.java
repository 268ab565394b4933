// Stand-in for the Ecom ad SDK's manager; it shows no ads and contacts nothing.
package net.ecom.android;

import android.content.Context;
import android.util.Log;

/**
 * Keeps the settings it is given and logs each call.
 */
public class EcomManager {
	private static final String TAG = "EcomManager";
	private static EcomManager instance = null;

	private boolean debugLog = false;

	private EcomManager() {
	}

	/** One instance for the whole app, whatever the context. */
	public static synchronized EcomManager getInstance(Context context) {
		if (instance == null) {
			instance = new EcomManager();
		}
		return instance;
	}

	public void setEnableDebugLog(boolean enable) {
		debugLog = enable;
		Log.d(TAG, "setEnableDebugLog " + enable);
	}

	public void init(String appId, String appSecret, boolean first, boolean second) {
		Log.d(TAG, "init appId=" + appId + " " + first + " " + second + " debugLog=" + debugLog);
	}
}
