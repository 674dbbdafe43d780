package com.melnetor.util;

import android.app.Activity;
import android.widget.TextView;

import java.util.Locale;

/**
 * Short counts: 999 stays "999", 1234 reads "1.2K", 2500000 reads "2.5M".
 */
public class CountFormatter {
    public static String format(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 1000000) {
            return shorten(count / 1000f, "K");
        }
        return shorten(count / 1000000f, "M");
    }

    private static String shorten(float value, String unit) {
        String text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + unit;
    }

    /**
     * Rewrites a view that holds a plain count in the short form; a null view or a text that is no
     * count is left as it is.
     */
    public static void apply(Activity activity, TextView countView) {
        if (activity == null || countView == null) {
            return;
        }
        try {
            countView.setText(format(Integer.parseInt(countView.getText().toString().trim())));
        } catch (NumberFormatException ignored) {
        }
    }
}
