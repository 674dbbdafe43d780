/*
 * Reports touch start and end to the listener before the pager handles the event, so the listener
 * learns of the change first. The event then goes on to ViewPager unchanged, and the paging result
 * is returned as is.
 */
package com.melnetor.gallery.imgbrowse;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that tells its listener when a finger goes down on it and when the touch ends.
 */
public class TouchViewPager extends ViewPager {

    public interface OnDispatchListener {
        void onTouchStateChanged(boolean isTouch);
    }

    private OnDispatchListener dispatchListener;

    public TouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDispatchListener(OnDispatchListener listener) {
        dispatchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchListener != null) {
            int action = ev.getActionMasked();
            // Only the first finger counts. Extra fingers arrive as ACTION_POINTER_DOWN, and moves
            // pass through without a call.
            if (action == MotionEvent.ACTION_DOWN) {
                dispatchListener.onTouchStateChanged(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dispatchListener.onTouchStateChanged(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
