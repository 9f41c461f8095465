/*
 * Keeps the selected kid's cart and mirrors it from the server. Each mutating call (add, delete,
 * clear, checkout) sends one request keyed by the selected kid's id and reports which action
 * finished through onAction. Add, delete and clear then call getCart, whose response replaces the
 * shared cart and reaches listeners through onCartChange. Checkout instead refreshes the balance
 * held by SettingsManager and reports ACTION_CHECKOUT only after that. The cart and the listener
 * list are static, so every instance and caller sees the same state, and KidManager.getSelectedKid
 * must return a kid before any request is built.
 */
package app.com.lunchbox.managers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.GsonHelper;
import app.com.lunchbox.api.responce.Balance;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.module.Cart;
import app.com.lunchbox.module.Message;
import app.com.lunchbox.ui.views.GeneralViews;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartManager {
    /**
     * Static, so a listener registered through any instance receives every callback until it is
     * removed with removeChangeListener.
     */
    private static List<OnCartChange> changes = new ArrayList<>();
    @SuppressLint("StaticFieldLeak")
    private static CartManager instance;
    private Context mContext;
    private static Cart mCart;
    /**
     * Codes passed to OnCartChange.onAction; they go only to this class's listener list, apart
     * from SettingsManager's codes even where the numbers match.
     */
    public final static int ACTION_ADD = 1;
    public final static int ACTION_DELETE = 2;
    public final static int ACTION_CLEAR = 3;
    public final static int ACTION_CHECKOUT = 4;
    public final static int ACTION_ADD_FAILED = 5;

    public interface OnCartChange {
        void onCartChange(Cart cart);

        void onAction(int action);
    }

    /**
     * Lazily creates one instance bound to the first context passed in; contexts passed on later
     * calls are ignored.
     */
    public static CartManager get(Context context) {
        if (instance == null) {
            instance = new CartManager(context);
        }
        return instance;
    }

    public Cart getCurrentCart() {
        return mCart;
    }

    /**
     * Replaces the shared cart without notifying any listener.
     */
    public static void setCart(Cart cart) {
        CartManager.mCart = cart;
    }

    public CartManager(Context ctx) {
        mContext = ctx;
    }

    public void addChangeListener(OnCartChange onCartChange) {
        changes.add(onCartChange);
    }

    public void removeChangeListener(OnCartChange onCartChange) {
        changes.remove(onCartChange);
    }

    public void getCart() {
        final long start = System.currentTimeMillis();
        Call<Cart> call = ApiUtil.getServices(mContext).getCart(GsonHelper.getJsonMap("kid_id", KidManager.getSelectedKid().getId()));
        call.enqueue(new Callback<Cart>() {

            @Override
            public void onResponse(Call<Cart> call, Response<Cart> response) {

                long elapsed = System.currentTimeMillis() - start;
                Log.e("getCartTime", elapsed + " ");

                // For an HTTP error status Retrofit still calls onResponse, but body() is null, so
                // mCart and the value handed to listeners become null.
                mCart = response.body();
                try {
                    // Iterates over a copy, since a listener may open a CartDialog, which adds its
                    // own listener.
                    for (OnCartChange change : new ArrayList<>(changes)) {
                        change.onCartChange(mCart);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
                GeneralViews.Toast(mContext, R.string.error, 0);
            }
        });
    }

    public void addToCart(String itemId) {

        // The chosen option is sent as "option_id" alongside the selected kid's "kid_id".
        Call<Message> call = ApiUtil.getServices(mContext).addItem(GsonHelper.getJsonMap("kid_id", KidManager.getSelectedKid().getId(), "option_id", itemId));
        call.enqueue(new RetrofitCallBack<Message>() {
            @Override
            public void onSuccess(Call<Message> call, Message response) {
                // Both the accepted and the rejected branch fall through to getCart, so the cart
                // is reloaded from the server either way.
                if (response.isSuccess()) {
                    for (OnCartChange change : changes) {
                        change.onAction(ACTION_ADD);
                    }
                } else {
                    GeneralViews.ErrorToast(mContext, response.getMessage(), 0);

                    for (OnCartChange change : changes) {
                        change.onAction(ACTION_ADD_FAILED);
                    }
                }
                getCart();
            }
        });
    }

    public void deleteItem(String itemId) {

        final long start = System.currentTimeMillis();
        Call<ResponseBody> call = ApiUtil.getServices(mContext).removeitem(GsonHelper.getJsonMap("kid_id", KidManager.getSelectedKid().getId(), "id", itemId));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                long elapsed = System.currentTimeMillis() - start;
                Log.e("deleteItemTime", elapsed + " ");

                // onResponse runs for any HTTP response, error statuses included, so ACTION_DELETE
                // is reported without checking the reply; the getCart that follows shows what the
                // server actually holds.
                for (OnCartChange change : changes) {
                    change.onAction(ACTION_DELETE);
                }
                getCart();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                GeneralViews.Toast(mContext, R.string.error, 0);
            }
        });
    }

    public void clearCart() {
        Call<ResponseBody> call = ApiUtil.getServices(mContext).clearcart(GsonHelper.getJsonMap("kid_id", KidManager.getSelectedKid().getId()));
        call.enqueue(new RetrofitCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, ResponseBody response) {

                // Iterates over a copy, since CartDialog removes its listener when this closes it.
                for (OnCartChange change : new ArrayList<>(changes)) {
                    change.onAction(ACTION_CLEAR);
                }
                // Reloads the cart so listeners get onCartChange after the ACTION_CLEAR notice.
                getCart();
            }
        });
    }

    public void checkout() {
        Call<Message> call = ApiUtil.getServices(mContext).checkout(GsonHelper.getJsonMap("kid_id", KidManager.getSelectedKid().getId()));
        call.enqueue(new RetrofitCallBack<Message>() {
            @Override
            public void onSuccess(Call<Message> call, Message response) {

                if (response.isSuccess()) {
                    // The balance request is only started here; ACTION_CHECKOUT reaches listeners
                    // from its callback, after the new balance is stored. Checkout does not call
                    // getCart, so the cart is not reloaded by this path.
                    getBalance();
                    GeneralViews.Toast(mContext, R.string.orderChecked, 0);
                } else {
                    GeneralViews.ErrorToast(mContext, response.getMessage(), 0);
                }
            }
        });
    }

    private void getBalance() {
        Call<Balance> callBalance = ApiUtil.getServices(mContext).getBalance();
        callBalance.enqueue(new RetrofitCallBack<Balance>() {
            @Override
            public void onSuccess(Call<Balance> call, Balance response) {

                // Stores the balance directly, bypassing SettingsManager.getBalanceApi's change
                // check and its ACTION_BALANCE notice.
                SettingsManager.get(mContext).setBalance(response);
                for (OnCartChange change : changes) {
                    change.onAction(ACTION_CHECKOUT);
                }

            }
        });
    }
}
