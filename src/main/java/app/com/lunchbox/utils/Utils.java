/*
 * Static helpers: a network check through the app-wide context, a file existence check, email and
 * phone checks using platform patterns, the device id, and a mapping between language names and
 * codes. The mapping pairs the display names in R.array.langs with LANG_CODES by position.
 */
package app.com.lunchbox.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;

import app.com.lunchbox.LunchBox;
import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.managers.SettingsManager;

import java.io.File;
import java.util.Arrays;

public class Utils {

    // codes of the languages in R.array.langs, in the same order
    private static final String[] LANG_CODES = {"en", "ar"};

    public static void checkAppFolder(String path) {
        ApiUtil.checkAppFolder(path);
    }

    public static boolean isInternetAvailable() {
        // Uses the application context, so callers need no context of their own.
        ConnectivityManager cm = (ConnectivityManager) LunchBox.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isFileExiest(String path) {
        return new File(path).exists();
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidMobile(String phone) {
        // Besides matching the pattern, the number needs at least 8 digits; "+1 (555) 12" has 6
        // and is rejected.
        return !TextUtils.isEmpty(phone) && Patterns.PHONE.matcher(phone).matches()
                && phone.replaceAll("[^0-9]", "").length() >= 8;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getLangCode(String langName) {
        // The index into R.array.langs is reused in LANG_CODES, so both must list languages in the
        // same order.
        int index = Arrays.asList(LunchBox.app.getResources().getStringArray(R.array.langs)).indexOf(langName);
        if (index < 0) {
            // nothing picked: keep the language in use
            return SettingsManager.get(LunchBox.app).getLang("en");
        }
        // An entry past the end of LANG_CODES would fail here, so R.array.langs may not be longer.
        return LANG_CODES[index];
    }

    public static String getLangName(String langCode) {
        int index = Arrays.asList(LANG_CODES).indexOf(langCode);
        // An unknown code yields null rather than a name.
        if (index < 0) {
            return null;
        }
        return LunchBox.app.getResources().getStringArray(R.array.langs)[index];
    }
}
