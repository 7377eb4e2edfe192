/*
 * Wraps the btn_cancel layout, a lone ImageButton, so callers get it as a typed field. bind makes
 * a single id lookup for btn_cancel and throws a NullPointerException naming btnCancel when the
 * lookup fails.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class BtnCancelBinding implements ViewBinding {
  @NonNull
  private final ImageButton rootView;

  @NonNull
  public final ImageButton btnCancel;

  private BtnCancelBinding(@NonNull ImageButton rootView, @NonNull ImageButton btnCancel) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public ImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static BtnCancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BtnCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the inflater hands back the ImageButton itself; the parent,
    // if given, only shapes its layout params until addView attaches it.
    View root = inflater.inflate(R.layout.btn_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BtnCancelBinding bind(@NonNull View rootView) {
    // A view without children matches findViewById only on its own id, so on success btnCancel and
    // rootView are the same ImageButton.
    ImageButton btnCancel = rootView.findViewById(R.id.btn_cancel);
    if (btnCancel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("btnCancel"));
    }

    return new BtnCancelBinding((ImageButton) rootView, btnCancel);
  }
}
