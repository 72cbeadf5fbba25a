/*
 * Shows a flight radar web page in a WebView, along with a toolbar, a loading screen with a
 * percentage and a no-internet panel, and switches which of these is visible as loading goes on.
 * onCreate only looks up the views and hides the WebView, the spinner and the error panel. The
 * first onResume checks connectivity and either calls websiteLaden or shows the error panel. When
 * a page finishes, injectJS hides parts of it by running script and then reveals the WebView. Back
 * steps through the WebView history before leaving, and the retry button recreates the activity.
 */
package de.valrivo.flugradarlive;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FlugradarActivity extends AppCompatActivity {

    private WebView myWebView;
    RelativeLayout rl_loading;
    Toolbar toolbar;
    RelativeLayout layout_parent;
    boolean loadingFinished;
    TextView loadingText;
    RelativeLayout loading_circle;
    /**
     * Set true in onCreate and cleared on the first onResume, so the page loads once per activity
     * instance instead of on every return from the background; recreate() makes a new instance,
     * which loads again.
     */
    boolean erstesMal;
    RelativeLayout no_internet;
    Button internet_refresh;
    /**
     * Assigned only in this declaration, so the widget URL is loaded and the two extra hiding
     * scripts in injectJS do not run.
     */
    boolean erweitertAktiviert = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("Status", "Created");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flugradar);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        loadingText = findViewById(R.id.tv_loading);
        erstesMal = true;

        internet_refresh = findViewById(R.id.internet_fail);
        internet_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recreate() rebuilds the activity and runs onCreate and onResume again, so the
                // connectivity check and the page load start over from a fresh state.
                recreate();
            }
        });
        rl_loading = findViewById(R.id.loading_layout);
        layout_parent = findViewById(R.id.layout_parent);
        loading_circle = findViewById(R.id.loading_circle);
        no_internet = findViewById(R.id.no_internet_container);
        myWebView = findViewById(R.id.webview_flightradar);
        myWebView.setVisibility(View.GONE);
        loading_circle.setVisibility(View.GONE);
        no_internet.setVisibility(View.GONE);
    }


    /**
     * Uses views found in onCreate, so it must not run before it; it sets up the WebView, attaches
     * the clients that drive the loading and error screens, and then starts the load.
     */
    private void websiteLaden() {
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Uses cached resources even when they are stale and fetches from the network only what is
        // not cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setEnableSmoothTransition(true);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only the page itself failing means no internet; a failed image, ad or script of
                // a loaded page leaves the page on screen.
                if (!request.isForMainFrame()) return;
                myWebView.setVisibility(View.GONE);
                rl_loading.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                loading_circle.setVisibility(View.GONE);
                no_internet.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.i("Website gestartet", view.getUrl());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every finished page, later navigations included, so the hiding scripts
                // run again and the loading screen gives way to the WebView each time.
                injectJS();
                super.onPageFinished(view, url);
            }
        });

        myWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                loadingFinished = false;
                Log.v("WEBVIEW", String.valueOf(progress));
                // progress goes from 0 to 100, so a value of 42 shows as "42 %" in the loading
                // layout.
                loadingText.setText(String.valueOf(progress) + " %");
                }
        });
        if(erweitertAktiviert) {
            myWebView.loadUrl("https://www.radarbox24.com/");
        } else {
            myWebView.loadUrl("https://www.radarbox24.com/?widget=1");
        }
    }

    @Override
    public void onBackPressed() {
        Log.v("Status", "BackPressed");
        Log.v("Status Webview", String.valueOf(loadingFinished));
            // While there is history, going back hides the page behind the spinner; the new
            // client's onPageFinished calls injectJS, which hides the page elements again and
            // shows the WebView.
            if (myWebView.canGoBack()) {
                myWebView.setVisibility(View.GONE);
                loading_circle.setVisibility(View.VISIBLE);
                myWebView.goBack();
                myWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        injectJS();
                        super.onPageFinished(view, url);
                    }
                });
            } else {
                super.onBackPressed();
            }
        }

    /**
     * Each javascript: URL runs one snippet in the current page, either hiding a header, ad slot
     * or panel or setting the map background image. The visibility changes at the end run on every
     * call, even when a snippet finds no element.
     */
    private void injectJS() {
        try {
            myWebView.loadUrl("javascript:(function() { document.getElementsByTagName('header')[0].style.display='none'; })()");
            myWebView.loadUrl("javascript:(function() { document.getElementById('map-canvas').style.background='url(http://images.example/wp-content/uploads/2017/07/icon_flugradar.png) center no-repeat';})()");
            myWebView.loadUrl("javascript:(function() { document.getElementById('pub1').style.display='none';})()");
            myWebView.loadUrl("javascript:(function() { document.getElementById('fc-spd-alt-graph').style.display='none';})()");
            myWebView.loadUrl("javascript:(function() { document.getElementById('pub3').style.display='none';})()");
            myWebView.loadUrl("javascript:(function() { document.getElementById('fc-status').style.display='none';})()");
            if(erweitertAktiviert) {
                myWebView.loadUrl("javascript:(function() { document.getElementById('timeout-modal').style.display='none';})()");
                myWebView.loadUrl("javascript:(function() { document.getElementsByClassName('right-sidebar-toggler')[0].style.display='none';})()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        myWebView.setVisibility(View.VISIBLE);
        rl_loading.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        loading_circle.setVisibility(View.GONE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.flugradar, menu);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; the action bar exists because onCreate set the toolbar as the
        // support action bar, and the Up arrow reaches onBackPressed through onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        if(erstesMal) {
            erstesMal = false;
            // With no network the page is not tried at all; the panel shown here is the same one
            // the main-frame error handler shows, and its button retries through recreate().
            if (isNetworkAvailable())
                websiteLaden();
            else {
                myWebView.setVisibility(View.GONE);
                rl_loading.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                loading_circle.setVisibility(View.GONE);
                no_internet.setVisibility(View.VISIBLE);
            }
        }
        Log.v("Status", "Resume");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.v("Status", "Restart");
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network counts as offline; a network that is still connecting counts as
        // available, so loading can begin while the link comes up.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
