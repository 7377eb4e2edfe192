/*
 * Binds the activity_er_h_page_item layout: a ConstraintLayout root holding a bookPage image, a
 * pageCard CardView and a pageText text view. inflate creates the layout and passes its root to
 * bind. bind looks the three views up by id in that order and returns a binding only when every
 * one is present.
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

@SuppressWarnings("ALL")
public final class ActivityErHPageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bookPage;

  @NonNull
  public final CardView pageCard;

  @NonNull
  public final TextView pageText;

  private ActivityErHPageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bookPage, @NonNull CardView pageCard, @NonNull TextView pageText) {
    this.rootView = rootView;
    this.bookPage = bookPage;
    this.pageCard = pageCard;
    this.pageText = pageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErHPageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErHPageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the page item's root, which bind expects;
    // the parent, if any, still provides layout parameters.
    View root = inflater.inflate(R.layout.activity_er_h_page_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErHPageItemBinding bind(@NonNull View rootView) {
    // 依次查找必需的子视图，缺失时以其字段名报错
    String missingId;
    missingId: {
      missingId = "bookPage";
      ImageView bookPage = rootView.findViewById(R.id.book_page);
      if (bookPage == null) {
        break missingId;
      }

      missingId = "pageCard";
      CardView pageCard = rootView.findViewById(R.id.page_card);
      if (pageCard == null) {
        break missingId;
      }

      missingId = "pageText";
      TextView pageText = rootView.findViewById(R.id.page_text);
      if (pageText == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException unless the layout's root is a
      // ConstraintLayout.
      return new ActivityErHPageItemBinding((ConstraintLayout) rootView, bookPage, pageCard,
          pageText);
    }
    // For example, a layout lacking page_card but having the other two views ends with the message
    // naming pageCard.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
