/*
 * Binds the test layout, whose single required child is a Button under btn_counter in a
 * ConstraintLayout root. inflate hands the root to bind, which builds the binding or throws.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCounter;

  private ActivityTestBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCounter) {
    this.rootView = rootView;
    this.btnCounter = btnCounter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "btnCounter";
      // findViewById also matches the root itself, not only its descendants, if the root carries
      // this id.
      Button btnCounter = rootView.findViewById(R.id.btn_counter);
      if (btnCounter == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ActivityTestBinding((ConstraintLayout) rootView, btnCounter);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
