/*
 * Binds a layout whose FrameLayout root contains a MyViewPager and exposes that pager as
 * pagePager. inflate builds the tree and hands it to bind, and bind can also wrap a tree that
 * already exists. bind builds the holder only when the pager is found under the root.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.view.MyViewPager;

/**
 * A view binding for the layout_bookpage.xml resource.
 */
public final class LayoutBookpageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public final MyViewPager pagePager;

  private LayoutBookpageBinding(@NonNull FrameLayout rootView, @NonNull MyViewPager pagePager) {
    this.rootView = rootView;
    this.pagePager = pagePager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind casts. The
    // attachToParent branch then adds it to parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.layout_bookpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookpageBinding bind(@NonNull View rootView) {
    // Returns once every view is found; otherwise breaks out with the first missing view's name.
    int id;
    String missingName;
    missingId: {
      id = R.id.page_pager;
      MyViewPager pagePager = rootView.findViewById(id);
      if (pagePager == null) {
        missingName = "pagePager";
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a FrameLayout.
      return new LayoutBookpageBinding((FrameLayout) rootView, pagePager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
