/*
 * Flips between two stacked children like a card: the front child is squeezed horizontally to
 * nothing, then swapped for the back child, which grows back to full width. rotateView needs
 * exactly two children; the later one in drawing order is the front and the first is the back,
 * which is hidden on the first call. Each half lasts ANIMATION_DURATION, a static value shared by
 * all instances.
 */
package com.norrilor.lp4ex.words;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.norrilor.lp4ex.R;

public class WordRotationView extends FrameLayout {
    /**
     * Length of one half of the flip, so the full flip takes twice this.
     */
    public static long ANIMATION_DURATION = 250;
    private static final String TAG = "WordRotationView";
    View frontView, backView;
    private boolean isAnimating = false;
    private Animation fromMiddle, toMiddle;
    private Context mContext;
    public boolean isAnimating() {
        return isAnimating;
    }

    public WordRotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WordRotationView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Animation resources are not loaded in the layout editor preview.
        if (isInEditMode()) return;
        mContext = context;
        fromMiddle = AnimationUtils.loadAnimation(context, R.anim.from_middle);
        toMiddle = AnimationUtils.loadAnimation(mContext, R.anim.to_middle);
    }

    private boolean isViewInBounds(View view, int x, int y) {
        Rect outRect = new Rect();
        view.getHitRect(outRect);
        return outRect.contains(x, y);
    }

    public void setAnimationDuration(long duration) {
        // The value is halved because it covers both halves; passing 500 gives 250 ms for each.
        // Being static, it changes the timing for every instance.
        ANIMATION_DURATION = duration / 2;
    }

    public void rotateView() {
        if (getChildCount() != 2) {
            throw new RuntimeException("ClickRotateView can only have 2 children");
        }

        // Child roles are fixed on the first call and reused by later calls.
        if (frontView == null) {
            frontView = getChildAt(1);
        }

        if (backView == null) {
            backView = getChildAt(0);
            backView.setVisibility(View.GONE);
        }

        ObjectAnimator frontAnim =
                ObjectAnimator.ofFloat(frontView, "scaleX", new float[]{1.0f, 0.0f});
        final ObjectAnimator backAnim =
                ObjectAnimator.ofFloat(backView, "scaleX", new float[]{0.0f, 1.0f});
        frontAnim.setInterpolator(new DecelerateInterpolator());
        backAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        frontAnim.setDuration(ANIMATION_DURATION);
        backAnim.setDuration(ANIMATION_DURATION);
        // The back child is shown and the front hidden only once the front has shrunk to zero
        // width, and the back's growth starts from there.
        frontAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                backView.setVisibility(View.VISIBLE);
                frontView.setVisibility(View.INVISIBLE);
                backAnim.start();
            }
        });
        frontAnim.start();
    }
}
