/*
 * Binds the activity_erlevel_test layout: a FrameLayout, an ImageButton, an ImageView, two
 * TextViews and two nested ConstraintLayouts. Unlike the other bindings, it keeps two
 * ConstraintLayout references. The private root is the top-level view and is what getRoot returns.
 * The public rootView is found by a separate lookup of the root_view ID. Both inflate overloads
 * end in bind, which returns an instance only when all seven lookups succeed.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class ActivityErlevelTestBinding implements ViewBinding {
  /**
   * The top-level view passed to bind. It is named root because the public field below already
   * uses the name rootView.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Found through R.id.root_view. If the top-level view itself carried that ID, findViewById would
   * return it, and both fields would refer to the same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnErReportClose;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView erReportBar;

  @NonNull
  public final ConstraintLayout reportLayout;

  @NonNull
  public final TextView tvErReportLevel;

  @NonNull
  public final TextView tvErReportLevelDes;

  private ActivityErlevelTestBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout rootView, @NonNull ImageButton btnErReportClose,
      @NonNull FrameLayout container, @NonNull ImageView erReportBar,
      @NonNull ConstraintLayout reportLayout, @NonNull TextView tvErReportLevel,
      @NonNull TextView tvErReportLevelDes) {
    this.root = root;
    this.rootView = rootView;
    this.btnErReportClose = btnErReportClose;
    this.container = container;
    this.erReportBar = erReportBar;
    this.reportLayout = reportLayout;
    this.tvErReportLevel = tvErReportLevel;
    this.tvErReportLevelDes = tvErReportLevelDes;
  }

  /**
   * Returns root, not the public rootView field, so getRoot always gives the view that was
   * inflated or passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityErlevelTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErlevelTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_erlevel_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErlevelTestBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    String name;
    missingId: {
      id = R.id.btn_er_report_close;
      name = "btnErReportClose";
      ImageButton btnErReportClose = rootView.findViewById(id);
      if (btnErReportClose == null) {
        break missingId;
      }

      id = R.id.container;
      name = "container";
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.er_report_bar;
      name = "erReportBar";
      ImageView erReportBar = rootView.findViewById(id);
      if (erReportBar == null) {
        break missingId;
      }

      id = R.id.report_layout;
      name = "reportLayout";
      ConstraintLayout reportLayout = rootView.findViewById(id);
      if (reportLayout == null) {
        break missingId;
      }

      // Checked like any other child; a missing root_view throws even though the method parameter
      // shares its name.
      id = R.id.root_view;
      name = "rootView";
      // Java forbids a local with the same name as the rootView parameter. The parameter is still
      // needed for the remaining lookups and the final cast.
      ConstraintLayout rootView_ = rootView.findViewById(id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.tv_er_report_level;
      name = "tvErReportLevel";
      TextView tvErReportLevel = rootView.findViewById(id);
      if (tvErReportLevel == null) {
        break missingId;
      }

      id = R.id.tv_er_report_level_des;
      name = "tvErReportLevelDes";
      TextView tvErReportLevelDes = rootView.findViewById(id);
      if (tvErReportLevelDes == null) {
        break missingId;
      }

      // The parameter becomes the private root, and the looked-up rootView_ becomes the public
      // rootView. Swapping these two arguments would change what getRoot returns.
      return new ActivityErlevelTestBinding((ConstraintLayout) rootView, rootView_,
          btnErReportClose, container, erReportBar, reportLayout, tvErReportLevel,
          tvErReportLevelDes);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
