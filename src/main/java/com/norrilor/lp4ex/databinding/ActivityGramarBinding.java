/*
 * Binds the activity_gramar layout to its single QuestionPager child, a type from the project's
 * grammar package, under a ConstraintLayout root.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.grammar.QuestionPager;

public final class ActivityGramarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared with the project's QuestionPager type, so the view at question_pager must be that
   * class or a subclass.
   */
  @NonNull
  public final QuestionPager questionPager;

  private ActivityGramarBinding(@NonNull ConstraintLayout rootView,
      @NonNull QuestionPager questionPager) {
    this.rootView = rootView;
    this.questionPager = questionPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGramarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGramarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached; the boolean only decides whether addView runs
    // afterwards.
    View root = inflater.inflate(R.layout.activity_gramar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGramarBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    String name;
    missingId: {
      id = R.id.question_pager;
      name = "questionPager";
      // A view of another class at this ID throws ClassCastException here, not the
      // NullPointerException used for a missing view.
      QuestionPager questionPager = rootView.findViewById(id);
      if (questionPager == null) {
        break missingId;
      }

      return new ActivityGramarBinding((ConstraintLayout) rootView, questionPager);
    }
    // Reached only through the break, so name is always questionPager at this point.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
