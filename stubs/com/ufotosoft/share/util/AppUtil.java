package com.ufotosoft.share.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the share module's AppUtil: asks the PackageManager whether a package is installed.
 */
public class AppUtil {
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
