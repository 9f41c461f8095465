/*
 * Shows the selected kid's current cart: nutrition totals, price, a grid of deletable items, and
 * the kid's photo or initial with the delivery text. onCreate binds the views and builds the grid.
 * It then either draws the cart CartManager already holds or asks CartManager to load one.
 * Deleting an item and checking out are both sent to CartManager, and this activity does not
 * redraw after those calls. It redraws only when its registered OnCartChange listener fires, which
 * also opens MainActivity after checkout. onResume sends the user to WelcomeActivity whenever no
 * kid is selected, and onDestroy unregisters the listener.
 */
package app.com.lunchbox.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.GsonHelper;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.managers.CartManager;
import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.module.Cart;
import app.com.lunchbox.module.CartItem;
import app.com.lunchbox.ui.adapters.CartItemAdapter;
import app.com.lunchbox.ui.dialogs.AddFavDialog;
import app.com.lunchbox.ui.dialogs.MessageDialog;
import app.com.lunchbox.ui.views.Click;
import app.com.lunchbox.ui.views.ColorGenerator;
import app.com.lunchbox.ui.views.MyNestedScrollView;
import app.com.lunchbox.ui.views.TextDrawable;
import app.com.lunchbox.utils.ImageUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class CartActivity extends BaseActivity {


    /**
     * Runs on every return to the screen, not only at first launch, so a kid deselected elsewhere
     * also triggers the redirect. CLEAR_TOP removes activities above an existing WelcomeActivity,
     * but this activity is not finished here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (KidManager.getSelectedKid() == null) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private FrameLayout activitycart;
    private MyNestedScrollView contentmain;
    private ImageView gotoCheck;
    private Button addtoFav;


    private CartItemAdapter adapter;

    private Button setDefault;



    private RecyclerView cartItems;
    private List<CartItem> entities = new ArrayList<>();

    private TextView deliverTo, carbs, fat, Protein, Energy, mTotal;
    private ImageView kidImg;
    private FrameLayout coinContainer;
    private CartManager.OnCartChange cartChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        activitycart = (FrameLayout) findViewById(R.id.activity_cart);
        contentmain = (MyNestedScrollView) findViewById(R.id.content_main);
        gotoCheck = (ImageView) findViewById(R.id.gotoCheck);
        setDefault = (Button) findViewById(R.id.setDefault);
        addtoFav = (Button) findViewById(R.id.FavOrder);
        cartItems = (RecyclerView) findViewById(R.id.cartItems);
        coinContainer = (FrameLayout) findViewById(R.id.coinContainer);
        deliverTo = (TextView) findViewById(R.id.deliverTo);
        kidImg = (ImageView) findViewById(R.id.kidImg);

        carbs = (TextView) findViewById(R.id.carbs);
        fat = (TextView) findViewById(R.id.fat);
        Protein = (TextView) findViewById(R.id.Protein);
        Energy = (TextView) findViewById(R.id.Energy);
        mTotal = (TextView) findViewById(R.id.mTotal);
        coinContainer.addView(getCoinPresenter().getView());





        cartItems.setHasFixedSize(true);
        // The column count is the screen width divided by 100dp in pixels, using integer division.
        // For example, a 1080 px screen at 3x density gives 1080 / 300 = 3.6, which becomes 3
        // columns.
        int sw = ImageUtils.getScreenWidth(this);
        int itemw = ImageUtils.dpToPx(this, 100);

        final int spn = sw / itemw;

        cartItems.setLayoutManager(new GridLayoutManager(this, spn));
        // Only the item id is passed to CartManager; the local list is left unchanged until a new
        // cart arrives through the listener.
        adapter = new CartItemAdapter(this, entities, new CartItemAdapter.OnItemDeleteClick() {
            @Override
            public void onDelete(CartItem itemsEntity) {
                CartManager.get(CartActivity.this).deleteItem(itemsEntity.getId());
            }
        });
        adapter.setCanDelete(true);
        cartItems.setAdapter(adapter);

        // The cart is null until CartManager has one. In that case a fetch is started, and its
        // result is drawn when the OnCartChange listener below is called.
        mCart = CartManager.get(this).getCurrentCart();


        if (mCart != null) {
            fillCartData();
        } else if (KidManager.getSelectedKid() != null) {
            // Without a selected kid there is no cart to fetch; onResume sends the user back.
            CartManager.get(this).getCart();
        }

        cartChange = new CartManager.OnCartChange() {
            @Override
            public void onAction(int action) {
                // Only checkout is handled here; every other action value is ignored. CLEAR_TOP
                // brings an existing MainActivity forward and removes the screens above it.
                if(action == CartManager.ACTION_CHECKOUT){
                    Intent intent = new Intent(CartActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }

            @Override
            public void onCartChange(Cart cart) {
                // The cart is stored before redrawing because fillCartData reads mCart rather than
                // taking a parameter.
                mCart = cart;
                fillCartData();
            }
        };
        // Stays registered for the whole life of the activity, including while it is in the
        // background, and is removed only in onDestroy.
        CartManager.get(this).addChangeListener(cartChange);





        fillKidData();




        gotoCheck.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                CartManager.get(CartActivity.this).checkout();
            }
        });

        // Resets the scroll position to the top once all views have been set up.
        contentmain.scrollTo(0, 0);

        addtoFav.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                AddFavDialog favDialog = new AddFavDialog(CartActivity.this);
                favDialog.show();
            }
        });

        setDefault.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                // The request to make this meal the default is sent only when the user confirms
                // with OK; dismissing the dialog sends nothing.
                final MessageDialog dialog = new MessageDialog(CartActivity.this,
                        R.string.saveasDefulte, R.string.setDefault, new MessageDialog.MessageClick() {
                    @Override
                    public void onOkClick() {
                        setMealDefault();
                    }
                });
                dialog.show();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CartManager.get(this).removeChangeListener(cartChange);
    }

    /**
     * Sends the selected kid's id, wrapped as a "kid_id" JSON map, to the setdefult endpoint. The
     * success reply is ignored and nothing on screen changes. This requires a selected kid, since
     * getSelectedKid() is dereferenced directly.
     */
    private void setMealDefault() {
        ApiUtil.getServices(this).setdefult(GsonHelper.getJsonMap("kid_id", KidManager.getSelectedKid().getId())).enqueue(new RetrofitCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, ResponseBody response) {

            }

        });


    }


    /**
     * Draws nothing when no kid is selected. With an image URL, Glide loads a center-cropped
     * bitmap and wraps it in a circular drawable. Without one, a round TextDrawable shows the
     * first letter of the name, coloured by ColorGenerator.MATERIAL from the full name. The name
     * must be non-empty here because of charAt(0).
     */
    private void fillKidData() {
        if (KidManager.getSelectedKid() != null) {
            if (!TextUtils.isEmpty(KidManager.getSelectedKid().getImage())) {
                Glide.with(this)
                        .load(KidManager.getSelectedKid().getImage())
                        .asBitmap()
                        .centerCrop()
                        .into(new BitmapImageViewTarget(kidImg) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                kidImg.setImageDrawable(circularBitmapDrawable);
                            }
                        });

            } else {
                TextDrawable.IBuilder mDrawableBuilder = TextDrawable.builder()
                        .round();
                ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
                TextDrawable drawable = mDrawableBuilder.build(String.valueOf(KidManager.getSelectedKid().getName().charAt(0)), mColorGenerator.getColor(KidManager.getSelectedKid().getName()));
                kidImg.setImageDrawable(drawable);
            }

            // The deliverTo string takes two format arguments, in order: the kid's name and the
            // kindergarten name.
            deliverTo.setText(String.format(getString(R.string.deliverTo), KidManager.getSelectedKid().getName(), KidManager.getSelectedKid().getKindergarten_name()));

        }


    }

    /**
     * Null until a cart is available. fillCartData must only run once this field is set.
     */
    private Cart mCart;


    /**
     * Writes the five totals into their text views. It then clears and refills entities, the same
     * list object handed to the adapter at construction, and calls notifyDataSetChanged to redraw
     * the grid.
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


}
