/*
 * Drives ShareActivity under Robolectric with the first seeded gallery photo and checks each share
 * button: a send intent aimed at an installed package, a toast naming an app that is missing, a
 * Facebook share with a URL handed to FacebookShare with no activity started, and a send intent
 * with no package for the last button. Each click's started intent is taken from the shadow before
 * the next click.
 */
package com.melnetor.share;

import static com.melnetor.gallery.GalleryTestSupport.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.Beauty.Camera.R;
import com.melnetor.event.ShareContent;
import com.melnetor.event.ShareHelper;
import com.melnetor.gallery.GalleryTestSupport;
import com.ufotosoft.share.module.facebook.FacebookShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void eachButtonSharesThePhotoThroughShareHelper() throws Exception {
        String path = GalleryTestSupport.seed().get(0).get(0);
        Uri uri = Uri.fromFile(new File(path));
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = ShareHelper.instagramPackage;
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).putExtra("shareImagePath", path);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Instagram is installed only now, after setup but before its click; WhatsApp and Facebook
        // stay absent, which is what produces their toasts.
        shadowOf(activity.getPackageManager()).installPackage(instagram);
        ShadowActivity shadow = shadowOf(activity);

        click(activity.findViewById(R.id.share_instagram));
        Intent sent = shadow.getNextStartedActivity();
        // Action, MIME type and package are joined so that one assertion reports all three on
        // failure.
        assertEquals(Intent.ACTION_SEND + " image/* " + ShareHelper.instagramPackage,
                sent.getAction() + " " + sent.getType() + " " + sent.getPackage());
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        click(activity.findViewById(R.id.share_whatsapp));
        assertNull(shadow.getNextStartedActivity());
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        // With no URL Facebook takes the install check too; with one it goes to the SDK's share.
        click(activity.findViewById(R.id.share_facebook));
        assertEquals("Facebook is not installed", ShadowToast.getTextOfLatestToast());
        ShareContent content = new ShareContent();
        content.url = "http://127.0.0.1/e/1";
        ShareHelper.getInstance().shareTo(activity, content, ShareHelper.facebookPackage);
        // Null shows the URL share started no activity; FacebookShare.lastUrl holds the URL
        // instead.
        assertNull(shadow.getNextStartedActivity());
        assertEquals(content.url, FacebookShare.lastUrl);

        click(activity.findViewById(R.id.share_more));
        sent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // With no package, the system is left to choose which app receives the send intent.
        assertNull(sent.getPackage());
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
