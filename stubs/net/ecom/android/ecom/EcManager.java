// Stand-in for the Ecom ad SDK's view and float window controls; it shows no ads and contacts nothing.
package net.ecom.android.ecom;

import android.content.Context;
import android.util.Log;

/**
 * Each call is only logged.
 */
public class EcManager {
	private static final String TAG = "EcManager";

	public static void setTitleBarStyle(int style) {
		Log.d(TAG, "setTitleBarStyle " + style);
	}

	public static void startFloatWindowService(Context context) {
		Log.d(TAG, "startFloatWindowService");
	}

	public static void stopFloatWindowService(Context context) {
		Log.d(TAG, "stopFloatWindowService");
	}

	public static void showEcomView(Context context) {
		Log.d(TAG, "showEcomView");
	}
}
