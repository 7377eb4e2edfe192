/*
 * Binds the activity_badge layout: a ConstraintLayout root holding one RecyclerView with the
 * badge_container id. Callers either build the view tree through inflate, which then calls bind,
 * or pass an existing root straight to bind. Both paths return a binding whose badgeContainer
 * field and getRoot give typed access to those views.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

@SuppressWarnings("ALL")
public final class ActivityBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView badgeContainer;

  private ActivityBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView badgeContainer) {
    this.rootView = rootView;
    this.badgeContainer = badgeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets a non-null parent supply layout parameters while still returning
    // the layout's own root, which bind needs. Attaching is then done by hand.
    View root = inflater.inflate(R.layout.activity_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBadgeBinding bind(@NonNull View rootView) {
    // 依次查找必需的子视图，缺失时以其字段名报错
    String missingId;
    missingId: {
      missingId = "badgeContainer";
      RecyclerView badgeContainer = rootView.findViewById(R.id.badge_container);
      if (badgeContainer == null) {
        break missingId;
      }

      return new ActivityBadgeBinding((ConstraintLayout) rootView, badgeContainer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
