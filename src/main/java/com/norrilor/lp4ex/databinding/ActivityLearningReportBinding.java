/*
 * Binds the activity_learning_report layout, giving field access to 23 child views of its root
 * ConstraintLayout: images, text views, three image buttons, a progress bar, four inner
 * ConstraintLayouts and two grade groups that are each wrapped in a ThreeStarGroupBinding. inflate
 * creates the view tree and passes it to bind; bind looks up each child in a fixed order, stops at
 * the first one that is absent and throws with its field name. Only when all 23 are present, and
 * the root is a ConstraintLayout, does it call the private constructor, so every public field is
 * non-null afterwards.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class ActivityLearningReportBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView badge;

    @NonNull
    public final TextView badgeNum;

    @NonNull
    public final TextView bookName;

    /**
     * A separate view from bookName, looked up by the id book_name_1, so the two can hold
     * different text.
     */
    @NonNull
    public final TextView bookName1;

    @NonNull
    public final ImageButton btnFirst;

    @NonNull
    public final ImageButton btnSecond;

    @NonNull
    public final ImageButton btnThird;

    @NonNull
    public final TextView date1;

    @NonNull
    public final ConstraintLayout keyWordsLayout;

    @NonNull
    public final TextView learnedBooks;

    @NonNull
    public final TextView learnedGrammars;

    @NonNull
    public final TextView learnedWords;

    @NonNull
    public final ProgressBar learningProgressbar;

    @NonNull
    public final TextView newWords;

    /**
     * page0, page1 and page2 are three containers under the same root; this class only holds them
     * and changes none of their visibility.
     */
    @NonNull
    public final ConstraintLayout page0;

    @NonNull
    public final ConstraintLayout page1;

    @NonNull
    public final ConstraintLayout page2;

    @NonNull
    public final TextView progressNow;

    @NonNull
    public final TextView progressRemain;

    /**
     * quizGradeLayout and speakingGradeLayout share the ThreeStarGroupBinding type but are bound
     * to different views found by their own ids, so updating one leaves the other's object
     * untouched.
     */
    @NonNull
    public final ThreeStarGroupBinding quizGradeLayout;

    @NonNull
    public final ThreeStarGroupBinding speakingGradeLayout;

    @NonNull
    public final TextView starNum;

    @NonNull
    public final TextView time;

    /**
     * Twelve parameters are TextViews, four are ConstraintLayouts, three are ImageButtons and two
     * are ThreeStarGroupBindings, so swapping two of the same type would still compile but would
     * wire fields to the wrong views; the order must match the call in bind exactly.
     */
    private ActivityLearningReportBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView badge, @NonNull TextView badgeNum, @NonNull TextView bookName,
            @NonNull TextView bookName1, @NonNull ImageButton btnFirst,
            @NonNull ImageButton btnSecond, @NonNull ImageButton btnThird, @NonNull TextView date1,
            @NonNull ConstraintLayout keyWordsLayout, @NonNull TextView learnedBooks,
            @NonNull TextView learnedGrammars, @NonNull TextView learnedWords,
            @NonNull ProgressBar learningProgressbar, @NonNull TextView newWords,
            @NonNull ConstraintLayout page0, @NonNull ConstraintLayout page1,
            @NonNull ConstraintLayout page2, @NonNull TextView progressNow,
            @NonNull TextView progressRemain, @NonNull ThreeStarGroupBinding quizGradeLayout,
            @NonNull ThreeStarGroupBinding speakingGradeLayout, @NonNull TextView starNum,
            @NonNull TextView time) {
        this.rootView = rootView;
        this.badge = badge;
        this.badgeNum = badgeNum;
        this.bookName = bookName;
        this.bookName1 = bookName1;
        this.btnFirst = btnFirst;
        this.btnSecond = btnSecond;
        this.btnThird = btnThird;
        this.date1 = date1;
        this.keyWordsLayout = keyWordsLayout;
        this.learnedBooks = learnedBooks;
        this.learnedGrammars = learnedGrammars;
        this.learnedWords = learnedWords;
        this.learningProgressbar = learningProgressbar;
        this.newWords = newWords;
        this.page0 = page0;
        this.page1 = page1;
        this.page2 = page2;
        this.progressNow = progressNow;
        this.progressRemain = progressRemain;
        this.quizGradeLayout = quizGradeLayout;
        this.speakingGradeLayout = speakingGradeLayout;
        this.starNum = starNum;
        this.time = time;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLearningReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLearningReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach false and attached by hand so that root is the
        // layout's own root, not the parent; passing true with a null parent makes addView throw.
        View root = inflater.inflate(R.layout.activity_learning_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLearningReportBinding bind(@NonNull View rootView) {
        // Each lookup records the field name first, so a missing view is reported by that name.
        String missingId;
        // The 23 lookups run in field order. Example: if progress_now is absent, the first 17
        // lookups succeed, missingId becomes "progressNow", and the break skips the rest, so
        // neither grade binding is built.
        missingId: {
            missingId = "badge";
            // findViewById returns the type of the variable it is assigned to, so a view with this
            // id but of another type causes a ClassCastException here instead of the
            // NullPointerException below.
            ImageView badge = rootView.findViewById(R.id.badge);
            if (badge == null) {
                break missingId;
            }

            missingId = "badgeNum";
            TextView badgeNum = rootView.findViewById(R.id.badge_num);
            if (badgeNum == null) {
                break missingId;
            }

            missingId = "bookName";
            TextView bookName = rootView.findViewById(R.id.book_name);
            if (bookName == null) {
                break missingId;
            }

            missingId = "bookName1";
            // The id carries an extra underscore (book_name_1), while the field and the error text
            // use the spelling bookName1.
            TextView bookName1 = rootView.findViewById(R.id.book_name_1);
            if (bookName1 == null) {
                break missingId;
            }

            missingId = "btnFirst";
            ImageButton btnFirst = rootView.findViewById(R.id.btn_first);
            if (btnFirst == null) {
                break missingId;
            }

            missingId = "btnSecond";
            ImageButton btnSecond = rootView.findViewById(R.id.btn_second);
            if (btnSecond == null) {
                break missingId;
            }

            missingId = "btnThird";
            ImageButton btnThird = rootView.findViewById(R.id.btn_third);
            if (btnThird == null) {
                break missingId;
            }

            missingId = "date1";
            TextView date1 = rootView.findViewById(R.id.date_1);
            if (date1 == null) {
                break missingId;
            }

            missingId = "keyWordsLayout";
            ConstraintLayout keyWordsLayout = rootView.findViewById(R.id.key_words_layout);
            if (keyWordsLayout == null) {
                break missingId;
            }

            missingId = "learnedBooks";
            TextView learnedBooks = rootView.findViewById(R.id.learned_books);
            if (learnedBooks == null) {
                break missingId;
            }

            missingId = "learnedGrammars";
            TextView learnedGrammars = rootView.findViewById(R.id.learned_grammars);
            if (learnedGrammars == null) {
                break missingId;
            }

            missingId = "learnedWords";
            TextView learnedWords = rootView.findViewById(R.id.learned_words);
            if (learnedWords == null) {
                break missingId;
            }

            missingId = "learningProgressbar";
            ProgressBar learningProgressbar = rootView.findViewById(R.id.learning_progressbar);
            if (learningProgressbar == null) {
                break missingId;
            }

            missingId = "newWords";
            TextView newWords = rootView.findViewById(R.id.new_words);
            if (newWords == null) {
                break missingId;
            }

            missingId = "page0";
            ConstraintLayout page0 = rootView.findViewById(R.id.page_0);
            if (page0 == null) {
                break missingId;
            }

            missingId = "page1";
            ConstraintLayout page1 = rootView.findViewById(R.id.page_1);
            if (page1 == null) {
                break missingId;
            }

            missingId = "page2";
            ConstraintLayout page2 = rootView.findViewById(R.id.page_2);
            if (page2 == null) {
                break missingId;
            }

            missingId = "progressNow";
            TextView progressNow = rootView.findViewById(R.id.progress_now);
            if (progressNow == null) {
                break missingId;
            }

            missingId = "progressRemain";
            TextView progressRemain = rootView.findViewById(R.id.progress_remain);
            if (progressRemain == null) {
                break missingId;
            }

            missingId = "quizGradeLayout";
            View quizGradeLayout = rootView.findViewById(R.id.quiz_grade_layout);
            if (quizGradeLayout == null) {
                break missingId;
            }
            // The nested binding is built as soon as its view is found; if a later lookup fails,
            // it is discarded with the rest.
            ThreeStarGroupBinding binding_quizGradeLayout = ThreeStarGroupBinding.bind(quizGradeLayout);

            missingId = "speakingGradeLayout";
            View speakingGradeLayout = rootView.findViewById(R.id.speaking_grade_layout);
            if (speakingGradeLayout == null) {
                break missingId;
            }
            ThreeStarGroupBinding binding_speakingGradeLayout = ThreeStarGroupBinding.bind(speakingGradeLayout);

            missingId = "starNum";
            TextView starNum = rootView.findViewById(R.id.star_num);
            if (starNum == null) {
                break missingId;
            }

            missingId = "time";
            TextView time = rootView.findViewById(R.id.time);
            if (time == null) {
                break missingId;
            }

            // The root cast can still throw ClassCastException after all 23 children were found.
            return new ActivityLearningReportBinding((ConstraintLayout) rootView, badge, badgeNum,
                    bookName, bookName1, btnFirst, btnSecond, btnThird, date1, keyWordsLayout,
                    learnedBooks, learnedGrammars, learnedWords, learningProgressbar, newWords,
                    page0, page1, page2, progressNow, progressRemain, binding_quizGradeLayout,
                    binding_speakingGradeLayout, starNum, time);
        }
        // The message carries the field name held in missingId, not the resource id, so a missing
        // book_name_1 is reported as "bookName1".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
