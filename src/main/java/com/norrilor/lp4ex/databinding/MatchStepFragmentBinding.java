/*
 * Binds a layout with a FrameLayout root that holds two LinearLayout rows, row1 and row2. Both
 * inflate overloads lead into bind, which looks up row1 first and row2 second and constructs the
 * holder only when both are present.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

/**
 * A view binding for the match_step_fragment.xml resource.
 */
public final class MatchStepFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public final LinearLayout row1;

  public final LinearLayout row2;

  private MatchStepFragmentBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout row1,
      @NonNull LinearLayout row2) {
    this.rootView = rootView;
    this.row1 = row1;
    this.row2 = row2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchStepFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchStepFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the returned view as the layout root for bind. Attaching happens
    // by hand next and needs a non-null parent.
    View root = inflater.inflate(R.layout.match_step_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchStepFragmentBinding bind(@NonNull View rootView) {
    // Returns once every view is found; otherwise breaks out with the first missing view's name.
    int id;
    String missingName;
    missingId: {
      // Lookups run in field order, so when both rows are absent the error names row1, the first
      // one checked.
      id = R.id.row1;
      LinearLayout row1 = rootView.findViewById(id);
      if (row1 == null) {
        missingName = "row1";
        break missingId;
      }

      id = R.id.row2;
      LinearLayout row2 = rootView.findViewById(id);
      if (row2 == null) {
        missingName = "row2";
        break missingId;
      }

      return new MatchStepFragmentBinding((FrameLayout) rootView, row1, row2);
    }
    // For example, a tree with row1 but no row2 reaches this line, and the message reads Missing
    // required view with ID: row2.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
