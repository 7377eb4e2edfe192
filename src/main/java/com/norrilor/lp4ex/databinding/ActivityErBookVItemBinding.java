/*
 * Binds the activity_er_book_v_item layout, which has the same bookCover and bookTitle views as
 * the horizontal book item but no bgH background image. inflate builds the layout and passes the
 * root to bind. bind finds both views by id and throws if either is missing.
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
public final class ActivityErBookVItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bookCover;

  @NonNull
  public final TextView bookTitle;

  private ActivityErBookVItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bookCover, @NonNull TextView bookTitle) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.bookTitle = bookTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErBookVItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErBookVItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the item root rather than the parent; the parent, when
    // given, only supplies layout parameters here.
    View root = inflater.inflate(R.layout.activity_er_book_v_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErBookVItemBinding bind(@NonNull View rootView) {
    // 依次查找必需的子视图，缺失时以其字段名报错
    String missingId;
    missingId: {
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

      // Throws ClassCastException if the supplied root is not a ConstraintLayout.
      return new ActivityErBookVItemBinding((ConstraintLayout) rootView, bookCover, bookTitle);
    }
    // missingId is "bookTitle" here only when bookCover was found first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
