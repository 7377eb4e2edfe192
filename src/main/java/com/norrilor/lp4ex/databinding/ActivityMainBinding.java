/*
 * Binds the activity_main layout, exposing twelve child views of its root ConstraintLayout: a
 * FollowScrollView and a LinearLayout, a RecyclerView, four image views, three text views, an
 * image button and an inner ConstraintLayout. inflate builds the tree and passes it to bind, which
 * looks up the children in a fixed order and builds the object only when all of them are present,
 * otherwise throwing with the first missing field's name. Callers then work through the fields,
 * for example by setting an adapter on bookList, without doing any further lookups.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.view.FollowScrollView;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Uses FollowScrollView from the app's own view package, so the view at bg_gallery in the
     * layout must be that class or a subclass of it.
     */
    @NonNull
    public final FollowScrollView bgGallery;

    @NonNull
    public final LinearLayout bgPics;

    @NonNull
    public final RecyclerView bookList;

    @NonNull
    public final ImageView btnBadge;

    @NonNull
    public final ImageView btnEr;

    @NonNull
    public final TextView levelIntro;

    @NonNull
    public final ImageButton levelNavBtn;

    @NonNull
    public final TextView levelTitle;

    @NonNull
    public final ImageView mine;

    @NonNull
    public final ImageView report;

    /**
     * star is a container ConstraintLayout while tvStar is a separate TextView; text goes into
     * tvStar, not into star.
     */
    @NonNull
    public final ConstraintLayout star;

    @NonNull
    public final TextView tvStar;

    /**
     * Four parameters are ImageViews (btnBadge, btnEr, mine, report) and three are TextViews
     * (levelIntro, levelTitle, tvStar), so reordering any two of the same type compiles but
     * mis-wires them; keep the order matched to the call in bind.
     */
    private ActivityMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull FollowScrollView bgGallery, @NonNull LinearLayout bgPics,
            @NonNull RecyclerView bookList, @NonNull ImageView btnBadge, @NonNull ImageView btnEr,
            @NonNull TextView levelIntro, @NonNull ImageButton levelNavBtn,
            @NonNull TextView levelTitle, @NonNull ImageView mine, @NonNull ImageView report,
            @NonNull ConstraintLayout star, @NonNull TextView tvStar) {
        this.rootView = rootView;
        this.bgGallery = bgGallery;
        this.bgPics = bgPics;
        this.bookList = bookList;
        this.btnBadge = btnBadge;
        this.btnEr = btnEr;
        this.levelIntro = levelIntro;
        this.levelNavBtn = levelNavBtn;
        this.levelTitle = levelTitle;
        this.mine = mine;
        this.report = report;
        this.star = star;
        this.tvStar = tvStar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false so that the inflater returns the layout root; the manual addView
        // then attaches it, and a null parent with attachToParent true throws there.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Each lookup records the field name first, so a missing view is reported by that name.
        String missingId;
        // Example: if tv_star is absent, all eleven earlier lookups succeed, missingId ends as
        // "tvStar", and the throw reports that name after the break.
        missingId: {
            missingId = "bgGallery";
            // findViewById returns the type of the variable it is assigned to, so a view at
            // bg_gallery that is not a FollowScrollView throws ClassCastException here rather than
            // being reported as missing.
            FollowScrollView bgGallery = rootView.findViewById(R.id.bg_gallery);
            if (bgGallery == null) {
                break missingId;
            }

            missingId = "bgPics";
            LinearLayout bgPics = rootView.findViewById(R.id.bg_pics);
            if (bgPics == null) {
                break missingId;
            }

            missingId = "bookList";
            RecyclerView bookList = rootView.findViewById(R.id.book_list);
            if (bookList == null) {
                break missingId;
            }

            missingId = "btnBadge";
            ImageView btnBadge = rootView.findViewById(R.id.btn_badge);
            if (btnBadge == null) {
                break missingId;
            }

            missingId = "btnEr";
            ImageView btnEr = rootView.findViewById(R.id.btn_er);
            if (btnEr == null) {
                break missingId;
            }

            missingId = "levelIntro";
            TextView levelIntro = rootView.findViewById(R.id.level_intro);
            if (levelIntro == null) {
                break missingId;
            }

            missingId = "levelNavBtn";
            ImageButton levelNavBtn = rootView.findViewById(R.id.level_nav_btn);
            if (levelNavBtn == null) {
                break missingId;
            }

            missingId = "levelTitle";
            TextView levelTitle = rootView.findViewById(R.id.level_title);
            if (levelTitle == null) {
                break missingId;
            }

            missingId = "mine";
            ImageView mine = rootView.findViewById(R.id.mine);
            if (mine == null) {
                break missingId;
            }

            missingId = "report";
            ImageView report = rootView.findViewById(R.id.report);
            if (report == null) {
                break missingId;
            }

            missingId = "star";
            ConstraintLayout star = rootView.findViewById(R.id.star);
            if (star == null) {
                break missingId;
            }

            missingId = "tvStar";
            TextView tvStar = rootView.findViewById(R.id.tv_star);
            if (tvStar == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout, or this cast throws even though all
            // twelve children were found.
            return new ActivityMainBinding((ConstraintLayout) rootView, bgGallery, bgPics, bookList,
                    btnBadge, btnEr, levelIntro, levelNavBtn, levelTitle, mine, report, star,
                    tvStar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
