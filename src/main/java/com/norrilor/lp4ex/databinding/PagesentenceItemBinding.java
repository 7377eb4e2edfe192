/*
 * Binds a sentence item layout: a ConstraintLayout root with one TextView exposed as sentence.
 * inflate creates the tree and passes it to bind, which succeeds only if the sentence view is
 * found under the root.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

/**
 * A view binding for the pagesentence_item.xml resource.
 */
public final class PagesentenceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is never null once the holder exists, because bind throws before construction when
   * the view is absent.
   */
  public final TextView sentence;

  private PagesentenceItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView sentence) {
    this.rootView = rootView;
    this.sentence = sentence;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagesentenceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagesentenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself for bind. The next branch attaches it by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.pagesentence_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagesentenceItemBinding bind(@NonNull View rootView) {
    // Returns once every view is found; otherwise breaks out with the first missing view's name.
    int id;
    String missingName;
    missingId: {
      id = R.id.sentence;
      TextView sentence = rootView.findViewById(id);
      if (sentence == null) {
        missingName = "sentence";
        break missingId;
      }

      // Both the found TextView and the cast root must match their declared types. Otherwise
      // ClassCastException is thrown instead of the missing-view error.
      return new PagesentenceItemBinding((ConstraintLayout) rootView, sentence);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
