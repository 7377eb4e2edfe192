/*
 * Gives typed access to the er_testunderstanding_answer_item layout, whose root is a VRotationView
 * holding an ImageButton and two TextViews. inflate builds the tree from the layout resource and
 * passes it to bind, or callers may bind a tree they already have. bind resolves btn_answer_play,
 * text_answer_back and text_answer_front in that order. It either returns an instance with all
 * three set or throws, naming the first one that was absent.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.custom.VRotationView;

public final class ErTestunderstandingAnswerItemBinding implements ViewBinding {
  /**
   * Root of the item, typed as VRotationView; getRoot returns it with that type.
   */
  @NonNull
  private final VRotationView rootView;

  @NonNull
  public final ImageButton btnAnswerPlay;

  @NonNull
  public final TextView textAnswerBack;

  @NonNull
  public final TextView textAnswerFront;

  private ErTestunderstandingAnswerItemBinding(@NonNull VRotationView rootView,
      @NonNull ImageButton btnAnswerPlay, @NonNull TextView textAnswerBack,
      @NonNull TextView textAnswerFront) {
    this.rootView = rootView;
    this.btnAnswerPlay = btnAnswerPlay;
    this.textAnswerBack = textAnswerBack;
    this.textAnswerFront = textAnswerFront;
  }

  @Override
  @NonNull
  public VRotationView getRoot() {
    return rootView;
  }

  @NonNull
  public static ErTestunderstandingAnswerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErTestunderstandingAnswerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the VRotationView root; addView attaches it
    // when requested and requires a non-null parent.
    View root = inflater.inflate(R.layout.er_testunderstanding_answer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErTestunderstandingAnswerItemBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing.
    String missingId;
    // If, for example, text_answer_back is missing, missingId already holds textAnswerBack when
    // the break runs, and text_answer_front is never sought.
    missingView: {
      missingId = "btnAnswerPlay";
      ImageButton btnAnswerPlay = rootView.findViewById(R.id.btn_answer_play);
      if (btnAnswerPlay == null) {
        break missingView;
      }

      missingId = "textAnswerBack";
      TextView textAnswerBack = rootView.findViewById(R.id.text_answer_back);
      if (textAnswerBack == null) {
        break missingView;
      }

      missingId = "textAnswerFront";
      TextView textAnswerFront = rootView.findViewById(R.id.text_answer_front);
      if (textAnswerFront == null) {
        break missingView;
      }

      // Throws ClassCastException here if the root of the given tree is not a VRotationView.
      return new ErTestunderstandingAnswerItemBinding((VRotationView) rootView, btnAnswerPlay,
          textAnswerBack, textAnswerFront);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
