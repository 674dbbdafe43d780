package com.melnetor.beautycontest.voteview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melnetor.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of images to vote on. vote() and skip() fly the top image out to the right and to the
 * left; a swipe does the same and reports onVote or onSkip. The caller pads its list with 3 repeats
 * of its tail so the stack stays full to the last work: when only the padding is left the view
 * reports onAllVoted, else onIdle once the next image is on top.
 */
public class VoteView extends FrameLayout {
    public interface Callback {
        void onVote();

        void onSkip();

        void onAllVoted();

        void onIdle();
    }

    /** Images shown at a time; also the padding entries at the list's end. */
    private static final int STACK_SIZE = 3;

    private final List<Uri> uris = new ArrayList<Uri>();
    /** Index in uris of the image on top. */
    private int top = 0;
    private boolean animating = false;
    private Callback callback = null;
    private float downX = 0;

    public VoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setUriList(List<Uri> list) {
        removeAllViews();
        uris.clear();
        uris.addAll(list);
        top = 0;
        for (int i = 0; i < STACK_SIZE && i < uris.size(); i++) {
            addCard(i);
        }
        settle();
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Whether a work is on top and no image is flying.
     */
    public boolean canSwipe() {
        return !animating && top < uris.size() - STACK_SIZE;
    }

    public void vote() {
        flyOut(1, false);
    }

    public void skip() {
        flyOut(-1, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            return canSwipe();
        }
        if (animating || getChildCount() == 0) {
            return true;
        }
        View card = getChildAt(getChildCount() - 1);
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                card.setTranslationX(dx);
                card.setRotation(20 * dx / Math.max(getWidth(), 1));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(dx) > getWidth() / 4f) {
                    flyOut(dx > 0 ? 1 : -1, true);
                } else {
                    card.animate().translationX(0f).rotation(0f).setDuration(200);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Adds the image at index under the others. */
    private void addCard(int index) {
        ImageView card = new ImageView(getContext());
        card.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int margin = DensityUtil.dpToPx(getContext(), 24);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The larger top margin keeps the images clear of the page's title bar.
        params.setMargins(margin, margin * 3, margin, margin);
        addView(card, 0, params);
        Glide.with(getContext()).load(uris.get(index)).into(card);
    }

    private void flyOut(int direction, boolean swiped) {
        if (!canSwipe()) {
            return;
        }
        animating = true;
        if (swiped && callback != null) {
            if (direction > 0) {
                callback.onVote();
            } else {
                callback.onSkip();
            }
        }
        final View card = getChildAt(getChildCount() - 1);
        float distance = Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels) * 1.5f;
        card.animate().translationX(direction * distance).rotation(direction * 20f).setDuration(300)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(card);
                        top++;
                        if (top + STACK_SIZE - 1 < uris.size()) {
                            addCard(top + STACK_SIZE - 1);
                        }
                        animating = false;
                        settle();
                    }
                });
    }

    /** Sets the images back in depth and reports the stack's state. */
    private void settle() {
        int step = DensityUtil.dpToPx(getContext(), 8);
        for (int i = 0; i < getChildCount(); i++) {
            int depth = getChildCount() - 1 - i;
            View card = getChildAt(i);
            card.setScaleX(1f - 0.05f * depth);
            card.setScaleY(1f - 0.05f * depth);
            card.setTranslationY(step * depth);
        }
        if (callback == null) {
            return;
        }
        if (top >= uris.size() - STACK_SIZE) {
            callback.onAllVoted();
        } else {
            callback.onIdle();
        }
    }
}
