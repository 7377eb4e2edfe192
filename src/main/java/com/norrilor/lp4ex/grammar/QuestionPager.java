/*
 * A ViewPager that a layout can set, through the blockSlide attribute, to ignore all touches, so
 * that pages change only when code calls it.
 */
package com.norrilor.lp4ex.grammar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.norrilor.lp4ex.R;

public class QuestionPager extends ViewPager {
    private static final String TAG = "QuestionPager";
    /**
     * Read once in the constructor; no setter changes it afterwards.
     */
    private boolean mBlockSlide;

    public QuestionPager(@NonNull Context context) {
        super(context);
    }

    public QuestionPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CanBlockViewPager,
                0, 0);
        try {
            // When blockSlide is absent, swiping stays enabled.
            mBlockSlide = a.getBoolean(R.styleable.CanBlockViewPager_blockSlide, false);
        } finally {
            // The TypedArray must be recycled even if reading the attribute throws.
            a.recycle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false from both touch methods means the pager neither intercepts nor consumes
        // touches, so child views still get taps but swipes do not turn pages.
        if (mBlockSlide) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mBlockSlide) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
