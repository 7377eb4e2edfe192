/*
 * Binds the activity_calculator layout, giving typed access to its equation TextView, keyboard
 * GridLayout and lockScreen ImageView under a ConstraintLayout root. inflate creates the view tree
 * and passes its root to bind. bind finds each view by id and returns the binding only when all
 * three exist.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

@SuppressWarnings("ALL")
public final class ActivityCalculatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView equation;

  @NonNull
  public final GridLayout keyboard;

  @NonNull
  public final ImageView lockScreen;

  private ActivityCalculatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView equation, @NonNull GridLayout keyboard, @NonNull ImageView lockScreen) {
    this.rootView = rootView;
    this.equation = equation;
    this.keyboard = keyboard;
    this.lockScreen = lockScreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root instead of the parent while still using the parent's
    // layout parameters; adding to the parent happens by hand when asked.
    View root = inflater.inflate(R.layout.activity_calculator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalculatorBinding bind(@NonNull View rootView) {
    // 依次查找必需的子视图，缺失时以其字段名报错
    String missingId;
    // The labeled block lets each failed lookup jump straight to the throw with missingId already
    // set. For example, a layout without lock_screen gives a message ending in lockScreen.
    missingId: {
      missingId = "equation";
      TextView equation = rootView.findViewById(R.id.equation);
      if (equation == null) {
        break missingId;
      }

      missingId = "keyboard";
      GridLayout keyboard = rootView.findViewById(R.id.keyboard);
      if (keyboard == null) {
        break missingId;
      }

      missingId = "lockScreen";
      ImageView lockScreen = rootView.findViewById(R.id.lock_screen);
      if (lockScreen == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityCalculatorBinding((ConstraintLayout) rootView, equation, keyboard,
          lockScreen);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
