/*
 * Shows a level picker in which the cancel button and the eight level buttons share one click
 * handler. Choosing a level writes its number, "1" to "8", as a string into the app-wide state
 * held by MyApp and closes the screen. Cancel closes the screen and changes nothing.
 * MainActivity.onResume later compares that level id with the one it last loaded, and reloads its
 * book list when they differ.
 */
package com.norrilor.lp4ex.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.app.MyApp;

public class LevelNavActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LevelNavActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_nav);
        registerOnClickEvent();
    }

    private void registerOnClickEvent() {
        ImageButton cancelBtn = findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(this);
        // Level buttons are looked up by resource name, btn_level1 through btn_level8, so the loop
        // bound has to match the number of such buttons in the layout.
        for (int i = 1; i <= 8; i++) {
            ImageButton levelBtn = findViewById(getResources().getIdentifier("btn_level" + i, "id", getPackageName()));
            levelBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_level1:
                MyApp.getInstance().mState.setLevelId("1");
                finish();
                break;
            case R.id.btn_level2:
                MyApp.getInstance().mState.setLevelId("2");
                finish();
                break;
            case R.id.btn_level3:
                MyApp.getInstance().mState.setLevelId("3");
                finish();
                break;
            case R.id.btn_level4:
                MyApp.getInstance().mState.setLevelId("4");
                finish();
                break;
            case R.id.btn_level5:
                MyApp.getInstance().mState.setLevelId("5");
                finish();
                break;
            case R.id.btn_level6:
                MyApp.getInstance().mState.setLevelId("6");
                finish();
                break;
            case R.id.btn_level7:
                MyApp.getInstance().mState.setLevelId("7");
                finish();
                break;
            case R.id.btn_level8:
                MyApp.getInstance().mState.setLevelId("8");
                finish();
                break;
            // A view with no matching case is only logged: nothing is stored and the screen stays
            // open.
            default:
                Log.d(TAG, "OnClick id=" + v.getId());
                break;
        }
    }
}
