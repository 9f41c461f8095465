/*
 * Thin static wrappers over android.util.Log; oldLog writes at debug level.
 */
package app.com.lunchbox.utils.logger;

import android.util.Log;

public class L {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void oldLog(String tag, String msg) {
        Log.d(tag, msg);
    }
}
