/*
 * Binds the pick-a-picture layout, whose RelativeLayout root holds a RelativeLayout with id center
 * and a circular image view from the CircleImageView library. Inflation routes through bind, which
 * finds both children by id and throws a NullPointerException naming the first one not found.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ViewForChoosePicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout center;

  @NonNull
  public final CircleImageView pic;

  private ViewForChoosePicBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout center, @NonNull CircleImageView pic) {
    this.rootView = rootView;
    this.center = center;
    this.pic = pic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewForChoosePicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewForChoosePicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; it is added to parent only when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_for_choose_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewForChoosePicBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view currently being looked up
    String missingId;
    missingView: {
      missingId = "center";
      RelativeLayout center = rootView.findViewById(R.id.center);
      if (center == null) {
        break missingView;
      }

      missingId = "pic";
      CircleImageView pic = rootView.findViewById(R.id.pic);
      if (pic == null) {
        break missingView;
      }

      // Casting the root to RelativeLayout means the layout's top element must be that type, or a
      // ClassCastException follows.
      return new ViewForChoosePicBinding((RelativeLayout) rootView, center, pic);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
