/*
 * Wraps the view tree of the book item layout and exposes its six child widgets as final fields,
 * so callers reach them without repeated lookups. Both inflate overloads lead into bind, which
 * looks up each child by id in a fixed order. It builds the instance only when every child is
 * present; otherwise it throws a NullPointerException naming the first absent view. getRoot
 * returns the top-level LinearLayout for adding to a parent or setting as content.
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
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class ViewBookBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ivBook;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final LinearLayout starLayout;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTag;

  private ViewBookBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ivBook,
      @NonNull ImageView ivPic, @NonNull ImageView ivTag, @NonNull LinearLayout starLayout,
      @NonNull TextView tvName, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.ivBook = ivBook;
    this.ivPic = ivPic;
    this.ivTag = ivTag;
    this.starLayout = starLayout;
    this.tvName = tvName;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false, so inflation uses it only for layout params and
    // attaching happens separately below. This means attachToParent true with a null parent fails
    // at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.view_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBookBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view currently being looked up
    String missingId;
    // The labeled block lets each failed lookup jump straight to the throw below; reaching the
    // return inside means every view was found.
    missingView: {
      missingId = "ivBook";
      ImageButton ivBook = rootView.findViewById(R.id.iv_book);
      if (ivBook == null) {
        break missingView;
      }

      missingId = "ivPic";
      ImageView ivPic = rootView.findViewById(R.id.iv_pic);
      if (ivPic == null) {
        break missingView;
      }

      missingId = "ivTag";
      ImageView ivTag = rootView.findViewById(R.id.iv_tag);
      if (ivTag == null) {
        break missingView;
      }

      missingId = "starLayout";
      LinearLayout starLayout = rootView.findViewById(R.id.star_layout);
      if (starLayout == null) {
        break missingView;
      }

      missingId = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingView;
      }

      missingId = "tvTag";
      TextView tvTag = rootView.findViewById(R.id.tv_tag);
      if (tvTag == null) {
        break missingView;
      }

      // The root is cast to LinearLayout, so binding a view whose top element is another type
      // throws ClassCastException.
      return new ViewBookBinding((LinearLayout) rootView, ivBook, ivPic, ivTag, starLayout, tvName,
          tvTag);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
