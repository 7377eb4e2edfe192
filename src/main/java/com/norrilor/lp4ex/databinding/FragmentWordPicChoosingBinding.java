/*
 * Wraps a word-and-picture layout whose root is a ConstraintLayout and exposes four children as
 * final fields: the play button, the picture row, the right-mark image and the word text. Callers
 * either let inflate build the view tree from the layout resource or pass an existing tree to
 * bind. Both paths end in bind, which looks up each child by id and builds the holder only when
 * all four exist. The fields are set once in the private constructor and do not change afterwards.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

/**
 * A view binding for the fragment_word_pic_choosing.xml resource.
 */
public final class FragmentWordPicChoosingBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind casts the passed view to ConstraintLayout, so a root of any
   * other type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  public final ImageButton btnPlay;

  public final LinearLayout layerPic;

  public final ImageView logRight;

  public final TextView word;

  private FragmentWordPicChoosingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnPlay, @NonNull LinearLayout layerPic, @NonNull ImageView logRight,
      @NonNull TextView word) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.layerPic = layerPic;
    this.logRight = logRight;
    this.word = word;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWordPicChoosingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWordPicChoosingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent supply layout params while the inflater still returns
    // the layout's own root rather than the parent, which is what bind needs. Attaching is then
    // done by hand below.
    View root = inflater.inflate(R.layout.fragment_word_pic_choosing, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWordPicChoosingBinding bind(@NonNull View rootView) {
    // Returns once every view is found; otherwise breaks out with the first missing view's name.
    int id;
    String missingName;
    missingId: {
      id = R.id.btn_play;
      ImageButton btnPlay = rootView.findViewById(id);
      if (btnPlay == null) {
        missingName = "btnPlay";
        break missingId;
      }

      id = R.id.layer_pic;
      LinearLayout layerPic = rootView.findViewById(id);
      if (layerPic == null) {
        missingName = "layerPic";
        break missingId;
      }

      id = R.id.log_right;
      ImageView logRight = rootView.findViewById(id);
      if (logRight == null) {
        missingName = "logRight";
        break missingId;
      }

      id = R.id.word;
      TextView word = rootView.findViewById(id);
      if (word == null) {
        missingName = "word";
        break missingId;
      }

      return new FragmentWordPicChoosingBinding((ConstraintLayout) rootView, btnPlay, layerPic,
          logRight, word);
    }
    // For example, if btn_play and layer_pic resolve but log_right does not, the message ends in
    // logRight, which is the field name rather than the resource id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
