/*
 * Binds the user-info layout, exposing a confirm ImageButton, a GridLayout, two RadioButtons, an
 * EditText and an inner ConstraintLayout named rootView. Because rootView is taken by a child
 * view, the layout's own root is kept in a private field called root, and getRoot returns that.
 * inflate routes through bind, which requires all six children.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class ActivityUserInfoBinding implements ViewBinding {
  /**
   * Holds the layout's top-level view, the same object passed to bind. It is named root because
   * the public rootView field is already taken by a child.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageButton confirmBtn;

  @NonNull
  public final GridLayout layoutAge;

  /**
   * This is the child with id root_view, found by lookup. It is not the view returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RadioButton userGenderMan;

  @NonNull
  public final RadioButton userGenderWoman;

  @NonNull
  public final EditText userName;

  private ActivityUserInfoBinding(@NonNull ConstraintLayout root, @NonNull ImageButton confirmBtn,
      @NonNull GridLayout layoutAge, @NonNull ConstraintLayout rootView,
      @NonNull RadioButton userGenderMan, @NonNull RadioButton userGenderWoman,
      @NonNull EditText userName) {
    this.root = root;
    this.confirmBtn = confirmBtn;
    this.layoutAge = layoutAge;
    this.rootView = rootView;
    this.userGenderMan = userGenderMan;
    this.userGenderWoman = userGenderWoman;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the private root, so getRoot() and the public rootView field are different views.
    return root;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "confirmBtn";
      ImageButton confirmBtn = rootView.findViewById(R.id.confirm_btn);
      if (confirmBtn == null) {
        break missingId;
      }

      missingId = "layoutAge";
      GridLayout layoutAge = rootView.findViewById(R.id.layout_age);
      if (layoutAge == null) {
        break missingId;
      }

      missingId = "rootView";
      // The local carries a trailing underscore because the parameter rootView is the tree being
      // searched. That parameter is what becomes root in the constructor call, while this lookup
      // becomes the public rootView field.
      ConstraintLayout rootView_ = rootView.findViewById(R.id.root_view);
      if (rootView_ == null) {
        break missingId;
      }

      missingId = "userGenderMan";
      RadioButton userGenderMan = rootView.findViewById(R.id.user_gender_man);
      if (userGenderMan == null) {
        break missingId;
      }

      missingId = "userGenderWoman";
      RadioButton userGenderWoman = rootView.findViewById(R.id.user_gender_woman);
      if (userGenderWoman == null) {
        break missingId;
      }

      missingId = "userName";
      EditText userName = rootView.findViewById(R.id.user_name);
      if (userName == null) {
        break missingId;
      }

      return new ActivityUserInfoBinding((ConstraintLayout) rootView, confirmBtn, layoutAge,
          rootView_, userGenderMan, userGenderWoman, userName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
