/*
 * Binds the speaking layout to eight named children: a SpeakingBookPage, three CheckBoxes, two
 * LinearLayouts, a nested ConstraintLayout and a ProgressBar. inflate always routes through bind,
 * which looks them up in declaration order and stops at the first absent one. The constructor is
 * private, so every instance holds a complete set of non-null views taken from one tree.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.speaking.SpeakingBookPage;

public final class ActivitySpeakingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout audioPower;

  @NonNull
  public final SpeakingBookPage bookPage;

  @NonNull
  public final CheckBox btnPlayRaw;

  @NonNull
  public final CheckBox btnPlayRecord;

  @NonNull
  public final CheckBox btnRecord;

  @NonNull
  public final LinearLayout operationGroup;

  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final ProgressBar progressbarRecord;

  private ActivitySpeakingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout audioPower, @NonNull SpeakingBookPage bookPage,
      @NonNull CheckBox btnPlayRaw, @NonNull CheckBox btnPlayRecord, @NonNull CheckBox btnRecord,
      @NonNull LinearLayout operationGroup, @NonNull ConstraintLayout progressLayout,
      @NonNull ProgressBar progressbarRecord) {
    this.rootView = rootView;
    this.audioPower = audioPower;
    this.bookPage = bookPage;
    this.btnPlayRaw = btnPlayRaw;
    this.btnPlayRecord = btnPlayRecord;
    this.btnRecord = btnRecord;
    this.operationGroup = operationGroup;
    this.progressLayout = progressLayout;
    this.progressbarRecord = progressbarRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpeakingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpeakingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_speaking, parent, false);
    // The view is added after inflation, so bind still receives the layout root, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpeakingBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "audioPower";
      LinearLayout audioPower = rootView.findViewById(R.id.audio_power);
      if (audioPower == null) {
        break missingId;
      }

      missingId = "bookPage";
      // This layout reuses the book_page id with a different class than the reading layout. The
      // view found here must be a SpeakingBookPage, or the implicit cast throws
      // ClassCastException.
      SpeakingBookPage bookPage = rootView.findViewById(R.id.book_page);
      if (bookPage == null) {
        break missingId;
      }

      missingId = "btnPlayRaw";
      CheckBox btnPlayRaw = rootView.findViewById(R.id.btn_play_raw);
      if (btnPlayRaw == null) {
        break missingId;
      }

      missingId = "btnPlayRecord";
      CheckBox btnPlayRecord = rootView.findViewById(R.id.btn_play_record);
      if (btnPlayRecord == null) {
        break missingId;
      }

      missingId = "btnRecord";
      CheckBox btnRecord = rootView.findViewById(R.id.btn_record);
      if (btnRecord == null) {
        break missingId;
      }

      missingId = "operationGroup";
      LinearLayout operationGroup = rootView.findViewById(R.id.operation_group);
      if (operationGroup == null) {
        break missingId;
      }

      missingId = "progressLayout";
      // progressLayout is a second ConstraintLayout nested inside the root. It is found by id and
      // is distinct from rootView, which is the cast root passed to the constructor.
      ConstraintLayout progressLayout = rootView.findViewById(R.id.progress_layout);
      if (progressLayout == null) {
        break missingId;
      }

      missingId = "progressbarRecord";
      ProgressBar progressbarRecord = rootView.findViewById(R.id.progressbar_record);
      if (progressbarRecord == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Several share a type, for
      // example three CheckBoxes and two LinearLayouts, so a swap would still compile but wire the
      // wrong fields.
      return new ActivitySpeakingBinding((ConstraintLayout) rootView, audioPower, bookPage,
          btnPlayRaw, btnPlayRecord, btnRecord, operationGroup, progressLayout, progressbarRecord);
    }
    // The check order decides which name is reported. If both btnRecord and progressbarRecord are
    // missing, only "btnRecord" appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
