/*
 * Static helper that makes an activity's window translucent, only on API 30 (Android 11) and
 * newer; on older releases the call does nothing.
 */
package com.rennevan.visit.widget.swipeback;

import android.app.Activity;
import android.os.Build;

public class Utils {

    private Utils() {
    }

    /**
     * 把页面窗口转为半透明，右滑时能看到下面的页面。
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}
