/*
 * Runs a picture-to-word matching round: each word gets an image and a text label, and they are
 * dropped into two different free slots out of eight containers laid out as two rows of four. A
 * tap plays the word's audio and grows the tapped container; when that animation ends,
 * checkViewMatched pairs the tap with the earlier selection by comparing container tags. A
 * matching pair fades away, and a wrong pair plays the wrong-answer sound and shrinks back.
 * mSelectedView, mViewClickable and mCnt are shared between these animation callbacks, and the
 * parent controller must be supplied through newInstance before the view is created.
 */
package com.norrilor.lp4ex.quiz;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.Word;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MatchStepFragment extends Fragment {

    private final static String TAG = "MatchStepFragment";

    /**
     * Supplies the words, pictures and wrong-answer sound, and is told when every pair has been
     * matched; it is dereferenced without a null check.
     */
    private ParentController mParentController;
    private LinearLayout mRow1;
    private LinearLayout mRow2;
    private Set<Word> mWords;
    /**
     * Maps each word's text to its audio URI string, because container tags hold only the word
     * text.
     */
    private Map<String, String> mWordAudioMap = new HashMap<>();
    /**
     * The first container of the pair being built, or null when no tap is waiting for a partner.
     */
    private View mSelectedView;
    /**
     * Cleared on every accepted tap so that only one container animates at a time; set again once
     * the first tap is stored or the selected view's animation ends.
     */
    private volatile boolean mViewClickable = true;
    /**
     * Number of matched pairs; it is set to -1 after the stage is finished so the finish code runs
     * once.
     */
    private int mCnt = 0;


    /**
     * The controller is set on the instance rather than passed through arguments, so it is present
     * only for fragments built by this method.
     */
    public static MatchStepFragment newInstance(ParentController parentController) {
        MatchStepFragment fragment = new MatchStepFragment();
        fragment.mParentController = parentController;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.match_step_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both rows are looked up in the hosting activity, so the inflated layout must already be
        // attached when this runs.
        mRow1 = getActivity().findViewById(R.id.row1);
        mRow2 = getActivity().findViewById(R.id.row2);
        mWords = mParentController.getWords();

        start();
    }

    /**
     * Builds the board, with one click listener shared by every container.
     */
    private void start() {
        Set<Integer> containerPosition = new HashSet<>();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.e(TAG, "onClick " + view.getTag());
                // A scale other than 1 means the container is the grown, selected one, so tapping
                // it again is ignored.
                if (mViewClickable && view.getScaleX() == 1) {
                    mViewClickable = false;
                    playScaleUpAnim(view);
                }
            }
        };

        // Slots 0 to 3 are in the first row and 4 to 7 in the second; each word uses two, so four
        // words fill all eight.
        int posA, posB;
        for (Word wordItem : mWords) {
            mWordAudioMap.put(wordItem.getWord(), wordItem.getAudio());
            // pick two distinct, still free slots out of the 8 containers: one for the picture, one for the word
            while (true) {
                posA = (int) (Math.random() * 8);
                posB = (int) (Math.random() * 8);
                if (posA == posB || containerPosition.contains(posA) || containerPosition.contains(posB)) continue;

                LogUtils.e(TAG, "start " + String.format("picPos=%s, wordPos=%s", posA, posB));

                containerPosition.add(posA);
                containerPosition.add(posB);

                break;
            }

            ViewGroup iconContainer;
            // For example posA = 6 picks child 6 % 4 = 2 of the second row.
            if (posA > 3) {
                iconContainer = (ViewGroup) mRow2.getChildAt(posA % 4);
            }
            else {
                iconContainer = (ViewGroup) mRow1.getChildAt(posA % 4);
            }

            ViewGroup wordContainer;
            if (posB > 3) {
                wordContainer = (ViewGroup) mRow2.getChildAt(posB % 4);
            }
            else {
                wordContainer = (ViewGroup) mRow1.getChildAt(posB % 4);
            }

            final ImageView icon = new ImageView(getActivity());
            icon.setLayoutParams(new ViewGroup.LayoutParams(Utils.dip2px(80), Utils.dip2px(80)));
            icon.setBackground(mParentController.getWordPic(wordItem.getWordId()));

            final TextView word = new TextView(getActivity());
            Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.extra_bold);
            word.setTextColor(Color.parseColor("#212121"));
            word.setTypeface(typeface);
            word.setGravity(Gravity.CENTER);
            // Single characters get large 50sp text, and longer words get 24sp.
            if (wordItem.getWord().length() == 1) {
                word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
                word.setText(wordItem.getWord());
            } else {
                word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                word.setText(wordItem.getWord());
            }
            // The width limit in pixels is taken from 79sp.
            final int maxWidth = Utils.sp2Pixel(79);
            // shrink long words once they are measured wider than the container
            word.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                public boolean onPreDraw() {
                    if (word.getMeasuredWidth() > maxWidth) {
                        word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        word.setMaxWidth(maxWidth);
                    }
                    LogUtils.e("word size" + word.getTextSize());
                    // The listener removes itself, so the width check runs on the first draw only.
                    word.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
            LogUtils.e("word size" + word.getTextSize());

            iconContainer.addView(icon);
            wordContainer.addView(word);

            // Both containers of a pair carry the same word text as their tag, and that tag is all
            // that matching compares.
            iconContainer.setTag(wordItem.getWord());
            wordContainer.setTag(wordItem.getWord());
            iconContainer.setOnClickListener(listener);
            wordContainer.setOnClickListener(listener);
        }
    }

    /**
     * Called after the tapped view has finished growing. The first tap of a pair is stored and
     * taps are enabled again; the second is compared with it by tag.
     */
    private void checkViewMatched(View v) {
        if (mSelectedView == null) {
            mSelectedView = v;
            mViewClickable = true;
        }
        else {
            if (v.getTag().equals(mSelectedView.getTag())) {
                LogUtils.e(TAG, "checkViewMatched 匹配");

                // The counter reaches the word count when all pairs are matched.
                mCnt++;
                playDisappearAnim(v);
                playDisappearAnim(mSelectedView);
            }
            else {
                LogUtils.e(TAG, "checkViewMatched 不匹配");
                // The wrong-answer sound is delayed by 400 ms so it follows the word audio that
                // was just started.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mParentController.playWrongAudio();
                    }
                }, 400);
                // Both views shrink back, and only the stored view's animation end clears the
                // selection and enables taps again.
                restoreNormalAnim(v);
                restoreNormalAnim(mSelectedView);
            }
        }
    }

    /**
     * Rotates the view with a bounce over 500 ms while fading it out over 300 ms, and hides it
     * when the rotation ends.
     */
    private void playDisappearAnim(View v) {
        final ObjectAnimator rotation = ObjectAnimator.ofFloat(v, "rotation", 0, 10);
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 1, 0);
        rotation.setInterpolator(new BounceInterpolator());
        rotation.setDuration(500);
        alpha.setInterpolator(new DecelerateInterpolator());
        alpha.setDuration(300);
        rotation.start();
        alpha.start();

        rotation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                v.setVisibility(View.INVISIBLE);
                // Both views of a matched pair run this listener, but only the stored selection
                // resets the selection state.
                if (v == mSelectedView) {
                    mSelectedView = null;
                    mViewClickable = true;
                }
                // all pairs matched
                if (mCnt == mWords.size()) {
                    mCnt = -1;
                    mParentController.goToNextStage();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Shrinks a view from 1.05 back to normal scale over 200 ms, which lets the click listener's
     * scale check accept it again.
     */
    private void restoreNormalAnim(View v) {
        final AnimatorSet scale = new AnimatorSet();
        scale.playTogether(ObjectAnimator.ofFloat(v, "scaleX", 1.05f, 1f),
                ObjectAnimator.ofFloat(v, "scaleY", 1.05f, 1f));
        scale.setInterpolator(new AccelerateDecelerateInterpolator());
        scale.setDuration(200);

        scale.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (v == mSelectedView) {
                    mSelectedView = null;
                    mViewClickable = true;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        scale.start();
    }

    /**
     * Plays the word audio at once, grows the view to 1.05 over 200 ms, and hands it to
     * checkViewMatched when the growth ends.
     */
    private void playScaleUpAnim(final View v) {
        playWordAudio(v.getTag() + "", null);

        final AnimatorSet scale = new AnimatorSet();
        scale.playTogether(ObjectAnimator.ofFloat(v, "scaleX", 1, 1.05f),
                ObjectAnimator.ofFloat(v, "scaleY", 1, 1.05f));
        scale.setInterpolator(new AccelerateDecelerateInterpolator());
        scale.setDuration(200);
        scale.start();

        scale.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                checkViewMatched(v);
                // The listener removes itself after its single use.
                scale.removeListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Looks up the audio URI for the word text, builds a progressive media source from the app's
     * data source factory and prepares the shared app player with it; a listener, if given, is
     * added to that player.
     */
    private void playWordAudio(String wordStr, Player.EventListener listener) {
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(
                MyApp.getInstance().buildDataSourceFactory()).createMediaSource(Uri.parse(mWordAudioMap.get(wordStr)));
        MyApp.getInstance().getPlayer().prepare(mediaSource);
        if (listener != null)
            MyApp.getInstance().getPlayer().addListener(listener);
    }

    /**
     * Implemented by the host to give this step its words and pictures and to react to a wrong
     * pair or a finished round.
     */
    public interface ParentController {
        Drawable getWordPic(String wordId);
        Set<Word> getWords();
        void playWrongAudio();
        void goToNextStage();
    }
}
