/*
 * Robolectric tests that drive BrowserActivity through its views, key events, menu popup and
 * dialogs, and through the WebViewClient and WebChromeClient it installs on each window. They then
 * check loaded URLs, toasts, preferences, started intents and stored rows. The helpers build the
 * activity from an Intent with a search_content extra and treat the children of parent_layout as
 * the open windows, with the newest as the last child. They also fetch the latest popup or alert
 * dialog from Robolectric's shadows. Each test starts from Sandbox.reset, and the click, menu and
 * dialog helpers call Sandbox.settle before returning, so the assertions that follow see the
 * action's results.
 */
package com.velvera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewProvider;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.q.s.quicksearch.cust.MyWebView;
import com.q.s.quicksearch.database.BookmarkDao;
import com.q.s.quicksearch.database.HistoryDao;
import com.q.s.quicksearch.model.Bookmark;
import com.q.s.quicksearch.model.Homesite;
import com.q.s.quicksearch.search.UrlHasher;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private static final String HOME = "http://www.example.com";
    /**
     * Default preferences of the test application, read to check values the activity writes
     * (back_time, often_used_updated) and written to switch clear_cache_exit off.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        Sandbox.reset();
    }

    /**
     * setup moves the activity through create, start and resume, so its views, clients and first
     * window exist before the test touches them.
     */
    private static ActivityController<BrowserActivity> browser(String content) {
        return Robolectric.buildActivity(BrowserActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BrowserActivity.class).putExtra("search_content", content)).setup();
    }

    private static BrowserActivity open() {
        return browser("www.example.com").get();
    }

    private static ViewGroup windows(Activity a) {
        return a.findViewById(R.id.parent_layout);
    }

    private static MyWebView current(Activity a) {
        // Windows stack in child order, so the last child is the one in front; index 0 is the
        // first window opened.
        return (MyWebView) windows(a).getChildAt(windows(a).getChildCount() - 1);
    }

    private static WebViewClient client(Activity a, int window) {
        // Reads the client straight from the shadow of the window at that child index, so tests
        // can compare clients by identity before and after a settings result.
        return shadowOf((WebView) windows(a).getChildAt(window)).getWebViewClient();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Sandbox.settle();
    }

    private static void key(Activity a, int code) {
        // Only the ACTION_DOWN event is delivered, straight to onKeyDown; no key-up follows.
        a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Rows used below: 0 main screen, 1 add to often-used, 2 bookmark page, 3 share, 4 bookmarks,
     * 5 history, 6 settings for result; the row index is also passed as the item id.
     */
    private static void menu(Activity a, int row) {
        click(a, R.id.menu_btn);
        ((GridView) popup().getContentView().findViewById(R.id.menu_grid_view)).performItemClick(null, row, row);
        Sandbox.settle();
    }

    private static String press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        Sandbox.settle();
        // Joins title and message with a colon, e.g. a JavaScript alert with message hi gives
        // Alert:hi.
        return shadowOf(dialog).getTitle() + ":" + shadowOf(dialog).getMessage();
    }

    // WebView hands requestFocus to its engine, which Robolectric leaves out; this is the focus it gives
    private static void focus(View web) {
        ReflectionHelpers.callInstanceMethod(View.class, web, "handleFocusGainInternal",
                ClassParameter.from(int.class, View.FOCUS_DOWN), ClassParameter.from(Rect.class, null));
    }

    @Test
    public void loadsIntentAddressAndAddressBarActsByTag() {
        BrowserActivity a = open();
        MyWebView web = current(a);
        assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
        TextView input = a.findViewById(R.id.input_view);
        input.setText("hello");
        click(a, R.id.go_stop_refresh);
        // A single word with no dot is sent as a search query on m.baidu.com instead of being
        // loaded as an address.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://m.baidu.com/s?"));
        input.setText("example.org");
        click(a, R.id.go_stop_refresh);
        assertEquals("http://example.org", shadowOf(web).getLastLoadedUrl());
        focus(web);
        // Focusing the page is expected to hide the soft keyboard.
        assertFalse(shadowOf(a.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        // Right after a typed address loads, the button still carries the forward tag; it changes
        // to refresh only after the input has been focused, which puts the full URL back, and the
        // page is focused again.
        assertEquals(R.drawable.ic_action_forward, a.findViewById(R.id.go_stop_refresh).getTag());
        input.requestFocus();
        assertEquals("http://example.org", text(a, R.id.input_view));
        focus(web);
        assertEquals(R.drawable.ic_action_refresh, a.findViewById(R.id.go_stop_refresh).getTag());
        click(a, R.id.go_stop_refresh);
        // With the refresh tag, the same button reloads the page instead of loading the text.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void backAndForwardCountBackTimeAndLastBackLeaves() {
        BrowserActivity a = open();
        MyWebView first = current(a);
        shadowOf(first).pushEntryToHistory("http://a.com/");
        shadowOf(first).pushEntryToHistory("http://b.com/");
        View forward = a.findViewById(R.id.forward_btn);
        click(a, R.id.back_btn);
        assertEquals(1, shadowOf(first).getGoBackInvocations());
        // Each back press counts up back_time, and the matching forward press counts it back down
        // to 0.
        assertEquals(1, prefs.getInt("back_time", 0));
        assertTrue(forward.isEnabled());
        click(a, R.id.forward_btn);
        assertEquals(1, shadowOf(first).getGoForwardInvocations());
        assertEquals(0, prefs.getInt("back_time", 0));
        // The forward button follows whether the page can still go forward.
        assertFalse(forward.isEnabled());
        click(a, R.id.new_window_btn);
        // With a second window in front, the back key closes that window instead of going back in
        // history, and the bar shows the first window's current entry.
        key(a, KeyEvent.KEYCODE_BACK);
        assertSame(first, current(a));
        assertEquals("http://b.com/", text(a, R.id.input_view));
        shadowOf(first).setCanGoBack(false);
        // When the only window cannot go back, back finishes the activity and clears its cache,
        // since clear_cache_exit has not been set yet.
        a.onBackPressed();
        assertTrue(shadowOf(first).wasClearCacheCalled());
        assertTrue(a.isFinishing());

        // Turning clear_cache_exit off must keep the cache on exit.
        prefs.edit().putBoolean("clear_cache_exit", false).commit();
        a = open();
        first = current(a);
        a.onBackPressed();
        assertFalse(shadowOf(first).wasClearCacheCalled());
        assertTrue(a.isFinishing());
    }

    @Test
    public void windowsStopAtTenAndPagesOpenAndCloseWindows() {
        ActivityController<BrowserActivity> controller = browser("www.example.com");
        BrowserActivity a = controller.get();
        // Ten clicks on top of the first window make eleven tries; the count stops at 10 and the
        // last try shows the limit toast.
        for (int i = 0; i < 10; i++) {
            click(a, R.id.new_window_btn);
        }
        assertEquals("10", text(a, R.id.window_number));
        assertEquals(a.getString(R.string.beyond_weindows_number), ShadowToast.getTextOfLatestToast());
        MyWebView top = current(a);
        assertEquals("https://www.google.com.hk", shadowOf(top).getLastLoadedUrl());
        // A VIEW intent arriving at the cap loads into the front window instead of adding one.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.org/x")));
        assertEquals("http://example.org/x", shadowOf(top).getLastLoadedUrl());

        WebChromeClient chrome = shadowOf(top).getWebChromeClient();
        WebView.WebViewTransport transport = top.new WebViewTransport();
        Handler opener = new Handler(Looper.getMainLooper());
        // A page's onCreateWindow may still open an eleventh window past the button cap and hands
        // it back through the transport in the message.
        assertTrue(chrome.onCreateWindow(top, false, true, opener.obtainMessage(0, transport)));
        assertSame(current(a), transport.getWebView());
        // A second request is refused while that extra window exists, so the count stays 11.
        assertFalse(chrome.onCreateWindow(top, false, true, opener.obtainMessage(0, top.new WebViewTransport())));
        assertEquals(11, windows(a).getChildCount());
        // Closing the handed-out window brings the previous front window back.
        chrome.onCloseWindow(transport.getWebView());
        assertSame(top, current(a));
    }

    @Test
    public void newIntentOpensWindowAndWindowListSelectsAndRemoves() {
        ActivityController<BrowserActivity> controller = browser("www.example.com");
        BrowserActivity a = controller.get();
        MyWebView first = current(a);
        // A new search_content intent opens its own window and leaves the first window on its
        // page.
        controller.newIntent(new Intent().putExtra("search_content", "www.b.com"));
        assertEquals("http://www.b.com", shadowOf(current(a)).getLastLoadedUrl());
        assertEquals(HOME, shadowOf(first).getLastLoadedUrl());
        click(a, R.id.window_number);
        ViewGroup rows = popup().getContentView().findViewById(R.id.window_manager_layout);
        assertEquals("http://www.b.com", ((TextView) rows.getChildAt(0).findViewById(R.id.textView2)).getText());
        rows.getChildAt(1).performClick();
        assertSame(first, current(a));
        assertFalse(popup().isShowing());
        click(a, R.id.window_number);
        // After selecting, the first window is in front and is now row 0; removing it leaves one
        // window.
        rows.getChildAt(0).findViewById(R.id.remove_window).performClick();
        assertEquals(-1, windows(a).indexOfChild(first));
        assertEquals("1", text(a, R.id.window_number));
        // Removing the last window dismisses the popup and finishes the activity.
        rows.getChildAt(0).findViewById(R.id.remove_window).performClick();
        assertFalse(popup().isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void menuGoesHomeCollectsSharesAndOpensScreens() {
        BrowserActivity a = open();
        key(a, KeyEvent.KEYCODE_MENU);
        assertTrue(popup().isShowing());
        key(a, KeyEvent.KEYCODE_MENU);
        assertFalse(popup().isShowing());
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // Volume keys must be consumed by neither the activity nor the page, so the system still
        // handles them.
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume) || current(a).onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, volume));
        menu(a, 0);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        menu(a, 2);
        assertEquals(HOME, ((Bookmark) BookmarkDao.getInstance(a).getBookmarks().get(0)).url);
        assertEquals(a.getString(R.string.sucess_added), ShadowToast.getTextOfLatestToast());
        menu(a, 3);
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With no title received, the shared text is title:url, both equal to HOME; the share
        // intent sits inside the chooser as EXTRA_INTENT.
        assertEquals(HOME + ":" + HOME, share.getStringExtra(Intent.EXTRA_TEXT));
        menu(a, 4);
        Intent bookmarks = shadowOf(a).getNextStartedActivity();
        assertEquals(BookmarkHistoryActivity.class.getName(), bookmarks.getComponent().getClassName());
        // Bookmarks and history open the same activity; only history carries the history extra set
        // to true.
        assertFalse(bookmarks.hasExtra("history"));
        menu(a, 5);
        assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("history", false));
        click(a, R.id.new_window_btn);
        WebViewClient before = client(a, 0);
        menu(a, 6);
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // A cancelled settings result keeps the existing client objects.
        assertSame(before, client(a, 0));
        shadowOf(a).receiveResult(settings, Activity.RESULT_OK, null);
        // An OK result installs a new client on every window, the one behind the front window
        // included.
        assertNotSame(before, client(a, 0));
        assertNotSame(before, client(a, 1));
    }

    @Test
    public void addToOftenUsedStoresSiteAndMainReloadsOnResume() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port; it serves a 16×16 PNG as /favicon.ico for the
        // site's icon.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/favicon.ico", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String site = "http://localhost:" + server.getAddress().getPort();
        String page = site + "/page";
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            ((TabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTab(0);
            Sandbox.settle();
            main.pause().stop();
            BrowserActivity a = browser(page).get();
            menu(a, 1);
            TextView title = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editText1);
            TextView url = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editText2);
            assertEquals(page, url.getText().toString());
            // No title has been received from the page, so the dialog fills the title field with
            // the URL as well.
            assertEquals(page, title.getText().toString());
            title.setText("");
            press(AlertDialog.BUTTON_POSITIVE);
            // An empty name stores nothing and shows no toast.
            assertNull(ShadowToast.getLatestToast());
            menu(a, 1);
            ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editText1)).setText("Local");
            press(AlertDialog.BUTTON_POSITIVE);
            assertEquals(a.getString(R.string.sucess_added), ShadowToast.getTextOfLatestToast());
            // A stored site sets often_used_updated so MainActivity knows to reload.
            assertTrue(prefs.getBoolean("often_used_updated", false));
            main.restart().start().resume();
            Sandbox.settle();
            // Resuming MainActivity reloads the grid and clears the flag.
            assertFalse(prefs.getBoolean("often_used_updated", true));
            GridView grid = main.get().findViewById(R.id.tab1);
            // The grid now holds 21 items, with the new site at position 19.
            assertEquals(21, grid.getAdapter().getCount());
            Homesite added = (Homesite) grid.getAdapter().getItem(19);
            assertEquals("Local", added.name);
            assertEquals(page, added.url);
            // The icon is stored under UrlHasher.hash of the site origin plus /favicon.ico, not of
            // the page URL.
            assertEquals(UrlHasher.hash(site + "/favicon.ico"), added.bitmap);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void chromeClientShowsTitleIconProgressAndJsDialogsAnswerThePage() {
        BrowserActivity a = open();
        MyWebView web = current(a);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        chrome.onReceivedTitle(web, "Example");
        chrome.onReceivedTitle(web, "");
        // An empty title is ignored, so the earlier title stays in the bar.
        assertEquals("Example", text(a, R.id.input_view));
        chrome.onReceivedIcon(web, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        // The page icon becomes the input's left drawable, scaled to 50 px wide from the 16 px
        // bitmap.
        assertEquals(50, ((TextView) a.findViewById(R.id.input_view)).getCompoundDrawables()[0].getBounds().width());
        ProgressBar progress = a.findViewById(R.id.progressBar);
        chrome.onProgressChanged(web, 100);
        // Progress 100 hides the bar, and any lower value shows it with that value.
        assertEquals(View.GONE, progress.getVisibility());
        chrome.onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());

        // The receiver adds every result it is told has completed; the final assertions expect
        // only the alert and the prompt here, while the confirm and before-unload results end
        // cancelled.
        List<JsResult> confirmed = new ArrayList<>();
        JsResult alert = new JsResult(confirmed::add);
        chrome.onJsAlert(web, HOME, "hi", alert);
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        // JavaScript dialogs cannot be dismissed with back, so the page always gets an answer from
        // a button.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Alert:hi", press(AlertDialog.BUTTON_NEGATIVE));
        JsResult confirm = new JsResult(confirmed::add);
        chrome.onJsConfirm(web, HOME, "sure?", confirm);
        assertEquals("Confirm:sure?", press(AlertDialog.BUTTON_POSITIVE));
        JsPromptResult prompt = new JsPromptResult(confirmed::add);
        chrome.onJsPrompt(web, HOME, "name?", "x", prompt);
        assertEquals("Prompt:name?", press(AlertDialog.BUTTON_NEGATIVE));
        JsResult leave = new JsResult(confirmed::add);
        chrome.onJsBeforeUnload(web, HOME, "leave?", leave);
        // The before-unload dialog has a fixed title, and the page's text is its message.
        assertEquals("Leave this page?:leave?", press(AlertDialog.BUTTON_POSITIVE));
        assertEquals(List.of(alert, prompt), confirmed);
        assertTrue(shadowOf(confirm).wasCancelled());
        assertTrue(shadowOf(leave).wasCancelled());
    }

    @Test
    public void pageLoadUpdatesBarRecordsHistoryAndReportsErrors() {
        BrowserActivity a = open();
        MyWebView web = current(a);
        WebViewClient client = client(a, 0);
        client.onPageStarted(web, "http://example.org/", null);
        assertEquals("http://example.org/", text(a, R.id.input_view));
        // While a page loads, the address bar shows its URL and the button carries the cancel tag.
        assertEquals(R.drawable.ic_action_cancel, a.findViewById(R.id.go_stop_refresh).getTag());
        client.doUpdateVisitedHistory(web, "http://example.org/", false);
        Bookmark visited = (Bookmark) HistoryDao.getInstance(a).getHistory().get(0);
        assertEquals("http://example.org/", visited.url);
        // The history row takes the page URL, with HOME as its name.
        assertEquals(HOME, visited.name);
        client.onPageFinished(web, "http://example.org/");
        // When loading finishes, the bar shows HOME again instead of the started URL.
        assertEquals(HOME, text(a, R.id.input_view));
        assertEquals(R.drawable.ic_action_refresh, a.findViewById(R.id.go_stop_refresh).getTag());
        // Links are loaded into the same window, and returning true stops the engine from loading
        // them itself.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://example.org/next"));
        assertEquals("http://example.org/next", shadowOf(web).getLastLoadedUrl());
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "http://example.org/next");
        // Errors show as a toast with Oh no! in front of the engine's description.
        assertEquals("Oh no! net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrollingHidesBarsAndScrollingBackOrANewPageShowsThem() {
        BrowserActivity a = open();
        MyWebView web = current(a);
        View top = a.findViewById(R.id.top_view);
        View bottom = a.findViewById(R.id.bottom_view);
        web.scrollTo(0, 100);
        // Before the page has focus, scrolling leaves the bars in place.
        assertEquals(View.VISIBLE, top.getVisibility());
        focus(web);
        web.scrollTo(0, 200);
        // Scrolling down by 100 px, from 100 to 200, hides the bottom bar.
        assertEquals(View.GONE, bottom.getVisibility());
        web.scrollTo(0, 197);
        // A 3 px move back up, from 200 to 197, still leaves the top bar hidden.
        assertEquals(View.GONE, top.getVisibility());
        web.scrollTo(0, 150);
        // A 47 px move back up, from 197 to 150, shows the bottom bar again.
        assertEquals(View.VISIBLE, bottom.getVisibility());
        web.scrollTo(0, 300);
        // Starting a new page shows the top bar whatever the scroll position.
        client(a, 0).onPageStarted(web, HOME, null);
        assertEquals(View.VISIBLE, top.getVisibility());
    }

    @Test
    public void certificateErrorAsksAndStoredHttpAuthIsSent() {
        BrowserActivity a = open();
        MyWebView web = current(a);
        WebViewClient client = client(a, 0);
        SslError error = new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://example.org/");
        SslErrorHandler proceed = Shadow.newInstanceOf(SslErrorHandler.class);
        client.onReceivedSslError(web, proceed, error);
        // Dialog title is Certificate error, and the message is the SslError text, CRLF, then
        // ssl_error_msg; the positive button proceeds.
        assertEquals("Certificate error:" + error + "\r\n" + a.getString(R.string.ssl_error_msg),
                press(AlertDialog.BUTTON_POSITIVE));
        SslErrorHandler cancel = Shadow.newInstanceOf(SslErrorHandler.class);
        client.onReceivedSslError(web, cancel, error);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shadowOf(proceed).wasProceedCalled());
        // The negative button cancels the connection.
        assertTrue(shadowOf(cancel).wasCancelCalled());

        List<String> sent = new ArrayList<>();
        HttpAuthHandler auth = new HttpAuthHandler() {
            @Override
            public void proceed(String user, String password) {
                sent.add(user + ":" + password);
            }

            @Override
            public void cancel() {
                sent.add("cancel");
            }
        };
        client.onReceivedHttpAuthRequest(web, auth, "example.org", "realm");
        // Without stored credentials the auth request is cancelled.
        assertEquals(List.of("cancel"), sent);
        // the engine's credential store, which Robolectric leaves empty
        Object engine = ReflectionHelpers.getField(web, "mProvider");
        // Replaces the WebView's provider with a proxy that returns a stored user and password
        // pair for getHttpAuthUsernamePassword and passes every other call to the saved engine.
        ReflectionHelpers.setField(web, "mProvider", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebViewProvider.class}, (proxy, method, args) -> method.getName()
                        .equals("getHttpAuthUsernamePassword") ? new String[] {"ann", "pw"} : method.invoke(engine, args)));
        client.onReceivedHttpAuthRequest(web, auth, "example.org", "realm");
        // With a stored pair, the handler proceeds with exactly those credentials.
        assertEquals(List.of("cancel", "ann:pw"), sent);
    }

    @Test
    public void downloadsGoToDownloadManager() {
        BrowserActivity a = open();
        shadowOf(current(a)).getDownloadListener().onDownloadStart("http://example.org/f/app.apk", "", "", "", 1);
        // A URL ending in a slash has no file name, so the request title falls back to a name
        // ending in .tmp.
        shadowOf(current(a)).getDownloadListener().onDownloadStart("http://example.org/f/", "", "", "", 1);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) a.getSystemService(DownloadManager.class));
        assertEquals(2, downloads.getRequestCount());
        assertEquals(Uri.parse("http://example.org/f/app.apk"), shadowOf(downloads.getRequest(0)).getUri());
        assertEquals("app.apk", shadowOf(downloads.getRequest(0)).getTitle());
        // Files named in the URL keep that name as both title and file in the Download directory.
        assertTrue(shadowOf(downloads.getRequest(0)).getDestination().getPath().endsWith("/Download/app.apk"));
        assertTrue(shadowOf(downloads.getRequest(1)).getTitle().toString().endsWith(".tmp"));
    }
}
