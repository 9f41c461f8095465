/*
 * Shows the user's past orders in a vertical list and lets an order be cancelled or placed again.
 * onCreate ties the list view to the orders field through an OrdersAdapter, and onResume reloads
 * that list from the server each time the screen comes to the front. cancelOrder tells the server,
 * refreshes the balance and reloads the list. order reorders for the selected kid, asks
 * CartManager to fetch the cart again, and shows the cart in a CartDialog when the next cart
 * change arrives.
 */
package app.com.lunchbox.ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.GsonHelper;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.managers.CartManager;
import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.managers.SettingsManager;
import app.com.lunchbox.module.Cart;
import app.com.lunchbox.module.Order;
import app.com.lunchbox.ui.adapters.OrdersAdapter;
import app.com.lunchbox.ui.dialogs.CartDialog;
import app.com.lunchbox.ui.dialogs.ProgressD;
import app.com.lunchbox.ui.views.GeneralViews;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class HistoryActivity extends BaseActivity {

    /**
     * Handed to the adapter in onCreate and afterwards only changed in place, by clear and addAll
     * followed by notifyDataSetChanged.
     */
    ArrayList<Order> orders = new ArrayList<>();
    private RecyclerView ordersList;
    private OrdersAdapter adapter;
    private ImageView imageView4;
    private TextView nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        nodata = (TextView)findViewById(R.id.nodata);

        imageView4 = (ImageView) findViewById(R.id.imageView4);

        ordersList = (RecyclerView) findViewById(R.id.orders);
        ordersList.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that changes to the items don't change the size of the list view
        // itself.
        ordersList.setHasFixedSize(true);
        // With nested scrolling off, the list sends no nested scroll events to a parent view.
        ordersList.setNestedScrollingEnabled(false);

        adapter = new OrdersAdapter(this, orders);
        ordersList.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list on every return to the screen,
        // and shows the progress dialog each time.
        getOrders();
    }

    public void getOrders() {
        // The dialog is hidden in onSuccess, once the list has been updated.
        ProgressD.ShowProgressDialog(this);

        ApiUtil.getServices(this).getorders().enqueue(new RetrofitCallBack<ArrayList<Order>>(){

            @Override
            public void onSuccess(Call<ArrayList<Order>> call, ArrayList<Order> response) {

                // Both branches replace the list with the response and differ only in the no-data
                // label. The empty branch still clears the list, so orders left from an earlier
                // load disappear when the history becomes empty.
                if(response.isEmpty()){

                    orders.clear();
                    orders.addAll(response);
                    adapter.notifyDataSetChanged();

                    // The no-data label is made visible here and hidden again by a later
                    // non-empty load.
                    nodata.setVisibility(View.VISIBLE);

                } else {
                    nodata.setVisibility(View.GONE);
                    orders.clear();
                    orders.addAll(response);
                    adapter.notifyDataSetChanged();

                }


                ProgressD.HideProgressDialog();


            }

        });
    }

    public void cancelOrder(String orderId) {

        // The request body is a JSON map with the single key "id" holding the order id.
        ApiUtil.getServices(this).cancelorder(GsonHelper.getJsonMap("id",orderId)).enqueue(new RetrofitCallBack<ResponseBody>(){

            @Override
            public void onSuccess(Call<ResponseBody> call, ResponseBody response) {

                GeneralViews.Toast(HistoryActivity.this, R.string.orderCancled, 0);

                // After a cancel the balance is fetched again and the list reloaded, which shows
                // the progress dialog again.
                SettingsManager.get(HistoryActivity.this).getBalanceApi();

                getOrders();

            }



        });
    }

    public void order(String orderId){

        // The body pairs "kid_id" with the selected kid and "order_id" with the order.
        // getSelectedKid() is dereferenced directly, so a kid must be selected before this runs.
        ApiUtil.getServices(this).orderfromhistory(GsonHelper.getJsonMap("kid_id", KidManager.getSelectedKid().getId(),
                "order_id",orderId)).enqueue(new RetrofitCallBack<ResponseBody>(){

            @Override
            public void onSuccess(Call<ResponseBody> call, ResponseBody response) {

                // The cart fetch starts before the listener below is added; the dialog appears
                // only for a cart change delivered after addChangeListener has run.
                CartManager.get(HistoryActivity.this).getCart();

                // A new listener is added on every reorder; it removes itself once it has shown the
                // refreshed cart.
                CartManager.get(HistoryActivity.this).addChangeListener(new CartManager.OnCartChange() {
                    @Override
                    public void onCartChange(Cart cart) {

                        // An exception while building or showing the dialog is printed and
                        // swallowed, so the listener still removes itself below.
                        try {

                            final CartDialog cartDialog = new CartDialog(HistoryActivity.this, cart);

                            cartDialog.show();
                            cartDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                }
                            });


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        CartManager.get(HistoryActivity.this).removeChangeListener(this);

                    }

                    // Cart actions are ignored; only the cart change matters here.
                    @Override
                    public void onAction(int action) {

                    }


                });


            }



        });
    }




}
