/*
 * Provides typed fields for the fragment_sms_login layout: image buttons btn_confirm, btn_go_pwd
 * and btn_send_sms, a plain Button btn_resend_count, the code, new_pwd and user text fields, and
 * the detail layout. Both inflate overloads produce the view tree and hand it to bind. bind runs
 * eight lookups in a fixed order and stops at the first missing one. Only when all succeed does it
 * construct the holder, whose fields are then final and non-null.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class FragmentSmsLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnConfirm;

  @NonNull
  public final ImageButton btnGoPwd;

  /**
   * Typed as Button, unlike the other buttons. If the view with id btn_resend_count is of another
   * class, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button btnResendCount;

  @NonNull
  public final ImageButton btnSendSms;

  @NonNull
  public final EditText code;

  @NonNull
  public final ConstraintLayout detail;

  @NonNull
  public final EditText newPwd;

  @NonNull
  public final EditText user;

  private FragmentSmsLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnConfirm, @NonNull ImageButton btnGoPwd, @NonNull Button btnResendCount,
      @NonNull ImageButton btnSendSms, @NonNull EditText code, @NonNull ConstraintLayout detail,
      @NonNull EditText newPwd, @NonNull EditText user) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnGoPwd = btnGoPwd;
    this.btnResendCount = btnResendCount;
    this.btnSendSms = btnSendSms;
    this.code = code;
    this.detail = detail;
    this.newPwd = newPwd;
    this.user = user;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmsLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmsLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the call returns the inflated root; the attach flag is honoured
    // below with addView.
    View root = inflater.inflate(R.layout.fragment_sms_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmsLoginBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is missing.
    String missingId;
    // Labeled block: each null check breaks out to the throw and skips the constructor, so
    // reaching the return means all eight views exist. For example, a missing btn_send_sms gives a
    // message ending in btnSendSms.
    missingId: {
      missingId = "btnConfirm";
      ImageButton btnConfirm = rootView.findViewById(R.id.btn_confirm);
      if (btnConfirm == null) {
        break missingId;
      }

      missingId = "btnGoPwd";
      ImageButton btnGoPwd = rootView.findViewById(R.id.btn_go_pwd);
      if (btnGoPwd == null) {
        break missingId;
      }

      missingId = "btnResendCount";
      Button btnResendCount = rootView.findViewById(R.id.btn_resend_count);
      if (btnResendCount == null) {
        break missingId;
      }

      missingId = "btnSendSms";
      ImageButton btnSendSms = rootView.findViewById(R.id.btn_send_sms);
      if (btnSendSms == null) {
        break missingId;
      }

      missingId = "code";
      EditText code = rootView.findViewById(R.id.code);
      if (code == null) {
        break missingId;
      }

      missingId = "detail";
      ConstraintLayout detail = rootView.findViewById(R.id.detail);
      if (detail == null) {
        break missingId;
      }

      missingId = "newPwd";
      EditText newPwd = rootView.findViewById(R.id.new_pwd);
      if (newPwd == null) {
        break missingId;
      }

      missingId = "user";
      EditText user = rootView.findViewById(R.id.user);
      if (user == null) {
        break missingId;
      }

      // The root passed in becomes getRoot's result. It is cast, so bind fails if the top view is
      // not a ConstraintLayout.
      return new FragmentSmsLoginBinding((ConstraintLayout) rootView, btnConfirm, btnGoPwd,
          btnResendCount, btnSendSms, code, detail, newPwd, user);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
