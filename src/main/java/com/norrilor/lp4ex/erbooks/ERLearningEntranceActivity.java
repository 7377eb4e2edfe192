/*
 * Shows the title, level and cover of the graded-reading book whose id is held in the app state,
 * and starts the reading or comprehension-test screen. It observes the book map published by the
 * shared level-book model and looks up that id in it. The text, the cover, the test button and the
 * start button's handler are set only after the lookup succeeds, so the start button does nothing
 * until a matching book arrives.
 */
package com.norrilor.lp4ex.erbooks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.activity.BaseActivity;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.BookMoreBookBean;
import com.norrilor.lp4ex.util.LogUtils;

import java.util.Map;

public class ERLearningEntranceActivity extends BaseActivity {
    Context mContext;
    TextView title;
    TextView subtitle;
    ImageView cover;
    View btnStart;
    ERLevelBookModel mLevelBookModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_erlearning_entrance);
        title = findViewById(R.id.book_title);
        subtitle = findViewById(R.id.book_subtitle);
        cover = findViewById(R.id.book_cover);
        btnStart = findViewById(R.id.btn_start);
        // The factory is given the process-wide ERLevelBookModel singleton, the same instance the
        // level picker passes, so a level change made there reloads the books observed here.
        mLevelBookModel = ViewModelProviders.of(this, new ERSingletonLevelBookModelFactory(ERLevelBookModel.getInstance())).get(ERLevelBookModel.class);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLevelBookModel.getBooks().observe(this, new Observer<Map<Integer, BookMoreBookBean.DataBean>>() {
            @Override
            public void onChanged(@Nullable final Map<Integer, BookMoreBookBean.DataBean> dataBeanMap) {
                if(dataBeanMap == null){
                    LogUtils.e("level书籍信息获取失败");
                    return;
                }

                // The map is keyed by book id; if the stored id is not among the current level's
                // books, the screen stays unfilled.
                BookMoreBookBean.DataBean data = dataBeanMap.get(MyApp.getInstance().mState.getErBookId());
                if(data == null){
                    LogUtils.e("level书籍信息获取失败");
                    return;
                }
                title.setText(data.getBook_name());
                subtitle.setText("Level " +data.getLevel());
                // Only a has_quiz value of 1 reveals the test button; any other value leaves its
                // visibility as the layout defines it.
                if(data.getHas_quiz() == 1){
                    View btn = findViewById(R.id.btn_test_understanding);
                    btn.setVisibility(View.VISIBLE);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ERLearningEntranceActivity.this, ERTestUnderstandingActivity.class);
                            ERLearningEntranceActivity.this.startActivity(intent);
                        }
                    });
                }

                Glide.with(mContext)
                        .load(data.getCover_image())
                        .into(cover);
                // The listener is replaced on every map update, so it always captures the latest
                // book data.
                btnStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ERReadingActivity.class);
                        Bundle bundle=new Bundle();

                        // Tells the reading screen whether a comprehension test follows; true only
                        // when has_quiz is 1, matching the test button above.
                        bundle.putBoolean("HAS_TEST_UNDERSTANDING", data.getHas_quiz() == 1);
                        intent.putExtras(bundle);
                        ERLearningEntranceActivity.this.startActivity(intent);
                    }
                });
            }
        });
    }
}
