/*
 * Shows one past order, identified by the ORDER_ID extra, and lets the user reorder it or cancel
 * it. getOrder loads the order into mOrder, and fillData renders the kid avatar, nutrition totals,
 * the item grid and the cancel button. The order button sends the loaded order's id with the
 * selected kid and shows a cart dialog once the cart reloads. The cancel button asks for
 * confirmation, then cancels, refreshes the balance and closes the screen.
 */
package app.com.lunchbox.ui.activities;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.GsonHelper;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.managers.CartManager;
import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.managers.SettingsManager;
import app.com.lunchbox.module.Cart;
import app.com.lunchbox.module.CartItem;
import app.com.lunchbox.module.Order;
import app.com.lunchbox.ui.adapters.CartItemAdapter;
import app.com.lunchbox.ui.dialogs.CartDialog;
import app.com.lunchbox.ui.dialogs.MessageDialog;
import app.com.lunchbox.ui.dialogs.ProgressD;
import app.com.lunchbox.ui.views.Click;
import app.com.lunchbox.ui.views.ColorGenerator;
import app.com.lunchbox.ui.views.GeneralViews;
import app.com.lunchbox.ui.views.TextDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class OrderActivity extends BaseActivity {

    private ImageView kidImg;
    private TextView kidName;
    /**
     * Intent extra key; the launching code must put the order id as a String.
     */
    public static final String ORDER_ID = "orderId";
    private String orderId;
    public Button orderNow;
    private TextView carbs;
    private TextView fat;
    private TextView Protein;
    private TextView Energy;
    private TextView mTotal;
    private RecyclerView recyclerView;
    private LinearLayout cartLay;
    private Button cancel;

    ArrayList<CartItem> entities = new ArrayList<>();
    private CartItemAdapter adapter;
    private Order mOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        cartLay = (LinearLayout) findViewById(R.id.cartLay);
        carbs = (TextView) findViewById(R.id.carbs);
         cancel=(Button) findViewById(R.id.cancel);
        orderNow = (Button) findViewById(R.id.order);
        kidName = (TextView) findViewById(R.id.kidName);
        kidImg = (ImageView) findViewById(R.id.kidImg);
        fat = (TextView) findViewById(R.id.fat);
        Protein = (TextView) findViewById(R.id.Protein);
        Energy = (TextView) findViewById(R.id.Energy);
        mTotal = (TextView) findViewById(R.id.mTotal);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        orderId=getIntent().getStringExtra(ORDER_ID);
         // Cancel stays hidden until the loaded order's status allows it in fillData.
         cancel.setVisibility(View.GONE);
        recyclerView.setHasFixedSize(true);
        // The items are shown in a three-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Items here are read-only: the third argument is null and deletion is switched off.
        adapter = new CartItemAdapter(this, entities, null);
        adapter.setCanDelete(false);
        recyclerView.setAdapter(adapter);
        cancel.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                // Cancelling is confirmed first; only the OK button calls cancelOrder.
                MessageDialog dialog=new MessageDialog(OrderActivity.this, android.R.string.cancel,
                        R.string.areyousuretocancle, new MessageDialog.MessageClick() {
                    @Override
                    public void onOkClick() {
                         cancelOrder();
                    }
                });
                dialog.show();
            }
        });
        orderNow.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                order();
            }
        });

        getOrder();
    }

    /**
     * This reads mOrder.getId(), so it depends on getOrder having succeeded. The kid sent is the
     * currently selected one from KidManager, which may differ from the kid on the order.
     */
    public void order() {
        ApiUtil.getServices(this).orderfromhistory(GsonHelper.getJsonMap("kid_id", KidManager.getSelectedKid().getId(),
                "order_id", mOrder.getId())).enqueue(new RetrofitCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, ResponseBody response) {
                // Each successful reorder adds a cart listener, which removes itself once it has
                // shown the refreshed cart.
                CartManager.get(OrderActivity.this).getCart();
                CartManager.get(OrderActivity.this).addChangeListener(new CartManager.OnCartChange() {
                    @Override
                    public void onCartChange(Cart cart) {
                        try {
                            CartDialog cartDialog = new CartDialog(OrderActivity.this, cart);
                            cartDialog.show();
                            cartDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // `this` is the anonymous listener itself, so each listener runs for only
                        // one cart change.
                        CartManager.get(OrderActivity.this).removeChangeListener(this);

                    }

                    @Override
                    public void onAction(int action) {

                    }
                });
            }
        });
    }

    private void cancelOrder() {
        ApiUtil.getServices(this).cancelorder(GsonHelper.getJsonMap("id",orderId))
                .enqueue(new RetrofitCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, ResponseBody response) {
                GeneralViews.Toast(OrderActivity.this, R.string.orderCancled, 0);
                // The balance is reloaded through SettingsManager before the screen closes.
                SettingsManager.get(OrderActivity.this).getBalanceApi();
                finish();
            }
        });
    }

    private void getOrder() {
        ProgressD.ShowProgressDialog(this);
        ApiUtil.getServices(this).vieworder(GsonHelper.getJsonMap("id", orderId))
                .enqueue(new RetrofitCallBack<Order>() {
                    @Override
                    public void onSuccess(Call<Order> call, Order response) {
                        mOrder = response;
                        fillData();
                        ProgressD.HideProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<Order> call, Throwable t) {
                        super.onFailure(call, t);
                        GeneralViews.Toast(OrderActivity.this, R.string.error, 0);
                        finish();
                    }
                });
    }

    private void fillData() {
        // With an image URL, Glide loads a centre-cropped bitmap and wraps it in a circular
        // drawable. Without one, a round tile shows the kid name's first letter on a colour
        // derived from the name.
        if (!TextUtils.isEmpty(mOrder.getKidImage())) {
            Glide.with(this).load(mOrder.getKidImage())
                    .asBitmap()
                    .centerCrop().into(new BitmapImageViewTarget(kidImg) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    kidImg.setImageDrawable(circularBitmapDrawable);
                }
            });
        } else {
            TextDrawable.IBuilder mDrawableBuilder = TextDrawable.builder().round();
            TextDrawable drawable = mDrawableBuilder.build(String.valueOf(mOrder.getKidName().charAt(0)),
                    ColorGenerator.MATERIAL.getColor(mOrder.getKidName()));
            kidImg.setImageDrawable(drawable);

        }
        kidName.setText(mOrder.getKidName());
        carbs.setText(mOrder.getTotalCarbs());
        fat.setText(mOrder.getTotalFat());
        Protein.setText(mOrder.getTotalProtein());
        Energy.setText(mOrder.getTotalCal());
        mTotal.setText(mOrder.getTotalPrice());
        // The adapter shares entities, so the list is refilled in place before notifying.
        entities.clear();
        entities.addAll(mOrder.getItems());
        adapter.notifyDataSetChanged();
        // Only status id 1 shows the cancel button; any other status hides it.
        if (mOrder.getStatusId() == 1) {
              cancel.setVisibility(View.VISIBLE);
        }else {
            cancel.setVisibility(View.GONE);
        }

    }

}
