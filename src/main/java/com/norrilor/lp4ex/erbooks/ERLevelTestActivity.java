/*
 * Runs a leveled quiz. onCreate fetches the questions over HTTP, groups them by level in server
 * order, and shows the first question in a QuestionFragment. Each fragment renders one question as
 * two picture choices or three flip-card meanings, and half a second after a pick it posts a
 * LevelTestQuestionChange event on EventBus. The activity, subscribed only between onStart and
 * onStop, counts finished and correct answers for the current level, then shows the next question,
 * moves up a level, or reveals the report overlay. newInstance must run before a fragment builds
 * its view, because the fragment reads its question list from a static field that newInstance
 * sets.
 */
package com.norrilor.lp4ex.erbooks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.activity.BaseActivity;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.custom.VRotationView;
import com.norrilor.lp4ex.data.bean.ERLevelTestBean;
import com.norrilor.lp4ex.http.HttpHelpImp;
import com.norrilor.lp4ex.http.HttpManager;
import com.norrilor.lp4ex.http.IpConfig;
import com.norrilor.lp4ex.http.OkHttpListener;
import com.norrilor.lp4ex.util.ActivityUtils;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.ScreenUtil;
import com.norrilor.lp4ex.util.Utils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ERLevelTestActivity extends BaseActivity {

    private static final String TAG = "ERLevelTestActivity";
    /**
     * Questions per level, keyed by the level number from the response, and kept in insertion
     * order by the LinkedHashMap. The flow assumes levels are numbered 1..size: mCurLevel starts
     * at 1 and goes up by one, and the report appears once it exceeds size(). For example, with
     * levels 1, 2 and 3, passing level 3 makes mCurLevel 4, which is greater than 3.
     */
    private HashMap<Integer, List<ERLevelTestBean.DataBean.QuestionsBean>> mQuestions = new LinkedHashMap<>();
    /**
     * Current level, which is also the rating written into the report.
     */
    private int mCurLevel = 1;
    private int mCorrectNum = 0;
    /**
     * Answers given in the current level. It is also the index of the next question handed to
     * newInstance, and it resets to 0 together with mCorrectNum on each level change.
     */
    private int mFinishedQues = 0;
    private ViewGroup mRootView;
    /**
     * Once true, back presses are ignored and only the report's close button finishes the
     * activity.
     */
    private boolean mIsReportShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erlevel_test);
        View backBtn = findViewById(R.id.btn_back);
        mRootView = findViewById(R.id.root_view);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The timestamp parameter makes each request URL different from the last.
        String mUrl = IpConfig.GET_ER_BOOK_LEVEL_TEST_QUES + "t=" +
                System.currentTimeMillis();
        LogUtils.e(TAG, "onCreate understanding quiz url=" + mUrl);
        HttpHelpImp mHttpHelpImp = new HttpHelpImp(MyApp.getInstance(), mUrl);
        HttpManager.httpGet(mHttpHelpImp, new OkHttpListener() {
            @Override
            public void onSuccess(int code, String response) {
                // Only an HTTP 200 whose body also carries meta code 200 fills the map. Any other
                // code leaves the screen with no question and no message.
                if (code == 200) {
                    final ERLevelTestBean mERLevelTestBean = JSON.parseObject(response, ERLevelTestBean.class);
                    if (mERLevelTestBean.meta.code == 200) {
                        for (ERLevelTestBean.DataBean item : mERLevelTestBean.getData()) {
                            // A repeated level number replaces the list stored earlier under that
                            // key.
                            mQuestions.put(item.getLevel(), item.getQuestions());
                        }
                        // With mCurLevel 1 and mFinishedQues 0, this shows the first question of
                        // level 1.
                        showNextQues();
                    }
                }
            }

            @Override
            public void onFail(int code, String response) {
                super.onFail(code, response);
                Utils.showToast("获取测试失败");
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop. An event posted by a fragment's delayed runnable
        // while the activity is stopped does not reach onQuestionChange.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on the main thread after each answer. Example for a level of five questions: after
     * the fifth answer, four or more correct raises the level and shows that level's first
     * question, while three or fewer shows the report at the current level. Before the fifth
     * answer, the next question is shown at index mFinishedQues.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuestionChange(EREvent.LevelTestQuestionChange event) {
        mFinishedQues++;
        if (event.mIsCorrect) {
            mCorrectNum++;
        }
        // A level is complete when the count of answers equals the length of its question list.
        if (mFinishedQues == mQuestions.get(mCurLevel).size()) {
            // at least four correct answers move on to the next level
            if (mCorrectNum >= 4) {
                mCurLevel++;
                LogUtils.e("change level " + mCurLevel);
                mCorrectNum = 0;
                mFinishedQues = 0;
                // Passing the last level reports one past it. For example, passing all of levels 1
                // to 3 shows L4.
                if (mCurLevel > mQuestions.size()) {
                    showReport();
                    return;
                }
                showNextQues();
                return;
            } else {
                showReport();
            }
        }
        // The next question is shown only while the answered index is not the last in the list.
        // The index passed on is mFinishedQues, which equals event.mCurItem + 1 when questions are
        // answered in order.
        if (null != mQuestions.get(mCurLevel)) {
            if (event.mCurItem + 1 < mQuestions.get(mCurLevel).size()) {
                showNextQues();
            }
        }

    }

    /**
     * Replaces whatever is in the container with a fresh fragment for the current level's list,
     * using slide-in and slide-out animations. Because mFinishedQues is the index, one finished
     * answer leads to the second question.
     */
    private void showNextQues() {
        ActivityUtils.replaceFragmentAtActivity(getSupportFragmentManager(),
                QuestionFragment.newInstance(mQuestions.get(mCurLevel), mFinishedQues),
                R.id.container,
                R.anim.slide_in_end,
                R.anim.slide_out_start
        );
    }

    /**
     * The report is an overlay inside the same layout, so it sits above the quiz. The flag is set
     * first so back presses are blocked from this point on.
     */
    private void showReport() {
        mIsReportShown = true;
        ViewGroup reportLayout = findViewById(R.id.report_layout);
        reportLayout.setVisibility(View.VISIBLE);
        TextView level_des = findViewById(R.id.tv_er_report_level_des);
        TextView level = findViewById(R.id.tv_er_report_level);
        ImageButton close = findViewById(R.id.btn_er_report_close);
        level_des.setText(String.format("评级为L%s", mCurLevel));
        level.setText(String.format("L%s", mCurLevel));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the report is visible, back does nothing.
        if (mIsReportShown) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows one question and reports the user's single pick back to the activity through EventBus.
     */
    public static class QuestionFragment extends Fragment {

        private static final String QUES_IDX = "QUES_IDX";
        /**
         * Shared by every instance and overwritten by each newInstance call. Only the index
         * travels in the arguments, so a fragment created while this is still null returns no
         * view.
         */
        public static List<ERLevelTestBean.DataBean.QuestionsBean> sQuestions;
        private int mQuesIdx;
        /**
         * Set by the first tap on any choice. Later taps return early, so each fragment posts at
         * most one event.
         */
        private boolean mIsSelected;

        /**
         * Fragments need a public no-argument constructor so the framework can recreate them.
         */
        public QuestionFragment() {
        }

        public static QuestionFragment newInstance(List<ERLevelTestBean.DataBean.QuestionsBean> questions, int quesIdx) {
            sQuestions = questions;
            Bundle args = new Bundle();
            args.putInt(QUES_IDX, quesIdx);
            QuestionFragment fragment = new QuestionFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            // If the arguments lack the key, the index falls back to 0.
            if (null != args) mQuesIdx = args.getInt(QUES_IDX, 0);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (null == sQuestions) return null;
            View view = null;
            final ERLevelTestBean.DataBean.QuestionsBean question = sQuestions.get(mQuesIdx);
            // Types 0, 1 and 2 are handled. Any other type leaves view null, so there is no choice
            // to tap and no event is posted.
            switch (question.getType()) {
                case 0:
                    view = createQuesType0(inflater, container, question);
                    break;
                case 1:
                    view = createQuesType1(inflater, container, question);
                    break;
                case 2:
                    view = createQuesType2(inflater, container, question);
                    break;
                default:
                    break;
            }
            return view;
        }

        /**
         * Same as createQuesType0, except that the prompt is the question's sentence instead of
         * its word.
         */
        private View createQuesType1(LayoutInflater inflater, ViewGroup container, ERLevelTestBean.DataBean.QuestionsBean question) {
            View view = inflater.inflate(R.layout.fragment_erlevel_test_ques0_1, container, false);
            TextView word = view.findViewById(R.id.question_title);
            word.setText(question.getSentence());
            LinearLayout ll_ans = view.findViewById(R.id.answer_layout);
            final ImageView mLogCorrect = view.findViewById(R.id.log_right);
            final ImageView mLogWrong = view.findViewById(R.id.log_wrong);

            // Math.random() lies in [0, 1), so multiplying by 2 and truncating gives 0 or 1 with
            // equal chance. That slot gets pic_good with the correct handler, and the other slot
            // gets pic_error.
            int correct_idx = (int) (Math.random() * 2);
            for (int i = 0; i < 2; i++) {
                final ImageView iv = generatePic();
                if (correct_idx == i) {
                    Glide.with(iv.getContext()).load(question.getPic_good()).into(iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (mIsSelected) return;
                            mIsSelected = true;
                            // Springs the correct marker to the tapped card.
                            popUpAnswer(mLogCorrect, iv);
                            // The 500 ms delay lets the marker's bounce be seen before the event
                            // makes the activity replace this fragment.
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(
                                            new EREvent.LevelTestQuestionChange(mQuesIdx, true)
                                    );
                                }
                            }, 500);
                        }
                    });
                } else {
                    Glide.with(iv.getContext()).load(question.getPic_error()).into(iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (mIsSelected) return;
                            mIsSelected = true;
                            popUpAnswer(mLogWrong, iv);
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(
                                            new EREvent.LevelTestQuestionChange(mQuesIdx, false)
                                    );
                                }
                            }, 500);
                        }
                    });
                }
                ll_ans.addView(iv);
            }
            return view;
        }

        /**
         * Two-picture question prompted by the word. The layout and click logic match
         * createQuesType1.
         */
        private View createQuesType0(LayoutInflater inflater, ViewGroup container, ERLevelTestBean.DataBean.QuestionsBean question) {
            View view = inflater.inflate(R.layout.fragment_erlevel_test_ques0_1, container, false);
            TextView word = view.findViewById(R.id.question_title);
            word.setText(question.getWord());
            LinearLayout ll_ans = view.findViewById(R.id.answer_layout);
            final ImageView mLogCorrect = view.findViewById(R.id.log_right);
            final ImageView mLogWrong = view.findViewById(R.id.log_wrong);

            // Gives 0 or 1. This picks which of the two cards holds the correct picture.
            int correct_idx = (int) (Math.random() * 2);
            for (int i = 0; i < 2; i++) {
                final ImageView iv = generatePic();
                if (correct_idx == i) {
                    Glide.with(iv.getContext()).load(question.getPic_good()).into(iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (mIsSelected) return;
                            mIsSelected = true;
                            popUpAnswer(mLogCorrect, iv);
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(
                                            new EREvent.LevelTestQuestionChange(mQuesIdx, true)
                                    );
                                }
                            }, 500);
                        }
                    });
                } else {
                    Glide.with(iv.getContext()).load(question.getPic_error()).into(iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Without this guard, tapping the other card would post a second event
                            // for the same question.
                            if (mIsSelected) return;
                            mIsSelected = true;
                            popUpAnswer(mLogWrong, iv);
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(
                                            new EREvent.LevelTestQuestionChange(mQuesIdx, false)
                                    );
                                }
                            }, 500);
                        }
                    });
                }
                ll_ans.addView(iv);
            }
            return view;
        }

        private View createQuesType2(LayoutInflater inflater, ViewGroup container,
                                     ERLevelTestBean.DataBean.QuestionsBean question) {
            View view = inflater.inflate(R.layout.fragment_erlevel_test_ques2, container, false);
            TextView tvWord = view.findViewById(R.id.question_title);
            tvWord.setText(question.getWord());
            LinearLayout ll_ans = view.findViewById(R.id.answer_layout);
            ImageView mLogCorrect = view.findViewById(R.id.log_right);
            ImageView mLogWrong = view.findViewById(R.id.log_wrong);

            // correct_idx is 0, 1 or 2. wrong_idx is 1 or 2, and the stack holds wrong_idx under
            // the other value, so the two wrong slots pop in reverse order. Example: wrong_idx 1
            // pushes 1 then 2, so the first wrong slot gets meaning_2 and the second gets
            // meaning_1. Exactly two slots are wrong, so each wrong meaning appears once.
            final int correct_idx = (int) (Math.random() * 3);
            int wrong_idx = (int) (Math.random() * 2) + 1;
            Stack<Integer> wrongStack = new Stack<>();
            wrongStack.push(wrong_idx);
            wrongStack.push((wrong_idx == 1) ? 2 : 1);
            for (int i = 0; i < 3; i++) {
                final VRotationView mVRotationView =
                        (VRotationView) inflater.inflate(R.layout.item_er_leveltest_ques_type2_ans,
                                ll_ans, false);
                // The card's first child is its front face and its second child is its back. Both
                // faces get the same text, so the meaning stays readable after the flip.
                final TextView mFrontTV = (TextView) mVRotationView.getChildAt(0);
                final TextView mBackTV = (TextView) mVRotationView.getChildAt(1);
                int ans_idx;
                if (correct_idx == i) {
                    mBackTV.setText(question.getMeaning());
                    mFrontTV.setText(question.getMeaning());
                    mVRotationView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (mIsSelected) return;
                            mIsSelected = true;
                            // This type gives feedback by flipping the card rather than with a
                            // marker, and the correct and wrong handlers differ only in the flag
                            // they post.
                            mVRotationView.rotateView();
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(
                                            new EREvent.LevelTestQuestionChange(mQuesIdx, true)
                                    );
                                }
                            }, 500);
                        }
                    });
                } else {
                    ans_idx = wrongStack.pop();
                    // The stack only ever holds 1 and 2, so one of these branches always runs.
                    if (ans_idx == 1) {
                        mBackTV.setText(question.getMeaning_1());
                        mFrontTV.setText(question.getMeaning_1());
                    } else if (ans_idx == 2) {
                        mBackTV.setText(question.getMeaning_2());
                        mFrontTV.setText(question.getMeaning_2());
                    }
                    mVRotationView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (mIsSelected) return;
                            mIsSelected = true;
                            mVRotationView.rotateView();
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(
                                            new EREvent.LevelTestQuestionChange(mQuesIdx, false)
                                    );
                                }
                            }, 500);
                        }
                    });
                }
                ll_ans.addView(mVRotationView);
            }
            return view;
        }

        /**
         * Centres the marker horizontally on the target using window coordinates. For a target at
         * x 100 that is 204 wide and a marker 40 wide, X is 100 + 102 - 20 = 182. The spring then
         * moves the marker's Y to the target's bottom edge less half the marker's height, for
         * example 300 + 204 - 20 = 484, so the marker straddles that edge. Low-bouncy damping with
         * stiffness 200 makes it overshoot and settle.
         */
        private void popUpAnswer(View tv_answer, View target) {
            int[] location = new int[2];
            target.getLocationInWindow(location);
            float translationX = location[0] + target.getWidth() / 2f - tv_answer.getWidth() / 2f;
            tv_answer.setX(translationX);
            float initY = location[1] + target.getHeight() - tv_answer.getHeight() / 2f;
            final SpringForce mForce = new SpringForce(initY)
                    .setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY)
                    .setStiffness(200);
            SpringAnimation mSpringAnimation = new SpringAnimation(tv_answer, SpringAnimation.Y);
            mSpringAnimation.setSpring(mForce);
            mSpringAnimation.start();
        }

        /**
         * Builds one answer card 204 dp square. The 16 dp right margin spaces the two cards apart,
         * and FIT_XY stretches the loaded image inside the 10 dp padding.
         */
        private ImageView generatePic() {
            ImageView iv = new ImageView(getContext());
            iv.setBackgroundResource(R.drawable.game_er_card);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    Utils.dip2px(204), Utils.dip2px(204));
            lp.setMargins(0, 0, Utils.dip2px(16), 0);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setPadding(Utils.dip2px(10), Utils.dip2px(10), Utils.dip2px(10), Utils.dip2px(10));
            iv.setLayoutParams(lp);
            ScreenUtil.resetDensity(iv.getContext());
            return iv;
        }
    }
}
