/*
 * Display-metric helpers: screen width in pixels, and dp converted to pixels.
 */
package app.com.lunchbox.utils;

import android.content.Context;

public class ImageUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, int dp) {
        // For example, 10 dp at density 2.75 gives 27.5, rounded to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
