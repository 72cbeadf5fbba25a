/*
 * Robolectric tests that build FlugradarActivity, a screen that loads a radar page into a WebView,
 * and check which of its views show at each step. No real page load happens: the tests take the
 * activity's WebViewClient and WebChromeClient from the ShadowWebView, call their callbacks by
 * hand, then read getLastLoadedUrl to see what the activity loaded. The offline cases clear the
 * shadow ConnectivityManager's active network before the lifecycle starts. The retry test sets a
 * connected network again before pressing retry.
 */
package de.valrivo.flugradarlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FlugradarActivityTest {

    /**
     * The page the activity must load first; the tests also hand it to onPageFinished as the
     * finished URL.
     */
    private static final String RADAR = "https://www.radarbox24.com/?widget=1";

    /**
     * Checks every listed id against one visibility; an id missing from the layout makes
     * findViewById return null, and the call then throws NullPointerException instead of failing
     * the assertion.
     */
    private static void assertVisibility(FlugradarActivity activity, int visibility, int... ids) {
        for (int id : ids) {
            assertEquals(visibility, activity.findViewById(id).getVisibility());
        }
    }

    private static ShadowWebView webView(FlugradarActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview_flightradar));
    }

    private static ShadowConnectivityManager network(FlugradarActivity activity) {
        return shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    @Test
    public void opensAndLoadsTheRadarPage() {
        // setupActivity runs create, start and resume, so the checks below see the state right
        // after the first screen is shown.
        FlugradarActivity activity = Robolectric.setupActivity(FlugradarActivity.class);
        // The up arrow shows in the Toolbar only when the Toolbar is the action bar.
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
        assertVisibility(activity, View.VISIBLE, R.id.loading_layout);
        // At first only the loading layout shows: the page, the spinner and the no-internet view
        // stay gone until a callback arrives.
        assertVisibility(activity, View.GONE, R.id.webview_flightradar, R.id.loading_circle, R.id.no_internet_container);
        assertEquals(RADAR, webView(activity).getLastLoadedUrl());
        WebSettings settings = ((WebView) activity.findViewById(R.id.webview_flightradar)).getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        // Cached copies are used even when stale, and the network only when no copy exists.
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, settings.getCacheMode());
    }

    @Test
    public void showsTheProgressInPercent() {
        FlugradarActivity activity = Robolectric.setupActivity(FlugradarActivity.class);
        // The WebView argument is null, so this test holds only while the progress handler does
        // not use it; progress 42 must come out as "42", a space and a percent sign.
        webView(activity).getWebChromeClient().onProgressChanged(null, 42);
        assertEquals("42 %", ((TextView) activity.findViewById(R.id.tv_loading)).getText().toString());
    }

    @Test
    public void finishedPageGetsItsStylesAndShows() {
        FlugradarActivity activity = Robolectric.setupActivity(FlugradarActivity.class);
        // The activity answers a finished page by loading javascript: URLs, which is why the last
        // loaded URL is a script and not RADAR.
        webView(activity).getWebViewClient().onPageFinished(null, RADAR);
        // The last of the six scripts: the two of the extended variant would come after it.
        assertEquals("javascript:(function() { document.getElementById('fc-status').style.display='none';})()",
                webView(activity).getLastLoadedUrl());
        assertVisibility(activity, View.VISIBLE, R.id.webview_flightradar);
        assertVisibility(activity, View.GONE, R.id.loading_layout, R.id.loading_circle);
    }

    /**
     * A request that differs only in whether it is for the main frame; the URL is always RADAR and
     * the headers are null.
     */
    private static WebResourceRequest request(final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(RADAR); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void loadErrorShowsNoInternet() {
        FlugradarActivity activity = Robolectric.setupActivity(FlugradarActivity.class);
        // A failed image or ad of a page that loads leaves the page to show.
        webView(activity).getWebViewClient().onReceivedError(null, request(false), null);
        // Finishing the page after the subresource error must keep the no-internet view gone, so
        // that error did not mark the load as failed.
        webView(activity).getWebViewClient().onPageFinished(null, RADAR);
        assertVisibility(activity, View.GONE, R.id.no_internet_container);
        // A main-frame host lookup failure must replace the page, the loading layout and the
        // spinner with the retry view.
        webView(activity).getWebViewClient().onReceivedError(null, request(true), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertVisibility(activity, View.GONE, R.id.webview_flightradar, R.id.loading_layout, R.id.loading_circle);
        assertVisibility(activity, View.VISIBLE, R.id.toolbar, R.id.no_internet_container);
    }

    /**
     * The network is cleared after buildActivity has made the instance but before setup runs its
     * lifecycle, so the lifecycle methods already see no active network; clearing it after setup
     * would come too late.
     */
    private static ActivityController<FlugradarActivity> startWithoutNetwork() {
        ActivityController<FlugradarActivity> controller = Robolectric.buildActivity(FlugradarActivity.class);
        network(controller.get()).setActiveNetworkInfo(null);
        return controller.setup();
    }

    @Test
    public void noNetworkShowsTheRetryAtOnce() {
        FlugradarActivity activity = startWithoutNetwork().get();
        assertVisibility(activity, View.VISIBLE, R.id.no_internet_container);
        assertVisibility(activity, View.GONE, R.id.loading_layout);
        // With no network the activity never calls loadUrl, so the shadow has no last URL.
        assertNull(webView(activity).getLastLoadedUrl());
    }

    @Test
    public void retryLoadsOnceTheNetworkIsBack() {
        ActivityController<FlugradarActivity> controller = startWithoutNetwork();
        FlugradarActivity first = controller.get();
        network(first).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        first.findViewById(R.id.internet_fail).performClick();
        // Running the main looper's queued work lets the retry take effect before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The retry yields a new activity instance, which the controller now returns, and that new
        // instance loads the radar page.
        assertTrue(first != controller.get());
        assertEquals(RADAR, webView(controller.get()).getLastLoadedUrl());
    }

    @Test
    public void backWalksTheWebViewHistoryFirst() {
        FlugradarActivity activity = Robolectric.setupActivity(FlugradarActivity.class);
        webView(activity).pushEntryToHistory("https://www.radarbox24.com/flight/1");
        webView(activity).pushEntryToHistory("https://www.radarbox24.com/flight/2");
        activity.onBackPressed();
        assertEquals(1, webView(activity).getGoBackInvocations());
        assertVisibility(activity, View.GONE, R.id.webview_flightradar);
        // Going back hides the page behind the spinner until the next onPageFinished, and the back
        // press must not finish the activity.
        assertVisibility(activity, View.VISIBLE, R.id.loading_circle);
        assertFalse(activity.isFinishing());
        webView(activity).getWebViewClient().onPageFinished(null, RADAR);
        assertVisibility(activity, View.VISIBLE, R.id.webview_flightradar);
        assertVisibility(activity, View.GONE, R.id.loading_circle);
    }

    @Test
    public void upArrowWithoutHistoryLeavesTheScreen() {
        FlugradarActivity activity = Robolectric.setupActivity(FlugradarActivity.class);
        // With no history to walk back, the home item must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterResumeKeepsThePage() {
        ActivityController<FlugradarActivity> controller = Robolectric.buildActivity(FlugradarActivity.class).setup();
        ((WebView) controller.get().findViewById(R.id.webview_flightradar)).loadUrl("about:blank");
        // A full stop-and-restart cycle; the page must stay on about:blank, so resuming must not
        // load the radar page again.
        controller.pause().stop().restart().start().resume();
        assertEquals("about:blank", webView(controller.get()).getLastLoadedUrl());
    }

    @Test
    public void optionsMenuInflates() {
        FlugradarActivity activity = Robolectric.setupActivity(FlugradarActivity.class);
        assertTrue(activity.onCreateOptionsMenu(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()));
    }
}
