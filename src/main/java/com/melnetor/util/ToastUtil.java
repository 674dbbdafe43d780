/*
 * Shows short toasts. show looks up a string resource and passes it to showText.
 */
package com.melnetor.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, int resId) {
        showText(context, context.getString(resId));
    }

    public static void showText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
