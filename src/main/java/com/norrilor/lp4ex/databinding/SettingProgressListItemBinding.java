/*
 * Binds a list item layout with a ConstraintLayout root, an image and a title text. Both inflate
 * overloads end in bind, which looks up the image before the title and builds the holder only when
 * both exist. The fields are fixed after construction.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

/**
 * A view binding for the setting_progress_list_item.xml resource.
 */
public final class SettingProgressListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds only the reference, and nothing in this class changes its image or visibility.
   */
  public final ImageView itemSelectedIv;

  public final TextView listTitle;

  private SettingProgressListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemSelectedIv, @NonNull TextView listTitle) {
    this.rootView = rootView;
    this.itemSelectedIv = itemSelectedIv;
    this.listTitle = listTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingProgressListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingProgressListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the layout root as the return value for bind. Attaching is a
    // separate step that requires parent to be non-null.
    View root = inflater.inflate(R.layout.setting_progress_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingProgressListItemBinding bind(@NonNull View rootView) {
    // Returns once every view is found; otherwise breaks out with the first missing view's name.
    int id;
    String missingName;
    missingId: {
      // This image is checked first, so a tree missing both views reports itemSelectedIv.
      id = R.id.item_selected_iv;
      ImageView itemSelectedIv = rootView.findViewById(id);
      if (itemSelectedIv == null) {
        missingName = "itemSelectedIv";
        break missingId;
      }

      id = R.id.list_title;
      TextView listTitle = rootView.findViewById(id);
      if (listTitle == null) {
        missingName = "listTitle";
        break missingId;
      }

      return new SettingProgressListItemBinding((ConstraintLayout) rootView, itemSelectedIv,
          listTitle);
    }
    // For example, a tree with item_selected_iv but no list_title yields Missing required view
    // with ID: listTitle.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
