package com.ms.monetize.ui.util;

import android.content.res.Resources;

public final class DisplayUtils {
    /**
     * Rounded to the nearest pixel at the display's density.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
