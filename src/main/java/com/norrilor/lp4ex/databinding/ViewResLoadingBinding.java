/*
 * Binds the resource loading layout: a ConstraintLayout root holding a background image, a title
 * text, a progress bar and a nested ConstraintLayout. bind resolves all four by id in order and
 * stops at the first absent one, throwing a NullPointerException with its name. A successful
 * binding therefore always has non-null fields. The inflate overloads create the tree and delegate
 * to bind.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class ViewResLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView loadingBg;

  @NonNull
  public final TextView loadingTitle;

  @NonNull
  public final ProgressBar resLoading;

  /**
   * Looked up by its own id, separate from the private rootView; findViewById also checks the root
   * itself, so if the root carries this id both fields refer to the same view.
   */
  @NonNull
  public final ConstraintLayout viewResLoading;

  private ViewResLoadingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView loadingBg,
      @NonNull TextView loadingTitle, @NonNull ProgressBar resLoading,
      @NonNull ConstraintLayout viewResLoading) {
    this.rootView = rootView;
    this.loadingBg = loadingBg;
    this.loadingTitle = loadingTitle;
    this.resLoading = resLoading;
    this.viewResLoading = viewResLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewResLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewResLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps inflate from adding the view; the explicit addView below does that when
    // requested, and a null parent in that case throws.
    View root = inflater.inflate(R.layout.view_res_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewResLoadingBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view currently being looked up
    String missingId;
    missingView: {
      missingId = "loadingBg";
      ImageView loadingBg = rootView.findViewById(R.id.loading_bg);
      if (loadingBg == null) {
        break missingView;
      }

      missingId = "loadingTitle";
      TextView loadingTitle = rootView.findViewById(R.id.loading_title);
      if (loadingTitle == null) {
        break missingView;
      }

      missingId = "resLoading";
      ProgressBar resLoading = rootView.findViewById(R.id.res_loading);
      if (resLoading == null) {
        break missingView;
      }

      missingId = "viewResLoading";
      ConstraintLayout viewResLoading = rootView.findViewById(R.id.view_res_loading);
      if (viewResLoading == null) {
        break missingView;
      }

      // rootView must be a ConstraintLayout or this cast throws ClassCastException.
      return new ViewResLoadingBinding((ConstraintLayout) rootView, loadingBg, loadingTitle,
          resLoading, viewResLoading);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
