/*
 * Wraps the btn_choose layout, a single ImageButton, as a binding object. inflate builds it and
 * calls bind, which needs the view to carry id btn_choose and otherwise throws a
 * NullPointerException naming btnChoose.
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

public final class BtnChooseBinding implements ViewBinding {
  @NonNull
  private final ImageButton rootView;

  @NonNull
  public final ImageButton btnChoose;

  private BtnChooseBinding(@NonNull ImageButton rootView, @NonNull ImageButton btnChoose) {
    this.rootView = rootView;
    this.btnChoose = btnChoose;
  }

  @Override
  @NonNull
  public ImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static BtnChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BtnChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated ImageButton rather than the parent because attachToRoot is false;
    // attaching happens only through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.btn_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BtnChooseBinding bind(@NonNull View rootView) {
    // findViewById on a childless ImageButton can match only rootView itself, so btnChoose is
    // either rootView or null.
    ImageButton btnChoose = rootView.findViewById(R.id.btn_choose);
    if (btnChoose == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("btnChoose"));
    }

    return new BtnChooseBinding((ImageButton) rootView, btnChoose);
  }
}
