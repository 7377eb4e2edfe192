/*
 * Shows a picture-book reader in which each page is an image, optional text and one audio clip per
 * section, laid out by a ViewPager. Pages come from ERBookPageModel's LiveData, are stored in
 * mPages, and feed one of two adapters chosen by the requested orientation. The play button queues
 * the current page's section audio on the app-wide ExoPlayer, whose state is mirrored on the
 * button icon by a listener attached between onStart and onStop. Turning to another page stops the
 * player and resets the icon, and destroying the activity stops it as well.
 */
package com.norrilor.lp4ex.erbooks;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.activity.BaseActivity;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.BookMorePageBean;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.Utils;

import java.util.List;
import java.util.regex.Pattern;

public class ERReadingActivity extends BaseActivity {
    private static final String TAG = "ERReadingActivity";

    /**
     * Set to the activity itself in onCreate; the adapters and Glide loads use it as their
     * Context.
     */
    private Context mContext;

    private ViewGroup mTipLayout;

    private ERBookPageModel mERBookPageModel;
    /**
     * Null until the LiveData first delivers; the adapters' getCount and the play button both
     * check for that null before reading it.
     */
    private List<BookMorePageBean.DataBean> mPages;

    /**
     * The shared player from MyApp, not owned by this activity, so listeners are added and removed
     * here rather than the player being released.
     */
    private ExoPlayer mExoPlayer;
    private Player.EventListener mPlayerListener;

    /**
     * Reused for every play request: cleared and refilled with the current page's sections each
     * time.
     */
    private ConcatenatingMediaSource mPageAudio;

    private ViewPager mBookPager;

    /**
     * Read from the launch extras; false when there are no extras or the key is missing, which is
     * the default of getBoolean.
     */
    private boolean mHasTestUnderstanding;

    private boolean mIsTipShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mHasTestUnderstanding = bundle.getBoolean("HAS_TEST_UNDERSTANDING");
        }

        setContentView(R.layout.activity_erreading);

        View playBtn = findViewById(R.id.btn_play);

        mTipLayout = findViewById(R.id.tip_layout);

        findViewById(R.id.btn_er_reading_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ERReadingActivity.this.finish();
            }
        });

        findViewById(R.id.btn_er_reading2understanding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ERTestUnderstandingActivity.class);
                startActivity(intent);

                ERReadingActivity.this.finish();
            }
        });

        mBookPager = findViewById(R.id.book_pager);
        // The listener reads mExoPlayer and mPages lazily, so it can be attached here before
        // either is set; its callbacks only run after onCreate has finished.
        mBookPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Offset below this on the first scroll callback of a drag is treated as moving left,
            // at or above it as moving right.
            private static final float thresholdOffset = 0.5f;
            private boolean scrollStarted, checkDirection;

            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                // checkDirection is armed only when a drag starts, so only the first
                // onPageScrolled of each drag is classified; it is cleared right after.
                if (checkDirection) {
                    if (thresholdOffset > positionOffset) {
                        //left
                        if (pos == mPages.size() - 1 && mHasTestUnderstanding) {
                            mIsTipShow = true;
                            mTipLayout.setVisibility(View.VISIBLE);
                        }
                        LogUtils.e( "going left "+String.format("pos=%s, posOffset=%s,", pos, positionOffset));

                    } else {
                        //right
                        LogUtils.e("going right ");

                    }
                    checkDirection = false;
                }
            }

            @Override
            public void onPageSelected(int pos) {
                playBtn.setBackgroundResource(R.drawable.btn_toplay);
                // Stops audio left over from the page just left, so sound never plays over a page
                // it does not belong to.
                mExoPlayer.stop();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The first DRAGGING state arms the direction check; any other state change,
                // including settling or idle, resets scrollStarted so the next drag can arm it
                // again.
                if (!scrollStarted && state == ViewPager.SCROLL_STATE_DRAGGING) {
                    scrollStarted = true;
                    checkDirection = true;
                } else {
                    scrollStarted = false;
                }
            }
        });

        mExoPlayer = MyApp.getInstance().getPlayer();

        findViewById(R.id.btn_change_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.e(TAG, "onClick " + getRequestedOrientation());

                // Toggles only between portrait and sensor landscape; any other requested
                // orientation leaves the setting unchanged.
                switch (getRequestedOrientation()) {
                    case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                }

            }
        });

        mPlayerListener = new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                LogUtils.e("播放状态 " + playbackState);

                // BUFFERING and READY both show the playing icon, ENDED shows the finished icon,
                // and IDLE leaves the icon as it was.
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                    case Player.STATE_READY:
                        playBtn.setBackgroundResource(R.drawable.btn_playing);
                        break;
                    case Player.STATE_ENDED:
                        playBtn.setBackgroundResource(R.drawable.btn_played);
                        break;
                }
            }
        };

        mPageAudio = new ConcatenatingMediaSource();

        // The model is scoped to this activity, and the observer is bound to its lifecycle, so
        // page updates stop arriving once it is destroyed.
        mERBookPageModel = ViewModelProviders.of(this).get(ERBookPageModel.class);
        mERBookPageModel.getPages().observe(this, new Observer<List<BookMorePageBean.DataBean>>() {
            @Override
            public void onChanged(List<BookMorePageBean.DataBean> dataBeans) {
                LogUtils.e("get pages " + dataBeans);
                mPages = dataBeans;

                // The adapter is picked by orientation at delivery time; an orientation other than
                // these two sets no adapter, and the pager stays empty.
                switch (getRequestedOrientation()) {
                    case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                        mBookPager.setAdapter(new VerticalPage());
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                        mBookPager.setAdapter(new HorizontalPage());
                        break;
                }



            }
        });

        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps before the pages have arrived.
                if (mPages == null) return;

                List<BookMorePageBean.Section> sections = mPages.get(mBookPager.getCurrentItem()).getSections();
                if (sections.size() < 1) {
                    Utils.showToast("此页无朗读内容~");
                    return;
                }
                // Each media source is tagged with its section's index in the list, so with three
                // sections the tags are 0, 1 and 2 in play order.
                int secIdx = 0;
                mPageAudio.clear();
                for (BookMorePageBean.Section section : sections) {
                    mPageAudio.addMediaSource(new ProgressiveMediaSource.Factory(MyApp.getInstance().buildDataSourceFactory())
                            .setTag(secIdx++)
                            .createMediaSource(Uri.parse(section.getAudio())));
                }
                // Re-checked after filling; prepare replaces whatever the shared player had queued
                // before.
                if (mPageAudio.getSize() > 0) {
                    mExoPlayer.prepare(mPageAudio);
                } else {
                    Utils.showToast("此页无朗读内容~");
                }
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ERReadingActivity.this.finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listening only while started keeps a stopped activity from receiving state updates from
        // the shared player.
        mExoPlayer.addListener(mPlayerListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mExoPlayer.removeListener(mPlayerListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared player but does not release it, since MyApp hands the same instance to
        // other screens.
        mExoPlayer.stop();
    }

    /**
     * Provide pages and section for reading
     */
    private class HorizontalPage extends PagerAdapter {

        @Override
        public int getCount() {
            return mPages == null ? 0 : mPages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without attaching; the view is added to the container at the end, after its
            // contents are set up.
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.activity_er_h_page_item, container, false);
            final View imageCard = view.findViewById(R.id.page_card);
            final ImageView bookPage = view.findViewById(R.id.book_page);
            final TextView pageText = view.findViewById(R.id.page_text);

            BookMorePageBean.DataBean bean = mPages.get(position);

            // The card stays invisible but keeps its space until Glide delivers the drawable.
            imageCard.setVisibility(View.INVISIBLE); // shown once the image has loaded

            Glide.with(ERReadingActivity.this.mContext)
                    .load(bean.getImage())
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            imageCard.setVisibility(View.VISIBLE);
                            bookPage.setImageDrawable(resource);
                        }

                        // Does nothing, so a drawable already shown stays on the ImageView when
                        // Glide clears this target.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            LogUtils.e("image url " + bean.getImage());

            // Text is built only when the page flag equals 1; any other value hides the text's
            // parent container.
            if (bean.getNeed_show_text() == 1) {
                StringBuilder pageSections = new StringBuilder();
                List<BookMorePageBean.Section> sections = bean.getSections();
                for (BookMorePageBean.Section sect : sections) {
                    // A newline goes before every section whose order is above 1, so sections
                    // ordered 1, 2, 3 come out as three blocks with a newline between each pair.
                    if (sect.getSection_order() > 1) {
                        pageSections.append("\n");
                    }

                    // Matches one or more CRLF runs together with any whitespace after them, so
                    // blank lines and the next line's indent collapse into one break.
                    Pattern pattern = Pattern.compile("(\\r\\n(\\s)*)+");

                    StringBuilder formatText = new StringBuilder();
                    // Example: "A\r\n\r\n  B" splits to ["A", "B"] and is rejoined as "A\nB"; a
                    // text starting with CRLF keeps a leading empty piece, so "\r\nA" becomes
                    // "\nA", while trailing breaks are dropped by split.
                    String[] lines = pattern.split(sect.getText());
                    for (int i = 0; i < lines.length; i++) {
                        formatText.append(lines[i]);
                        if (i != lines.length - 1) formatText.append("\n");
                    }
                    LogUtils.e("format text " + formatText);

                    pageSections.append(formatText);
                }

                // show page section text
                pageText.setText(pageSections);

                Typeface font = ResourcesCompat.getFont(mContext, R.font.extra_bold);
                // Waits for the first layout so getLineCount reflects the real wrapped text before
                // the size is chosen.
                pageText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        LogUtils.e("page text line count" + pageText.getLineCount() + "text size" + pageText.getTextSize());
                        // The size is picked from the line count at the layout size in effect
                        // before this pass: 1 line gives 22sp, 2 lines give 20sp, and 3 or more
                        // give 18sp. The count is not re-measured after the change.
                        switch (pageText.getLineCount()) {
                            case 1:
                                pageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
                                break;
                            case 2:
                                pageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                                break;
                            default:
                                pageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                                break;
                        }
                        // Removing itself makes this run once per page view; returning true lets
                        // the current draw go ahead.
                        pageText.getViewTreeObserver().removeOnPreDrawListener(this);
                        LogUtils.e("page text line count" + pageText.getLineCount() + "text size" + pageText.getTextSize());
                        return true;
                    }
                });
                pageText.setTypeface(font);
            } else ((View) pageText.getParent()).setVisibility(View.GONE);

            // Labels the page view with its position, for example "page_3" for the fourth page.
            view.setTag("page_" + position);
            container.addView(view);

            return view;
        }
    }

    /**
     * Provide pages and section for reading
     */
    private class VerticalPage extends PagerAdapter {

        @Override
        public int getCount() {
            return mPages == null ? 0 : mPages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every
            // page instead of keeping the current views.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.activity_er_v_page_item, container, false);
            final View imageCard = view.findViewById(R.id.page_card);
            final ImageView bookPage = view.findViewById(R.id.book_page);
            final TextView pageText = view.findViewById(R.id.page_text);

            BookMorePageBean.DataBean bean = mPages.get(position);

            // The card stays invisible but keeps its space until Glide delivers the drawable.
            imageCard.setVisibility(View.INVISIBLE); // shown once the image has loaded

            Glide.with(ERReadingActivity.this.mContext)
                    .load(bean.getImage())
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            imageCard.setVisibility(View.VISIBLE);
                            bookPage.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            LogUtils.e("image url " + bean.getImage());

            if (bean.getNeed_show_text() == 1) {
                StringBuilder pageSections = new StringBuilder();
                List<BookMorePageBean.Section> sections = bean.getSections();
                for (BookMorePageBean.Section sect : sections) {
                    if (sect.getSection_order() > 1) {
                        pageSections.append("\n");
                    }

                    // Matches one or more CRLF runs together with any whitespace after them, so
                    // blank lines and indentation collapse into a single break.
                    Pattern pattern = Pattern.compile("(\\r\\n(\\s)*)+");

                    StringBuilder formatText = new StringBuilder();
                    // Example: "A\r\n\r\n  B" rejoins as "A\nB"; a leading CRLF leaves an empty
                    // first piece, and trailing breaks are dropped by split.
                    String[] lines = pattern.split(sect.getText());
                    for (int i = 0; i < lines.length; i++) {
                        formatText.append(lines[i]);
                        if (i != lines.length - 1) formatText.append("\n");
                    }
                    LogUtils.e("format text " + formatText);

                    pageSections.append(formatText);
                }

                // show page section text
                pageText.setText(pageSections);

                Typeface font = ResourcesCompat.getFont(mContext, R.font.extra_bold);
                // Waits for layout so the wrapped line count is known; 1, 2, or 3 or more lines
                // map to 22, 20 or 18sp. The listener then removes itself, so it runs once.
                pageText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        LogUtils.e("page text line count" + pageText.getLineCount() + "text size" + pageText.getTextSize());
                        switch (pageText.getLineCount()) {
                            case 1:
                                pageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
                                break;
                            case 2:
                                pageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                                break;
                            default:
                                pageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                                break;
                        }
                        pageText.getViewTreeObserver().removeOnPreDrawListener(this);
                        LogUtils.e("page text line count" + pageText.getLineCount() + "text size" + pageText.getTextSize());
                        return true;
                    }
                });
                pageText.setTypeface(font);
            } else ((View) pageText.getParent()).setVisibility(View.GONE);

            view.setTag("page_" + position);
            container.addView(view);

            return view;
        }
    }
}
