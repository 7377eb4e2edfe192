/*
 * Binds the activity_erreading layout to nine typed fields under a ConstraintLayout root: a
 * ViewPager, two ImageButtons, three ImageViews, a nested ConstraintLayout and two TextViews. All
 * construction goes through bind. It checks the nine IDs in field-name order and either returns a
 * fully populated instance or throws a NullPointerException naming the first view it could not
 * find. The two inflate overloads differ only in whether a parent supplies layout parameters and
 * receives the new view.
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

public final class ActivityErreadingBinding implements ViewBinding {
  /**
   * Held for getRoot; unlike the child references, it is not public.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager bookPager;

  @NonNull
  public final ImageButton btnChangeScreen;

  @NonNull
  public final ImageView btnErReading2understanding;

  @NonNull
  public final ImageView btnErReadingClose;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final ImageView erReportBar;

  @NonNull
  public final ConstraintLayout tipLayout;

  @NonNull
  public final TextView tvErReportPercent;

  @NonNull
  public final TextView tvErReportRightnum;

  /**
   * Three parameters are ImageView and two are ImageButton. Swapping same-typed arguments would
   * still compile, so this order must stay in step with the new call in bind.
   */
  private ActivityErreadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager bookPager, @NonNull ImageButton btnChangeScreen,
      @NonNull ImageView btnErReading2understanding, @NonNull ImageView btnErReadingClose,
      @NonNull ImageButton btnPlay, @NonNull ImageView erReportBar,
      @NonNull ConstraintLayout tipLayout, @NonNull TextView tvErReportPercent,
      @NonNull TextView tvErReportRightnum) {
    this.rootView = rootView;
    this.bookPager = bookPager;
    this.btnChangeScreen = btnChangeScreen;
    this.btnErReading2understanding = btnErReading2understanding;
    this.btnErReadingClose = btnErReadingClose;
    this.btnPlay = btnPlay;
    this.erReportBar = erReportBar;
    this.tipLayout = tipLayout;
    this.tvErReportPercent = tvErReportPercent;
    this.tvErReportRightnum = tvErReportRightnum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErreadingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout parameters are derived for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErreadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root. With true, the inflater would
    // return the parent instead, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_erreading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErreadingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by field name.
    int id;
    String name;
    missingId: {
      id = R.id.book_pager;
      name = "bookPager";
      // The declared type is the AndroidX ViewPager. A view at book_pager that is not that class
      // or a subclass throws ClassCastException here.
      ViewPager bookPager = rootView.findViewById(id);
      if (bookPager == null) {
        break missingId;
      }

      id = R.id.btn_change_screen;
      name = "btnChangeScreen";
      ImageButton btnChangeScreen = rootView.findViewById(id);
      if (btnChangeScreen == null) {
        break missingId;
      }

      // Typed as ImageView, while btn_play is an ImageButton. Changing the layout's tag for this
      // view means changing this local, the field and the constructor parameter together.
      id = R.id.btn_er_reading2understanding;
      name = "btnErReading2understanding";
      ImageView btnErReading2understanding = rootView.findViewById(id);
      if (btnErReading2understanding == null) {
        break missingId;
      }

      id = R.id.btn_er_reading_close;
      name = "btnErReadingClose";
      ImageView btnErReadingClose = rootView.findViewById(id);
      if (btnErReadingClose == null) {
        break missingId;
      }

      id = R.id.btn_play;
      name = "btnPlay";
      ImageButton btnPlay = rootView.findViewById(id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.er_report_bar;
      name = "erReportBar";
      ImageView erReportBar = rootView.findViewById(id);
      if (erReportBar == null) {
        break missingId;
      }

      id = R.id.tip_layout;
      name = "tipLayout";
      ConstraintLayout tipLayout = rootView.findViewById(id);
      if (tipLayout == null) {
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

      // The ImageViews and ImageButtons are passed by position, so a misordered argument here
      // would compile and silently bind one view to another's field.
      return new ActivityErreadingBinding((ConstraintLayout) rootView, bookPager, btnChangeScreen,
          btnErReading2understanding, btnErReadingClose, btnPlay, erReportBar, tipLayout,
          tvErReportPercent, tvErReportRightnum);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
