/*
 * Gives typed access to the bookpage_item layout: a ConstraintLayout root with three ImageViews, a
 * LinearLayout and a MyViewPager. Callers use inflate, which turns the layout resource into a view
 * tree and then calls bind, or call bind on an existing tree. bind looks the five children up in a
 * fixed order. It either returns an instance whose fields are all non-null or throws, naming the
 * first child it could not find.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.view.MyViewPager;

public final class BookpageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView book;

  @NonNull
  public final ImageView gameText;

  @NonNull
  public final ImageView page;

  @NonNull
  public final LinearLayout sentencesIndicator;

  /**
   * Typed as the app's MyViewPager, so the view with id sentences_pager must be that class or a
   * subclass; otherwise the implicit cast on assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MyViewPager sentencesPager;

  private BookpageItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView book,
      @NonNull ImageView gameText, @NonNull ImageView page,
      @NonNull LinearLayout sentencesIndicator, @NonNull MyViewPager sentencesPager) {
    this.rootView = rootView;
    this.book = book;
    this.gameText = gameText;
    this.page = page;
    this.sentencesIndicator = sentencesIndicator;
    this.sentencesPager = sentencesPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookpageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookpageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; attaching is done by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bookpage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookpageItemBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing.
    String missingId;
    // Each failed lookup breaks to the throw with missingId naming that view. For example, if book
    // and game_text exist but page does not, the message ends in page and the last two lookups
    // never run.
    missingView: {
      missingId = "book";
      ImageView book = rootView.findViewById(R.id.book);
      if (book == null) {
        break missingView;
      }

      missingId = "gameText";
      ImageView gameText = rootView.findViewById(R.id.game_text);
      if (gameText == null) {
        break missingView;
      }

      missingId = "page";
      ImageView page = rootView.findViewById(R.id.page);
      if (page == null) {
        break missingView;
      }

      missingId = "sentencesIndicator";
      LinearLayout sentencesIndicator = rootView.findViewById(R.id.sentences_indicator);
      if (sentencesIndicator == null) {
        break missingView;
      }

      missingId = "sentencesPager";
      MyViewPager sentencesPager = rootView.findViewById(R.id.sentences_pager);
      if (sentencesPager == null) {
        break missingView;
      }

      // Requires the given root to be a ConstraintLayout, else ClassCastException.
      return new BookpageItemBinding((ConstraintLayout) rootView, book, gameText, page,
          sentencesIndicator, sentencesPager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
