/*
 * Shows the photo from the intent's data and shares it to the target the user taps. BUTTON_IDS and
 * TARGETS are parallel arrays: the button at index i shares to TARGETS[i], so both must keep the
 * same length and order.
 */
package com.melnetor.share;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.Beauty.Camera.R;
import com.bumptech.glide.Glide;
import com.melnetor.event.ShareContent;
import com.melnetor.event.ShareHelper;
import com.melnetor.util.ClickGuard;
import com.super_.selfie.BaseActivity;

/**
 * The share page of the photo in the intent's data: one button per ShareHelper target.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    private static final int[] BUTTON_IDS = {R.id.share_instagram, R.id.share_facebook,
            R.id.share_whatsapp, R.id.share_messenger, R.id.share_more};
    private static final String[] TARGETS = {ShareHelper.instagramPackage, ShareHelper.facebookPackage,
            ShareHelper.whatsappPackage, ShareHelper.messengerPackage, ShareHelper.moreTarget};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        Glide.with(this).load(getIntent().getData()).fitCenter()
                .into((ImageView) findViewById(R.id.share_image));
        // Every button goes to the one onClick, which finds its target by view id.
        for (int id : BUTTON_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // A tap within 500 ms of the last accepted click is dropped, even one on another screen,
        // because ClickGuard keeps a single static time.
        if (!ClickGuard.allowClick()) {
            return;
        }
        // For example, a tap on share_whatsapp matches i = 2 and shares to whatsappPackage.
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            if (BUTTON_IDS[i] == view.getId()) {
                // A fresh ShareContent is built for each click and holds only the image Uri.
                ShareContent content = new ShareContent();
                content.imageUri = getIntent().getData();
                ShareHelper.getInstance().shareTo(this, content, TARGETS[i]);
            }
        }
    }
}
