/*
 * Shows the selected kid's saved default meal and lets the user remove it. getDefault first calls
 * checkDefault. On code 105 it reveals the cart section and loads the meal with a second
 * getDefault request, which fillCartData draws. On any other code it hides the cart section and
 * shows the server's message. onKidChange reruns getDefault, so picking another kid in the
 * horizontal list reloads the screen. The items are shown read-only.
 */
package app.com.lunchbox.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.GsonHelper;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.module.Cart;
import app.com.lunchbox.module.CartItem;
import app.com.lunchbox.module.Message;
import app.com.lunchbox.ui.adapters.CartItemAdapter;
import app.com.lunchbox.ui.adapters.KidsAdapter;
import app.com.lunchbox.ui.dialogs.ProgressD;
import app.com.lunchbox.ui.views.Click;
import app.com.lunchbox.ui.views.GeneralViews;
import app.com.lunchbox.ui.views.MyNestedScrollView;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DefaultMealActivity extends KidBaseActivity {

    private FrameLayout activitycart;


    private Button remove;
    private TextView NoRes;
    private MyNestedScrollView contentmain;
    private RecyclerView recyclerView, kidsList;
    private LinearLayout restricted;

    private LinearLayout cartLay;

    private CartItemAdapter adapter;

    ArrayList<CartItem> entities = new ArrayList<>();

    private TextView carbs, fat, Protein, Energy, mTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_meal);

        activitycart = (FrameLayout) findViewById(R.id.activity_cart);
        cartLay = (LinearLayout) findViewById(R.id.cartLay);

        remove = (Button) findViewById(R.id.remove);
        NoRes = (TextView) findViewById(R.id.NoRes);

        carbs = (TextView) findViewById(R.id.carbs);
        fat = (TextView) findViewById(R.id.fat);
        Protein = (TextView) findViewById(R.id.Protein);
        Energy = (TextView) findViewById(R.id.Energy);
        mTotal = (TextView) findViewById(R.id.mTotal);




        contentmain = (MyNestedScrollView) findViewById(R.id.content_main);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        kidsList = (RecyclerView) findViewById(R.id.kidsList);
        restricted = (LinearLayout) findViewById(R.id.restricted);





        kidsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        kidsList.setNestedScrollingEnabled(false);
        // With no kids, the list gets no adapter and stays empty.
        if(!KidManager.getKids().isEmpty()) {
            KidsAdapter kidsAdapter = new KidsAdapter( KidManager.getKids(),this);
            kidsList.setAdapter(kidsAdapter);
        }


        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // No delete callback is passed and deletion is switched off, so items can only be viewed
        // here.
        adapter = new CartItemAdapter(this, entities, null);
        adapter.setCanDelete(false);
        recyclerView.setAdapter(adapter);



        // The cart section starts hidden and is shown only when checkDefault reports that a
        // default exists.
        cartLay.setVisibility(View.GONE);
        getDefault();


        remove.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                removeDefault();
            }
        });


    }

    private void removeDefault() {

        // Sends the selected kid's id as "kid_id". Only on success does it show the toast and
        // close the screen; no other outcome is handled here.
        ApiUtil.getServices(this).removeDefault(GsonHelper.getJsonMap("kid_id", KidManager.getSelectedKid().getId())).enqueue(new RetrofitCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, ResponseBody response) {
                GeneralViews.Toast(DefaultMealActivity.this, R.string.DefaultMealRemoved, 0);

                finish();

            }
        });

    }


    public void getDefault() {

        // The dialog is hidden after the check reply is handled. For code 105 this happens before
        // the second request returns, so the cart can appear after the dialog has closed.
        ProgressD.ShowProgressDialog(this);

        ApiUtil.getServices(this).checkDefault(GsonHelper.getJsonMap("kid_id", KidManager.getSelectedKid().getId())).enqueue(new RetrofitCallBack<Message>() {
            @Override
            public void onSuccess(Call<Message> call, Message response) {
                // 105: the kid has a default meal
                if (response.getCode() == 105) {
                    cartLay.setVisibility(View.VISIBLE);
                    // NoRes is hidden right away, while the cart totals and items fill in only
                    // once this nested request succeeds.
                    ApiUtil.getServices(DefaultMealActivity.this).getDefault(GsonHelper.getJsonMap("kid_id", KidManager.getSelectedKid().getId())).enqueue(new RetrofitCallBack<Cart>() {
                        @Override
                        public void onSuccess(Call<Cart> call, Cart response) {
                            mCart = response;
                            fillCartData();
                        }
                    });
                    NoRes.setVisibility(View.GONE);
                } else {
                    // Clearing the list matters when onKidChange reloads the screen, because
                    // otherwise the previous kid's items would stay in the adapter.
                    cartLay.setVisibility(View.GONE);
                    NoRes.setVisibility(View.VISIBLE);
                    entities.clear();
                    adapter.notifyDataSetChanged();
                    NoRes.setText(response.getMessage());

                }
                ProgressD.HideProgressDialog();
            }
        });


    }


    /**
     * Null until the default cart has been fetched; fillCartData runs only from that fetch's
     * success callback.
     */
    private Cart mCart;


    /**
     * Same drawing as the cart screen: the totals are written, then the shared entities list is
     * refilled in place and the adapter is notified.
     */
    private void fillCartData() {

        carbs.setText(mCart.getTotalCarbs());
        fat.setText(mCart.getTotalFat());
        Protein.setText(mCart.getTotalProtein());
        Energy.setText(mCart.getTotalCal());
        mTotal.setText(mCart.getTotalPrice());
        entities.clear();
        entities.addAll(mCart.getItems());
        adapter.notifyDataSetChanged();

    }

    /**
     * Reloads everything for the newly selected kid, including showing the progress dialog again.
     */
    @Override
    public void onKidChange() {
        getDefault();
    }
}
