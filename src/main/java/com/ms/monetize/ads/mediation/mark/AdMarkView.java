package com.ms.monetize.ads.mediation.mark;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.ms.monetize.ui.util.DisplayUtils;

/**
 * The small "Ad" label put over an ad; WIDTH and HEIGHT are its size in pixels.
 */
public class AdMarkView extends TextView {
    public static final int WIDTH = DisplayUtils.dpToPx(20f);
    public static final int HEIGHT = DisplayUtils.dpToPx(12f);

    public AdMarkView(Context context) {
        super(context);
        setText("Ad");
        setTextSize(8f);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
    }
}
