/*
 * Flips between two child views like a card turning on its horizontal axis. The visible face is
 * squashed to zero height, and then the hidden face grows back to full height. rotateView does all
 * the work. It caches the two children on its first call and swaps the two references after each
 * flip, so successive calls alternate which child is shown. Both halves read the shared
 * ANIMATION_DURATION.
 */
package com.norrilor.lp4ex.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class VRotationView extends FrameLayout {

    /**
     * This is static, so changing it affects every instance from its next rotateView call. A flip
     * runs two back-to-back halves of this length, so the default of 250 gives about 500 ms per
     * flip.
     */
    public static long ANIMATION_DURATION = 250;

    /**
     * The face currently shown. It stays null until the first rotateView call and afterwards
     * always holds the last face made visible.
     */
    View frontView;

    View backView;


    public VRotationView(Context context) {
        super(context);
    }

    public VRotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VRotationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VRotationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void rotateView() {
        // Throws when children have not been added yet, as well as when there are too many.
        if (getChildCount() != 2) {
            throw new RuntimeException("ClickRotateView can only have 2 children");
        }
        // Children are looked up only on the first call; each flip swaps the two faces. Child 1 is
        // drawn on top in a FrameLayout, so it is the face shown first.
        if (frontView == null) {
            frontView = getChildAt(1);
        }
        if (backView == null) {
            backView = getChildAt(0);
            backView.setVisibility(GONE);
        }
        // Collapse the front view first, then expand the back view once it is hidden
        ObjectAnimator frontAnimator = ObjectAnimator.ofFloat(frontView, "scaleY", 1.0f, 0f);
        // Starting from 0 means the incoming face grows out of a flat line instead of popping in
        // at full size.
        ObjectAnimator backAnimator = ObjectAnimator.ofFloat(backView, "scaleY", 0f, 1f);
        frontAnimator.setInterpolator(new DecelerateInterpolator());
        backAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        frontAnimator.setDuration(ANIMATION_DURATION);
        backAnimator.setDuration(ANIMATION_DURATION);

        // The back face is made visible and animated only after the front has fully collapsed, so
        // the two faces are never seen at full size together.
        frontAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                backView.setVisibility(VISIBLE);
                // INVISIBLE rather than GONE keeps the hidden face's layout space, while the first
                // hidden face starts as GONE.
                frontView.setVisibility(INVISIBLE);
                backAnimator.start();
                // backAnimator already holds its target, so swapping the fields here does not
                // disturb the running animation; the next call then animates in the opposite
                // direction.
                View shown = backView;
                backView = frontView;
                frontView = shown;
            }
        });
        frontAnimator.start();
    }

}
