/*
 * Reads app identity and process facts through ContextHolder and caches most of them in static
 * fields on first use. The package name, version name, version code and process name are each
 * looked up until a value is found and then returned from the cache. Version lookups depend on
 * getPackageName. isMainProcess compares the running process name, found from ActivityManager by
 * pid, with the manifest process name in ApplicationInfo.
 */
package com.ms.monetize.base.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ms.monetize.base.context.ContextHolder;
import com.ms.monetize.base.util.Strings;

import java.util.List;

public final class AppInfo {

    public static String getPackageName() {
        if (packageName == null) {
            packageName = ContextHolder.getContext().getPackageName();
        }
        return packageName;
    }

    public static String getVersionName() {
        if (versionName == null) {
            try {
                versionName = ContextHolder.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // Ignored
            }
            // A failed lookup leaves versionName null; it passes through Strings.nullToEmpty
            // before being cached.
            versionName = Strings.nullToEmpty(versionName);
        }
        return versionName;
    }

    public static int getVersionCode() {
        // Integer.MIN_VALUE marks "not read yet". After NameNotFoundException it stays that way,
        // so the method returns MIN_VALUE and retries on the next call.
        if (versionCode == Integer.MIN_VALUE) {
            try {
                PackageInfo packageInfo = ContextHolder.getPackageManager().getPackageInfo(getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // Ignored
            }
        }
        return versionCode;
    }

    public static String getProcessName() {
        // If the manager is null or no running process has this pid, processName stays null, null
        // is returned, and the search runs again on the next call.
        if (processName == null) {
            int pid = getPid();
            ActivityManager manager = (ActivityManager) ContextHolder.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfos = null;
            if (manager != null) {
                processInfos = manager.getRunningAppProcesses();
            }
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo process : processInfos) {
                    if (process.pid == pid) {
                        processName = process.processName;
                        break;
                    }
                }
            }
        }
        return processName;
    }

    public static int getPid() {
        return android.os.Process.myPid();
    }

    /**
     * Not cached. Returns "" when there is no ApplicationInfo, so a null current process name can
     * never match it.
     */
    public static String getAppProcessName() {
        ApplicationInfo applicationInfo = ContextHolder.getApplicationInfo();
        if (applicationInfo == null) {
            return "";
        }
        return applicationInfo.processName;
    }

    public static boolean isMainProcess() {
        String appProcessName = getAppProcessName();
        String currentProcessName = getProcessName();
        // A null or blank current name gives false. For example, "com.app:remote" against
        // "com.app" is false, and only an exact match is true.
        return !Strings.isBlank(currentProcessName) && currentProcessName.equals(appProcessName);
    }

    public static boolean isMainThread() {
        // A thread without a looper has a null myLooper, so it counts as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private static String packageName;
    private static String versionName;
    private static String processName;
    /**
     * Starts at the sentinel that getVersionCode checks, so 0 stays possible as a real version
     * code.
     */
    private static int    versionCode = Integer.MIN_VALUE;
}
