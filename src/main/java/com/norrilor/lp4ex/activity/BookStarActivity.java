/*
 * Shows one book's key words, name and speaking and quiz stars, for the book id passed in the
 * intent's "book_id" extra. setPage2 wires the close button and issues two repository lookups. The
 * words callback fills the key-word text views, and the book callback sets the name, today's date
 * and the star images. A missing word list or book leaves the layout as inflated.
 */
package com.norrilor.lp4ex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.BooksDataSource;
import com.norrilor.lp4ex.data.WordsDataSource;
import com.norrilor.lp4ex.data.bean.Book;
import com.norrilor.lp4ex.data.bean.LevelDetailBean;
import com.norrilor.lp4ex.data.bean.Word;
import com.norrilor.lp4ex.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BookStarActivity extends AppCompatActivity {
	/**
	 * The "1" default is replaced in onCreate by the extra, which is null when the intent carries
	 * none.
	 */
	private String bookId = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_star);
		bookId = getIntent().getStringExtra("book_id");
		LogUtils.e("bookId=" + bookId);
		setPage2();
	}

	void setPage2(){
		findViewById(R.id.btn_second).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final ViewGroup viewGroup = findViewById(R.id.key_words_layout);
		final ViewGroup speakingGroup = findViewById(R.id.speaking_grade_layout);
		final ViewGroup quizGroup = findViewById(R.id.quiz_grade_layout);

		MyApp.getInstance().getWordsRepository().getWords(bookId, new WordsDataSource.LoadWordsCallback() {
			@Override
			public void onWordsLoaded(List<Word> words) {
				// Word i goes into child i of key_words_layout, so the layout needs at least as
				// many TextView children as there are words; for extra words getChildAt returns
				// null.
				for (int i = 0; i < words.size(); i++) {
					((TextView)viewGroup.getChildAt(i)).setText(words.get(i).getWord());
				}
			}

			@Override
			public void onDataNotAvailable() {

			}
		});

        MyApp.getInstance().getBooksRepository().getBook("" + bookId, new BooksDataSource.GetBookCallback() {
            @Override
            public void onBookLoaded(Book book) {
                ((TextView)findViewById(R.id.book_name)).setText(book.getName());
                // The date shown is the current date at the moment the book loads, not a stored
                // time.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                ((TextView)findViewById(R.id.time)).setText("Last time: " + dateFormat.format(new Date()));
                // The book's star field holds JSON, which is parsed into a Star with dub and quiz
                // scores.
                LevelDetailBean.Star star = JSON.parseObject(book.getStar(), LevelDetailBean.Star.class);
				LogUtils.e(String.format("book stars starDub=%s, starQuiz=%s", star.getStarDub(), star.getStarQuiz()));
				// Each score lights up to three stars: above 0 gives one, 60 or more gives two,
				// and 80 or more gives three. For a dub score of 70, children 0 and 1 get the
				// filled image and child 2 keeps its layout background.
				if (star.getStarDub() > 0){
					speakingGroup.getChildAt(0).setBackgroundResource(R.drawable.home_star_1_n);
				}
                if (star.getStarDub() >= 60){
                    speakingGroup.getChildAt(1).setBackgroundResource(R.drawable.home_star_1_n);
                }
                if (star.getStarDub() >= 80){
                    speakingGroup.getChildAt(2).setBackgroundResource(R.drawable.home_star_1_n);
                }
                // Quiz stars use the same thresholds, applied to the quiz group.
                if (star.getStarQuiz() > 0){
                    quizGroup.getChildAt(0).setBackgroundResource(R.drawable.home_star_1_n);
                }
                if (star.getStarQuiz() >= 60){
                    quizGroup.getChildAt(1).setBackgroundResource(R.drawable.home_star_1_n);
                }
                if (star.getStarQuiz() >= 80){
                    quizGroup.getChildAt(2).setBackgroundResource(R.drawable.home_star_1_n);
                }
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
	}
}
