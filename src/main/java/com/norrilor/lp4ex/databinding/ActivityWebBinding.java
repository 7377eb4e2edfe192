/*
 * Gives typed access to the activity_web layout: a FrameLayout root holding a Button and a
 * WebView. inflate builds the tree and passes it to bind, which finds both children by id and
 * either returns a complete instance or throws, naming the first child it could not find.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final WebView myWebview;

  private ActivityWebBinding(@NonNull FrameLayout rootView, @NonNull Button btnBack,
      @NonNull WebView myWebview) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.myWebview = myWebview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root; attaching, if asked
    // for, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing.
    String missingId;
    // btn_back is sought before my_webview, so if both are absent the message names btnBack.
    missingView: {
      missingId = "btnBack";
      Button btnBack = rootView.findViewById(R.id.btn_back);
      if (btnBack == null) {
        break missingView;
      }

      missingId = "myWebview";
      WebView myWebview = rootView.findViewById(R.id.my_webview);
      if (myWebview == null) {
        break missingView;
      }

      // Throws ClassCastException if the root of the given tree is not a FrameLayout.
      return new ActivityWebBinding((FrameLayout) rootView, btnBack, myWebview);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
