/*
 * Wraps the inflated activity_user_setting layout in an object with typed, final references to the
 * root ConstraintLayout and fourteen named child views, so callers reach each view through a field
 * instead of repeated lookups. Callers either call inflate, which builds the view tree from the
 * layout resource and then hands it to bind, or call bind directly on a tree they already have.
 * bind resolves every required id once, in a fixed order. It either returns a fully populated
 * instance or throws, so a constructed instance never holds a null field.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class ActivityUserSettingBinding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appVer;

  @NonNull
  public final ConstraintLayout deadlineLayout;

  @NonNull
  public final TextView deadlineText;

  @NonNull
  public final TextView settingCacheTv;

  @NonNull
  public final ImageButton settingClearCacheBtn;

  @NonNull
  public final TextView settingLessonBtn;

  @NonNull
  public final LinearLayout settingLessonListLayout;

  @NonNull
  public final NestedScrollView settingLessonSv;

  @NonNull
  public final TextView settingLevelBtn;

  @NonNull
  public final LinearLayout settingLevelListLayout;

  @NonNull
  public final NestedScrollView settingLevelSv;

  @NonNull
  public final LinearLayout settingMainLayout;

  @NonNull
  public final ConstraintLayout settingProgressLayout;

  @NonNull
  public final LinearLayout settingProgressPickLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityUserSettingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appVer,
      @NonNull ConstraintLayout deadlineLayout, @NonNull TextView deadlineText,
      @NonNull TextView settingCacheTv, @NonNull ImageButton settingClearCacheBtn,
      @NonNull TextView settingLessonBtn, @NonNull LinearLayout settingLessonListLayout,
      @NonNull NestedScrollView settingLessonSv, @NonNull TextView settingLevelBtn,
      @NonNull LinearLayout settingLevelListLayout, @NonNull NestedScrollView settingLevelSv,
      @NonNull LinearLayout settingMainLayout, @NonNull ConstraintLayout settingProgressLayout,
      @NonNull LinearLayout settingProgressPickLayout) {
    this.rootView = rootView;
    this.appVer = appVer;
    this.deadlineLayout = deadlineLayout;
    this.deadlineText = deadlineText;
    this.settingCacheTv = settingCacheTv;
    this.settingClearCacheBtn = settingClearCacheBtn;
    this.settingLessonBtn = settingLessonBtn;
    this.settingLessonListLayout = settingLessonListLayout;
    this.settingLessonSv = settingLessonSv;
    this.settingLevelBtn = settingLevelBtn;
    this.settingLevelListLayout = settingLevelListLayout;
    this.settingLevelSv = settingLevelSv;
    this.settingMainLayout = settingMainLayout;
    this.settingProgressLayout = settingProgressLayout;
    this.settingProgressPickLayout = settingProgressPickLayout;
  }

  /**
   * Returns the same view that was passed to bind, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes get no container to produce layout
   * params from, and nothing is attached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ActivityUserSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attaching, so the inflater only uses parent to build
    // layout params for the root and returns the layout's own top view rather than the parent; the
    // explicit addView below does any attaching.
    View root = inflater.inflate(R.layout.activity_user_setting, parent, false);
    // attachToParent true needs a non-null parent; with null, the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child by id within rootView (findViewById also matches rootView itself)
   * and throws if any is absent; rootView must be a ConstraintLayout or the cast at the end throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityUserSettingBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing.
    String missingId;
    // Labeled block: each failed lookup breaks out to the throw below while missingId still names
    // the view just sought, so the message reports the first absent view in this order. For
    // example, if app_ver and deadline_layout are found but deadline_text is not, the message ends
    // in deadlineText and the later lookups never run.
    missingView: {
      missingId = "appVer";
      TextView appVer = rootView.findViewById(R.id.app_ver);
      if (appVer == null) {
        break missingView;
      }

      missingId = "deadlineLayout";
      ConstraintLayout deadlineLayout = rootView.findViewById(R.id.deadline_layout);
      if (deadlineLayout == null) {
        break missingView;
      }

      missingId = "deadlineText";
      TextView deadlineText = rootView.findViewById(R.id.deadline_text);
      if (deadlineText == null) {
        break missingView;
      }

      missingId = "settingCacheTv";
      TextView settingCacheTv = rootView.findViewById(R.id.setting_cache_tv);
      if (settingCacheTv == null) {
        break missingView;
      }

      missingId = "settingClearCacheBtn";
      ImageButton settingClearCacheBtn = rootView.findViewById(R.id.setting_clear_cache_btn);
      if (settingClearCacheBtn == null) {
        break missingView;
      }

      missingId = "settingLessonBtn";
      TextView settingLessonBtn = rootView.findViewById(R.id.setting_lesson_btn);
      if (settingLessonBtn == null) {
        break missingView;
      }

      missingId = "settingLessonListLayout";
      LinearLayout settingLessonListLayout = rootView.findViewById(R.id.setting_lesson_list_layout);
      if (settingLessonListLayout == null) {
        break missingView;
      }

      missingId = "settingLessonSv";
      NestedScrollView settingLessonSv = rootView.findViewById(R.id.setting_lesson_sv);
      if (settingLessonSv == null) {
        break missingView;
      }

      missingId = "settingLevelBtn";
      TextView settingLevelBtn = rootView.findViewById(R.id.setting_level_btn);
      if (settingLevelBtn == null) {
        break missingView;
      }

      missingId = "settingLevelListLayout";
      LinearLayout settingLevelListLayout = rootView.findViewById(R.id.setting_level_list_layout);
      if (settingLevelListLayout == null) {
        break missingView;
      }

      missingId = "settingLevelSv";
      NestedScrollView settingLevelSv = rootView.findViewById(R.id.setting_level_sv);
      if (settingLevelSv == null) {
        break missingView;
      }

      missingId = "settingMainLayout";
      LinearLayout settingMainLayout = rootView.findViewById(R.id.setting_main_layout);
      if (settingMainLayout == null) {
        break missingView;
      }

      missingId = "settingProgressLayout";
      ConstraintLayout settingProgressLayout = rootView.findViewById(R.id.setting_progress_layout);
      if (settingProgressLayout == null) {
        break missingView;
      }

      missingId = "settingProgressPickLayout";
      LinearLayout settingProgressPickLayout = rootView.findViewById(R.id.setting_progress_pick_layout);
      if (settingProgressPickLayout == null) {
        break missingView;
      }

      // Reached only when all fourteen lookups succeeded.
      return new ActivityUserSettingBinding((ConstraintLayout) rootView, appVer, deadlineLayout,
          deadlineText, settingCacheTv, settingClearCacheBtn, settingLessonBtn,
          settingLessonListLayout, settingLessonSv, settingLevelBtn, settingLevelListLayout,
          settingLevelSv, settingMainLayout, settingProgressLayout, settingProgressPickLayout);
    }
    // Reached only through a break; the message carries the Java field name, such as
    // settingLessonSv, not the resource id name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
