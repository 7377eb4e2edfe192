/*
 * Wraps the activity_learn_entrance layout in an object that holds its root ConstraintLayout and
 * five child views, so callers reach the two cover images, the two text views and the start button
 * through fields instead of repeated lookups. Both inflate overloads end in bind, and callers
 * holding an already inflated view can call bind directly. bind either returns a fully populated
 * instance or throws, so no field is null after construction.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class ActivityLearnEntranceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView bookCover;

    @NonNull
    public final ImageView bookCoverBox;

    @NonNull
    public final TextView bookName;

    @NonNull
    public final TextView bookSubtitle;

    @NonNull
    public final ImageButton startGame;

    /**
     * Private so that instances come only from bind, which has checked every argument before
     * calling it.
     */
    private ActivityLearnEntranceBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView bookCover, @NonNull ImageView bookCoverBox,
            @NonNull TextView bookName, @NonNull TextView bookSubtitle,
            @NonNull ImageButton startGame) {
        this.rootView = rootView;
        this.bookCover = bookCover;
        this.bookCoverBox = bookCoverBox;
        this.bookName = bookName;
        this.bookSubtitle = bookSubtitle;
        this.startGame = startGame;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLearnEntranceBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root is created detached, and the inflater has no container from
        // which to build the root's layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLearnEntranceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here because with true the inflater returns the parent instead of
        // the layout's root; adding the view by hand afterwards keeps root pointing at the
        // inflated layout, which bind searches and casts. If attachToParent is true, parent must
        // be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_learn_entrance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLearnEntranceBinding bind(@NonNull View rootView) {
        // Each lookup records the field name first, so a missing view is reported by that name.
        String missingId;
        // Example: if the layout lacks book_name, the first two lookups succeed, missingId becomes
        // "bookName", the break skips the remaining lookups and the return, and the throw reports
        // that name.
        missingId: {
            missingId = "bookCover";
            ImageView bookCover = rootView.findViewById(R.id.book_cover);
            if (bookCover == null) {
                break missingId;
            }

            missingId = "bookCoverBox";
            ImageView bookCoverBox = rootView.findViewById(R.id.book_cover_box);
            if (bookCoverBox == null) {
                break missingId;
            }

            missingId = "bookName";
            TextView bookName = rootView.findViewById(R.id.book_name);
            if (bookName == null) {
                break missingId;
            }

            missingId = "bookSubtitle";
            TextView bookSubtitle = rootView.findViewById(R.id.book_subtitle);
            if (bookSubtitle == null) {
                break missingId;
            }

            missingId = "startGame";
            ImageButton startGame = rootView.findViewById(R.id.start_game);
            if (startGame == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given view is not a ConstraintLayout, even
            // when all five children were found.
            return new ActivityLearnEntranceBinding((ConstraintLayout) rootView, bookCover,
                    bookCoverBox, bookName, bookSubtitle, startGame);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
