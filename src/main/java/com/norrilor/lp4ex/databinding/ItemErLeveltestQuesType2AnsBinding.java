/*
 * Holds only the root VRotationView of a one-view layout and does no child lookups, so binding
 * succeeds for any non-null view of that type. Both inflate overloads end in bind, which rejects
 * null and casts.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.custom.VRotationView;

/**
 * A view binding for the item_er_leveltest_ques_type2_ans.xml resource.
 */
public final class ItemErLeveltestQuesType2AnsBinding implements ViewBinding {
  @NonNull
  private final VRotationView rootView;

  private ItemErLeveltestQuesType2AnsBinding(@NonNull VRotationView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public VRotationView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemErLeveltestQuesType2AnsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemErLeveltestQuesType2AnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the returned view the layout root rather than the parent.
    // Attaching is done afterwards only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_er_leveltest_ques_type2_ans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemErLeveltestQuesType2AnsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a VRotationView fails here with ClassCastException.
    return new ItemErLeveltestQuesType2AnsBinding((VRotationView) rootView);
  }
}
