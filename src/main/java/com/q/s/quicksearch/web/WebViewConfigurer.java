/*
 * Applies one fixed set of WebView settings plus a few user choices from shared preferences, then
 * wires the download, chrome and page clients to the view. The preferences are read once per call,
 * so a changed choice takes effect only when configure runs again. Before pointing the settings at
 * them, it creates the app cache and geolocation folders under external storage.
 */
package com.q.s.quicksearch.web;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.q.s.quicksearch.cust.BrowserChromeClient;
import com.q.s.quicksearch.cust.MyWebView;
import com.q.s.quicksearch.cust.MyWebViewClient;
import com.q.s.quicksearch.listeners.DownloadStarter;

import java.io.File;

public class WebViewConfigurer {

    @SuppressLint({"SetJavaScriptEnabled"})
    public static void configure(MyWebView webView, SharedPreferences sharedPreferences) {
        WebSettings settings = webView.getSettings();
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        File appCacheFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "QSBrowser" + File.separator + "AppCache");

        // The mkdirs result is not checked, and the cache path is set either way.
        if (!appCacheFolder.exists()) {
            appCacheFolder.mkdirs();
        }

        settings.setAppCachePath(appCacheFolder.getAbsolutePath());
        settings.setLoadsImagesAutomatically(true);
        // Defaults to false, so network images load unless the user turned blocking on.
        boolean blockImages = sharedPreferences.getBoolean("block_network_image", false);
        settings.setBlockNetworkImage(blockImages);
        settings.setBlockNetworkLoads(false);
        settings.setBuiltInZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setCursiveFontFamily("cursive");
        settings.setDatabaseEnabled(true);
        // Normal and fixed text default to size 16; the minimums set further down keep text from
        // going below 8.
        settings.setDefaultFixedFontSize(16);
        settings.setDefaultFontSize(16);
        settings.setDefaultTextEncodingName("Latin-1");
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setFantasyFontFamily("fantasy");
        settings.setFixedFontFamily("monospace");
        boolean geoPermission = sharedPreferences.getBoolean("geo_permission", true);
        settings.setGeolocationEnabled(geoPermission);
        File geoLocation = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "QSBrowser" + File.separator + "Database"
                + File.separator + "Geolocation");

        // As with the cache folder, the path is set even if the folder could not be made.
        if (!geoLocation.exists()) {
            geoLocation.mkdirs();
        }

        settings.setGeolocationDatabasePath(geoLocation.getAbsolutePath());
        // The key is read as spelled, javascrip_enabled. JavaScript stays on when the key is
        // absent.
        boolean jsEnabled = sharedPreferences.getBoolean("javascrip_enabled", true);
        settings.setJavaScriptEnabled(jsEnabled);
        boolean jsCanOpenWindowAuto = sharedPreferences.getBoolean("js_can_open_window_auto", true);
        settings.setJavaScriptCanOpenWindowsAutomatically(jsCanOpenWindowAuto);
        settings.setLoadWithOverviewMode(true);
        settings.setMinimumFontSize(8);
        settings.setMinimumLogicalFontSize(8);
        settings.setNeedInitialFocus(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSansSerifFontFamily("sans-serif");
        boolean isFormDataAllowed = sharedPreferences.getBoolean("save_form_data", true);
        settings.setSaveFormData(isFormDataAllowed);
        // CookieManager is a process-wide singleton, so this choice applies to every WebView, not
        // only this one.
        CookieManager.getInstance().setAcceptCookie(sharedPreferences.getBoolean("cookies_permission", true));
        settings.setSerifFontFamily("sans-serif");
        settings.setStandardFontFamily("sans-serif");
        settings.setSupportMultipleWindows(true);
        settings.setSupportZoom(true);
        settings.setTextZoom(100);
        // A null string selects the system default user agent.
        settings.setUserAgentString(null);
        settings.setUseWideViewPort(true);
        // Downloads started in the page go through DownloadStarter with the view's own context.
        webView.setDownloadListener(new DownloadStarter(webView.getContext()));
        webView.setEnabled(true);
        webView.setHapticFeedbackEnabled(true);
        // Zero leaves the initial scale to the WebView's default behaviour.
        webView.setInitialScale(0);
        // Both clients are built with this same view.
        webView.setWebChromeClient(new BrowserChromeClient(webView));
        webView.setWebViewClient(new MyWebViewClient(webView));
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollContainer(true);
    }
}
