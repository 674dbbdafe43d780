package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the Facebook Audience Network's AdChoicesView: a plain ViewGroup.
 */
public class AdChoicesView extends LinearLayout {
    public AdChoicesView(Context context) {
        super(context);
    }
}
