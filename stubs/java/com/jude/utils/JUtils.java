/* Stand-in for JUtils (com.jude.utils.JUtils): screen-size and dp helpers, read from the
   system display metrics (this app never calls JUtils.initialize). Written from this app's calls. */
package com.jude.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class JUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
