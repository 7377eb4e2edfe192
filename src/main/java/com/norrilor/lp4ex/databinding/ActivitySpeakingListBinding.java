/*
 * Binds the speaking-list layout: a RecyclerView and a TextView under a ConstraintLayout root.
 * inflate passes the inflated root to bind, which requires both children and throws a
 * NullPointerException naming the first one that is absent.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class ActivitySpeakingListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView noItemHint;

  @NonNull
  public final RecyclerView speakingList;

  private ActivitySpeakingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView noItemHint, @NonNull RecyclerView speakingList) {
    this.rootView = rootView;
    this.noItemHint = noItemHint;
    this.speakingList = speakingList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpeakingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpeakingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_speaking_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpeakingListBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "noItemHint";
      // noItemHint is checked first. A tree lacking both views reports "noItemHint", and
      // speakingList is never looked up.
      TextView noItemHint = rootView.findViewById(R.id.no_item_hint);
      if (noItemHint == null) {
        break missingId;
      }

      missingId = "speakingList";
      RecyclerView speakingList = rootView.findViewById(R.id.speaking_list);
      if (speakingList == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null, which is what the @NonNull fields rely
      // on.
      return new ActivitySpeakingListBinding((ConstraintLayout) rootView, noItemHint,
          speakingList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
