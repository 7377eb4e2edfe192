/*
 * Rewrites a context's display metrics in place so that dp and sp follow the screen's short side;
 * only sizes computed after the call use them.
 */
package com.norrilor.lp4ex.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Scales dp so that the screen's short side is DESIGN_WIDTH dp, in either orientation. */
public class ScreenUtil {
    private static final float DESIGN_WIDTH = 375f;

    public static void resetDensity(Context context) {
        DisplayMetrics sys = Resources.getSystem().getDisplayMetrics();
        // A short side of 1080 px gives 2.88, and densityDpi is then (int) (2.88 × 160) = 460.
        float density = Math.min(sys.widthPixels, sys.heightPixels) / DESIGN_WIDTH;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Keeps the user's font scale: with system density 3.0 and scaledDensity 3.3, the ratio
        // 1.1 gives 2.88 × 1.1 = 3.168.
        dm.scaledDensity = density * sys.scaledDensity / sys.density;
        dm.density = density;
        dm.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
