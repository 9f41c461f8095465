/*
 * Drives a header showing the selected kid's avatar, the coin balance and a cart marker that opens
 * the cart dialog. It draws once on construction, then stays current through listeners on three
 * shared managers. Cart changes call updateCart, kid selection changes call swapData, and swapData
 * re-registers a settings listener that fills in the balance. The owning screen must call
 * removeListeners when done, or the managers keep referencing this presenter and its views.
 */
package app.com.lunchbox.ui.presenter;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.managers.CartManager;
import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.managers.SettingsManager;
import app.com.lunchbox.module.Cart;
import app.com.lunchbox.ui.activities.BaseActivity;
import app.com.lunchbox.ui.dialogs.CartDialog;
import app.com.lunchbox.ui.helpers.OnSelectKidChange;
import app.com.lunchbox.ui.views.Click;
import app.com.lunchbox.ui.views.ColorGenerator;
import app.com.lunchbox.ui.views.TextDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class CoinPresenter {

    BaseActivity mContext;
    private View view;
    private ImageView hasItem;
    private ImageView kidImg;
    private FrameLayout cartLay;
    private FrameLayout coinContainer;
    private String data;
    private TextView coins;
    /**
     * Latest cart read by updateCart. The open-dialog click reads this field when it fires, so it
     * uses the cart read most recently.
     */
    private Cart mCart;
    private CartManager.OnCartChange cartChange;
    private OnSelectKidChange kidChange;
    private SettingsManager.OnSettingsChange balanceChange;

    /**
     * Inflates coin_lay without attaching it to the parent, and hides the cart marker until
     * updateCart finds items.
     */
    public CoinPresenter(BaseActivity context, ViewGroup parent) {
        mContext = context;

        view = LayoutInflater.from(context).inflate(R.layout.coin_lay, parent,false);
        cartLay = (FrameLayout) view.findViewById(R.id.cartLay);
        hasItem = (ImageView) view.findViewById(R.id.hasItem);
        kidImg = (ImageView) view.findViewById(R.id.kidImg);
        coinContainer = (FrameLayout) view.findViewById(R.id.coinLay);
        coins = (TextView) view.findViewById(R.id.coins);
        hasItem.setVisibility(View.GONE);
        // Draws the current kid, balance and cart before the listeners below are registered.
        swapData();
        updateCart();

        cartChange = new CartManager.OnCartChange() {
            // Cart actions are ignored; only full cart changes redraw the marker.
            @Override
            public void onAction(int action) {

            }

            @Override
            public void onCartChange(Cart cart) {
                updateCart();
            }
        };
        // Each registration here is matched by a removal in removeListeners.
        CartManager.get(context).addChangeListener(cartChange);
        kidChange = new OnSelectKidChange() {
            @Override
            public void onKidChange() {
                // Changing the kid redraws the avatar and balance, and replaces the settings
                // listener.
                swapData();
            }
        };
        KidManager.get(mContext).addSelectedChangeListener(kidChange);
    }

    /**
     * Takes the header's listeners off the shared managers; its screen calls this when destroyed.
     */
    public void removeListeners() {
        // All three listener fields are removed; balanceChange is the one that swapData registered
        // most recently.
        CartManager.get(mContext).removeChangeListener(cartChange);
        KidManager.get(mContext).removeSelectListener(kidChange);
        SettingsManager.get(mContext).removeChangeListener(balanceChange);
    }

    public View getView() {
        return view;
    }

    public String getData() {
        return data;
    }

    public void refresh() {
        if (data != null) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * With no selected kid the avatar is left as it was, but the balance and its listener are
     * still handled.
     */
    public void swapData() {
        if (KidManager.getSelectedKid() != null){
            if (!TextUtils.isEmpty(KidManager.getSelectedKid().getImage())){
                // Glide is bound to the application context, so the load is not tied to this
                // activity's lifecycle.
                Glide.with(mContext.getApplicationContext())
                        .load(KidManager.getSelectedKid().getImage())
                        .asBitmap()
                        .centerCrop()
                        .into(new BitmapImageViewTarget(kidImg) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                kidImg.setImageDrawable(circularBitmapDrawable);
                            }
                        });

            }else {
                // A load still running for the previous kid must not replace the letter.
                Glide.clear(kidImg);
                TextDrawable.IBuilder mDrawableBuilder = TextDrawable.builder().round();
                ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
                // The selected kid's name must be non-empty: its first letter becomes the badge
                // and the whole name picks the colour.
                TextDrawable drawable = mDrawableBuilder.build(String.valueOf(KidManager.getSelectedKid().getName().charAt(0)), mColorGenerator.getColor(KidManager.getSelectedKid().getName()));
               kidImg .setImageDrawable(drawable);
            }

        }
        // With no cached balance, it is requested and the text is filled in when ACTION_BALANCE
        // arrives.
        if (SettingsManager.getBalance() != null){
            // Formatting with %s yields the balance's toString text unchanged.
            coins.setText(String.format("%s",SettingsManager.getBalance().getBalance().toString()));
        }else {
            SettingsManager.get(mContext).getBalanceApi();
        }
        // The listener of an earlier call is replaced, so there is one per header.
        SettingsManager.get(mContext).removeChangeListener(balanceChange);
        balanceChange = new SettingsManager.OnSettingsChange() {
            @Override
            public void onAction(int action) {
                // Other actions leave the text alone, and onFailure below also keeps whatever was
                // shown.
                if (action == SettingsManager.ACTION_BALANCE) {
                    coins.setText(String.format("%s",SettingsManager.getBalance().getBalance().toString()));

                }
            }

            @Override
            public void onFailure() {

            }
        };
        SettingsManager.get(mContext).addChangeListener(balanceChange);
    }

    /**
     * If there is no current cart, the marker and the click handler stay as last set.
     */
    public void updateCart() {

         mCart = CartManager.get(mContext).getCurrentCart();

                if (mCart != null) {

                    if (!mCart.getItems().isEmpty()) {
                        hasItem.setVisibility(View.VISIBLE);
                        // Opening the dialog hides the whole header, and dismissing it shows the
                        // header again.
                        cartLay.setOnClickListener(new Click() {
                            @Override
                            public void click(View v) {
                                CartDialog cartDialog = new CartDialog(mContext, mCart);
                                cartDialog.show();
                                cartDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        view.setVisibility(View.VISIBLE);
                                    }
                                });
                                // Hidden after show(), so the header disappears only once the
                                // dialog is up.
                                view.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        hasItem.setVisibility(View.GONE);
                        // An empty cart replaces the earlier handler with one that does nothing,
                        // so a tap cannot open a dialog for a cart that has been emptied.
                        cartLay.setOnClickListener(new Click() {
                            @Override
                            public void click(View v) {
                            }
                        });
                    }


                }
    }
}
