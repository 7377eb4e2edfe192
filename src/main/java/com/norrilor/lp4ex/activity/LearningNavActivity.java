/*
 * Lists the five learning steps as stacked image buttons, each showing a normal or finished image
 * according to the current book's BookManager record. Each button carries its step name as its
 * transition name. The shared onClick maps that name through LocalDataBean.learnNav to the
 * activity to open, clears the activities above it and closes this screen. The "is_learning" extra
 * shows a back button that returns to LearnEntranceActivity.
 */
package com.norrilor.lp4ex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.BookManagerDataSource;
import com.norrilor.lp4ex.data.bean.BookManager;
import com.norrilor.lp4ex.data.bean.LocalDataBean;
import com.norrilor.lp4ex.util.Utils;

/**
 * 学习导航页面
 * 展示学习内容的topic，及完成学习的状态。
 * 可进行跳转不同的学习activity，也可回到学习入口页面。
 */
public class LearningNavActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;

	/**
	 * The order here is the top-to-bottom order of the buttons, and each string is both a key into
	 * learnNav and a case in the switch.
	 */
	private final String[] learningSteps = {"words", "reading", "grammar", "speaking","quiz"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Defaults to false, which leaves the back button in whatever visibility the layout gives
		// it.
		boolean isLearning = getIntent().getBooleanExtra("is_learning", false);

		setContentView(R.layout.activity_learn_nav);
		if (isLearning) {
			View back = findViewById(R.id.btn_back);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, LearnEntranceActivity.class);
					// CLEAR_TOP reuses a LearnEntranceActivity already in the task and removes the
					// activities above it, instead of stacking a new copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			});
		}
		// mContext is assigned after the back listener is created but before any click can run
		// that listener, so the listener sees it set.
		mContext = this;
		init();
	}

	private void init() {
		ImageButton cancel = findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(this);

		LinearLayout container = findViewById(R.id.step_container);
		int idx = 1;
		for (String step : learningSteps) {
			ImageButton learningStep = new ImageButton(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// The MATCH_PARENT values passed to the constructor are replaced here with 202 by 46
			// dp.
			lp.width = Utils.dp2Pixel(this, 202);
			lp.height = Utils.dp2Pixel(this, 46);
			// The first button has no top margin, and each later one sits 9dp below the one above
			// it.
			lp.topMargin = idx == 1 ? 0 : Utils.dp2Pixel(this, 9);
			container.addView(learningStep, lp);

			// This makes one record lookup per step, five in all, and each callback captures its
			// own step and button. Image names follow book_intro_option_<position>_n when the step
			// is unfinished and _ed when it is finished, with position 1 for words through 5 for
			// quiz.
			MyApp.getInstance().getBookManagerRepository().getBookManagerById(Integer.parseInt(MyApp.getInstance().mState.getBookId()), new BookManagerDataSource.GetBookCallback() {
				@Override
				public void onBookLoaded(BookManager book) {
					switch (step) {
						case "words":
							if (!book.isWords_finished()) {
								learningStep.setBackground(getDrawable(getResources()
										.getIdentifier("book_intro_option_1_n", "drawable", getPackageName())));
							} else {
								learningStep.setBackground(getDrawable(getResources()
										.getIdentifier("book_intro_option_1_ed", "drawable", getPackageName())));
							}
							break;
						case "reading":
							if (!book.isReading_finished()) {
								learningStep.setBackground(getDrawable(getResources()
										.getIdentifier("book_intro_option_2_n", "drawable", getPackageName())));
							} else {
								learningStep.setBackground(getDrawable(getResources()
										.getIdentifier("book_intro_option_2_ed", "drawable", getPackageName())));
							}
							break;
						case "grammar":
							if (!book.isGrammar_finished()) {
								learningStep.setBackground(getDrawable(getResources()
										.getIdentifier("book_intro_option_3_n", "drawable", getPackageName())));
							} else {
								learningStep.setBackground(getDrawable(getResources()
										.getIdentifier("book_intro_option_3_ed", "drawable", getPackageName())));
							}
							break;
						case "speaking":
							if (!book.isSpeaking_finished()) {
								learningStep.setBackground(getDrawable(getResources()
										.getIdentifier("book_intro_option_4_n", "drawable", getPackageName())));
							} else {
								learningStep.setBackground(getDrawable(getResources()
										.getIdentifier("book_intro_option_4_ed", "drawable", getPackageName())));
							}
							break;
						case "quiz":
							if (!book.isQuiz_finished()) {
								learningStep.setBackground(getDrawable(getResources()
										.getIdentifier("book_intro_option_5_n", "drawable", getPackageName())));
							} else {
								learningStep.setBackground(getDrawable(getResources()
										.getIdentifier("book_intro_option_5_ed", "drawable", getPackageName())));
							}
							break;
					}
				}

				@Override
				public void onDataNotAvailable() {

				}
			});

			// The transition name carries the step key that onClick reads to choose the target
			// activity.
			learningStep.setTransitionName(step);
			learningStep.setOnClickListener(this);
			idx++;
		}
	}

	@Override
	public void onClick(View view) {
		// Any other view that reaches this listener is treated as a step button.
		if (view.getId() == R.id.btn_cancel) {
			finish();
		} else {
			Intent intent = new Intent(mContext, LocalDataBean.learnNav.get(view.getTransitionName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
}
