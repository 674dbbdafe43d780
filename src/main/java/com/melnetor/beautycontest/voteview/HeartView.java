/*
 * Image button for the vote page whose drawable is chosen by mode. playAnimation gives a short
 * scale pulse.
 */
package com.melnetor.beautycontest.voteview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.Beauty.Camera.R;

/**
 * A vote page button: mode 1 shows the heart, mode 2 the cross; it pulses when played.
 */
public class HeartView extends ImageView {
    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any mode other than 1 shows the cross.
     */
    public void setMode(int mode) {
        setImageResource(mode == 1 ? R.drawable.contest_heart : R.drawable.contest_cross);
    }

    public void playAnimation() {
        // Cancelling and resetting the scale makes a quick repeat tap start a fresh pulse instead
        // of building on a half-finished one.
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        // Grows to 130% over 150 ms, then shrinks back over another 150 ms, 300 ms in all.
        animate().scaleX(1.3f).scaleY(1.3f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                animate().scaleX(1f).scaleY(1f).setDuration(150);
            }
        });
    }
}
