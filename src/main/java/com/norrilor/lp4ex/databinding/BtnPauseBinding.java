/*
 * Wraps the btn_pause layout, whose only view is an ImageButton, as a typed binding. bind makes
 * one lookup for id btn_pause and throws a NullPointerException naming btnPause if that lookup
 * returns null.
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

public final class BtnPauseBinding implements ViewBinding {
  @NonNull
  private final ImageButton rootView;

  @NonNull
  public final ImageButton btnPause;

  private BtnPauseBinding(@NonNull ImageButton rootView, @NonNull ImageButton btnPause) {
    this.rootView = rootView;
    this.btnPause = btnPause;
  }

  @Override
  @NonNull
  public ImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static BtnPauseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BtnPauseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, the result is the ImageButton, not the parent; the later addView
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.btn_pause, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BtnPauseBinding bind(@NonNull View rootView) {
    // Since an ImageButton holds no children, this lookup succeeds only when rootView itself has
    // id btn_pause, making both fields the same object.
    ImageButton btnPause = rootView.findViewById(R.id.btn_pause);
    if (btnPause == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("btnPause"));
    }

    return new BtnPauseBinding((ImageButton) rootView, btnPause);
  }
}
