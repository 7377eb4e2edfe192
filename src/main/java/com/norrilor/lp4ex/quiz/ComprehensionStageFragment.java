/*
 * Shows one comprehension question taken from the parent: its title, a button that replays its
 * audio, and one view per option, either a picture supplied by the parent or a text. Picking an
 * option springs a right or wrong mark under it and asks the parent for the matching sound. A
 * right pick locks the stage and, half a second later, asks the parent for the next stage. All
 * data and side effects go through ParentController, which newInstance sets before the view is
 * created.
 */
package com.norrilor.lp4ex.quiz;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.BookComprehensionQuizBean;
import com.norrilor.lp4ex.databinding.FragmentComprehensionStageBinding;
import com.norrilor.lp4ex.databinding.TextOptionBinding;
import com.norrilor.lp4ex.databinding.ViewForChoosePicBinding;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.Utils;

/**
 * One comprehension question with picture or text options. Only a right answer at the first pick
 * is counted; a wrong pick is marked and the child may try again until the right one is picked.
 */
public class ComprehensionStageFragment extends Fragment {

    private final static String TAG = "ComprehensionStageFragment";

    /**
     * Set only by newInstance, not kept in the fragment's arguments; every method here depends on
     * it.
     */
    private ParentController mParentController;
    private FragmentComprehensionStageBinding binding;
    private BookComprehensionQuizBean.Question mQuestion;
    /**
     * Becomes true on the right pick; from then on taps are ignored.
     */
    private boolean mIsSelected;
    /**
     * Set by any wrong pick and never cleared, so a later right pick is not counted.
     */
    private boolean mHasWrong;

    public static ComprehensionStageFragment newInstance(ParentController parentController) {
        ComprehensionStageFragment fragment = new ComprehensionStageFragment();
        fragment.mParentController = parentController;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentComprehensionStageBinding.inflate(inflater, container, false);
        // Read once; playQuestionAudio later uses this same object.
        mQuestion = mParentController.getQuestion();
        binding.questionTitle.setText(mQuestion.question_title);
        binding.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playQuestionAudio();
            }
        });
        // Options are added in list order, and each listener captures its own option, so no index
        // bookkeeping is needed.
        for (BookComprehensionQuizBean.Question.Option option : mQuestion.options) {
            View optionView;
            if (mQuestion.is_pic_option) {
                ViewForChoosePicBinding picBinding = ViewForChoosePicBinding.inflate(inflater, binding.optionLayout, false);
                picBinding.pic.setImageDrawable(mParentController.getOptionPic(option.option_id));
                optionView = picBinding.getRoot();
                // Every picture after the first gets a 21dp start margin to space them apart; the
                // cast relies on optionLayout giving LinearLayout params.
                if (binding.optionLayout.getChildCount() > 0)
                    ((LinearLayout.LayoutParams) optionView.getLayoutParams()).setMarginStart(Utils.dp2Pixel(getContext(), 21f));
            } else {
                TextView textOption = TextOptionBinding.inflate(inflater, binding.optionLayout, false).getRoot();
                textOption.setText(option.option_text);
                optionView = textOption;
            }
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionPicked(v, option.is_correct);
                }
            });
            binding.optionLayout.addView(optionView);
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The question audio plays each time the stage comes back to the front, not only the first
        // time it is shown.
        playQuestionAudio();
    }

    private void onOptionPicked(View v, boolean isCorrect) {
        LogUtils.e(TAG, "onOptionPicked correct=" + isCorrect);
        // After the right pick the next stage is on its way, so further taps are ignored.
        if (mIsSelected) return;
        if (isCorrect) {
            mIsSelected = true;
            if (!mHasWrong) mParentController.incrementCorrectCnt();
            popUpAnswer(binding.logRight, v);
            mParentController.playCorrectAudio();
            // The 500 ms delay lets the mark and the correct sound start before the stage changes;
            // the post is tied to the picked view.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mParentController.goToNextStage();
                }
            }, 500);
        } else {
            // Wrong picks leave mIsSelected false so the child can keep trying; the same wrong
            // mark moves to each new wrong pick.
            mHasWrong = true;
            popUpAnswer(binding.logWrong, v);
            mParentController.playWrongAudio();
        }
    }

    /**
     * Springs the mark to the bottom centre of the picked option.
     */
    private void popUpAnswer(View mark, View target) {
        // Both positions are window coordinates, so their difference places the mark relative to
        // this fragment's root. For example, a target at x 300 and width 200, a root at x 100 and
        // a mark 40 wide give x 300-100+100-20 = 280.
        int[] loc = new int[2], rootLoc = new int[2];
        target.getLocationInWindow(loc);
        binding.getRoot().getLocationInWindow(rootLoc);
        mark.setVisibility(View.VISIBLE);
        mark.setX(loc[0] - rootLoc[0] + target.getWidth() / 2f - mark.getWidth() / 2f);
        // The spring ends with the mark's centre on the target's bottom edge: a target top of 500,
        // root top of 100, target height of 150 and mark height of 40 give 500-100+150-20 = 530.
        SpringForce force = new SpringForce(loc[1] - rootLoc[1] + target.getHeight() - mark.getHeight() / 2f)
                .setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY).setStiffness(SpringForce.STIFFNESS_LOW);
        new SpringAnimation(mark, DynamicAnimation.Y).setSpring(force).start();
    }

    private void playQuestionAudio() {
        // Builds a new media source from the question's audio URI on every call and prepares the
        // shared player with it, replacing whatever the player held.
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(
                MyApp.getInstance().buildDataSourceFactory()).createMediaSource(Uri.parse(mQuestion.question_audio));
        MyApp.getInstance().getPlayer().prepare(mediaSource);
    }

    /**
     * Everything the stage needs from its host: the question, option pictures by option_id, the
     * two feedback sounds, the score count and moving on.
     */
    public interface ParentController {
        BookComprehensionQuizBean.Question getQuestion();
        Drawable getOptionPic(int optionId);
        void playCorrectAudio();
        void playWrongAudio();
        void incrementCorrectCnt();
        void goToNextStage();
    }
}
