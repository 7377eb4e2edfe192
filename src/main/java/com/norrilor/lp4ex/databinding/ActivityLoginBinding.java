/*
 * Binds the activity_login layout, which exposes only a child ConstraintLayout with the id
 * root_view and a FrameLayout, alongside the layout's outer root. inflate creates the tree and
 * hands it to bind, which finds both children in order and throws, naming the first one that is
 * missing.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class ActivityLoginBinding implements ViewBinding {
    /**
     * The private field root is the outermost view returned by getRoot, while the public field
     * rootView is a child found by root_view; the two names are easy to mix up, and getRoot does
     * not return rootView.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout viewHolder;

    private ActivityLoginBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout rootView,
            @NonNull FrameLayout viewHolder) {
        this.root = root;
        this.rootView = rootView;
        this.viewHolder = viewHolder;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching by hand after inflating with attach false keeps root as the layout root passed
        // to bind; a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Each lookup records the field name first, so a missing view is reported by that name.
        String missingId;
        missingId: {
            missingId = "rootView";
            // The local is named rootView_ because the parameter already uses the name rootView.
            ConstraintLayout rootView_ = rootView.findViewById(R.id.root_view);
            if (rootView_ == null) {
                break missingId;
            }

            missingId = "viewHolder";
            FrameLayout viewHolder = rootView.findViewById(R.id.view_holder);
            if (viewHolder == null) {
                break missingId;
            }

            // The cast parameter goes into root and the found child goes into rootView, so
            // swapping the first two arguments would make getRoot return the inner view.
            return new ActivityLoginBinding((ConstraintLayout) rootView, rootView_, viewHolder);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
