/*
 * Lets a signed-in user edit their name, gender and age, starting from the profile returned by
 * Config.getUserInfo(). onCreate loads that profile into mUserInfo, initView copies it into the
 * widgets, and setListener wires handlers that write each change straight back into mUserInfo and
 * set the mIsEdited flag. The confirm button acts only once that flag is true. It then stores the
 * edited profile through Config, sends every declared field to updateUserInfo as strings, and
 * closes the screen without waiting for the reply. initView must run before setListener, because
 * both read the views it looks up.
 */
package com.norrilor.lp4ex.user;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.StateVariable;
import com.norrilor.lp4ex.activity.BaseActivity;
import com.norrilor.lp4ex.app.Config;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.UserBean;
import com.norrilor.lp4ex.net.APICallback;
import com.norrilor.lp4ex.util.LogUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class UserInfoActivity extends BaseActivity {
    private static final String TAG = "UserInfoActivity";
    private Context mContext;
    private ConstraintLayout mRootView;
    private EditText mUserNameET;
    private GridLayout mAgeLayout;
    private ImageButton mConfirmButton;
    private ImageButton mCloseBtn;

    /**
     * Profile object that every handler edits in place, and that confirm saves and uploads.
     */
    private UserBean.Data mUserInfo;
    private String mFormerName;
    /**
     * Set to true on the first real change to name, gender or age, and never reset here. Both the
     * confirm action and the confirm button drawable depend on it.
     */
    private StateVariable mIsEdited;
    private RadioButton mGenderMan;
    private RadioButton mGenderWoman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        mContext = this;
        mUserInfo = Config.getUserInfo();
        mIsEdited = new StateVariable(false);

        initView();
        setListener();
    }

    private void initView(){
        mRootView = findViewById(R.id.root_view);
        mUserNameET = findViewById(R.id.user_name);
        mGenderMan = findViewById(R.id.user_gender_man);
        mGenderWoman = findViewById(R.id.user_gender_woman);
        mConfirmButton = findViewById(R.id.confirm_btn);

        mAgeLayout = findViewById(R.id.layout_age);
        mCloseBtn = findViewById(R.id.btn_cancel);

        mUserNameET.setText(mUserInfo.user_name);
        // Posted to the view's message queue so the cursor moves to the end of the name after
        // setText and the rest of the view setup have run.
        mUserNameET.post(new Runnable() {
            @Override
            public void run() {
                mUserNameET.setSelection(mUserNameET.length());
            }
        });
        // Any gender value other than 1 shows the woman button checked, which matches the 1/0
        // values the radio handlers write.
        if(mUserInfo.gender == 1) mGenderMan.setChecked(true);
        else mGenderWoman.setChecked(true);
        // Ages start at 3 in child order: age 3 maps to child 0 and drawable suffix 1, and age 5
        // maps to child 2 and "..._year_3_t". An age below 3 gives a negative index, so no button
        // is highlighted.
        int ageIndex = mUserInfo.age-3;
        if(ageIndex >=0){
            View button = mAgeLayout.getChildAt(ageIndex);
            String sourceName = "login_6_question_3_year_"+(ageIndex + 1)+"_t";
            button.setBackgroundResource(getResources().getIdentifier(sourceName, "drawable",getPackageName()));
        }
    }

    private void setListener(){
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping outside the inputs hides the soft keyboard, using the decor view's window token.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

            }
        });

        // Picks the confirm button drawable from the flag: the "_n" variant when the form is
        // edited, "_u" otherwise.
        mIsEdited.setListener(new StateVariable.ChangeListener() {
            @Override
            public void onChange() {

                String sourceName = "login_4_btn_1_u";
                if(mIsEdited.isState()) sourceName = "login_4_btn_1_n";
                mConfirmButton.setBackgroundResource(getResources().getIdentifier(sourceName, "drawable",getPackageName()));

            }
        });

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before any edit do nothing, so the screen stays open.
                if(mIsEdited.isState()){
                    //upload data

                    LogUtils.e(TAG, "onClick userinfo= "+mUserInfo);
                    Config.saveUserInfo(mUserInfo);

                    // Builds the request body by reflection: each declared field of the profile
                    // becomes a name mapped to its toString() value. A field whose read throws,
                    // such as one holding null, has its stack trace printed and is left out of the
                    // map.
                    Map<String, String> fieldMap = new HashMap<>();
                    Field[] fields = mUserInfo.getClass().getDeclaredFields();
                    for (Field field: fields) {
                        try {
                            fieldMap.put(field.getName(), field.get(mUserInfo).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    LogUtils.e(TAG, "onClick fieldMap="+fieldMap);
                    // The call is queued and finish() follows at once, so the reply is only logged
                    // and never shown to the user.
                    MyApp.getInstance().getAPIInterface().updateUserInfo(mUserInfo.user_id, fieldMap).enqueue(new APICallback<UserBean>() {
                        @Override
                        public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                            LogUtils.e(TAG, "onResponse url="+call.request().url());
                            LogUtils.e(TAG, "onResponse url="+JSON.toJSONString(call.request().body()));
                            LogUtils.e(TAG, "onResponse = "+(response.body() == null ? response.code() : response.body().data));
                        }
                    });
                    finish();
                }
            }
        });

        mUserNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d(TAG, "move up dialog");
                mFormerName = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // mFormerName holds the text from beforeTextChanged; the name and edited flag
                // change only when the text really differs.
                if(!mFormerName.equals(s.toString())){
                    mIsEdited.setState(true);
                    mUserInfo.user_name = s.toString();
                }
            }
        });

        // Each age button is tagged with its age, i + 3 for every index (the i == 0 branch also
        // gives 3). The click handler compares this tag with the profile.
        for (int i=0; i<mAgeLayout.getChildCount();i++){
            final ImageButton ageBtn = (ImageButton) mAgeLayout.getChildAt(i);

            final String sourceName = "login_6_question_3_year_"+(i+1)+"_t";
            if(i==0) ageBtn.setTag(3);
            else ageBtn.setTag(i+3);
            ageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets every button to its "_n" drawable first, then gives the tapped one
                    // its "_t" drawable, so exactly one age is highlighted at a time.
                    for(int j=0;j<mAgeLayout.getChildCount();j++){
                        View view = mAgeLayout.getChildAt(j);
                        String sourceName = "login_6_question_3_year_" + (j + 1) + "_n";
                        view.setBackgroundResource(getResources().getIdentifier(sourceName, "drawable", getPackageName()));
                    }
                    ageBtn.setBackgroundResource(getResources().getIdentifier(sourceName, "drawable", getPackageName()));
                    // Re-tapping the current age highlights it again but leaves the edited flag
                    // alone.
                    if(mUserInfo.age != ((int) ageBtn.getTag())){
                        mUserInfo.age = (int) ageBtn.getTag();
                        mIsEdited.setState(true);
                    }

                }
            });
        }


        mGenderMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a switch to a different gender marks the form edited; man is stored as 1
                // and woman as 0.
                if(mUserInfo.gender != 1){
                    mUserInfo.gender = 1;
                    mIsEdited.setState(true);
                }
            }
        });

        mGenderWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mUserInfo.gender != 0){
                    mUserInfo.gender = 0;
                    mIsEdited.setState(true);
                }
            }
        });


    }
}
