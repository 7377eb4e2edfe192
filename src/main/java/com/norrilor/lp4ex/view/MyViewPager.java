/*
 * Outer pager that turns horizontal drags into one-step moves of an inner pager found on its
 * current page, and falls back to normal paging when the inner pager has no page in that
 * direction. On a down it locates the inner pager, the moves decide a step of 1, -1 or 0 in dItem,
 * and the up applies that step and posts a PageSentenceChangedEvent with the outer and new inner
 * positions. A block flag, read from the blockSlide XML attribute or set from code, swallows
 * touches and hover events while it is set.
 */
package com.norrilor.lp4ex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.reading.PageSentenceChangedEvent;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class MyViewPager extends ViewPager {
    private static final String TAG = "MyViewPager";
    /**
     * Inner pager of the current page; it is found again on each down and on page selection, and
     * is null when the page has none.
     */
    private MyViewPager mSub;
    /**
     * X at the down; each move's dX is measured from here, so its sign gives the drag direction
     * since the gesture began.
     */
    private float mLastMotionX;
    /**
     * Id of the first finger at the down; moves that no longer contain it are consumed without
     * acting.
     */
    private int mSubActivePointerId;
    /**
     * Step for the inner pager, set by the latest move: 1 forward, -1 back, 0 none.
     */
    private int dItem = 0;
    private Context mContext;
    private boolean mBlockSlide;


    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CanBlockViewPager, 0, 0);
        try {
            // blockSlide defaults to unblocked.
            mBlockSlide = a.getBoolean(R.styleable.CanBlockViewPager_blockSlide, false);
        } finally {
            a.recycle();
        }
        init();
    }

    private void init() {
        initView();
        initListener();
    }

    private void initListener() {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mSub in step with the newly selected outer page.
                mSub = getSub();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initView() {

    }


    /**
     * Hover events are intercepted while blocked: a toast is shown and the event is consumed.
     */
    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        if (mBlockSlide) {
            Utils.showToast("正在录音哦，先停止录音再翻页");
            return true;
        }
        return super.onInterceptHoverEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        LogUtils.e(TAG, "onTouchEvent is blocked=" + mBlockSlide);
        // While blocked, every touch is consumed, so neither pager moves.
        if (mBlockSlide) return true;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            LogUtils.e("action down" + ev.getPointerCount());
            //handle multi-touch
            if (ev.getPointerCount() > 1)
                return false;

            mLastMotionX = ev.getX();
            // A new gesture has no inner step yet; only its own moves set one.
            dItem = 0;
            //save sub elements
            try {
                // Pages are tagged "page_" plus their position. If the tag is missing, the lookup or
                // cast throws and the gesture is declined; a page without an inner pager leaves mSub
                // null.
                mSub = this.findViewWithTag("page_" + getCurrentItem()).findViewById(R.id.sentences_pager);

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            mSubActivePointerId = ev.getPointerId(0);

            // Claiming the down is what makes the following moves and the up arrive here.
            return true;

        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (ev.findPointerIndex(mSubActivePointerId) == -1)
                return true;

            float x = ev.getX();
            // Example: a down at x=300 and a move to x=250 give dX=-50; with 5 inner pages and
            // inner item 2, 4 > 2, so dItem becomes 1.
            float dX = x - mLastMotionX;

            if (mSub != null) {
                LogUtils.e("MyViewPager\tonTouchEvent: currentItem=" + mSub.getCurrentItem() + "all=" + mSub.getAdapter().getCount());
                if (dX < 0 && mSub.getAdapter().getCount() - 1 > mSub.getCurrentItem()) {//向前翻页
                    LogUtils.e("MyViewPager 向前翻页");
                    dItem = 1;
                } else if (dX > 0 && mSub.getCurrentItem() - 1 >= 0) {//向后翻页
                    LogUtils.e("MyViewPager 向后翻页");
                    dItem = -1;
                } else {
                    // At the inner pager's edge, such as a leftward drag on its last page, the
                    // move goes to ViewPager so the outer page drags instead.
                    dItem = 0;
                    return super.onTouchEvent(ev);
                }
                // An inner step is pending, so the outer pager does not drag.
                return true;

            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {

            final int pointerIndex = ev.findPointerIndex(mSubActivePointerId);

            if (mSub != null) LogUtils.e("MyViewPager\tpos=" + dItem + "\tsub item=" + mSub.getCurrentItem());

            // With no inner step, ViewPager gets the up to settle any outer drag, unless the
            // tracked finger is gone.
            if (dItem == 0) {
                if (pointerIndex == -1)
                    return true;
                else
                    return super.onTouchEvent(ev);
            }


            if (mSub != null) {
                LogUtils.e(TAG, "onTouchEvent " + dItem);
                if (dItem == 1) {
                    // Example: outer item 3, inner item 2 and dItem 1 post an event for (3, 3) and
                    // then move the inner pager to 3; the event goes out before the change.
                    int currentItem = mSub.getCurrentItem() + 1;
                    EventBus.getDefault().post(new PageSentenceChangedEvent(getCurrentItem(), currentItem));
                    mSub.setCurrentItem(currentItem);
                } else if (dItem == -1) {
                    //向后翻页
                    int currentItem = mSub.getCurrentItem() - 1;
                    EventBus.getDefault().post(new PageSentenceChangedEvent(getCurrentItem(), currentItem));
                    mSub.setCurrentItem(currentItem);
                }

            }

            // An up after an inner step is consumed, and the outer pager stays put.
            return true;

        }

        // Other actions, and moves when there is no inner pager, end here and are consumed without
        // paging.
        return true;
    }

    public MyViewPager getSub() {
        // Same lookup as on the down, but a missing page gives null instead of an exception; the
        // tagged view must be a ConstraintLayout or the cast fails.
        ConstraintLayout page = this.findViewWithTag("page_" + getCurrentItem());
        if (page == null) {
            mSub = null;
        } else {
            mSub = page.findViewById(R.id.sentences_pager);
        }
        return mSub;
    }

    public boolean isBlockSlide() {
        return mBlockSlide;
    }

    public void setBlockSlide(boolean blockSlide) {
        // Read on each touch and hover event, so a change applies from the next event.
        this.mBlockSlide = blockSlide;
    }
}
