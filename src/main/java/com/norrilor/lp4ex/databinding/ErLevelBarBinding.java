/*
 * Gives typed access to the er_level_bar layout, a CardView root with one LinearLayout child whose
 * id is level_btn_layout. inflate builds the tree and calls bind. bind returns an instance when
 * the child exists and throws a NullPointerException naming levelBtnLayout when it does not.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class ErLevelBarBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout levelBtnLayout;

  private ErLevelBarBinding(@NonNull CardView rootView, @NonNull LinearLayout levelBtnLayout) {
    this.rootView = rootView;
    this.levelBtnLayout = levelBtnLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ErLevelBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErLevelBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it provide layout params while the returned
    // view stays the CardView root; addView then attaches it only if asked, and needs a non-null
    // parent in that case.
    View root = inflater.inflate(R.layout.er_level_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErLevelBarBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing.
    String missingId;
    missingView: {
      missingId = "levelBtnLayout";
      LinearLayout levelBtnLayout = rootView.findViewById(R.id.level_btn_layout);
      if (levelBtnLayout == null) {
        break missingView;
      }

      // The root of the given tree must be a CardView, or this cast throws ClassCastException.
      return new ErLevelBarBinding((CardView) rootView, levelBtnLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
