/*
 * Gives typed access to the fragment_erlevel_test_ques0_1 layout: an answer LinearLayout, the
 * log_right and log_wrong image views, and the question title. Either inflate overload builds the
 * tree, optionally adds it to a parent, and hands the root to bind. bind looks up the four
 * children in turn and constructs the holder only if none is null; otherwise it throws an
 * exception naming the first missing one.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class FragmentErlevelTestQues01Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout answerLayout;

  @NonNull
  public final ImageView logRight;

  @NonNull
  public final ImageView logWrong;

  @NonNull
  public final TextView questionTitle;

  private FragmentErlevelTestQues01Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout answerLayout, @NonNull ImageView logRight, @NonNull ImageView logWrong,
      @NonNull TextView questionTitle) {
    this.rootView = rootView;
    this.answerLayout = answerLayout;
    this.logRight = logRight;
    this.logWrong = logWrong;
    this.questionTitle = questionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentErlevelTestQues01Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentErlevelTestQues01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here. Adding happens below when attachToParent is
    // true, and the returned binding wraps the new view either way.
    View root = inflater.inflate(R.layout.fragment_erlevel_test_ques0_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentErlevelTestQues01Binding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "answerLayout";
      // findViewById searches the root and its descendants, so the id may sit at any depth under
      // the root.
      LinearLayout answerLayout = rootView.findViewById(R.id.answer_layout);
      if (answerLayout == null) {
        break missingId;
      }

      missingId = "logRight";
      ImageView logRight = rootView.findViewById(R.id.log_right);
      if (logRight == null) {
        break missingId;
      }

      missingId = "logWrong";
      ImageView logWrong = rootView.findViewById(R.id.log_wrong);
      if (logWrong == null) {
        break missingId;
      }

      missingId = "questionTitle";
      TextView questionTitle = rootView.findViewById(R.id.question_title);
      if (questionTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; it still fails if the root is not
      // itself a ConstraintLayout.
      return new FragmentErlevelTestQues01Binding((ConstraintLayout) rootView, answerLayout,
          logRight, logWrong, questionTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
