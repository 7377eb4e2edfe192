/*
 * Binds the reading layout: a ConstraintLayout root with one ReadingBookPage child found under
 * book_page. inflate passes the inflated root to bind, which builds the binding or throws if that
 * child is absent.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.reading.ReadingBookPage;

public final class ActivityReadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ReadingBookPage bookPage;

  private ActivityReadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ReadingBookPage bookPage) {
    this.rootView = rootView;
    this.bookPage = bookPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_reading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "bookPage";
      // findViewById is generic, so the cast happens on assignment. A view under book_page that is
      // not a ReadingBookPage throws ClassCastException here instead of breaking out.
      ReadingBookPage bookPage = rootView.findViewById(R.id.book_page);
      if (bookPage == null) {
        break missingId;
      }

      return new ActivityReadingBinding((ConstraintLayout) rootView, bookPage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
