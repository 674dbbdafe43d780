package com.melnetor.beautycontest.voteview;

import android.content.Context;
import android.view.View;

import com.melnetor.util.DensityUtil;

/**
 * The vote page's first-visit guide: fades the guide view in, sways it right (vote) and left
 * (skip), fades it out, hides it and calls back. It starts when made.
 */
public class GuideAnimation {
    public interface Callback {
        void onFinished();
    }

    private final View guideView;
    private final Callback callback;
    /** Each step: alpha, translation x, duration in ms. */
    private final float[][] steps;

    public GuideAnimation(Context context, View guideView, Callback callback) {
        this.guideView = guideView;
        this.callback = callback;
        float sway = DensityUtil.dpToPx(context, 60);
        steps = new float[][]{{1f, 0f, 400}, {1f, sway, 600}, {1f, -sway, 1000}, {0f, 0f, 400}};
        guideView.setAlpha(0f);
        guideView.setTranslationX(0f);
        guideView.setVisibility(View.VISIBLE);
        playStep(0);
    }

    private void playStep(final int index) {
        if (index == steps.length) {
            guideView.setVisibility(View.GONE);
            callback.onFinished();
            return;
        }
        guideView.animate().alpha(steps[index][0]).translationX(steps[index][1]).setDuration((long) steps[index][2])
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        playStep(index + 1);
                    }
                });
    }
}
