/*
 * Holds typed references to the views of the fragment_code_login layout, so callers reach them
 * without repeated lookups. Both inflate overloads create the view tree and pass its root to bind.
 * bind looks up each required child by id and either builds the holder or throws an exception
 * naming the first absent view. Callers use getRoot for the top view and the public fields for the
 * activation_code, confirm_btn, login_bar and root_view children.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class FragmentCodeLoginBinding implements ViewBinding {
  /**
   * The top view passed to bind, which is a different object from the public rootView field; that
   * field holds a nested child with id root_view.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final EditText activationCode;

  @NonNull
  public final ImageButton confirmBtn;

  @NonNull
  public final ConstraintLayout loginBar;

  @NonNull
  public final ConstraintLayout rootView;

  private FragmentCodeLoginBinding(@NonNull ConstraintLayout rootView_,
      @NonNull EditText activationCode, @NonNull ImageButton confirmBtn,
      @NonNull ConstraintLayout loginBar, @NonNull ConstraintLayout rootView) {
    this.rootView_ = rootView_;
    this.activationCode = activationCode;
    this.confirmBtn = confirmBtn;
    this.loginBar = loginBar;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off even when a parent is given, so the parent still supplies layout
    // parameters but the call returns the inflated view rather than the parent. Attaching is then
    // done by hand.
    View root = inflater.inflate(R.layout.fragment_code_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCodeLoginBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "activationCode";
      EditText activationCode = rootView.findViewById(R.id.activation_code);
      if (activationCode == null) {
        break missingId;
      }

      missingId = "confirmBtn";
      ImageButton confirmBtn = rootView.findViewById(R.id.confirm_btn);
      if (confirmBtn == null) {
        break missingId;
      }

      missingId = "loginBar";
      ConstraintLayout loginBar = rootView.findViewById(R.id.login_bar);
      if (loginBar == null) {
        break missingId;
      }

      missingId = "rootView";
      ConstraintLayout rootViewLayout = rootView.findViewById(R.id.root_view);
      if (rootViewLayout == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other type throws
      // ClassCastException here.
      return new FragmentCodeLoginBinding((ConstraintLayout) rootView, activationCode, confirmBtn,
          loginBar, rootViewLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
