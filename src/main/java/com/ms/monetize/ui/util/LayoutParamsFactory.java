package com.ms.monetize.ui.util;

import android.widget.FrameLayout;

/**
 * Layout params for views the library puts in a FrameLayout.
 */
public final class LayoutParamsFactory {
    public static FrameLayout.LayoutParams layoutParams(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }

    /**
     * margins, when four are given, are left, top, right, bottom in pixels.
     */
    public static FrameLayout.LayoutParams layoutParamsWithGravity(int width, int height, int gravity, int... margins) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, gravity);
        if (margins.length == 4) {
            params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        }
        return params;
    }
}
