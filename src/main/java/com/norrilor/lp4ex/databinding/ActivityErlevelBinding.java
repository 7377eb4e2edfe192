/*
 * Binds the activity_erlevel layout to a single LinearLayout child under a ConstraintLayout root,
 * using the same inflate-then-bind path and getRoot accessor as the other bindings.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class ActivityErlevelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout levelLayout;

  private ActivityErlevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout levelLayout) {
    this.rootView = rootView;
    this.levelLayout = levelLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErlevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErlevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the addView below does that, so the value handed to
    // bind is always the layout's own root.
    View root = inflater.inflate(R.layout.activity_erlevel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErlevelBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    String name;
    missingId: {
      id = R.id.level_layout;
      name = "levelLayout";
      // findViewById takes its target type from this variable, so if level_layout is not a
      // LinearLayout, this line throws ClassCastException instead of taking the missing-view path.
      LinearLayout levelLayout = rootView.findViewById(id);
      if (levelLayout == null) {
        break missingId;
      }

      // Reached only when level_layout was found; otherwise control jumps straight to the throw.
      return new ActivityErlevelBinding((ConstraintLayout) rootView, levelLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
