/*
 * Stores the signed-in user's session and preference flags in one private SharedPreferences file,
 * and runs the server logout that ends in a process restart. Each setter opens an editor, writes
 * one key and saves with apply(); each getter reads the same key with a fixed default. setUser and
 * getUser map a User onto several of these keys, sharing the TOKEN key with setToken and getToken.
 * A static get hands out a lazily created shared instance, Clear wipes the whole file, and Logout
 * calls the logout endpoint and, on success or a 401, logs out of Facebook, schedules
 * WelcomeActivity and exits.
 */
package app.com.lunchbox.managers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.facebook.FacebookLogin;
import app.com.lunchbox.module.User;
import app.com.lunchbox.ui.activities.WelcomeActivity;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class UserInfoManager {
    /**
     * Name of the one preferences file that every accessor and Clear open, so all keys below live
     * together and are wiped together.
     */
    private static final String INFO_USER_SHARED_PREFERENCES = "INFO_USER";
    private static final String TOKEN = "TOKEN";
    private static final String FB_TOKEN = "FB_TOKEN";
    private static final String SIGNIN = "SIGNIN";
    private static final String FBID = "FBID";
    private static final String USERID = "UserId";
    private static final String NAME = "NAME";
    private static final String EMAIL = "EMAIL";
    private static final String ADS_P = "ADS_P";
    private static final String TERM = "TERM";
    private static final String Feed = "Feed";
    private static final String LAST_ID = "LAST_ID";
    private Context mContext;
    /**
     * Filled on the first call to get(); instances made with the public constructor are separate
     * objects but still read and write the same file.
     */
    private static UserInfoManager INSTANCE = null;

    public UserInfoManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Fetched anew on each call; MODE_PRIVATE limits the file to this app, and any instance,
     * whatever its context, sees the same data.
     */
    public SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(INFO_USER_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    public void setToken(String token) {
        SharedPreferences sp = this.getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TOKEN, token);
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // getToken right after sees the new value.
        editor.apply();
    }

    public String getToken() {

        SharedPreferences sp = this.getSharedPreferences();
        String token = sp.getString(TOKEN, "");
        return token;
    }

    public void setFbToken(String token) {
        SharedPreferences sp = this.getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(FB_TOKEN, token);
        editor.apply();
    }

    public String getFbToken() {

        SharedPreferences sp = this.getSharedPreferences();
        String token = sp.getString(FB_TOKEN, "");
        return token;
    }

    public void setUserSignIn(boolean UserSignIn) {
        SharedPreferences sp = this.getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SIGNIN, UserSignIn);
        editor.apply();
    }

    public void setUserId(String userId) {
        SharedPreferences sp = this.getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USERID, userId);
        editor.apply();
    }

    public String getUserId() {

        SharedPreferences sp = this.getSharedPreferences();
        // Defaults to null, unlike the other string getters, so callers must handle null when no
        // id was ever stored.
        String userId = sp.getString(USERID, null);
        return userId;
    }

    public boolean isSignedIn() {
        SharedPreferences sp = this.getSharedPreferences();
        boolean isLogin = sp.getBoolean(SIGNIN, false);

        return isLogin;

    }

    public void setUser(User user) {
        SharedPreferences sp = this.getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        // Fbid and token are written only when non-empty, so a User lacking them keeps the
        // previously stored values; name and email are written every time.
        if (!TextUtils.isEmpty(user.getFbid()))
            editor.putString(FBID, user.getFbid());
        editor.putString(NAME, user.getName());
        editor.putString(EMAIL, user.getEmail());
        if (!TextUtils.isEmpty(user.getToken()))
            editor.putString(TOKEN, user.getToken());
        editor.apply();
    }

    /**
     * Absent keys come back as empty strings; FB_TOKEN is read here but never written by setUser,
     * only by setFbToken.
     */
    public User getUser() {
        SharedPreferences sp = this.getSharedPreferences();
        String fbid = sp.getString(FBID, "");
        String name = sp.getString(NAME, "");
        String email = sp.getString(EMAIL, "");
        String token = sp.getString(TOKEN, "");
        String fb_token = sp.getString(FB_TOKEN, "");
        return new User(fbid, name, email, token, fb_token, null);
    }

    public void setPurchased(boolean purchased) {
        SharedPreferences sp = this.getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(ADS_P, purchased);
        editor.apply();
    }

    public boolean isAdsPurchase() {
        SharedPreferences sp = this.getSharedPreferences();
        boolean isPurchase = sp.getBoolean(ADS_P, false);
        return isPurchase;
    }

    public void setTerm(boolean agreed) {
        SharedPreferences sp = this.getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(TERM, agreed);
        editor.apply();
    }

    public boolean isTermAgreed() {
        SharedPreferences sp = this.getSharedPreferences();
        boolean agreed = sp.getBoolean(TERM, false);
        return agreed;
    }

    public void setFeedOpen(boolean open) {
        SharedPreferences sp = this.getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(Feed, open);
        editor.apply();
    }

    public boolean isFeedOpen() {
        SharedPreferences sp = this.getSharedPreferences();
        boolean open = sp.getBoolean(Feed, false);
        return open;
    }

    /**
     * Creates a throwaway instance only to reach the file, then removes every key, so afterwards
     * isSignedIn returns false and getUserId returns null.
     */
    public static void Clear(Context context) {
        UserInfoManager userInfoManager = new UserInfoManager(context);
        SharedPreferences.Editor editor = userInfoManager.getSharedPreferences().edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Only the context from the first call is kept; later calls return the same instance and
     * ignore their argument.
     */
    public static UserInfoManager get(Context context) {
        if (INSTANCE == null)
            INSTANCE = new UserInfoManager(context);
        return INSTANCE;
    }

    public void setLastPostId(int lastPostId) {
        SharedPreferences sp = this.getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(LAST_ID, lastPostId);
        editor.apply();
    }

    public void Logout() {
        // The request is asynchronous; nothing below runs until the server answers, and the stored
        // preferences are not cleared here.
        Call<ResponseBody> responseBodyCall = ApiUtil.getServices(mContext).logout();
        responseBodyCall.enqueue(new RetrofitCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, ResponseBody response) {

                // Logs out of Facebook, schedules the welcome screen through an alarm, then kills
                // the process so the app comes back with fresh in-memory state.
                FacebookLogin.logOut(mContext);
                Intent mStartActivity = new Intent(mContext, WelcomeActivity.class);
                // With a fixed request code, FLAG_CANCEL_CURRENT cancels any earlier pending
                // intent made with the same code and intent before creating this one.
                int mPendingIntentId = 123456;
                PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, mPendingIntentId, mStartActivity,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                // Relaunch the welcome screen shortly after the process is killed
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 50, mPendingIntent);
                System.exit(0);
            }

            @Override
            public void onCode_401(Call<ResponseBody> call, Throwable t) {
                // Runs the base 401 handling first, then the same restart sequence as onSuccess,
                // so an expired session also ends on the welcome screen.
                super.onCode_401(call, t);
                FacebookLogin.logOut(mContext);
                Intent mStartActivity = new Intent(mContext, WelcomeActivity.class);
                int mPendingIntentId = 123456;
                PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, mPendingIntentId, mStartActivity,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                // RTC is wall-clock time 50 ms ahead and does not wake a sleeping device; the
                // alarm survives System.exit because the system holds it.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 50, mPendingIntent);
                System.exit(0);
            }
        });

    }
}
