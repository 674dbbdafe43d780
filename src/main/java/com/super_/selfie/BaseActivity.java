package com.super_.selfie;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

/**
 * Base of the app's screens: the settings, a main-thread handler, and full screen on request
 * (set fullScreen before super.onCreate).
 */
public class BaseActivity extends Activity {
    protected AppPrefs appConfig;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected boolean fullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appConfig = AppPrefs.getInstance();
        if (fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
