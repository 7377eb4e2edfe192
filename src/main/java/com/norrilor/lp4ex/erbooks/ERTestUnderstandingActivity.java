/*
 * Runs a reading-comprehension quiz: it fetches the current book's questions over HTTP and shows
 * one question per ViewPager page, where answer cards flip when tapped, then shows a score report.
 * onCreate attaches the adapter while the question list is still empty, and a successful response
 * replaces that list and notifies the adapter. The adapter builds each page with
 * QuesFragment.newInstance, which stores the list in a static field that every fragment reads. A
 * tapped answer posts an EventBus event after one second, and the activity counts these events
 * while it is registered (between onStart and onStop). Question and answer audio all play through
 * the one app-wide player, which is stopped on every page change.
 */
package com.norrilor.lp4ex.erbooks;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.common.base.Strings;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.custom.VRotationView;
import com.norrilor.lp4ex.data.bean.ERUnderstandingTestBean;
import com.norrilor.lp4ex.http.HttpHelpImp;
import com.norrilor.lp4ex.http.HttpManager;
import com.norrilor.lp4ex.http.IpConfig;
import com.norrilor.lp4ex.http.OkHttpListener;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ERTestUnderstandingActivity extends AppCompatActivity {

    private static final String TAG = "ERTestUnderstandingActi";
    /**
     * Starts empty, so getCount returns 0 and no pages exist until the response arrives. On
     * success the whole list object is replaced, not filled; the adapter still sees it because it
     * reads this field on every call.
     */
    private List<ERUnderstandingTestBean.DataBean> mQuestions = new ArrayList<>();
    private TextView mProgressText;
    private ViewPager mQuesPager;
    private ImageView mBtnFrontQues;
    private ImageView mBtnPostQues;
    /**
     * Set only by showReport; once true, onBackPressed ignores the back key and only the report's
     * close button finishes the activity.
     */
    private boolean mIsReportShown;
    /**
     * Both counters grow only in onQuestionChange, and mFinishedQues is compared with
     * mQuestions.size() to decide when to show the report.
     */
    private int mCorrectNum = 0;
    private int mFinishedQues = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ertest_understanding);
        View btnBack = findViewById(R.id.btn_back);
        mProgressText = findViewById(R.id.er_test_progress_text);
        mQuesPager = findViewById(R.id.er_test_ques_pager);
        mBtnFrontQues = findViewById(R.id.er_test_btn_front);
        mBtnPostQues = findViewById(R.id.er_test_btn_post);
        // The first page has no previous question, so the back arrow starts hidden.
        mBtnFrontQues.setVisibility(View.INVISIBLE);
        mQuesPager.setAdapter(new QuesPagerAdapter(getSupportFragmentManager()));
        mQuesPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page changes stop the shared app player, so audio started on the previous page
                // does not keep playing.
                MyApp.getInstance().getPlayer().stop();
                // The progress text shows a one-based position over the total, e.g. the third of
                // five questions shows "3/5".
                mProgressText.setText((mQuesPager.getCurrentItem() + 1) + "/" +
                        mQuestions.size());
                if (position == 0)
                {
                    mBtnFrontQues.setVisibility(View.INVISIBLE);
                }
                else
                {
                    mBtnFrontQues.setVisibility(View.VISIBLE);
                }

                // The last page hides the next arrow; with a single question, position 0 hides
                // both arrows.
                if (position + 1 == mQuestions.size())
                {
                    mBtnPostQues.setVisibility(View.INVISIBLE);
                }
                else
                {
                    mBtnPostQues.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mBtnFrontQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curItem = mQuesPager.getCurrentItem();
                // Guards against moving below index 0.
                if (curItem < 1)
                    return;
                mQuesPager.setCurrentItem(curItem - 1, true);
            }
        });
        mBtnPostQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Target is the next index; the check only rejects targets beyond the list size.
                int curItem = mQuesPager.getCurrentItem() + 1;
                if (curItem > mQuestions.size())
                    return;
                mQuesPager.setCurrentItem(curItem, true);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The request URL is the configured prefix with "book_id=" and the book id from the app
        // state appended.
        String url = IpConfig.GET_ER_BOOK_TEST_UNDERSTANDING_QUES + "book_id=" +
                MyApp.getInstance().mState.getErBookId();
        LogUtils.e(TAG, "onCreate understanding quiz url=" + url);
        HttpManager.httpGet(new HttpHelpImp(MyApp.getInstance(), url), new OkHttpListener() {
            @Override
            public void onSuccess(int statusCode, String response) {
                // Questions load only when the HTTP status and the body's meta.code are both 200;
                // any other code leaves the list empty and shows no toast.
                if (statusCode == 200) {
                    ERUnderstandingTestBean quesBean = JSON.parseObject(response, ERUnderstandingTestBean.class);
                    if (quesBean.meta.code == 200) {
                        // Replacing the list and then calling notifyDataSetChanged makes getCount
                        // return the new size, so the pager creates the question pages.
                        mQuestions = quesBean.getData();
                        mProgressText.setText((mQuesPager.getCurrentItem() + 1) + "/" +
                                mQuestions.size());
                        PagerAdapter adapter = mQuesPager.getAdapter();
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(int statusCode, String message) {
                super.onFail(statusCode, message);
                // Shows a toast saying the test could not be fetched; the pager stays empty.
                Utils.showToast("获取测试失败");
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means answer events are delivered only
        // while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuestionChange(EREvent.TestUnderstandingQuestionChange event) {
        mFinishedQues++;
        if (event.mIsCorrect)
        {
            mCorrectNum++;
        }
        if (mFinishedQues == mQuestions.size())
        {
            showReport();
        }
    }

    /**
     * Shows the report overlay that is already in the layout, fills in the score and wires the
     * close button to finish the activity.
     */
    private void showReport() {
        mIsReportShown = true;
        ViewGroup reportLayout = findViewById(R.id.report_layout);
        TextView tvRightNum = findViewById(R.id.tv_er_report_rightnum);
        TextView tvPercent = findViewById(R.id.tv_er_report_percent);
        ImageButton btnClose = findViewById(R.id.btn_er_report_close);
        reportLayout.setVisibility(View.VISIBLE);
        // The label text, followed by correct over total in brackets, e.g. "(3/5)".
        tvRightNum.setText(String.format("正确率(%s/%s)", mCorrectNum, mQuestions.size()));
        // Float division followed by an int cast truncates the result: 2 of 3 gives 66.67, which
        // shows as "66%". The doubled % prints a literal percent sign.
        tvPercent.setText(String.format("%s%%", (int)((float) mCorrectNum / mQuestions.size() * 100.0f)));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the report is visible, the back key is swallowed.
        if (!mIsReportShown)
            super.onBackPressed();
    }

    /**
     * Declared as an inner class so that every getItem and getCount call reads the activity's
     * current mQuestions field.
     */
    public class QuesPagerAdapter extends FragmentPagerAdapter {

        public QuesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Passes the current list, which newInstance stores in the fragment's static field.
            return QuesFragment.newInstance(position, mQuestions);
        }

        @Override
        public int getCount() {
            return mQuestions.size();
        }
    }

    /**
     * Shows one question with its answer cards, and lets the user pick only one answer per
     * fragment instance.
     */
    public static class QuesFragment extends Fragment {
        private static final String TAG = "QuesFragment";
        static final String QUES_INDEX = "quesIndex";
        static final String IS_CHOSE = "IS_CHOSE";
        static final String QUESTIONS = "QUESTIONS";
        /**
         * Shared by every QuesFragment instance, and overwritten by each newInstance call. It is
         * saved as JSON in onSaveInstanceState and parsed back in onCreate when it is found empty.
         */
        private static List<ERUnderstandingTestBean.DataBean> sQuestions = new ArrayList<>();
        int mQuesIndex;
        /**
         * Selection state belongs to each instance and is not written to the bundle; onCreateView
         * uses it to redraw already-flipped cards when the view is rebuilt.
         */
        boolean mIsSelected;
        int mSelectedAnsId = -1;

        static QuesFragment newInstance(int quesIdx, List<ERUnderstandingTestBean.DataBean> questions)
        {
            LogUtils.e(TAG, String.format("newInstance quesIdx=%s", quesIdx));
            QuesFragment fragment = new QuesFragment();
            // Points the shared list at the caller's list; the fragment keeps only its index in
            // arguments.
            sQuestions = questions;
            Bundle args = new Bundle();
            args.putInt(QUES_INDEX, quesIdx);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Bundle args = getArguments();
            if (args != null) {
                mQuesIndex = args.getInt(QUES_INDEX, 0);
            }
            // A fragment the system restores in a new process finds the static list empty.
            if (savedInstanceState != null && sQuestions.isEmpty()) {
                // Parses the JSON string written by onSaveInstanceState back into the list of
                // question beans.
                sQuestions = JSON.parseArray(savedInstanceState.getString(QUESTIONS), ERUnderstandingTestBean.DataBean.class);
            }
            LogUtils.e(TAG, String.format("onCreate quesIdx=%s", mQuesIndex));
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString(QUESTIONS, JSON.toJSONString(sQuestions));
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.activity_ertest_understanding_page, container, false);
            // mQuesIndex must be a valid index into sQuestions, or get throws.
            final ERUnderstandingTestBean.DataBean ques = sQuestions.get(mQuesIndex);
            TextView textQues = view.findViewById(R.id.question_title);
            textQues.setText(Html.fromHtml(ques.getQuestion()));
            View btnQuesPlay = view.findViewById(R.id.btn_question_audio);
            LogUtils.e(TAG, String.format("onCreateView quesIdx=%s, isChose=%s", mQuesIndex, mIsSelected));
            // A question with no audio URL has its play button removed from the layout.
            if (Strings.isNullOrEmpty(ques.getQuestion_audio()))
            {
                btnQuesPlay.setVisibility(View.GONE);
            }
            else
            {
                btnQuesPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap builds a new progressive source from the audio URL and prepares
                        // the shared player with it.
                        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(MyApp.getInstance()
                                .buildDataSourceFactory()).createMediaSource(Uri.parse(ques.getQuestion_audio()));
                        MyApp.getInstance().getPlayer().prepare(mediaSource);
                    }
                });
            }

            final LinearLayout answerLayout = view.findViewById(R.id.answer_layout);
            if (ques.getAnswers() != null)
            {
                for (final ERUnderstandingTestBean.DataBean.AnswersBean answersBean : ques.getAnswers()) {
                    View answer = inflater.inflate(R.layout.er_testunderstanding_answer_item,
                            answerLayout, false);
                    // The item was inflated without attaching it to a parent, so getRootView
                    // returns the item's own root, which is cast to VRotationView.
                    final VRotationView rotationView = (VRotationView) answer.getRootView();
                    TextView textAnswerFront = answer.findViewById(R.id.text_answer_front);
                    TextView textAnswerBack = answer.findViewById(R.id.text_answer_back);
                    View backAnswerLayout = (View)textAnswerBack.getParent();
                    View frontAnswerLayout = (View)textAnswerFront.getParent();
                    // is_correct equal to 1 marks the right answer; the back side of the card gets
                    // the "yes" background, and any other value gets the "no" background.
                    if (answersBean.getIs_correct() == 1)
                    {
                        // tagged so a wrong choice can also flip the correct card
                        answer.setTag("test_choice_right");
                        backAnswerLayout.setBackgroundResource(R.drawable.card_empty_test_choice_yes);
                        // When the view is rebuilt after a choice, hiding the front shows the back
                        // of the correct card.
                        if (mIsSelected)
                        {
                            frontAnswerLayout.setVisibility(View.INVISIBLE);
                        }
                    } else
                    {
                        backAnswerLayout.setBackgroundResource(R.drawable.card_empty_test_choice_no);
                    }
                    textAnswerFront.setText(Html.fromHtml(answersBean.getAnswer()));
                    textAnswerBack.setText(Html.fromHtml(answersBean.getAnswer()));
                    View btnAnswerPlay = answer.findViewById(R.id.btn_answer_play);
                    if (Strings.isNullOrEmpty(answersBean.getAnswer_audio()))
                    {
                        btnAnswerPlay.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        btnAnswerPlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(
                                        MyApp.getInstance().buildDataSourceFactory()).
                                        createMediaSource(Uri.parse(answersBean.getAnswer_audio()));
                                MyApp.getInstance().getPlayer().prepare(mediaSource);
                            }
                        });
                    }

                    // The card the user chose also shows its back when the view is rebuilt.
                    if (mIsSelected && answersBean.getAnswer_id() == mSelectedAnsId)
                    {
                        frontAnswerLayout.setVisibility(View.INVISIBLE);
                    }

                    answer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Only the first tap on a question counts; later taps on any card do
                            // nothing.
                            if (mIsSelected) {
                                return;
                            }
                            mIsSelected = true;
                            mSelectedAnsId = answersBean.getAnswer_id();
                            rotationView.rotateView();
                            // A wrong choice also flips the card tagged as right, so both the
                            // chosen and the correct answer are shown. findViewWithTag returns the
                            // first match.
                            if (answersBean.getIs_correct() != 1)
                            {
                                ((VRotationView)answerLayout.findViewWithTag("test_choice_right")).rotateView();
                            }
                            // The 1000 ms delay lets the flip play before the event, which carries
                            // the question index and whether the choice was right.
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new EREvent.TestUnderstandingQuestionChange(
                                            mQuesIndex, answersBean.getIs_correct() == 1));
                                }
                            }, 1000);
                        }
                    });
                    // Cards are added in the order of the answer list.
                    answerLayout.addView(answer);
                }
            }

            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            LogUtils.e(TAG, String.format("onDestroy quesIdx=%s", mQuesIndex));
        }
    }
}
