/*
 * Binds the activity_ertest_understanding layout to ten typed fields under a ConstraintLayout
 * root: a ViewPager, an ImageButton, four ImageViews, three TextViews and a nested
 * ConstraintLayout. Both inflate overloads end in bind, which looks up all ten IDs and constructs
 * the binding only if each one is found. Every reference is final and set once in the private
 * constructor, so a binding always points at the same views. getRoot returns the top-level view
 * that bind received.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.norrilor.lp4ex.R;

public final class ActivityErtestUnderstandingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnErReportClose;

  @NonNull
  public final ImageView erReportBar;

  @NonNull
  public final ImageView erTestBtnFront;

  @NonNull
  public final ImageView erTestBtnPost;

  @NonNull
  public final ImageView erTestProgressBg;

  @NonNull
  public final TextView erTestProgressText;

  @NonNull
  public final ViewPager erTestQuesPager;

  @NonNull
  public final ConstraintLayout reportLayout;

  @NonNull
  public final TextView tvErReportPercent;

  @NonNull
  public final TextView tvErReportRightnum;

  /**
   * The four ImageView parameters sit side by side, so only their order in bind's constructor call
   * keeps each image on its own field.
   */
  private ActivityErtestUnderstandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnErReportClose, @NonNull ImageView erReportBar,
      @NonNull ImageView erTestBtnFront, @NonNull ImageView erTestBtnPost,
      @NonNull ImageView erTestProgressBg, @NonNull TextView erTestProgressText,
      @NonNull ViewPager erTestQuesPager, @NonNull ConstraintLayout reportLayout,
      @NonNull TextView tvErReportPercent, @NonNull TextView tvErReportRightnum) {
    this.rootView = rootView;
    this.btnErReportClose = btnErReportClose;
    this.erReportBar = erReportBar;
    this.erTestBtnFront = erTestBtnFront;
    this.erTestBtnPost = erTestBtnPost;
    this.erTestProgressBg = erTestProgressBg;
    this.erTestProgressText = erTestProgressText;
    this.erTestQuesPager = erTestQuesPager;
    this.reportLayout = reportLayout;
    this.tvErReportPercent = tvErReportPercent;
    this.tvErReportRightnum = tvErReportRightnum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErtestUnderstandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErtestUnderstandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is non-null, it supplies the root's layout parameters, but the view is never
    // attached at this step. Attaching is left to addView below, so the inflated root, not the
    // parent, is what gets bound.
    View root = inflater.inflate(R.layout.activity_ertest_understanding, parent, false);
    if (attachToParent) {
      // Appends the view as the last child of parent. With attachToParent true and parent null,
      // this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErtestUnderstandingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    String name;
    missingId: {
      // IDs such as btn_er_report_close and er_report_bar also appear in other layouts' bindings.
      // Each bind searches only the view tree it is given, so the IDs do not collide.
      id = R.id.btn_er_report_close;
      name = "btnErReportClose";
      ImageButton btnErReportClose = rootView.findViewById(id);
      if (btnErReportClose == null) {
        break missingId;
      }

      id = R.id.er_report_bar;
      name = "erReportBar";
      ImageView erReportBar = rootView.findViewById(id);
      if (erReportBar == null) {
        break missingId;
      }

      id = R.id.er_test_btn_front;
      name = "erTestBtnFront";
      ImageView erTestBtnFront = rootView.findViewById(id);
      if (erTestBtnFront == null) {
        break missingId;
      }

      id = R.id.er_test_btn_post;
      name = "erTestBtnPost";
      ImageView erTestBtnPost = rootView.findViewById(id);
      if (erTestBtnPost == null) {
        break missingId;
      }

      id = R.id.er_test_progress_bg;
      name = "erTestProgressBg";
      ImageView erTestProgressBg = rootView.findViewById(id);
      if (erTestProgressBg == null) {
        break missingId;
      }

      id = R.id.er_test_progress_text;
      name = "erTestProgressText";
      TextView erTestProgressText = rootView.findViewById(id);
      if (erTestProgressText == null) {
        break missingId;
      }

      // The view at er_test_ques_pager must be an AndroidX ViewPager or a subclass, or this
      // assignment throws ClassCastException.
      id = R.id.er_test_ques_pager;
      name = "erTestQuesPager";
      ViewPager erTestQuesPager = rootView.findViewById(id);
      if (erTestQuesPager == null) {
        break missingId;
      }

      id = R.id.report_layout;
      name = "reportLayout";
      ConstraintLayout reportLayout = rootView.findViewById(id);
      if (reportLayout == null) {
        break missingId;
      }

      id = R.id.tv_er_report_percent;
      name = "tvErReportPercent";
      TextView tvErReportPercent = rootView.findViewById(id);
      if (tvErReportPercent == null) {
        break missingId;
      }

      id = R.id.tv_er_report_rightnum;
      name = "tvErReportRightnum";
      TextView tvErReportRightnum = rootView.findViewById(id);
      if (tvErReportRightnum == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, which matches the lookup order
      // here. A mix-up among the same-typed ImageViews or TextViews would still compile and bind
      // the wrong views.
      return new ActivityErtestUnderstandingBinding((ConstraintLayout) rootView, btnErReportClose,
          erReportBar, erTestBtnFront, erTestBtnPost, erTestProgressBg, erTestProgressText,
          erTestQuesPager, reportLayout, tvErReportPercent, tvErReportRightnum);
    }
    // name holds the last field attempted, which is the one whose lookup returned null. For
    // example, if only er_test_progress_text is absent, the message ends with erTestProgressText.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
