/*
 * Gives typed access to the activity_words layout, keeping its top ConstraintLayout separate from
 * a child ConstraintLayout whose id is root_view. bind checks for the container FrameLayout and
 * then that child, and either builds an instance or throws naming the one that is missing.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class ActivityWordsBinding implements ViewBinding {
  /**
   * Top view of the tree, returned by getRoot; unlike the public rootView field, this is the very
   * view that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FrameLayout container;

  /**
   * The child found by R.id.root_view, which is a different view from the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  private ActivityWordsBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout container,
      @NonNull ConstraintLayout rootView) {
    this.root = root;
    this.container = container;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityWordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_words, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWordsBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing.
    String missingId;
    missingView: {
      missingId = "container";
      FrameLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingView;
      }

      missingId = "rootView";
      // The local takes a trailing underscore because the parameter already uses the name
      // rootView.
      ConstraintLayout rootView_ = rootView.findViewById(R.id.root_view);
      if (rootView_ == null) {
        break missingView;
      }

      // The parameter, not the root_view child, is cast and stored as the binding's root.
      return new ActivityWordsBinding((ConstraintLayout) rootView, container, rootView_);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
