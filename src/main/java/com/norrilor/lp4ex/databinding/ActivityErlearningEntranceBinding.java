/*
 * Holds typed references to the activity_erlearning_entrance layout: two ImageViews, two TextViews
 * and a CardView under a ConstraintLayout root. Callers either inflate the layout through an
 * inflate overload, which always ends in bind, or pass an already inflated root to bind. bind
 * builds an instance only when every one of the six views is found, so each public field is
 * non-null once the object exists. A missing view surfaces as a NullPointerException that names
 * the field.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class ActivityErlearningEntranceBinding implements ViewBinding {
  /**
   * The layout's top-level view, the same object that bind received; it is private and reached
   * only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bookCover;

  @NonNull
  public final TextView bookSubtitle;

  @NonNull
  public final TextView bookTitle;

  @NonNull
  public final ImageView btnStart;

  @NonNull
  public final ImageView btnTestUnderstanding;

  @NonNull
  public final CardView coverCard;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * present.
   */
  private ActivityErlearningEntranceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bookCover, @NonNull TextView bookSubtitle, @NonNull TextView bookTitle,
      @NonNull ImageView btnStart, @NonNull ImageView btnTestUnderstanding,
      @NonNull CardView coverCard) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.bookSubtitle = bookSubtitle;
    this.bookTitle = bookTitle;
    this.btnStart = btnStart;
    this.btnTestUnderstanding = btnTestUnderstanding;
    this.coverCard = coverCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErlearningEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root have nothing to be resolved against, and
    // the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErlearningEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false, so it returns the inflated root
    // rather than the parent. A non-null parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.activity_erlearning_entrance, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so a caller that asks for attachment must pass a
      // non-null parent or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErlearningEntranceBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    String name;
    // Any break leaves this labelled block, skips the return and lands on the throw. name is
    // assigned before every break, so the compiler accepts it as definitely assigned at the throw.
    missingId: {
      // Lookups run in field-name order, so if book_title and cover_card are both absent, the
      // exception names bookTitle, the earlier one.
      id = R.id.book_cover;
      name = "bookCover";
      ImageView bookCover = rootView.findViewById(id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.book_subtitle;
      name = "bookSubtitle";
      TextView bookSubtitle = rootView.findViewById(id);
      if (bookSubtitle == null) {
        break missingId;
      }

      id = R.id.book_title;
      name = "bookTitle";
      TextView bookTitle = rootView.findViewById(id);
      if (bookTitle == null) {
        break missingId;
      }

      id = R.id.btn_start;
      name = "btnStart";
      ImageView btnStart = rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btn_test_understanding;
      name = "btnTestUnderstanding";
      ImageView btnTestUnderstanding = rootView.findViewById(id);
      if (btnTestUnderstanding == null) {
        break missingId;
      }

      id = R.id.cover_card;
      name = "coverCard";
      CardView coverCard = rootView.findViewById(id);
      if (coverCard == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Another root type throws
      // ClassCastException here, only after all six lookups have passed.
      return new ActivityErlearningEntranceBinding((ConstraintLayout) rootView, bookCover,
          bookSubtitle, bookTitle, btnStart, btnTestUnderstanding, coverCard);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
