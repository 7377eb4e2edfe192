/*
 * Wraps the fragment_pwdlogin layout with typed fields for three image buttons, the detail layout
 * and the pwd and user text fields. inflate builds the views and calls bind, which fetches six
 * children by id in declaration order. If any lookup returns null, the holder is not created and a
 * NullPointerException names that child. Otherwise all six fields and the root are fixed for the
 * binding's life.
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

public final class FragmentPwdloginBinding implements ViewBinding {
  /**
   * The ConstraintLayout the layout was inflated or bound from; getRoot hands it out for adding to
   * a container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnConfirm;

  @NonNull
  public final ImageButton btnGoSms;

  @NonNull
  public final ImageButton btnResetPwd;

  @NonNull
  public final ConstraintLayout detail;

  @NonNull
  public final EditText pwd;

  @NonNull
  public final EditText user;

  private FragmentPwdloginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnConfirm, @NonNull ImageButton btnGoSms,
      @NonNull ImageButton btnResetPwd, @NonNull ConstraintLayout detail, @NonNull EditText pwd,
      @NonNull EditText user) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnGoSms = btnGoSms;
    this.btnResetPwd = btnResetPwd;
    this.detail = detail;
    this.pwd = pwd;
    this.user = user;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPwdloginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPwdloginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflated root take layout parameters from
    // the parent, while this call still returns the root itself.
    View root = inflater.inflate(R.layout.fragment_pwdlogin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPwdloginBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "btnConfirm";
      ImageButton btnConfirm = rootView.findViewById(R.id.btn_confirm);
      if (btnConfirm == null) {
        break missingId;
      }

      missingId = "btnGoSms";
      ImageButton btnGoSms = rootView.findViewById(R.id.btn_go_sms);
      if (btnGoSms == null) {
        break missingId;
      }

      missingId = "btnResetPwd";
      ImageButton btnResetPwd = rootView.findViewById(R.id.btn_reset_pwd);
      if (btnResetPwd == null) {
        break missingId;
      }

      missingId = "detail";
      ConstraintLayout detail = rootView.findViewById(R.id.detail);
      if (detail == null) {
        break missingId;
      }

      missingId = "pwd";
      // The order of the pwd and user lookups only affects which name the exception reports when
      // both are missing; in that case the message names pwd.
      EditText pwd = rootView.findViewById(R.id.pwd);
      if (pwd == null) {
        break missingId;
      }

      missingId = "user";
      EditText user = rootView.findViewById(R.id.user);
      if (user == null) {
        break missingId;
      }

      return new FragmentPwdloginBinding((ConstraintLayout) rootView, btnConfirm, btnGoSms,
          btnResetPwd, detail, pwd, user);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
