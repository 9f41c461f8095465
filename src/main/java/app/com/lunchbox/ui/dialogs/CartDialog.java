/*
 * Shows the cart's items in a three-column grid, where each item can be deleted. It also shows the
 * total and a checkout button that works only when the cart's message reports success. onCreate
 * copies the cart's items into the adapter's list and registers with CartManager for changes, and
 * dismiss unregisters. onCartChange replaces the cart and refreshes the list, while onAction
 * handles a full clear. An empty or null cart from CartManager closes the dialog.
 */
package app.com.lunchbox.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.managers.CartManager;
import app.com.lunchbox.module.Cart;
import app.com.lunchbox.module.CartItem;
import app.com.lunchbox.ui.activities.CartActivity;
import app.com.lunchbox.ui.adapters.CartItemAdapter;
import app.com.lunchbox.ui.views.Click;

import java.util.ArrayList;

public class CartDialog extends Dialog implements CartManager.OnCartChange {

    private ImageView close, gotoCheck, addtofav;
    private TextView total, message, clearCart;
    private RecyclerView recyclerView;
    private CartItemAdapter adapter;
    /**
     * Backing list owned by the adapter. It is cleared and refilled in place so the adapter keeps
     * the same list instance.
     */
    ArrayList<CartItem> entities = new ArrayList<>();
    /**
     * Replaced whenever CartManager sends a non-empty cart.
     */
    Cart mCart;
    private FrameLayout maindialog;

    public CartDialog(@NonNull Context context, Cart cart) {
        super(context, R.style.DialogTheme);
        mCart = cart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_dialog);

        addtofav = (ImageView) findViewById(R.id.addtoFav);
        maindialog = (FrameLayout) findViewById(R.id.maindialog);
        gotoCheck = (ImageView) findViewById(R.id.gotoCheck);
        total = (TextView) findViewById(R.id.total);
        close = (ImageView) findViewById(R.id.close);
        message = (TextView) findViewById(R.id.message);
        clearCart = (TextView) findViewById(R.id.clearCart);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        entities.addAll(mCart.getItems());
        // Deletes the item through CartManager by id, then subtracts its price from the local
        // total. Both are parsed as whole numbers: total "30" minus price "12" gives "18". A price
        // like "12.5" throws, which is caught, and the total is left unchanged.
        adapter = new CartItemAdapter(getContext(), (entities), new CartItemAdapter.OnItemDeleteClick() {
            @Override
            public void onDelete(CartItem itemsEntity) {
                CartManager.get(getContext()).deleteItem(itemsEntity.getId());
                try {
                    int ip = Integer.parseInt(itemsEntity.getPrice());
                    int tp = Integer.parseInt(mCart.getTotalPrice());
                    int np = (tp - ip);
                    mCart.setTotalPrice(np + "");
                    fillCartData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.setCanDelete(true);
        recyclerView.setAdapter(adapter);
        setCanceledOnTouchOutside(false);
        fillCartData();

        close.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                dismiss();
            }
        });

        // Registered here and removed in dismiss, so a closed dialog stops receiving cart updates.
        CartManager.get(getContext()).addChangeListener(this);

        clearCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartManager.get(getContext()).clearCart();
            }
        });

        gotoCheck.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                // A cart whose message is not successful cannot go to checkout. Instead the dialog
                // shakes, matching the dimmed button set in fillCartData.
                if (mCart.getMessage().isSuccess()) {
                    dismiss();
                    Intent intent = new Intent(getContext(), CartActivity.class);
                    getContext().startActivity(intent);
                } else {
                    Animation anime = AnimationUtils.loadAnimation(getContext(), R.anim.shacke);
                    maindialog.startAnimation(anime);
                }
            }
        });

        // The server's message is shown only when it reports a problem.
        if (!mCart.getMessage().isSuccess())
            message.setText(mCart.getMessage().getMessage());
        else message.setVisibility(View.GONE);

        addtofav.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                AddFavDialog favDialog = new AddFavDialog(getContext());
                favDialog.show();
            }
        });
    }

    /**
     * Green text and a fully opaque checkout icon mark a cart that can be checked out. The primary
     * color and half transparency mark one that cannot. The total string gets the total price as
     * text.
     */
    private void fillCartData() {
        if (mCart.getMessage().isSuccess()) {
            total.setTextColor(getContext().getResources().getColor(R.color.green));
            gotoCheck.setAlpha(1.0f);
        } else {
            total.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
            gotoCheck.setAlpha(0.5f);
        }
        total.setText(String.format(getContext().getString(R.string.total), mCart.getTotalPrice()));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        CartManager.get(getContext()).removeChangeListener(this);
    }

    @Override
    public void onAction(int action) {
        // Only a clear is handled. Other actions are ignored, and item changes arrive through
        // onCartChange.
        switch (action) {
            // The local copy is emptied before the dialog closes.
            case CartManager.ACTION_CLEAR:
                mCart.setItems(new ArrayList<>());
                adapter.clear();
                dismiss();
                break;
            default:
                break;

        }
    }

    @Override
    public void onCartChange(Cart cart) {
        // A null or empty cart closes the dialog. Otherwise the items, total color, checkout alpha
        // and total text are refreshed. The message line keeps what onCreate set.
        if (cart != null && !cart.getItems().isEmpty()) {
            mCart = cart;
            entities.clear();
            entities.addAll(mCart.getItems());
            adapter.notifyDataSetChanged();
            fillCartData();
        } else dismiss();
    }
}
