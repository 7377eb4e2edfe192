/*
 * Binds a speaking list row: a ConstraintLayout root with a book name text, a time text and an
 * included star group. The star group is not a plain view field. bind finds its root view and
 * wraps it in a nested ThreeStarGroupBinding, so callers reach its inner views through starGroup.
 * inflate creates the tree and hands it to bind.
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
 * A view binding for the speaking_list_item.xml resource.
 */
public final class SpeakingListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  public final TextView bookName;

  /**
   * Holder for the included star group layout, built from the view with id star_group.
   */
  public final ThreeStarGroupBinding starGroup;

  public final TextView time;

  private SpeakingListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bookName,
      @NonNull ThreeStarGroupBinding starGroup, @NonNull TextView time) {
    this.rootView = rootView;
    this.bookName = bookName;
    this.starGroup = starGroup;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeakingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeakingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.speaking_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeakingListItemBinding bind(@NonNull View rootView) {
    // Returns once every view is found; otherwise breaks out with the first missing view's name.
    int id;
    String missingName;
    missingId: {
      id = R.id.book_name;
      TextView bookName = rootView.findViewById(id);
      if (bookName == null) {
        missingName = "bookName";
        break missingId;
      }

      id = R.id.star_group;
      // Looked up as a plain View because it is passed on to ThreeStarGroupBinding.bind rather
      // than stored directly.
      View starGroup = rootView.findViewById(id);
      if (starGroup == null) {
        missingName = "starGroup";
        break missingId;
      }
      // This nested bind casts starGroup to LinearLayout and looks up speakingGradeLayout inside
      // it. If that view is absent, it throws its own NullPointerException, which passes straight
      // out of this method before time is checked.
      ThreeStarGroupBinding binding_starGroup = ThreeStarGroupBinding.bind(starGroup);

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        missingName = "time";
        break missingId;
      }

      return new SpeakingListItemBinding((ConstraintLayout) rootView, bookName, binding_starGroup,
          time);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
