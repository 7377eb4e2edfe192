/*
 * Binds the activity_er_book_h_item layout, exposing its bgH and bookCover image views and its
 * bookTitle text view under a ConstraintLayout root. inflate creates the layout and hands the root
 * to bind. bind resolves the three views by id in the order bgH, bookCover, bookTitle and fails on
 * the first one missing.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

@SuppressWarnings("ALL")
public final class ActivityErBookHItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgH;

  @NonNull
  public final ImageView bookCover;

  @NonNull
  public final TextView bookTitle;

  private ActivityErBookHItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgH,
      @NonNull ImageView bookCover, @NonNull TextView bookTitle) {
    this.rootView = rootView;
    this.bgH = bgH;
    this.bookCover = bookCover;
    this.bookTitle = bookTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErBookHItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErBookHItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the item's own root for bind, while a given parent still shapes
    // its layout parameters.
    View root = inflater.inflate(R.layout.activity_er_book_h_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErBookHItemBinding bind(@NonNull View rootView) {
    // 依次查找必需的子视图，缺失时以其字段名报错
    String missingId;
    missingId: {
      missingId = "bgH";
      ImageView bgH = rootView.findViewById(R.id.bg_h);
      if (bgH == null) {
        break missingId;
      }

      missingId = "bookCover";
      ImageView bookCover = rootView.findViewById(R.id.book_cover);
      if (bookCover == null) {
        break missingId;
      }

      missingId = "bookTitle";
      TextView bookTitle = rootView.findViewById(R.id.book_title);
      if (bookTitle == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new ActivityErBookHItemBinding((ConstraintLayout) rootView, bgH, bookCover, bookTitle);
    }
    // Reached only through a break, so missingId holds the name set just before the failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
