/*
 * Entry screen for the current book, whose id comes from MyApp's shared state. onCreate makes sure
 * a BookManager progress record exists for that id, and creates and saves one when the lookup
 * finds none. init then wires the back, choose and start buttons and fills the cover, name and
 * subtitle from the books repository. Start reads the record again and opens the screen mapped to
 * its current stage, while choose opens LearningNavActivity.
 */
package com.norrilor.lp4ex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.BookManagerDataSource;
import com.norrilor.lp4ex.data.BooksDataSource;
import com.norrilor.lp4ex.data.bean.Book;
import com.norrilor.lp4ex.data.bean.BookManager;
import com.norrilor.lp4ex.data.bean.LocalDataBean;

/**
 * 学习入口页面
 * 展示目前学习的内容
 */
public class LearnEntranceActivity extends BaseActivity {
	private static final String TAG = "LearnEntranceActivity";

	private Context mContext;

	private ImageView mBtnBack;
	private ImageView mBtnChoose;
	private ImageView mBtnStartGame;
	private ImageView mBookCover;
	private TextView  mBookName;
	private TextView  mBookSubtitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_learn_entrance);
		// The id in the state is a string; a non-numeric value makes parseInt throw
		// NumberFormatException.
		final int bookId = Integer.parseInt(MyApp.getInstance().mState.getBookId());
		MyApp.getInstance().getBookManagerRepository().getBookManagerById(bookId, new BookManagerDataSource.GetBookCallback() {
			@Override
			public void onBookLoaded(BookManager book) {

			}

			@Override
			public void onDataNotAvailable() {
				// This creates a fresh record for a book with no progress yet. The start button
				// depends on a record existing, because its lookup does nothing when none is
				// found.
				BookManager bookManager = new BookManager(bookId);
				MyApp.getInstance().getBookManagerRepository().saveBookManager(bookManager);
			}
		});
		mContext = this;
		init();
	}

	private void init() {
		mBookCover = findViewById(R.id.book_cover);
		mBookName = findViewById(R.id.book_name);
		mBookSubtitle = findViewById(R.id.book_subtitle);

		mBtnBack = findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mBtnChoose = findViewById(R.id.btn_choose);
		mBtnChoose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, LearningNavActivity.class));
			}
		});

		mBtnStartGame = findViewById(R.id.start_game);
		mBtnStartGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The record is read on every tap, so the stage reflects any progress saved since
				// the screen opened.
				MyApp.getInstance().getBookManagerRepository().getBookManagerById(Integer.parseInt(MyApp.getInstance().mState.getBookId()), new BookManagerDataSource.GetBookCallback() {
					@Override
					public void onBookLoaded(BookManager book) {
						// The current stage name is the key into LocalDataBean.learnNav that picks
						// the activity class to open.
						startActivity(new Intent(mContext, LocalDataBean.learnNav.get(book.getCur_stage())));
					}

					@Override
					public void onDataNotAvailable() {

					}
				});
			}
		});

		MyApp.getInstance().getBooksRepository().getBook(MyApp.getInstance().mState.getBookId(), new BooksDataSource.GetBookCallback() {
			@Override
			public void onBookLoaded(Book book) {
				Glide.with(mContext).load(book.getCover())
						.placeholder(R.drawable.image_book_cover_2)
						.into(mBookCover);
				mBookName.setText(book.getName());
				// For level 3 and order 2 the subtitle reads "level3 - 2".
				mBookSubtitle.setText("level" + book.getLevel() + " - " + book.getOrder());
			}

			@Override
			public void onDataNotAvailable() {
				// With no book record, the screen goes straight to the activity mapped to the
				// words step.
				startActivity(new Intent(mContext, LocalDataBean.learnNav.get("words")));
			}
		});
	}
}
