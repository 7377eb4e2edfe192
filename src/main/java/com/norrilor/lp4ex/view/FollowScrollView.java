/*
 * Horizontal scroll view that refuses to handle touches itself, so it moves only when code scrolls
 * it.
 */
package com.norrilor.lp4ex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class FollowScrollView extends HorizontalScrollView {
    public FollowScrollView(Context context) {
        super(context);
    }

    public FollowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FollowScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning false declines each touch event, so a finger drag does not scroll this view, and
     * the unconsumed events go back up to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
