/*
 * Wraps an option-question layout rooted in a ConstraintLayout and exposes five children: the play
 * button, the right and wrong mark images, the option container and the question text. inflate
 * creates the tree from the resource and passes it to bind, and bind can also wrap a tree built
 * elsewhere. bind checks the children in a fixed order and returns a holder only when all five
 * resolve, so code using the fields can rely on each being non-null.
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
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

/**
 * A view binding for the options_question.xml resource.
 */
public final class OptionsQuestionBinding implements ViewBinding {
  /**
   * getRoot exposes this view. The other five views are found beneath it with findViewById, which
   * searches the view itself and its whole subtree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  public final ImageButton btnPlay;

  public final ImageView logRight;

  public final ImageView logWrong;

  public final LinearLayout optionLayout;

  public final TextView questionTitle;

  private OptionsQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnPlay, @NonNull ImageView logRight, @NonNull ImageView logWrong,
      @NonNull LinearLayout optionLayout, @NonNull TextView questionTitle) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.logRight = logRight;
    this.logWrong = logWrong;
    this.optionLayout = optionLayout;
    this.questionTitle = questionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionsQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionsQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the layout root instead of parent, and that root is what
    // bind must cast. The branch below attaches it and requires parent to be non-null.
    View root = inflater.inflate(R.layout.options_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionsQuestionBinding bind(@NonNull View rootView) {
    // Returns once every view is found; otherwise breaks out with the first missing view's name.
    int id;
    String missingName;
    missingId: {
      id = R.id.btn_play;
      ImageButton btnPlay = rootView.findViewById(id);
      if (btnPlay == null) {
        missingName = "btnPlay";
        break missingId;
      }

      id = R.id.log_right;
      ImageView logRight = rootView.findViewById(id);
      if (logRight == null) {
        missingName = "logRight";
        break missingId;
      }

      // logRight and logWrong are separate ids and separate fields, and a missing one of either
      // fails the whole bind.
      id = R.id.log_wrong;
      ImageView logWrong = rootView.findViewById(id);
      if (logWrong == null) {
        missingName = "logWrong";
        break missingId;
      }

      id = R.id.option_layout;
      LinearLayout optionLayout = rootView.findViewById(id);
      if (optionLayout == null) {
        missingName = "optionLayout";
        break missingId;
      }

      id = R.id.question_title;
      TextView questionTitle = rootView.findViewById(id);
      if (questionTitle == null) {
        missingName = "questionTitle";
        break missingId;
      }

      return new OptionsQuestionBinding((ConstraintLayout) rootView, btnPlay, logRight, logWrong,
          optionLayout, questionTitle);
    }
    // This line is reached only after a break, and the message carries the field name, for example
    // optionLayout when R.id.option_layout is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
