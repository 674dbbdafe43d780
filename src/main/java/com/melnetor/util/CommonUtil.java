package com.melnetor.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class CommonUtil {
    public enum TYPE {
        GALLERY
    }

    /**
     * An intent that asks for one picked photo; the caller sets the class that answers it.
     */
    public static Intent createPickIntent(TYPE type) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        return intent;
    }

    /**
     * Opens the Instagram profile of the given account.
     */
    public static void openInstagram(Activity activity, String account) {
        ShareUtils.openInstagram(activity, "https://www.instagram.com/" + account);
    }

    public static boolean isRtlLayout() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
