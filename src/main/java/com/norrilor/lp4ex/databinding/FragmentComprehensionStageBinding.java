/*
 * Binds the fragment_comprehension_stage layout to typed fields: a play button, two image views
 * from log_right and log_wrong, an option LinearLayout and a question title. inflate creates the
 * view tree and delegates to bind. bind resolves each child by id in a fixed order and builds the
 * holder only when all five are found. The holder keeps no other state, so every field stays
 * non-null for its lifetime.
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

public final class FragmentComprehensionStageBinding implements ViewBinding {
  /**
   * Top view of the inflated tree, which getRoot returns for adding to a fragment or parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final ImageView logRight;

  @NonNull
  public final ImageView logWrong;

  @NonNull
  public final LinearLayout optionLayout;

  @NonNull
  public final TextView questionTitle;

  private FragmentComprehensionStageBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentComprehensionStageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container until it is
    // added elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComprehensionStageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_comprehension_stage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComprehensionStageBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is missing.
    String missingId;
    // Each step records the name before its lookup, so a break leaves missingId set to the view
    // that failed. For example, if option_layout is absent, the message ends in optionLayout and
    // the later lookup of question_title is skipped.
    missingId: {
      missingId = "btnPlay";
      ImageButton btnPlay = rootView.findViewById(R.id.btn_play);
      if (btnPlay == null) {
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

      missingId = "optionLayout";
      LinearLayout optionLayout = rootView.findViewById(R.id.option_layout);
      if (optionLayout == null) {
        break missingId;
      }

      missingId = "questionTitle";
      TextView questionTitle = rootView.findViewById(R.id.question_title);
      if (questionTitle == null) {
        break missingId;
      }

      return new FragmentComprehensionStageBinding((ConstraintLayout) rootView, btnPlay, logRight,
          logWrong, optionLayout, questionTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
