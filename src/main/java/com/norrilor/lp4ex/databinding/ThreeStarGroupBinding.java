/*
 * Binds a star group layout with a LinearLayout root and one LinearLayout child,
 * speakingGradeLayout. It can be used alone through inflate, or through bind on a tree included in
 * another layout, as SpeakingListItemBinding does with its star_group view.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

/**
 * A view binding for the three_star_group.xml resource.
 */
public final class ThreeStarGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child of the root found by its own id, and a different view from rootView even though both
   * are LinearLayouts.
   */
  public final LinearLayout speakingGradeLayout;

  private ThreeStarGroupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout speakingGradeLayout) {
    this.rootView = rootView;
    this.speakingGradeLayout = speakingGradeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeStarGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreeStarGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the layout root as the returned view. Attaching follows only on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.three_star_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreeStarGroupBinding bind(@NonNull View rootView) {
    // Returns once every view is found; otherwise breaks out with the first missing view's name.
    int id;
    String missingName;
    missingId: {
      id = R.id.speaking_grade_layout;
      LinearLayout speakingGradeLayout = rootView.findViewById(id);
      if (speakingGradeLayout == null) {
        missingName = "speakingGradeLayout";
        break missingId;
      }

      return new ThreeStarGroupBinding((LinearLayout) rootView, speakingGradeLayout);
    }
    // The message names speakingGradeLayout, the only view checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
