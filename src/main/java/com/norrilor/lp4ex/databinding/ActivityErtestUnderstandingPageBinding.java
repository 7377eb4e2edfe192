/*
 * Binds the activity_ertest_understanding_page layout to two LinearLayouts, an ImageButton and a
 * TextView under a ConstraintLayout root. A caller can inflate a fresh copy, optionally attaching
 * it to a parent, or hand an existing view to bind. Either way, all four lookups must succeed
 * before an instance exists.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class ActivityErtestUnderstandingPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout answerLayout;

  @NonNull
  public final ImageButton btnQuestionAudio;

  @NonNull
  public final LinearLayout questionLayout;

  @NonNull
  public final TextView questionTitle;

  /**
   * answerLayout and questionLayout are both LinearLayout, so their positions here and in bind's
   * constructor call must stay aligned or the two would be silently swapped.
   */
  private ActivityErtestUnderstandingPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout answerLayout, @NonNull ImageButton btnQuestionAudio,
      @NonNull LinearLayout questionLayout, @NonNull TextView questionTitle) {
    this.rootView = rootView;
    this.answerLayout = answerLayout;
    this.btnQuestionAudio = btnQuestionAudio;
    this.questionLayout = questionLayout;
    this.questionTitle = questionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErtestUnderstandingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErtestUnderstandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Each call inflates a new, independent view tree, so every binding returned refers to its own
    // copy of the views.
    View root = inflater.inflate(R.layout.activity_ertest_understanding_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErtestUnderstandingPageBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    String name;
    missingId: {
      // Searched first, so if answer_layout and question_title are both absent, the exception
      // names answerLayout.
      id = R.id.answer_layout;
      name = "answerLayout";
      LinearLayout answerLayout = rootView.findViewById(id);
      if (answerLayout == null) {
        break missingId;
      }

      id = R.id.btn_question_audio;
      name = "btnQuestionAudio";
      ImageButton btnQuestionAudio = rootView.findViewById(id);
      if (btnQuestionAudio == null) {
        break missingId;
      }

      id = R.id.question_layout;
      name = "questionLayout";
      LinearLayout questionLayout = rootView.findViewById(id);
      if (questionLayout == null) {
        break missingId;
      }

      id = R.id.question_title;
      name = "questionTitle";
      TextView questionTitle = rootView.findViewById(id);
      if (questionTitle == null) {
        break missingId;
      }

      // The root cast runs only after all four children are found, so a wrong root type is
      // reported only when every child exists.
      return new ActivityErtestUnderstandingPageBinding((ConstraintLayout) rootView, answerLayout,
          btnQuestionAudio, questionLayout, questionTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
