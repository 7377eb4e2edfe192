/*
 * Base for screens that share lifecycle behaviour. Each lifecycle callback logs its name, and
 * onResume and onPause report to MobclickAgent. Screen density is reset both when the base context
 * attaches and when the window attaches. Request URLs that a subclass records in mUrlMap are
 * cancelled in onDestroy.
 */
package com.norrilor.lp4ex.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.norrilor.lp4ex.http.HttpManager;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.ScreenUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public abstract class BaseActivity extends AppCompatActivity {
	private static final String TAG = "BaseActivity";

	/**
	 * Keys are request URLs to cancel in onDestroy; the Boolean values are not read here.
	 */
	public HashMap<String, Boolean> mUrlMap;

	public BaseActivity() {
		mUrlMap = new HashMap<>();
	}


	/**
	 * 影藏虚拟按键
	 */
	public void hideVirtualButton() {

		// The navigation-hiding flags are applied only from API 19; older versions are left
		// unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 4.4 以上版本
			getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.e(TAG, "onCreate ");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtils.e(TAG, "onStart ");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		LogUtils.e(TAG, "onResume ");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		LogUtils.e(TAG, "onPause ");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtils.e(TAG, "onStop ");
	}

	@Override
	protected void onDestroy() {
		LogUtils.e(TAG, "onDestroy ");
		super.onDestroy();
		// Cancellation runs after super.onDestroy, once for each recorded URL.
		if (!mUrlMap.isEmpty()) {
			for (String url : mUrlMap.keySet()) {
				HttpManager.httpCancel(url);
			}
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		ScreenUtil.resetDensity(this);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		ScreenUtil.resetDensity(getApplicationContext());
	}
}
