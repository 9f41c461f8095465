/*
 * Sends per-kid settings and account requests to the server and reports their results to
 * registered OnSettingsChange listeners as action codes. It also keeps a few local values: the
 * last balance, a timestamp used as a thirty-minute gate, and the app language. Most request
 * methods build their body from the selected kid's id and notify listeners only on success;
 * failures go to RetrofitCallBack's own handling unless overridden. The local values live in the
 * same preference file KidManager uses, while the balance and the listener list are static, shared
 * by all instances, and also written by CartManager after checkout.
 */
package app.com.lunchbox.managers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.GsonHelper;
import app.com.lunchbox.api.responce.Balance;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.module.Message;
import app.com.lunchbox.ui.views.GeneralViews;
import app.com.lunchbox.utils.logger.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SettingsManager {
    /**
     * Static and shared by all instances; checkPassWord iterates over copies so that listeners can
     * remove themselves during the callback.
     */
    private static List<OnSettingsChange> changes = new ArrayList<>();
    @SuppressLint("StaticFieldLeak")
    private static SettingsManager instance;
    private Context mContext;

    /**
     * Codes for onAction; restrictCategory and restrictItem both report ACTION_CAT_REST.
     */
    public final static int ACTION_CHECK_PASS = 1;
    public final static int ACTION_CAT_REST = 2;
    public final static int ACTION_ALLIRGIES = 3;
    public final static int ACTION_CHECKOUT = 4;
    public final static int ACTION_BALANCE = 5;
    public final static int ACTION_DELETEFav = 6;
    public final static int ACTION_ORDERFav = 7;
    public final static int ACTION_RE_CAT = 8;

    private static final String Limit = "Limit";
    private static final String INFO_USER_SHARED_PREFERENCES = "SETTING_USER";
    public static String APP_LANG = "APP_LANG";
    private static Balance mBalance;

    public interface OnSettingsChange {
        void onAction(int action);

        void onFailure();
    }

    /**
     * Lazily creates one instance bound to the first context given; later contexts are ignored.
     */
    public static SettingsManager get(Context context) {
        if (instance == null) {
            instance = new SettingsManager(context);
        }
        return instance;
    }

    public SettingsManager(Context ctx) {
        this.mContext = ctx;
    }

    public void addChangeListener(OnSettingsChange onSettingsChange) {
        changes.add(onSettingsChange);
    }

    public void removeChangeListener(OnSettingsChange onSettingsChange) {
        changes.remove(onSettingsChange);
    }

    /**
     * The result is not returned; success arrives as ACTION_CHECK_PASS and failure as onFailure on
     * the listeners.
     */
    public void checkPassWord(String pass) {
        ApiUtil.getServices(mContext).checkpassword(GsonHelper.getJsonMap("password", pass)).
                enqueue(new RetrofitCallBack<ResponseBody>() {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, ResponseBody response) {

                        // Iterates over a copy, since CheckPasswordDialog's listener removes itself.
                        for (OnSettingsChange change : new ArrayList<>(changes)) {
                            change.onAction(ACTION_CHECK_PASS);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                        // Failure is fanned out over a copy too, for the same reason as the
                        // success path.
                        for (OnSettingsChange change : new ArrayList<>(changes)) {
                            change.onFailure();
                        }
                    }
                });
    }

    public void restrictCategory(String catId) {
        ApiUtil.getServices(mContext).restrictCategory(GsonHelper.getJsonMap("kid_id", KidManager.getSelectedKid().getId(), "category_id", catId)).
                enqueue(new RetrofitCallBack<Message>() {
                    @Override
                    public void onSuccess(Call<Message> call, Message response) {
                        for (OnSettingsChange change : changes) {
                            change.onAction(ACTION_CAT_REST);
                        }
                    }
                });
    }

    public void restrictItem(String itemId) {
        ApiUtil.getServices(mContext).restrictItem(GsonHelper.
                getJsonMap("kid_id", KidManager.getSelectedKid().getId(), "item_id", itemId)).
                enqueue(new RetrofitCallBack<Message>() {
                    @Override
                    public void onSuccess(Call<Message> call, Message response) {
                        for (OnSettingsChange change : changes) {
                            change.onAction(ACTION_CAT_REST);
                        }
                    }
                });
    }

    public void setAllergy(String allergy) {
        ApiUtil.getServices(mContext).setallergy(GsonHelper.getJsonMap("kid_id", KidManager.getSelectedKid().getId(), "allergy_id", allergy)).
                enqueue(new RetrofitCallBack<Message>() {
                    @Override
                    public void onSuccess(Call<Message> call, Message response) {
                        for (OnSettingsChange change : changes) {
                            change.onAction(ACTION_ALLIRGIES);
                        }
                    }
                });
    }

    public void setReqCat(String reqCat) {
        ApiUtil.getServices(mContext).requireCategory
                (GsonHelper.getJsonMap("kid_id", KidManager.getSelectedKid().getId(), "category_id", reqCat)).
                enqueue(new RetrofitCallBack<Message>() {
                    @Override
                    public void onSuccess(Call<Message> call, Message response) {
                        for (OnSettingsChange change : changes) {
                            change.onAction(ACTION_RE_CAT);
                        }
                    }
                });
    }

    public SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(INFO_USER_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Stores the current time, starting a new thirty-minute window that isTimeLimit checks.
     */
    public void addTimeLimit() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong(Limit, System.currentTimeMillis());
        editor.apply();
    }

    public long getTimeLimit() {
        // Returns 0 when no timestamp has been stored yet.
        return getSharedPreferences().getLong(Limit, 0);

    }

    public boolean isTimeLimit() {
        // 30 * 60 * 1000 = 1,800,000 ms. Example: a stamp from 10 minutes ago gives 600,000, so
        // false; one from 31 minutes ago gives 1,860,000, so true. With no stamp, last is 0 and
        // the difference is the whole epoch time, so true.
        final long THIRTY_MINUTES = 30 * 60 * 1000;
        long last = getTimeLimit();
        long timeAgo = System.currentTimeMillis() - last;
        //if > 30 min
        L.e("isTimeLimit", timeAgo + " " + (timeAgo > THIRTY_MINUTES));
        return timeAgo > THIRTY_MINUTES;
    }

    public void setAppLang(String lang) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(SettingsManager.APP_LANG, lang);
        editor.apply();
    }

    public String getLang(String lan) {
        // Returns the stored language, or the given default when none has been saved.
        return getSharedPreferences().getString(SettingsManager.APP_LANG, lan);
    }

    public synchronized void setBalance(Balance balance) {
        mBalance = balance;
    }

    public static Balance getBalance() {
        return mBalance;
    }

    public void getBalanceApi() {
        Call<Balance> callBalance = ApiUtil.getServices(mContext).getBalance();
        callBalance.enqueue(new RetrofitCallBack<Balance>() {
            @Override
            public void onSuccess(Call<Balance> call, Balance response) {

                // Listeners hear ACTION_BALANCE only for the first balance or when the value
                // changes, compared by equals on getBalance(). Because CartManager stores a fresh
                // balance directly after checkout, a later call here finds it equal and stays
                // silent. On the first fetch the response is stored even if null; after that a
                // null response is ignored.
                if (mBalance != null) {
                    if (response != null && !response.getBalance().equals(mBalance.getBalance())) {

                        setBalance(response);
                        for (OnSettingsChange change : changes) {
                            change.onAction(ACTION_BALANCE);
                        }
                    }
                } else {
                    setBalance(response);
                    for (OnSettingsChange change : changes) {
                        change.onAction(ACTION_BALANCE);
                    }
                }

            }

            @Override
            public void onFailure(Call<Balance> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }


    /**
     * Deletes a favourite by its own id; no kid id is sent.
     */
    public void deleteFav(String id) {
        ApiUtil.getServices(mContext).deletefavourite(GsonHelper.getJsonMap("id", id)).
                enqueue(new RetrofitCallBack<ResponseBody>() {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, ResponseBody response) {
                        for (OnSettingsChange change : changes) {
                            change.onAction(ACTION_DELETEFav);
                        }
                    }
                });
    }

    public void orderFav(String id) {
        // Orders the favourite meal for the currently selected kid.
        ApiUtil.getServices(mContext).orderfromfavourit
                (GsonHelper.getJsonMap("meal_id", id, "kid_id", KidManager.getSelectedKid().getId())).
                enqueue(new RetrofitCallBack<ResponseBody>() {
                    @Override
                    public void onSuccess(Call<ResponseBody> call, ResponseBody response) {
                        for (OnSettingsChange change : changes) {
                            change.onAction(ACTION_ORDERFav);
                        }
                    }
                });
    }

    public void forgetpassword(String email) {
        // Sends the device's default language code with the email; the server's message is shown
        // through ErrorToast whatever it says.
        String lang = Locale.getDefault().getLanguage();
        ApiUtil.getServices(mContext).forgetpassword(GsonHelper.getJsonMap("lang", lang, "email", email)).
                enqueue(new RetrofitCallBack<Message>() {
                    @Override
                    public void onSuccess(Call<Message> call, Message response) {
                        GeneralViews.ErrorToast(mContext, response.getMessage(), 0);
                    }
                });
    }

    public void updateToken(String token) {
        // Skips the request when no user is signed in; the server's reply is ignored.
        if (UserInfoManager.get(mContext).isSignedIn()) {
            Call<ResponseBody> call = ApiUtil.getServices(mContext).updateToken(GsonHelper.getJsonMap("gcm_regid", token));
            call.enqueue(new RetrofitCallBack<ResponseBody>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, ResponseBody response) {

                }
            });
        }
    }
}
