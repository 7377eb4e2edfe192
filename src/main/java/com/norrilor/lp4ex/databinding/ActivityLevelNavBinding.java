/*
 * Binds the activity_level_nav layout, exposing its root ConstraintLayout, a cancel button and
 * eight level buttons, all of them ImageButtons. inflate builds the tree and passes it to bind,
 * which checks the nine lookups in order and builds the object only when all are present. The
 * cancel button here is a plain ImageButton, while the learn-nav layout wraps a view with the same
 * id in a BtnCancelBinding; a binding class therefore depends on its own layout, not on the id
 * alone.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class ActivityLevelNavBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton btnCancel;

    /**
     * btnLevel1 to btnLevel8 map one to one onto btn_level1 to btn_level8; no array or index ties
     * them together, so code that handles them as a sequence must list each field.
     */
    @NonNull
    public final ImageButton btnLevel1;

    @NonNull
    public final ImageButton btnLevel2;

    @NonNull
    public final ImageButton btnLevel3;

    @NonNull
    public final ImageButton btnLevel4;

    @NonNull
    public final ImageButton btnLevel5;

    @NonNull
    public final ImageButton btnLevel6;

    @NonNull
    public final ImageButton btnLevel7;

    @NonNull
    public final ImageButton btnLevel8;

    /**
     * All nine view parameters are ImageButtons, so putting two of them in the wrong order
     * compiles without error and silently swaps buttons; the order must stay in step with the call
     * in bind.
     */
    private ActivityLevelNavBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton btnCancel, @NonNull ImageButton btnLevel1,
            @NonNull ImageButton btnLevel2, @NonNull ImageButton btnLevel3,
            @NonNull ImageButton btnLevel4, @NonNull ImageButton btnLevel5,
            @NonNull ImageButton btnLevel6, @NonNull ImageButton btnLevel7,
            @NonNull ImageButton btnLevel8) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnLevel1 = btnLevel1;
        this.btnLevel2 = btnLevel2;
        this.btnLevel3 = btnLevel3;
        this.btnLevel4 = btnLevel4;
        this.btnLevel5 = btnLevel5;
        this.btnLevel6 = btnLevel6;
        this.btnLevel7 = btnLevel7;
        this.btnLevel8 = btnLevel8;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLevelNavBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLevelNavBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach false the inflater returns the layout root itself, which addView then
        // attaches if asked; with attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.activity_level_nav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLevelNavBinding bind(@NonNull View rootView) {
        // Each lookup records the field name first, so a missing view is reported by that name.
        String missingId;
        // Example: if btn_level5 is absent, btnCancel and the first four level buttons are found,
        // missingId becomes "btnLevel5", and the break goes straight to the throw without looking
        // up levels 6 to 8.
        missingId: {
            missingId = "btnCancel";
            ImageButton btnCancel = rootView.findViewById(R.id.btn_cancel);
            if (btnCancel == null) {
                break missingId;
            }

            missingId = "btnLevel1";
            ImageButton btnLevel1 = rootView.findViewById(R.id.btn_level1);
            if (btnLevel1 == null) {
                break missingId;
            }

            missingId = "btnLevel2";
            ImageButton btnLevel2 = rootView.findViewById(R.id.btn_level2);
            if (btnLevel2 == null) {
                break missingId;
            }

            missingId = "btnLevel3";
            ImageButton btnLevel3 = rootView.findViewById(R.id.btn_level3);
            if (btnLevel3 == null) {
                break missingId;
            }

            missingId = "btnLevel4";
            ImageButton btnLevel4 = rootView.findViewById(R.id.btn_level4);
            if (btnLevel4 == null) {
                break missingId;
            }

            missingId = "btnLevel5";
            ImageButton btnLevel5 = rootView.findViewById(R.id.btn_level5);
            if (btnLevel5 == null) {
                break missingId;
            }

            missingId = "btnLevel6";
            ImageButton btnLevel6 = rootView.findViewById(R.id.btn_level6);
            if (btnLevel6 == null) {
                break missingId;
            }

            missingId = "btnLevel7";
            ImageButton btnLevel7 = rootView.findViewById(R.id.btn_level7);
            if (btnLevel7 == null) {
                break missingId;
            }

            missingId = "btnLevel8";
            ImageButton btnLevel8 = rootView.findViewById(R.id.btn_level8);
            if (btnLevel8 == null) {
                break missingId;
            }

            // The cast requires the root of the searched tree to be a ConstraintLayout; a
            // different root type throws ClassCastException here.
            return new ActivityLevelNavBinding((ConstraintLayout) rootView, btnCancel, btnLevel1,
                    btnLevel2, btnLevel3, btnLevel4, btnLevel5, btnLevel6, btnLevel7, btnLevel8);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
