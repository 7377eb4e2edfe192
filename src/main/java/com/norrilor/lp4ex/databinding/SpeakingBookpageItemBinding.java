/*
 * Wraps a book-page layout rooted in a ConstraintLayout and exposes seven children: three images,
 * a next button, an indicator row, a MyViewPager for sentences and a nested ConstraintLayout bar.
 * Callers get a holder through inflate, which creates the tree and always ends in bind, or through
 * bind, which wraps an existing tree. bind resolves the seven ids in declaration order and stops
 * at the first one that is absent. A returned holder therefore has every field non-null and fixed
 * for its lifetime.
 */
package com.norrilor.lp4ex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.view.MyViewPager;

/**
 * A view binding for the speaking_bookpage_item.xml resource.
 */
public final class SpeakingBookpageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  public final ImageView book;

  public final ImageButton btnNextGame;

  public final ImageView gameText;

  public final ImageView page;

  public final LinearLayout sentencesIndicator;

  public final MyViewPager sentencesPager;

  /**
   * This ConstraintLayout sits inside the ConstraintLayout root. It is a separate view from
   * rootView and is matched by its own id.
   */
  public final ConstraintLayout starBar;

  private SpeakingBookpageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView book, @NonNull ImageButton btnNextGame, @NonNull ImageView gameText,
      @NonNull ImageView page, @NonNull LinearLayout sentencesIndicator,
      @NonNull MyViewPager sentencesPager, @NonNull ConstraintLayout starBar) {
    this.rootView = rootView;
    this.book = book;
    this.btnNextGame = btnNextGame;
    this.gameText = gameText;
    this.page = page;
    this.sentencesIndicator = sentencesIndicator;
    this.sentencesPager = sentencesPager;
    this.starBar = starBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeakingBookpageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeakingBookpageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout's own root rather than parent, and bind then
    // casts that root to ConstraintLayout. Attaching is done next when asked, and parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.speaking_bookpage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeakingBookpageItemBinding bind(@NonNull View rootView) {
    // Returns once every view is found; otherwise breaks out with the first missing view's name.
    int id;
    String missingName;
    missingId: {
      id = R.id.book;
      ImageView book = rootView.findViewById(id);
      if (book == null) {
        missingName = "book";
        break missingId;
      }

      id = R.id.btn_next_game;
      ImageButton btnNextGame = rootView.findViewById(id);
      if (btnNextGame == null) {
        missingName = "btnNextGame";
        break missingId;
      }

      id = R.id.game_text;
      ImageView gameText = rootView.findViewById(id);
      if (gameText == null) {
        missingName = "gameText";
        break missingId;
      }

      id = R.id.page;
      ImageView page = rootView.findViewById(id);
      if (page == null) {
        missingName = "page";
        break missingId;
      }

      id = R.id.sentences_indicator;
      LinearLayout sentencesIndicator = rootView.findViewById(id);
      if (sentencesIndicator == null) {
        missingName = "sentencesIndicator";
        break missingId;
      }

      // The view found under this id must be a MyViewPager, and a view of any other type here
      // fails with ClassCastException on assignment.
      id = R.id.sentences_pager;
      MyViewPager sentencesPager = rootView.findViewById(id);
      if (sentencesPager == null) {
        missingName = "sentencesPager";
        break missingId;
      }

      id = R.id.star_bar;
      ConstraintLayout starBar = rootView.findViewById(id);
      if (starBar == null) {
        missingName = "starBar";
        break missingId;
      }

      // This line is reached only when all seven lookups succeed.
      return new SpeakingBookpageItemBinding((ConstraintLayout) rootView, book, btnNextGame,
          gameText, page, sentencesIndicator, sentencesPager, starBar);
    }
    // For example, a tree lacking only star_bar passes six checks and ends here with Missing
    // required view with ID: starBar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
