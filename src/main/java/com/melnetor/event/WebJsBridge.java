package com.melnetor.event;

import android.app.Activity;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The event page's "Android" object. The page calls Android.goToSticker(type) to open the gallery
 * with that sticker type: the bridge sends message 100 with the type to the page's handler.
 */
public class WebJsBridge {
    static final int MSG_GO_TO_STICKER = 100;

    private final Activity activity;
    private final Handler handler;

    public WebJsBridge(Activity activity, WebView webView, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Runs on the WebView's JavaScript thread; the handler takes the work to its own thread.
     */
    @JavascriptInterface
    public void goToSticker(String stickerType) {
        if (!activity.isFinishing()) {
            handler.obtainMessage(MSG_GO_TO_STICKER, stickerType).sendToTarget();
        }
    }
}
