/*
 * Binds the fragment_erlevel_test_ques2 layout, which needs only two children: an answer
 * LinearLayout and a question title TextView. inflate builds the tree and passes it to bind. bind
 * checks answer_layout, then question_title, and throws NullPointerException with the first
 * missing name.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class FragmentErlevelTestQues2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout answerLayout;

  @NonNull
  public final TextView questionTitle;

  private FragmentErlevelTestQues2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout answerLayout, @NonNull TextView questionTitle) {
    this.rootView = rootView;
    this.answerLayout = answerLayout;
    this.questionTitle = questionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the top ConstraintLayout passed to bind, not one of the child views.
    return rootView;
  }

  @NonNull
  public static FragmentErlevelTestQues2Binding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent with attachment off; the result is not added to any view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentErlevelTestQues2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_erlevel_test_ques2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentErlevelTestQues2Binding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "answerLayout";
      // If answer_layout is missing, the exception message ends in answerLayout and question_title
      // is never looked up.
      LinearLayout answerLayout = rootView.findViewById(R.id.answer_layout);
      if (answerLayout == null) {
        break missingId;
      }

      missingId = "questionTitle";
      TextView questionTitle = rootView.findViewById(R.id.question_title);
      if (questionTitle == null) {
        break missingId;
      }

      return new FragmentErlevelTestQues2Binding((ConstraintLayout) rootView, answerLayout,
          questionTitle);
    }
    // Reached only through a break, so missingId is always set before the message is built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
