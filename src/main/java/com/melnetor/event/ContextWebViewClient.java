package com.melnetor.event;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * A WebViewClient that keeps the context it was made with.
 */
public class ContextWebViewClient extends WebViewClient {
    protected final Context context;

    public ContextWebViewClient(Context context) {
        this.context = context;
    }
}
