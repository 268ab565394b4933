// Stand-in for the Xiaomi statistics SDK's entry point; nothing is uploaded or contacted.
package com.xiaomi.mistatistic.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.mistatistic.sdk.a.u;

/**
 * Page starts and ends go to the SDK's page tracker; the settings are only logged.
 */
public class MiStatInterface {
    private static final String TAG = "MiStatInterface";

    public static void initialize(Context context, String appId, String appKey, String channel) {
        Log.d(TAG, "initialize appId=" + appId + " channel=" + channel);
    }

    public static void setUploadPolicy(int policy, long interval) {
        Log.d(TAG, "setUploadPolicy policy=" + policy + " interval=" + interval);
    }

    /** The context must be an Activity. */
    public static void recordPageStart(Context context, String pageName) {
        u.a().a((Activity) context, pageName);
    }

    public static void recordPageEnd() {
        u.a().b();
    }
}
