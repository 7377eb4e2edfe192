/*
 * Gives typed access to the bade_list layout: a LinearLayout root containing a FlexboxLayout and a
 * TextView. inflate builds the tree and hands it to bind, which resolves badge_layout, then title.
 * It returns an instance only when both exist and otherwise throws with the name of the first one
 * missing.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.norrilor.lp4ex.R;

public final class BadeListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout badgeLayout;

  @NonNull
  public final TextView title;

  private BadeListBinding(@NonNull LinearLayout rootView, @NonNull FlexboxLayout badgeLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.badgeLayout = badgeLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only supplies layout params, so the returned view is the
    // layout's own root; addView below attaches it when asked, and needs a non-null parent then.
    View root = inflater.inflate(R.layout.bade_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadeListBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing.
    String missingId;
    // missingId is set before each lookup, so if badge_layout is found but title is not, the
    // message ends in title.
    missingView: {
      missingId = "badgeLayout";
      FlexboxLayout badgeLayout = rootView.findViewById(R.id.badge_layout);
      if (badgeLayout == null) {
        break missingView;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingView;
      }

      // The cast requires the root of the given tree to be a LinearLayout, or it throws
      // ClassCastException.
      return new BadeListBinding((LinearLayout) rootView, badgeLayout, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
