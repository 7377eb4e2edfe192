/*
 * Wraps the btn_back layout, whose root is itself an ImageButton, in a binding object. bind checks
 * for a view with id btn_back and throws if there is none. It uses no labeled block because it
 * makes only one lookup.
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

public final class BtnBackBinding implements ViewBinding {
  @NonNull
  private final ImageButton rootView;

  @NonNull
  public final ImageButton btnBack;

  private BtnBackBinding(@NonNull ImageButton rootView, @NonNull ImageButton btnBack) {
    this.rootView = rootView;
    this.btnBack = btnBack;
  }

  @Override
  @NonNull
  public ImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static BtnBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BtnBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout root is returned, not the parent, because attachToRoot is false; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.btn_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BtnBackBinding bind(@NonNull View rootView) {
    // An ImageButton has no children, so findViewById can only return rootView itself, matched on
    // its own id, or null; when it succeeds, both fields refer to the same object.
    ImageButton btnBack = rootView.findViewById(R.id.btn_back);
    if (btnBack == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("btnBack"));
    }

    return new BtnBackBinding((ImageButton) rootView, btnBack);
  }
}
