/*
 * Holds references to the three image buttons and the nested root_view layout in
 * fragment_login_options. inflate creates the tree and defers to bind. bind resolves
 * btn_code_login, btn_pwd_login, btn_sms_login and root_view in that order and throws on the first
 * one that is absent. getRoot returns the outermost view, which is a different object from the
 * public rootView field.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class FragmentLoginOptionsBinding implements ViewBinding {
  /**
   * Outer view used by getRoot. The public rootView field instead holds the inner child with id
   * root_view, so callers must not treat the two as the same view.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ImageButton btnCodeLogin;

  @NonNull
  public final ImageButton btnPwdLogin;

  @NonNull
  public final ImageButton btnSmsLogin;

  @NonNull
  public final ConstraintLayout rootView;

  private FragmentLoginOptionsBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ImageButton btnCodeLogin, @NonNull ImageButton btnPwdLogin,
      @NonNull ImageButton btnSmsLogin, @NonNull ConstraintLayout rootView) {
    this.rootView_ = rootView_;
    this.btnCodeLogin = btnCodeLogin;
    this.btnPwdLogin = btnPwdLogin;
    this.btnSmsLogin = btnSmsLogin;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentLoginOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login_options, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginOptionsBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "btnCodeLogin";
      ImageButton btnCodeLogin = rootView.findViewById(R.id.btn_code_login);
      if (btnCodeLogin == null) {
        break missingId;
      }

      missingId = "btnPwdLogin";
      ImageButton btnPwdLogin = rootView.findViewById(R.id.btn_pwd_login);
      if (btnPwdLogin == null) {
        break missingId;
      }

      missingId = "btnSmsLogin";
      ImageButton btnSmsLogin = rootView.findViewById(R.id.btn_sms_login);
      if (btnSmsLogin == null) {
        break missingId;
      }

      missingId = "rootView";
      // Stored in a local with a different name, since the parameter already uses rootView; it is
      // looked up under the outer view like the buttons.
      ConstraintLayout rootViewLayout = rootView.findViewById(R.id.root_view);
      if (rootViewLayout == null) {
        break missingId;
      }

      return new FragmentLoginOptionsBinding((ConstraintLayout) rootView, btnCodeLogin, btnPwdLogin,
          btnSmsLogin, rootViewLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
