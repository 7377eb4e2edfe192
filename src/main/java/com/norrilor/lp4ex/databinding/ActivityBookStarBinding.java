/*
 * Binds the activity_book_star layout and exposes its views as typed final fields: two text views,
 * an image button, two ConstraintLayout sections, and two included star groups wrapped in
 * ThreeStarGroupBinding objects. inflate builds the view tree and hands its root to bind. bind
 * looks up every required view by id and either returns a complete binding or throws
 * NullPointerException naming the missing field.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

@SuppressWarnings("ALL")
public final class ActivityBookStarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final ImageButton btnSecond;

  @NonNull
  public final ConstraintLayout keyWordsLayout;

  @NonNull
  public final ConstraintLayout page1;

  /**
   * Holds the ThreeStarGroupBinding built from the view with id quiz_grade_layout, not that view
   * itself; speakingGradeLayout works the same way.
   */
  @NonNull
  public final ThreeStarGroupBinding quizGradeLayout;

  @NonNull
  public final ThreeStarGroupBinding speakingGradeLayout;

  @NonNull
  public final TextView time;

  private ActivityBookStarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookName, @NonNull ImageButton btnSecond,
      @NonNull ConstraintLayout keyWordsLayout, @NonNull ConstraintLayout page1,
      @NonNull ThreeStarGroupBinding quizGradeLayout,
      @NonNull ThreeStarGroupBinding speakingGradeLayout, @NonNull TextView time) {
    this.rootView = rootView;
    this.bookName = bookName;
    this.btnSecond = btnSecond;
    this.keyWordsLayout = keyWordsLayout;
    this.page1 = page1;
    this.quizGradeLayout = quizGradeLayout;
    this.speakingGradeLayout = speakingGradeLayout;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookStarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is the layout root rather than the
    // parent, and bind receives the right view.
    View root = inflater.inflate(R.layout.activity_book_star, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookStarBinding bind(@NonNull View rootView) {
    // 依次查找必需的子视图，缺失时以其字段名报错
    String missingId;
    // Lookups run in field order and stop at the first null. If both bookName and time were
    // absent, the message would name only bookName.
    missingId: {
      missingId = "bookName";
      TextView bookName = rootView.findViewById(R.id.book_name);
      if (bookName == null) {
        break missingId;
      }

      missingId = "btnSecond";
      ImageButton btnSecond = rootView.findViewById(R.id.btn_second);
      if (btnSecond == null) {
        break missingId;
      }

      missingId = "keyWordsLayout";
      ConstraintLayout keyWordsLayout = rootView.findViewById(R.id.key_words_layout);
      if (keyWordsLayout == null) {
        break missingId;
      }

      missingId = "page1";
      ConstraintLayout page1 = rootView.findViewById(R.id.page_1);
      if (page1 == null) {
        break missingId;
      }

      missingId = "quizGradeLayout";
      // Found as a plain View and passed to ThreeStarGroupBinding.bind, so this lookup only
      // requires some view with the quiz_grade_layout id.
      View quizGradeLayout = rootView.findViewById(R.id.quiz_grade_layout);
      if (quizGradeLayout == null) {
        break missingId;
      }
      ThreeStarGroupBinding binding_quizGradeLayout = ThreeStarGroupBinding.bind(quizGradeLayout);

      missingId = "speakingGradeLayout";
      View speakingGradeLayout = rootView.findViewById(R.id.speaking_grade_layout);
      if (speakingGradeLayout == null) {
        break missingId;
      }
      ThreeStarGroupBinding binding_speakingGradeLayout = ThreeStarGroupBinding.bind(speakingGradeLayout);

      missingId = "time";
      TextView time = rootView.findViewById(R.id.time);
      if (time == null) {
        break missingId;
      }

      // The cast throws ClassCastException, after all lookups succeed, if the root given to bind
      // is not a ConstraintLayout.
      return new ActivityBookStarBinding((ConstraintLayout) rootView, bookName, btnSecond,
          keyWordsLayout, page1, binding_quizGradeLayout, binding_speakingGradeLayout, time);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
