/*
 * Parent gate that shows a random multiplication and must be answered digit by digit on an
 * on-screen keypad before the user center opens. A wrong digit replaces the question with a new
 * one. The full correct product closes the gate and starts UserCenterActivity. Any non-digit key
 * closes the screen, and the back key is swallowed.
 */
package com.norrilor.lp4ex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.user.UserCenterActivity;
import com.norrilor.lp4ex.util.LogUtils;

public class ParentLockActivity extends AppCompatActivity {
    private static final String TAG = "ParentLockActivity";
    private Context mContext;

    private TextView displayEquation;
    private GridLayout keyboard;

    private int mNum1, mNum2;
    private String mInput;
    private int mResult;

    /**
     * Set to false after a correct answer, so taps that arrive before the screen closes are
     * ignored.
     */
    private boolean mInteractable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInteractable = true;
        mContext = this;
        initView();
        setListener();
        generateNewEquation();
    }

    private void initView() {
        LogUtils.e(TAG, "initView");
        setContentView(R.layout.activity_calculator);
        displayEquation = findViewById(R.id.equation);
        keyboard = findViewById(R.id.keyboard);
    }

    private void setListener() {
        LogUtils.e(TAG, "setListener");
        // Every keypad child is cast to TextView. A key counts as a digit when its text is all
        // digits; any other key closes the screen.
        for (int i = 0; i < keyboard.getChildCount(); i++) {
            final TextView key = (TextView) keyboard.getChildAt(i);
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!mInteractable) {
                        return;
                    }

                    if (TextUtils.isDigitsOnly(key.getText())) {
                        if (!checkInputValidated(key.getText().toString())) {
                            generateNewEquation();
                        } else if (mNum1*mNum2 == Integer.parseInt(mInput)) {
                            LogUtils.e(TAG, "验证成功");
                            mInteractable = false;
                            finish();
                            startActivity(new Intent(mContext, UserCenterActivity.class));
                        }
                    } else {
                        LogUtils.e(TAG, "关闭");
                        finish();
                    }
                }
            });
        }
    }

    private void generateNewEquation() {
        LogUtils.e(TAG, "generateNewEquation");
        // Each factor is 4 to 9, because Math.random() * 6 truncates to 0 through 5. Products
        // therefore run from 16 to 81 and always have two digits.
        mNum1 = (int) (Math.random() * 6) + 4;
        mNum2 = (int) (Math.random() * 6) + 4;
        mInput = "";
        mResult = mNum1*mNum2;
        displayEquation.setText(String.format("%s x %s = ", mNum1, mNum2));
    }

    // Checks one digit at a time: the tens digit first, then the units digit
    private boolean checkInputValidated(String in) {
        int input = Integer.parseInt(in);

        // mResult is used up as digits are checked. For 7 x 8 = 56, tapping 5 compares with 56 /
        // 10 = 5 and leaves mResult at 6. Tapping 6 then compares with 6 directly, and mInput
        // becomes "56".
        int checkResult = mResult;
        mInput = mInput + input;
        if (mResult > 10) {
            checkResult = mResult / 10;
            mResult = mResult % 10;
        }

        if (input == checkResult) {
            LogUtils.e(TAG, String.format("succeed! input=%s, mResult=%s", in, mResult));
            displayEquation.setText(String.format("%s x %s = %s", mNum1, mNum2, mInput));
            return true;
        } else {
            LogUtils.e(TAG, String.format("failed! input=%s, mResult=%s", in, mResult));
            return false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With back swallowed, the only ways out are answering correctly or pressing the close
        // key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
