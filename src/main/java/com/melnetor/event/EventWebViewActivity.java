/*
 * Shows one event page in a WebView, using the URL and event name from the launching intent. A
 * WebJsBridge exposed to page scripts as "Android" can send MSG_GO_TO_STICKER through the handler,
 * which opens GalleryActivity with request code 4098. A loading dialog covers the page until
 * progress reaches 100; at that point the detail-display stat is reported once. A 30-second load
 * timeout or a load error closes the screen with a network toast. Tapped links go to three social
 * hosts through ShareUtils, stay in place for the event domain, or go to an external viewer.
 * Gallery results are passed upward the way EventActivity does.
 */
package com.melnetor.event;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melnetor.gallery.GalleryActivity;
import com.melnetor.stats.StatsTracker;
import com.melnetor.util.ShareUtils;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.net.URL;
import java.util.HashMap;

public class EventWebViewActivity extends Activity {

    private String url;

    private String eventName;

    private Dialog loadingDialog;

    private ImageView closeButton;

    private WebJsBridge jsBridge;

    private WebView webView = null;

    private WebView preloadWebView;

    private RelativeLayout tipLayout;

    private ImageView tipCloseButton;

    /**
     * True from onCreate until onDestroy; showNetworkError checks it so a timeout that fires after
     * destruction neither toasts nor finishes.
     */
    private boolean isAlive = false;

    /**
     * Keeps the detail-display stat to a single report even if progress reaches 100 again for
     * later pages.
     */
    private boolean eventReported = false;

    /**
     * Created during activity construction, so it is bound to that thread's looper; the bridge's
     * messages and the error toast both run through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // open the gallery with the requested sticker type
                case WebJsBridge.MSG_GO_TO_STICKER:
                    Intent intent = new Intent(EventWebViewActivity.this, GalleryActivity.class);
                    intent.putExtra("go_to_sticker", true);
                    // msg.obj must be non-null, since toString is called on it.
                    intent.putExtra("sticker_type", msg.obj.toString());
                    startActivityForResult(intent, 4098);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.melnetor.event.EventWebViewActivity");
        super.onCreate(savedInstanceState);
        setContentView(com.Beauty.Camera.R.layout.as);

        url = getIntent().getStringExtra("EXTRA_KEY_WEB_URL");
        eventName = getIntent().getStringExtra("EXTRA_KEY_EVENT_NAME");

        isAlive = true;

        initViews();
    }

    private void initViews() {

        // The dialog is dismissed before finishing so it does not outlive the activity; this only
        // leaves the page, unlike the close button further down.
        findViewById(com.Beauty.Camera.R.id.e1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                finish();
            }
        });

        webView = findViewById(com.Beauty.Camera.R.id.gg);

        jsBridge = new WebJsBridge(this, webView, handler);
        // Registered before loadUrl so the first page's scripts can already reach the bridge.
        webView.addJavascriptInterface(jsBridge, "Android");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // 网页页面加载完毕
                if (progress == 100 && loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
                    loadingDialog.dismiss();

                    if( !eventReported && eventName != null ) {
                        StatsTracker.onEvent(getApplicationContext(), "default_activity_detail_display", "activity_name", eventName);
                        eventReported = true;
                    }
                }
            }
        });

        // 30000 ms is the wait after each page start before onTimeout fires if that page has not
        // finished.
        webView.setWebViewClient(new TimeoutWebViewClient(30000, getApplicationContext()) {

            @Override
            public void onTimeout() {
                showNetworkError();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showNetworkError();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    String host = new URL(url).getHost();

                    if (host.equals("www.instagram.com")) {
                        ShareUtils.openInstagram(EventWebViewActivity.this, url);

                        HashMap<String, String> values = new HashMap<String, String>();
                        values.put("event_name", eventName + " click_instagram");
                        StatsTracker.onEvent(getApplicationContext(), "webview_click_event", values);

                    } else if (host.equals("www.facebook.com")) {
                        ShareUtils.openFacebook(EventWebViewActivity.this, url);

                        HashMap<String, String> values = new HashMap<String, String>();
                        values.put("event_name", eventName + " click_facebook");
                        StatsTracker.onEvent(getApplicationContext(), "webview_click_event", values);

                    } else if (host.equals("twitter.com")) {
                        ShareUtils.openTwitter(EventWebViewActivity.this, url);

                        HashMap<String, String> values = new HashMap<String, String>();
                        values.put("event_name", eventName + " click_twitter");
                        StatsTracker.onEvent(getApplicationContext(), "webview_click_event", values);

                    } else if (host.equals("events-site.example") || host.endsWith(".events-site.example")) {
                        view.loadUrl(url);

                    } else {
                        // If no app can handle the link, the thrown exception lands in the catch
                        // below and the page is loaded in place instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.loadUrl(url);
                }

                return true;
            }
        });

        loadingDialog = new Dialog(this, com.Beauty.Camera.R.style.hh);
        loadingDialog.setContentView(com.Beauty.Camera.R.layout.au);
        loadingDialog.show();

        webView.loadUrl(url);

        closeButton = findViewById(com.Beauty.Camera.R.id.gh);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Value 1 under "EventActivity" makes EventActivity.onActivityResult finish as
                // well, so this button leaves both screens.
                intent.putExtra("EventActivity", 1);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        preloadWebView = findViewById(com.Beauty.Camera.R.id.gk);

        tipLayout = findViewById(com.Beauty.Camera.R.id.gi);
        tipCloseButton = findViewById(com.Beauty.Camera.R.id.gl);
        tipCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tipLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The dialog is dismissed first; the toast is posted through the handler, and the activity
     * then finishes only while still alive.
     */
    private void showNetworkError() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (isAlive) {
            handler.post(new Runnable() {
                public void run() {
                    Toast.makeText(getApplicationContext(), getString(com.Beauty.Camera.R.string.common_network_error), Toast.LENGTH_SHORT)
                            .show();
                }
            });
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery results carrying "toback" for another class are forwarded upward, closing
        // screens until the named one is reached.
        if (requestCode == 4098 && data != null) {
            if (data.hasExtra("toback")) {
                if (!getClass().getCanonicalName().equals(data.getStringExtra("toback"))) {
                    Intent intent = new Intent();
                    intent.putExtra("toback", data.getStringExtra("toback"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
        if (data != null) {
            // Return types 4 and 5 are passed upward and end this screen, as EventActivity does.
            int type = data.getIntExtra("shareActivityReturnType", 0);
            if (type == 4) {
                Log.v("EventWebViewActivity", "RETURN_TYPE_OPEN_COLLAGE");
                Intent intent = new Intent();
                intent.putExtra("shareActivityReturnType", 4);
                setResult(RESULT_OK, intent);
                finish();
            } else if (type == 5) {
                Log.v("EventWebViewActivity", "RETURN_TYPE_NEW_FILTER_SHOP");
                Intent intent = new Intent();
                intent.putExtra("shareActivityReturnType", 5);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.melnetor.event.EventWebViewActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.melnetor.event.EventWebViewActivity");
        super.onStart();
    }

    /**
     * Each onPageStarted starts a thread that sleeps timeoutMillis and calls onTimeout on that
     * thread if pageLoading is still true. Example: a page that finishes after 12 s clears the
     * flag, so the check at 30 s does nothing.
     */
    static class TimeoutWebViewClient extends ContextWebViewClient {

        /**
         * The 1000 default is always replaced by the constructor argument.
         */
        int timeoutMillis = 1000;

        /**
         * Volatile because the main thread writes it in the page callbacks and the timer thread
         * reads it.
         */
        volatile boolean pageLoading = true;

        public TimeoutWebViewClient(int timeoutMillis, Context context) {
            super(context);
            this.timeoutMillis = timeoutMillis;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageLoading = true;
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(timeoutMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (pageLoading) {
                        onTimeout();
                    }
                }
            }).start();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pageLoading = false;
        }

        /**
         * Empty hook that subclasses override.
         */
        public void onTimeout() {
        }
    }
}
