/*
 * Static helpers used across screens: toasts that can be shown from any thread, a network check,
 * one shared double-tap guard, dp and sp to pixel conversion, and the device id. The toast helpers
 * post to the main thread. The size conversions read display metrics at call time, so they follow
 * any change ScreenUtil.resetDensity made to the same resources.
 */
package com.norrilor.lp4ex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norrilor.lp4ex.app.MyApp;

public class Utils {
    private static final long FAST_CLICK_MS = 500;
    /**
     * Bound to the main looper, so work posted through it from any thread runs on the main thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static long sLastClickTime;

    /** Shows a short toast with the app context; callable from any thread. */
    public static void showToast(final String msg) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Shows a short message over the given screen; callable from any thread. */
    public static void showMessage(final ConstraintLayout layout, final String msg) {
        // Posting to the view runs the toast on the view's thread, using the view's context.
        layout.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(layout.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static boolean isNetWork() {
        ConnectivityManager cm = (ConnectivityManager) MyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when called again within FAST_CLICK_MS of the last accepted click. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // One timestamp serves all callers, so a tap on any button blocks any other within 500 ms.
        // A rejected call leaves the time as it was: after a tap accepted at 1000, a call at 1300
        // is rejected and one at 1500 is accepted. The first call is always accepted.
        if (sLastClickTime != 0 && now - sLastClickTime < FAST_CLICK_MS) return true;
        sLastClickTime = now;
        return false;
    }

    public static int dip2px(float dp) {
        return dp2Pixel(MyApp.getInstance(), dp);
    }

    public static int dp2Pixel(Context context, float dp) {
        // Rounded to the nearest pixel: 1.5 dp at density 2.88 is 4.32, giving 4.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int sp2Pixel(int sp) {
        // scaledDensity includes the user's font scale, unlike density.
        return Math.round(sp * MyApp.getInstance().getResources().getDisplayMetrics().scaledDensity);
    }

    public static String getDeviceId(Context context) {
        // The ANDROID_ID value from Settings.Secure.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
