/*
 * Binds the activity_learn_nav layout, exposing its root ConstraintLayout, a LinearLayout
 * container and a cancel control that is wrapped in its own BtnCancelBinding rather than stored as
 * a plain view. inflate builds the view tree and hands it to bind, which looks up both children in
 * order and throws, naming the first one that is absent.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class ActivityLearnNavBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds a nested binding rather than a view, so callers reach the cancel control's own
     * children through this object.
     */
    @NonNull
    public final BtnCancelBinding btnCancel;

    @NonNull
    public final LinearLayout stepContainer;

    private ActivityLearnNavBinding(@NonNull ConstraintLayout rootView,
            @NonNull BtnCancelBinding btnCancel, @NonNull LinearLayout stepContainer) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.stepContainer = stepContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLearnNavBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLearnNavBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding by hand keeps root as the layout's own root,
        // which bind casts to ConstraintLayout; a true flag with a null parent fails in addView.
        View root = inflater.inflate(R.layout.activity_learn_nav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLearnNavBinding bind(@NonNull View rootView) {
        // Each lookup records the field name first, so a missing view is reported by that name.
        String missingId;
        missingId: {
            missingId = "btnCancel";
            View btnCancel = rootView.findViewById(R.id.btn_cancel);
            if (btnCancel == null) {
                break missingId;
            }
            // The found view is passed to BtnCancelBinding.bind right away, before stepContainer
            // is looked up, so that nested binding is built even when the later lookup then fails
            // and everything is discarded.
            BtnCancelBinding binding_btnCancel = BtnCancelBinding.bind(btnCancel);

            missingId = "stepContainer";
            LinearLayout stepContainer = rootView.findViewById(R.id.step_container);
            if (stepContainer == null) {
                break missingId;
            }

            // rootView itself must be a ConstraintLayout or this cast throws ClassCastException.
            return new ActivityLearnNavBinding((ConstraintLayout) rootView, binding_btnCancel,
                    stepContainer);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
