/*
 * Settings screen showing the app version and the image-cache size with a clear button. For users
 * with unlock rights it also shows the membership deadline and a per-level lesson progress picker.
 * onCreate derives a UserLevel from the saved profile and uses it to decide which of those
 * sections appear. The progress picker keeps curLevel as shared state: the level list sets it,
 * updateLevelListItemSelected and showLessonList read it, and lesson taps store the chosen lesson
 * per level through Config.
 */
package com.norrilor.lp4ex.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrilor.lp4ex.BuildConfig;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.activity.BaseActivity;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.data.bean.LocalDataBean;
import com.norrilor.lp4ex.data.bean.UserBean;
import com.norrilor.lp4ex.util.GlideCacheUtil;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.Utils;

public class UserSettingActivity extends BaseActivity {
    private Context mContext;
    private TextView cacheText;
    private View btnClearCache;
    private TextView levelBtn;
    private View levelListView;
    private ViewGroup levelListLayout;
    private TextView lessonBtn;
    private View lessonListView;
    private ViewGroup lessonListLayout;
    /**
     * 1-based index of the level whose lessons are shown; starts at the first level.
     */
    private int curLevel = 1;

    private TextView deadlineText;

    /**
     * Access tiers ordered from no profile (level0) to full unlock (level3); used only to choose
     * which sections are visible.
     */
    enum UserLevel{
        level0,
        level1,
        level2,
        level3,
    }

    private UserLevel userLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        mContext = this;

        cacheText = findViewById(R.id.setting_cache_tv);
        btnClearCache = findViewById(R.id.setting_clear_cache_btn);
        levelBtn = findViewById(R.id.setting_level_btn);
        lessonBtn = findViewById(R.id.setting_lesson_btn);
        levelListView = findViewById(R.id.setting_level_sv);
        lessonListView = findViewById(R.id.setting_lesson_sv);
        levelListLayout = findViewById(R.id.setting_level_list_layout);
        lessonListLayout = findViewById(R.id.setting_lesson_list_layout);

        deadlineText = findViewById(R.id.deadline_text);

        TextView ver = findViewById(R.id.app_ver);
        ver.setText(BuildConfig.VERSION_NAME);

        View deadlineLayout = findViewById(R.id.deadline_layout);
        View progressLayout = findViewById(R.id.setting_progress_layout);

        UserBean.Data userInfo = Config.getUserInfo();
        // Checks run from most to least access. For example, can_unlock 1 with unlock_bookmore 0
        // gives level2, and can_unlock 0 gives level1 whatever unlock_bookmore holds.
        if(userInfo == null){
            //not login
            userLevel = UserLevel.level0;
        }else if(userInfo.unlock_bookmore == 1 && userInfo.can_unlock == 1){
            userLevel = UserLevel.level3;
        }else if(userInfo.can_unlock == 1){
            userLevel = UserLevel.level2;
        }else{
            userLevel = UserLevel.level1;
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Shows "缓存共" (cache total) followed by Glide's reported size, and refreshes it after the
        // disk cache is cleared.
        cacheText.setText("缓存共"+GlideCacheUtil.getInstance().getCacheSize(mContext));
        btnClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlideCacheUtil.getInstance().clearImageDiskCache(mContext);
                cacheText.setText("缓存共"+GlideCacheUtil.getInstance().getCacheSize(mContext));
            }
        });

        // level0 and level1 hide both deadline and progress; level2 shows progress only; level3
        // shows both. userInfo is non-null in the level3 branch, because that tier is only
        // assigned from an existing profile.
        switch (userLevel){
            case level0:
            case level1:
                deadlineLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                break;
            case level2:
                deadlineLayout.setVisibility(View.GONE);
                setUpLearningProgressWidget();
                break;
            case level3:
                setUpLearningProgressWidget();
                // The all-zero date is shown as "无限制" (unlimited); any other deadline string is
                // shown as is.
                if(userInfo.deadline.equals("0000-00-00")){
                    deadlineText.setText("无限制");
                }else deadlineText.setText(userInfo.deadline);
                break;
        }

    }

    private void setUpLearningProgressWidget(){

        //setup level list
        for(int i = 1 ; i <= LocalDataBean.levels.size(); i++){
            View listTitle = getLayoutInflater().inflate(R.layout.setting_progress_list_item, levelListLayout, false);
            TextView title = listTitle.findViewById(R.id.list_title);
            title.setText(String.format("Level %s %s", i, LocalDataBean.levels.get(""+i)));

            listTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row position plus one gives the level, so rows must stay in key order and
                    // nothing else may be added to this layout.
                    curLevel = levelListLayout.indexOfChild(v) + 1;
                    updateLevelListItemSelected();
                    showLessonList();
                }
            });

            levelListLayout.addView(listTitle);
        }
        // Marks level 1 and fills the lesson list once, before any tap.
        updateLevelListItemSelected();
        showLessonList();

        levelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("level btn clicked");
                // Both buttons toggle their list between VISIBLE and INVISIBLE, which keeps the
                // list's layout space, and swap between the "_p" and "_n" drawables.
                if(levelListView.getVisibility() == View.VISIBLE){
                    levelListView.setVisibility(View.INVISIBLE);
                    levelBtn.setBackgroundResource(R.drawable.mine_settings_level_n);
                }else{
                    levelListView.setVisibility(View.VISIBLE);
                    levelBtn.setBackgroundResource(R.drawable.mine_settings_level_p);
                }
            }
        });

        lessonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lessonListView.getVisibility() == View.VISIBLE){
                    lessonListView.setVisibility(View.INVISIBLE);
                    lessonBtn.setBackgroundResource(R.drawable.mine_settings_lessonl_n);
                }else {
                    lessonListView.setVisibility(View.VISIBLE);
                    lessonBtn.setBackgroundResource(R.drawable.mine_settings_lessonl_p);
                }
            }
        });
    }

    private void showLessonList(){
        // Rebuilt from scratch on every level change, so old rows and their handlers are dropped.
        lessonListLayout.removeAllViews();
        // Levels 1 to 4 list 24 lessons and higher levels list 36; for example, curLevel 5 gives
        // 36 rows.
        int totalLesson = 24;
        if(curLevel > 4) totalLesson = 36;
        // Stored latest lesson for this level: its row gets the check mark and its number goes on
        // the lesson button.
        int curLesson = Config.getLatestLessonByLevel(curLevel+"");
        lessonBtn.setText("Lesson " + curLesson);
        for(int i = 1 ; i <= totalLesson; i++){
            View listTitle = getLayoutInflater().inflate(R.layout.setting_progress_list_item, lessonListLayout, false);
            TextView title = listTitle.findViewById(R.id.list_title);
            title.setText("Lesson " + i);

            if(i == curLesson){
                View iv = listTitle.findViewById(R.id.item_selected_iv);
                iv.setVisibility(View.VISIBLE);
            }else{
                View iv = listTitle.findViewById(R.id.item_selected_iv);
                iv.setVisibility(View.INVISIBLE);
            }

            listTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView title = v.findViewById(R.id.list_title);
                    lessonBtn.setText(title.getText());
                    View iv;
                    try{
                        // Clears the mark on the row for the lesson stored before this tap, at
                        // index stored minus one. If that row doesn't exist (e.g. a stored value
                        // of 0 gives no child), the lookup throws, the message is logged, and the
                        // new mark is still set.
                        View oldTitle = lessonListLayout.getChildAt(Config.getLatestLessonByLevel("" + curLevel) -1);

                        iv = oldTitle.findViewById(R.id.item_selected_iv);
                        iv.setVisibility(View.INVISIBLE);
                    }catch (Exception e){
                        LogUtils.e(e.getMessage());
                    }
                    iv = v.findViewById(R.id.item_selected_iv);
                    iv.setVisibility(View.VISIBLE);

                    // The tapped row's position plus one is saved as this level's latest lesson
                    // and announced in a toast saying the level is unlocked up to that lesson.
                    int curLesson = lessonListLayout.indexOfChild(v) + 1;
                    Utils.showToast(String.format("Level %s %s 已为您解锁到Lesson %s", curLevel, LocalDataBean.levels.get(""+curLevel), curLesson));
                    Config.saveLatestLessonByLevel(curLevel+"", curLesson);
                }
            });

            lessonListLayout.addView(listTitle);
        }
    }

    /**
     * Shows the mark only on row curLevel - 1 and copies that row's title onto the level button;
     * with curLevel 3, only the third row is marked.
     */
    private void updateLevelListItemSelected(){
        for(int i = 0 ; i < levelListLayout.getChildCount(); i++){
            if(i == curLevel - 1){
                View select = levelListLayout.getChildAt(i).findViewById(R.id.item_selected_iv);
                select.setVisibility(View.VISIBLE);
                TextView tv = levelListLayout.getChildAt(i).findViewById(R.id.list_title);
                levelBtn.setText(tv.getText());
            }else{
                levelListLayout.getChildAt(i).findViewById(R.id.item_selected_iv).setVisibility(View.INVISIBLE);
            }
        }
    }
}
