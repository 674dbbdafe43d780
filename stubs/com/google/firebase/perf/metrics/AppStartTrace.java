package com.google.firebase.perf.metrics;

/**
 * Stand-in for Firebase Performance's start trace, which is not served here: the app's screens
 * report their start times to it, and it keeps nothing.
 */
public class AppStartTrace {
    public static void setLauncherActivityOnCreateTime(String activity) {
    }

    public static void setLauncherActivityOnStartTime(String activity) {
    }

    public static void setLauncherActivityOnResumeTime(String activity) {
    }
}
