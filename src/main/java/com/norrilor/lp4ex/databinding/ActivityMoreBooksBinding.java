/*
 * Gives typed access to the children of the more-books layout: a ConstraintLayout root holding two
 * ImageViews, two TextViews and a RecyclerView. Both inflate methods end in bind. bind looks up
 * each child once and stores the results in final fields, so a binding stays tied to the one view
 * tree it was built from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;

public final class ActivityMoreBooksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnLevel;

  @NonNull
  public final ImageView btnQuiz;

  @NonNull
  public final TextView deadlineHintText;

  @NonNull
  public final RecyclerView erShelves;

  @NonNull
  public final TextView levelIntro;

  private ActivityMoreBooksBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnLevel,
      @NonNull ImageView btnQuiz, @NonNull TextView deadlineHintText,
      @NonNull RecyclerView erShelves, @NonNull TextView levelIntro) {
    this.rootView = rootView;
    this.btnLevel = btnLevel;
    this.btnQuiz = btnQuiz;
    this.deadlineHintText = deadlineHintText;
    this.erShelves = erShelves;
    this.levelIntro = levelIntro;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreBooksBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere, so
    // the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreBooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so that the inflater returns the layout's own root rather
    // than the parent. Passing the parent still lets it build matching layout params, and the
    // manual addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_more_books, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreBooksBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String missingId;
    missingId: {
      missingId = "btnLevel";
      ImageView btnLevel = rootView.findViewById(R.id.btn_level);
      if (btnLevel == null) {
        break missingId;
      }

      missingId = "btnQuiz";
      ImageView btnQuiz = rootView.findViewById(R.id.btn_quiz);
      if (btnQuiz == null) {
        break missingId;
      }

      missingId = "deadlineHintText";
      TextView deadlineHintText = rootView.findViewById(R.id.deadline_hint_text);
      if (deadlineHintText == null) {
        break missingId;
      }

      missingId = "erShelves";
      RecyclerView erShelves = rootView.findViewById(R.id.er_shelves);
      if (erShelves == null) {
        break missingId;
      }

      missingId = "levelIntro";
      TextView levelIntro = rootView.findViewById(R.id.level_intro);
      if (levelIntro == null) {
        break missingId;
      }

      return new ActivityMoreBooksBinding((ConstraintLayout) rootView, btnLevel, btnQuiz,
          deadlineHintText, erShelves, levelIntro);
    }
    // Reached only through a break, so missingId names the lookup that failed. For example, a tree
    // without btn_quiz gives "Missing required view with ID: btnQuiz", which reports the field
    // name rather than the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
