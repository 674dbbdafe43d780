/*
 * Sends share content to a chosen app. Facebook with a URL goes through FacebookShare, the "more"
 * target opens the system share flow, and any other package gets an ACTION_SEND intent aimed at it
 * when installed or a toast when not. Intents carry an image stream when imageUri is set and plain
 * text otherwise, with text built from the description, a fixed hashtag and the URL.
 */
package com.melnetor.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.Beauty.Camera.R;
import com.ufotosoft.share.module.facebook.FacebookShare;
import com.ufotosoft.share.util.AppUtil;
import com.melnetor.util.ToastUtil;

public class ShareHelper {

    private static ShareHelper sInstance = null;

    /**
     * Package names compared with the target argument; moreTarget is a keyword rather than a
     * package and selects the system share flow.
     */
    public static String instagramPackage = "com.instagram.android";
    public static String facebookPackage = "com.facebook.katana";
    public static String whatsappPackage = "com.whatsapp";
    public static String messengerPackage = "com.facebook.orca";
    public static String moreTarget = "more";

    /**
     * Builds a new helper on each call and stores it in sInstance.
     */
    public static ShareHelper getInstance() {
        sInstance = new ShareHelper();
        return sInstance;
    }

    public void shareTo(Activity context, ShareContent shareData, String targetPackageName) {

        // Null content shows an error toast and shares nothing.
        if (shareData == null) {
            ToastUtil.show(context, R.string.web_share_error);
            return;
        }

        // Facebook goes to FacebookShare only with a nonempty URL; without one it falls through to
        // the install check and a plain send intent.
        if (targetPackageName.equals(facebookPackage) && shareData.url != null && !shareData.url.isEmpty()) {
            shareToFacebook(context, shareData);
            return;
        }

        // The "more" path skips the install check, since the system picks the app.
        if (targetPackageName.equals(moreTarget)) {
            shareToSystemChooser(context, shareData);
            return;
        }

        // Checked after the Facebook and "more" cases, so those never show a not-installed toast.
        boolean installed = AppUtil.isAppInstalled(context, targetPackageName);
        if (!installed) {
            showNotInstalledAlert(context, targetPackageName);
            return;
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        if (shareData.imageUri != null) {
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_STREAM, shareData.imageUri);
        } else {
            sendIntent.setType("text/plain");
        }
        // For description "Hi" and url "u" the text is "Hi#superSelfie\n" followed by "u"; with
        // neither set, no text extra is added.
        String shareInfo = "";
        if (shareData.description != null) {
            shareInfo = shareData.description + "#superSelfie\n";
        }
        if (shareData.url != null) {
            shareInfo = shareInfo + shareData.url;
        }
        if (!shareInfo.equals("")) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareInfo);
        }
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Restricts the intent to the target package, so it goes straight to that app instead of
        // offering a choice.
        sendIntent.setPackage(targetPackageName);
        context.startActivity(sendIntent);
    }

    /**
     * Passes title, URL and description to FacebookShare; the image is not sent on this path.
     */
    private void shareToFacebook(Activity context, ShareContent shareData) {
        FacebookShare.share(context, shareData.title, shareData.url, shareData.description);
    }


    /**
     * Builds the same intent as shareTo but with no package, so Android resolves the target or
     * lets the user choose among apps.
     */
    public void shareToSystemChooser(Activity context, ShareContent shareData) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        if (shareData.imageUri != null) {
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_STREAM, shareData.imageUri);
        } else {
            sendIntent.setType("text/plain");
        }
        String shareInfo = "";
        if (shareData.description != null) {
            shareInfo = shareData.description + "#superSelfie\n";
        }
        if (shareData.url != null) {
            shareInfo = shareInfo + shareData.url;
        }
        if (!shareInfo.equals("")) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareInfo);
        }
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(sendIntent);
    }

    /**
     * Shows a per-app toast for the four known packages; any other uninstalled package gets no
     * message.
     */
    private static void showNotInstalledAlert(Context context, String packageName) {
        if (packageName.equals(instagramPackage)) {
            Context appContext = context.getApplicationContext();
            ToastUtil.showText(appContext, context.getString(R.string.instagram_notinstall_alert));
        } else if (packageName.equals(whatsappPackage)) {
            Context appContext = context.getApplicationContext();
            ToastUtil.showText(appContext, context.getString(R.string.whatsapp_notinstall_alert));
        } else if (packageName.equals(messengerPackage)) {
            Context appContext = context.getApplicationContext();
            ToastUtil.showText(appContext, context.getString(R.string.messenger_notinstall_alert));
        } else if (packageName.equals(facebookPackage)) {
            Context appContext = context.getApplicationContext();
            ToastUtil.showText(appContext, context.getString(R.string.facebook_notinstall_alert));
        }
    }
}
