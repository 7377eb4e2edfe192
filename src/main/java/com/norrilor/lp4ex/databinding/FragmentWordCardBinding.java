/*
 * Binds the fragment_word_card layout. Its views include a WordRotationView card with cardFront
 * and cardBack layouts, the backEn, backZh and frontText labels, two image buttons, and a
 * CircleImageView from the circleimageview library. inflate builds the tree and passes its root to
 * bind, which resolves all nine children by id and throws an exception naming the first that is
 * missing. The holder only stores references; it sets no text, images or listeners itself.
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
import com.norrilor.lp4ex.words.WordRotationView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentWordCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView backEn;

  @NonNull
  public final TextView backZh;

  @NonNull
  public final ImageButton btnPhonics;

  @NonNull
  public final ImageButton btnReview;

  /**
   * View class from the words package; the layout must declare card with that class or the typed
   * lookup in bind fails.
   */
  @NonNull
  public final WordRotationView card;

  /**
   * Both faces are found through the same rootView lookup, so they may be children of card or sit
   * elsewhere under the root.
   */
  @NonNull
  public final ConstraintLayout cardBack;

  @NonNull
  public final ConstraintLayout cardFront;

  @NonNull
  public final TextView frontText;

  @NonNull
  public final CircleImageView wordImg;

  private FragmentWordCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView backEn,
      @NonNull TextView backZh, @NonNull ImageButton btnPhonics, @NonNull ImageButton btnReview,
      @NonNull WordRotationView card, @NonNull ConstraintLayout cardBack,
      @NonNull ConstraintLayout cardFront, @NonNull TextView frontText,
      @NonNull CircleImageView wordImg) {
    this.rootView = rootView;
    this.backEn = backEn;
    this.backZh = backZh;
    this.btnPhonics = btnPhonics;
    this.btnReview = btnReview;
    this.card = card;
    this.cardBack = cardBack;
    this.cardFront = cardFront;
    this.frontText = frontText;
    this.wordImg = wordImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWordCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWordCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent given but attachment off: the root gets parent-derived layout parameters, and this
    // call returns the root, which bind needs.
    View root = inflater.inflate(R.layout.fragment_word_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWordCardBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "backEn";
      TextView backEn = rootView.findViewById(R.id.back_en);
      if (backEn == null) {
        break missingId;
      }

      missingId = "backZh";
      TextView backZh = rootView.findViewById(R.id.back_zh);
      if (backZh == null) {
        break missingId;
      }

      missingId = "btnPhonics";
      ImageButton btnPhonics = rootView.findViewById(R.id.btn_phonics);
      if (btnPhonics == null) {
        break missingId;
      }

      missingId = "btnReview";
      ImageButton btnReview = rootView.findViewById(R.id.btn_review);
      if (btnReview == null) {
        break missingId;
      }

      missingId = "card";
      // findViewById infers WordRotationView from the assignment, so a view of another class under
      // id card causes ClassCastException rather than a null.
      WordRotationView card = rootView.findViewById(R.id.card);
      if (card == null) {
        break missingId;
      }

      missingId = "cardBack";
      ConstraintLayout cardBack = rootView.findViewById(R.id.card_back);
      if (cardBack == null) {
        break missingId;
      }

      missingId = "cardFront";
      ConstraintLayout cardFront = rootView.findViewById(R.id.card_front);
      if (cardFront == null) {
        break missingId;
      }

      missingId = "frontText";
      TextView frontText = rootView.findViewById(R.id.front_text);
      if (frontText == null) {
        break missingId;
      }

      missingId = "wordImg";
      CircleImageView wordImg = rootView.findViewById(R.id.word_img);
      if (wordImg == null) {
        break missingId;
      }

      // Argument order must match the private constructor exactly, since several arguments share a
      // type and a swap would still compile.
      return new FragmentWordCardBinding((ConstraintLayout) rootView, backEn, backZh, btnPhonics,
          btnReview, card, cardBack, cardFront, frontText, wordImg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
