/*
 * Custom view that shows a book as a horizontal pager of pages, each holding the page picture and
 * a nested pager of its sentences. Once setData hands in the pages and the preloaded pictures,
 * BookPageAdapter builds every page view and gives each one a SentencePageAdapter. Selecting a
 * page or a sentence posts a PageSentenceChangedEvent with both indices. A drag that ends directly
 * in idle posts a PageIdleEvent, and ReadingActivity listens for both on the event bus. The page
 * list and picture map are held by reference, shared with the caller.
 */
package com.norrilor.lp4ex.reading;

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

import com.bumptech.glide.Glide;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.myspeakinglist.BookPage;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.Utils;
import com.norrilor.lp4ex.view.BaseIndicator;
import com.norrilor.lp4ex.view.Indicator;
import com.norrilor.lp4ex.view.MyViewPager;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReadingBookPage extends FrameLayout {

    private static final String TAG = "BookPageViewPager";

    private List<BookPage> mData;
    private BookPageAdapter mBookPageAdapter;
    private MyViewPager mPageViewPager;
    private Context mContext;
    /**
     * Last scroll state of the outer pager; -1 means no state has been seen yet.
     */
    private int mLastPageScrollState = -1;
    private HashMap<Integer, Drawable> mPagePics;

    /**
     * All three constructors end here, so the layout is inflated and the listener attached however
     * the view is created.
     */
    public ReadingBookPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public ReadingBookPage(@NonNull Context context) {
        this(context, null);
    }

    public ReadingBookPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        initView();
        initListener();
    }

    /**
     * Must be called before the pager can show anything, since the adapter reads mData and
     * mPagePics; returns this for chaining.
     */
    public ReadingBookPage setData(Context context, List<BookPage> data, HashMap<Integer, Drawable> pagePics) {
        mContext = context;
        mData = data;
        mPagePics = pagePics;
        mBookPageAdapter = new BookPageAdapter();
        mPageViewPager.setAdapter(mBookPageAdapter);
        // Keeping as many offscreen pages as there are pages means no page view is destroyed, so
        // each nested sentence pager keeps its position while the user flips pages.
        mPageViewPager.setOffscreenPageLimit(data.size());
        return this;
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_bookpage, this);
        mPageViewPager = findViewById(R.id.page_pager);
    }

    private void initListener() {
        mPageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The sentence index comes from MyViewPager.getSub() when that returns a pager,
                // otherwise it is 0.
                int pageId = mPageViewPager.getCurrentItem();
                int sentenceId = 0;
                if (mPageViewPager.getSub() != null) {
                    sentenceId = mPageViewPager.getSub().getCurrentItem();
                }
                // ReadingActivity takes these indices as the current page and sentence and plays
                // that audio.
                EventBus.getDefault().post(new PageSentenceChangedEvent(pageId, sentenceId));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 状态：0 静止，1 拖动中，2 松手后滚动中；拖动后回到静止即视为页面idle
                LogUtils.e(TAG, "onPageScrollStateChanged "
                        + String.format("state=%s, lastState=%s", state, mLastPageScrollState));
                // Only a drag that ends straight in idle counts. A drag that flips the page passes
                // through settling (2), so the state seen just before idle is 2 and no event is
                // posted.
                if (mLastPageScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_IDLE) {
                    mLastPageScrollState = -1;
                    LogUtils.e(TAG, "onPageScrollStateChanged page idle");
                    EventBus.getDefault().post(new PageIdleEvent());
                }
                // Stored after the check, so the next callback compares against this state.
                mLastPageScrollState = state;
            }
        });
    }

    public MyViewPager getPageViewPager() {
        return mPageViewPager;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Builds one view per page; isViewFromObject compares identity because instantiateItem returns
     * the page view itself as its key.
     */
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
            container.removeView((View)object);
        }

        /**
         * 类似平时写ListView adapter的getView()方法里
         * 对普通view进行数据设置
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.bookpage_item, container, false);
            ImageView pageImage = view.findViewById(R.id.page);
            final ViewPager sentenceViewPager = view.findViewById(R.id.sentences_pager);

            // Dots are shown only for pages with two or more sentences; a page with a single
            // sentence gets none.
            if (mData.get(position).getSentences().size() > 1) {
                final LinearLayout indicators = view.findViewById(R.id.sentences_indicator);
                setIndicators(indicators, mData.get(position).getSentences().size());
                sentenceViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Exactly the dot at the selected index is switched on, and all the others
                        // off.
                        for (int j = 0; j < indicators.getChildCount(); j++) {
                            if (j == i) {
                                ((BaseIndicator) indicators.getChildAt(j)).setState(true);
                            } else {
                                ((BaseIndicator) indicators.getChildAt(j)).setState(false);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            }

            // Looked up by adapter position; a missing entry passes null to Glide.
            Glide.with(container).load(mPagePics.get(position)).into(pageImage);

            // This second listener on the same sentence pager reports the new sentence together
            // with the outer pager's current page.
            if (mData.get(position).getSentences() != null) {
                sentenceViewPager.setAdapter(new SentencePageAdapter(mData.get(position).getSentences()));
                sentenceViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        int pageId = mPageViewPager.getCurrentItem();
                        int sentenceId = sentenceViewPager.getCurrentItem();
                        // The indices are read from both pagers rather than taken from i, so the
                        // outer page index goes into the event.
                        EventBus.getDefault().post(new PageSentenceChangedEvent(pageId, sentenceId));
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            } else {
                sentenceViewPager.setVisibility(GONE);
            }

            // When getSpeakingListLevelId is -1, the text and sentences are hidden only if the
            // state's level id is "1". When it is 1 they are always hidden, and any other value
            // leaves both visible.
            if (MyApp.getInstance().getSpeakingListLevelId() == -1) {
                if ("1".equals(MyApp.getInstance().mState.getLevelId())) {
                    view.findViewById(R.id.game_text).setVisibility(GONE);
                    sentenceViewPager.setVisibility(GONE);
                }
            } else if (MyApp.getInstance().getSpeakingListLevelId() == 1) {
                view.findViewById(R.id.game_text).setVisibility(GONE);
                sentenceViewPager.setVisibility(GONE);
            }

            // The tag lets a page view be found later with findViewWithTag.
            view.setTag("page_" + position);

            container.addView(view);
            return view;
        }

        /**
         * Creates one 20-by-20-pixel Indicator with 2-pixel side margins per sentence, then turns
         * the first one on; the caller only passes sizes of 2 or more, so child 0 exists.
         */
        private void setIndicators(LinearLayout indicators, int size) {
            indicators.removeAllViews();//清除指示器容器中所有的视图
            for (int i = 0; i < size; i++) {//生成指示器
                if (mIndicatorView == null) {
                    Indicator indicatorView = new Indicator(ReadingBookPage.this.getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
                    layoutParams.setMargins(2, 0, 2, 0);
                    indicatorView.setLayoutParams(layoutParams);
                    indicators.addView(indicatorView);//添加视图到指示器容器
                } else {
                    Log.e("iii", "count" + i);
                    BaseIndicator indicator_view = mIndicatorView;
                    ViewParent parent = indicator_view.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(indicator_view);
                    }
                    indicators.addView(indicator_view);
                    Log.e("iii", "" + indicators.getChildCount());
                }
            }
            Log.e("iii", "" + indicators.getChildCount());
            ((BaseIndicator) (indicators.getChildAt(0))).setState(true); // 首先选中第一个点
        }

    }

    /**
     * Shows one sentence's English text per page of the nested pager.
     */
    public class SentencePageAdapter extends PagerAdapter {

        public List<BookPage.Sentence> mSentences;

        public SentencePageAdapter(List<BookPage.Sentence> sentences) {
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
            container.removeView((View)object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.pagesentence_item, container, false);
            final TextView textView = view.findViewById(R.id.sentence);
            textView.setText(mSentences.get(position).getSentenceEn());

            // Runs once, after the text is measured and before it is first drawn.
            textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    LogUtils.e(TAG + "\t textView width=" + textView.getMeasuredWidth());
                    // Text wider than 480 dp or taller than 80 dp drops to 16 sp; both checks set
                    // the same size, so meeting either one is enough.
                    if (textView.getMeasuredWidth() > Utils.dip2px(480)) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        textView.invalidate();
                    }
                    if (textView.getMeasuredHeight() > Utils.dip2px(80)) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        textView.invalidate();
                    }
                    // The listener removes itself at once, so the resize cannot repeat on later
                    // frames.
                    textView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning false cancels this draw pass, so the text is never shown at the
                    // old size and is drawn in the next frame at the new one.
                    return false;
                }
            });

            container.addView(view);
            return view;
        }
    }

}
