/*
 * Lists every reading level as a button, six per bar, and lets the user pick one. It observes the
 * level map of the shared level-book model. A click stores the chosen level id in the app state,
 * moves the highlight to that button, and asks the model to reload books if the level changed. It
 * then closes the screen.
 */
package com.norrilor.lp4ex.erbooks;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.activity.BaseActivity;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.BookMoreLevelBean;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ERLevelActivity extends BaseActivity {
    private Context mContext;
    ERLevelBookModel mLevelBookModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_erlevel);
        final ViewGroup levelLayout = findViewById(R.id.level_layout);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Uses the same singleton model as the book entrance screen, so updateLevelInfo below
        // refreshes the books that screen observes.
        mLevelBookModel = ViewModelProviders.of(this, new ERSingletonLevelBookModelFactory(ERLevelBookModel.getInstance())).get(ERLevelBookModel.class);
        mLevelBookModel.getLevels().observe(this, new Observer<Map<Integer, BookMoreLevelBean.DataBean>>() {
            @Override
            public void onChanged(@Nullable final Map<Integer, BookMoreLevelBean.DataBean> dataBeanMap) {
                // Buttons follow the map's insertion order, which the model fills from the
                // server's level list in a LinkedHashMap.
                List<BookMoreLevelBean.DataBean> data = new ArrayList<>(dataBeanMap.values());

                // six level buttons per bar
                View levelBtnLayout = null;
                ViewGroup localLevelBtnLayout = null;
                for(int i=0; i<data.size(); i++){
                    // A new bar starts at indices 0, 6, 12 and so on, and the previous full bar is
                    // attached first. With 14 levels, bars begin at 0, 6 and 12, and the third bar
                    // holds two buttons and is attached after the loop.
                    if(i%6 == 0){
                        if(levelBtnLayout != null){
                            levelLayout.addView(levelBtnLayout);
                        }
                        // Inflated with attachToRoot false so levelLayout supplies layout params
                        // while attachment stays explicit; attaching here as well would add each
                        // bar twice.
                        levelBtnLayout = getLayoutInflater().inflate(R.layout.er_level_bar, levelLayout, false);
                        localLevelBtnLayout = levelBtnLayout.findViewById(R.id.level_btn_layout);
                    }
                    TextView levelBtn = new TextView(mContext);
                    levelBtn.setLayoutParams(new LinearLayout.LayoutParams(Utils.dip2px(72), Utils.dip2px(41)));
                    levelBtn.setTextColor(Color.parseColor("#705F0C"));
                    levelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    levelBtn.setGravity(Gravity.CENTER);
                    levelBtn.setTypeface(null, Typeface.BOLD);
                    levelBtn.setText(data.get(i).getLevel_name());
                    // Highlights the button whose level equals the one currently stored in the app
                    // state.
                    if(data.get(i).getLevel() == MyApp.getInstance().mState.getErLevelId()){
                        levelBtn.setBackgroundResource(R.drawable.er_btn_level_t);
                    }else{
                        levelBtn.setBackgroundResource(R.drawable.er_btn_level_n);
                    }
                    // The tag holds the level id as an Integer; the click handler reads it back
                    // and findViewWithTag matches it by equals.
                    levelBtn.setTag(data.get(i).getLevel());
                    levelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The previously selected button is found by the stored level id; if
                            // no button carries that tag, none is shown as selected.
                            TextView btn = levelLayout.findViewWithTag(MyApp.getInstance().mState.getErLevelId());
                            if (btn != null) btn.setBackgroundResource(R.drawable.er_btn_level_n);
                            LogUtils.e("onClick change erlevel to=" + v.getTag());
                            // The state must be updated before updateLevelInfo, because that
                            // method compares the model's cached level with the state to decide
                            // whether to reload.
                            MyApp.getInstance().mState.setErLevelId((Integer)v.getTag());
                            v.setBackgroundResource(R.drawable.er_btn_level_t);
                            mLevelBookModel.updateLevelInfo();
                            finish();
                        }
                    });
                    localLevelBtnLayout.addView(levelBtn);
                }
                // Attaches the last, possibly partial bar; with an empty level list no bar is ever
                // created.
                if(levelBtnLayout != null){
                    levelLayout.addView(levelBtnLayout);
                }
            }
        });
    }
}
