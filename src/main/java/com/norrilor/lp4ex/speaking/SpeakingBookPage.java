/*
 * Shows a book as a two-level pager: an outer pager of pages, each with a picture and an inner
 * pager of its sentences with dot indicators beneath. When a page is selected, a
 * PageSentenceChangedEvent is posted on EventBus, and this same view, subscribed while attached to
 * a window, lights the matching indicator on that page. Pages are found by their "page_<position>"
 * tag, both by the event handler and by getCurrentPage. setData must be called after construction,
 * before any page appears, because the adapters read mData and mPagePics.
 */
package com.norrilor.lp4ex.speaking;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.data.bean.PageSentencesBean;
import com.norrilor.lp4ex.reading.PageSentenceChangedEvent;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.Utils;
import com.norrilor.lp4ex.view.BaseIndicator;
import com.norrilor.lp4ex.view.Indicator;
import com.norrilor.lp4ex.view.MyViewPager;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpeakingBookPage extends FrameLayout {
    private static final String TAG = "BookPageViewPager";

    /**
     * Set first by the constructor, then replaced by whatever context setData receives.
     */
    private Context mContext;
    private List<PageSentencesBean.Page> mData;
    private Map<Integer, Drawable> mPagePics;

    private MyViewPager mPageViewPager;
    private BookPageAdapter mBookPageAdapter;

    public SpeakingBookPage(@NonNull Context context) {
        this(context, null);
    }

    public SpeakingBookPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeakingBookPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Builds a fresh adapter on every call. The offscreen limit equals the page count, so every
     * page view stays instantiated, which keeps tag lookups working for pages that are not on
     * screen. A null list throws at data.size().
     */
    public SpeakingBookPage setData(Context context, List<PageSentencesBean.Page> data, Map<Integer, Drawable> pagePics) {
        mContext = context;
        mData = data;
        mPagePics = pagePics;
        mBookPageAdapter = new BookPageAdapter();
        mPageViewPager.setAdapter(mBookPageAdapter);
        mPageViewPager.setOffscreenPageLimit(data.size());
        return this;
    }

    private void init() {
        initView();
        initListener();
    }

    private void initView() {
        // Attaches layout_bookpage directly into this FrameLayout; page_pager must exist in it or
        // every later pager call fails.
        inflate(getContext(), R.layout.layout_bookpage, this);

        mPageViewPager = findViewById(R.id.page_pager);
    }

    private void initListener() {
        mPageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                int pageId = mPageViewPager.getCurrentItem();
                // Reports sentence 0 whenever getSub returns null, so a freshly selected page
                // always starts at its first indicator.
                int sentenceId = mPageViewPager.getSub() == null ? 0 : mPageViewPager.getSub().getCurrentItem();
                EventBus.getDefault().post(new PageSentenceChangedEvent(pageId, sentenceId));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means events arrive only while the
        // view is in a window; the subscriber runs on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageSentenceChanged(PageSentenceChangedEvent event) {
        int currId = event.mPageId;
        int sentenceId = event.mSentenceId;
        try {
            // Example: event (2, 1) finds the view tagged "page_2" and turns on indicator 1 while
            // turning off the rest. If that page is not instantiated, the lookup yields null and
            // the exception is caught below.
            ViewGroup page = findViewWithTag("page_" + currId);
            ViewGroup indicators = page.findViewById(R.id.sentences_indicator);
            LogUtils.e(TAG, "onRecordFinish indicators" + indicators);
            // An out-of-range sentenceId leaves every indicator off; a page with one sentence has
            // no indicators, so nothing changes.
            for (int j = 0 ; j < indicators.getChildCount() ; j ++) {
                if (j == sentenceId) {
                    ((BaseIndicator)indicators.getChildAt(j)).setState(true);
                } else {
                    ((BaseIndicator)indicators.getChildAt(j)).setState(false);
                }
            }

        } catch (Exception e) {
            // Any failure, such as a missing page or a child that is not a BaseIndicator, is only
            // printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    public class BookPageAdapter extends PagerAdapter {
        private BaseIndicator mIndicatorView;

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without attaching so the layout params come from container; the view is
            // added by hand further down.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.speaking_bookpage_item, container, false);
            ImageView imageView = view.findViewById(R.id.page);
            ViewPager sentencesPager = view.findViewById(R.id.sentences_pager);

            //图片
            imageView.setBackground(mPagePics.get(position));
            //句子
            if (mData.get(position).sentences != null) {
                // Indicators are built only for more than one sentence. An empty but non-null list
                // still gets an adapter, with zero items.
                sentencesPager.setAdapter(new SentencePageAdapter(mData.get(position).sentences));
                //指示器
                if (mData.get(position).sentences.size() > 1) {
                    setIndicators(view.findViewById(R.id.sentences_indicator), mData.get(position).sentences.size());
                }
            } else {
                // A page whose sentences are null shows only its picture.
                sentencesPager.setVisibility(GONE);
            }
            // This tag is the key used by onPageSentenceChanged and getCurrentPage.
            view.setTag("page_" + position);
            container.addView(view);
            return view;
        }

        /**
         * Clears the layout, adds n indicators and turns on the first. Callers pass n of at least
         * 2, so child 0 exists when setState is called.
         */
        private void setIndicators(LinearLayout layout, int n) {
            layout.removeAllViews();
            for (int i = 0; i < n; i ++) {
                if (mIndicatorView == null) {
                    Indicator indicatorView = new Indicator(getContext());
                    // Raw pixel sizes, not dp: each dot is 20x20 px with 2 px on each side.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20,20);
                    params.setMargins(2, 0, 2, 0);
                    indicatorView.setLayoutParams(params);
                    layout.addView(indicatorView);
                } else {
                    Log.e("iii", "count" + i);
                    View view = mIndicatorView;
                    ViewParent parent = view.getParent();
                    if (parent != null)
                        ((ViewGroup) parent).removeView(view);
                    layout.addView(view);
                    Log.e("iii", layout.getChildCount() + "");
                }

            }
            Log.e("iii", layout.getChildCount() + "");

            ((BaseIndicator)layout.getChildAt(0)).setState(true);
        }
    }

    public class SentencePageAdapter extends PagerAdapter {
        /**
         * Holds the caller's list by reference; getCount reads its size on every call.
         */
        public List<PageSentencesBean.Sentence> mSentences;

        public SentencePageAdapter(List<PageSentencesBean.Sentence> sentences) {
            mSentences = sentences;
        }

        @Override
        public int getCount() {
            return mSentences.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.pagesentence_item, container, false);
            TextView textView = view.findViewById(R.id.sentence);
            textView.setText(mSentences.get(position).sentence_en);

            ViewTreeObserver vto = textView.getViewTreeObserver();
            // Runs once after the first measure. If the text is wider than 480 dp or taller than
            // 80 dp, the size drops to 16 sp. For example, a measured width of 600 dp triggers the
            // shrink.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    LogUtils.e(TAG +"\t textView width="+ textView.getMeasuredWidth());
                    if (textView.getMeasuredWidth() > Utils.dip2px(480)) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        textView.invalidate();
                    }

                    if (textView.getMeasuredHeight() > Utils.dip2px(80)) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        textView.invalidate();
                    }
                    // Removing the listener keeps it from firing again after the resize. Returning
                    // false cancels this frame so the next draw uses the new size.
                    textView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
            view.setTag("sentence_" + position);
            container.addView(view);
            return view;
        }
    }

    public ViewGroup getCurrentPage() {
        // Returns null if the current page's view has not been instantiated.
        return findViewWithTag("page_" + mPageViewPager.getCurrentItem());
    }

    void switchPageSlide(boolean block) {
        mPageViewPager.setBlockSlide(block);
    }
}
