/*
 * The screen where an order is built for the selected kid. It stacks three presenters: coins, a
 * category list in the main area and a small cart panel. Tapping an option adds it to the cart
 * through CartManager and, once a cart has loaded, inserts it into the panel at once. A later
 * ACTION_ADD confirms that insert, while cart changes replace the panel contents. The cart
 * listener is registered in onCreate and removed in onDestroy, and onResume sends the user to the
 * welcome screen whenever no kid is selected.
 */
package app.com.lunchbox.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.GsonHelper;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.managers.CartManager;
import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.module.Cart;
import app.com.lunchbox.module.CartItem;
import app.com.lunchbox.module.Category;
import app.com.lunchbox.module.Option;
import app.com.lunchbox.ui.dialogs.ProgressD;
import app.com.lunchbox.ui.helpers.OnOptionClicked;
import app.com.lunchbox.ui.presenter.CategoryPresenter;
import app.com.lunchbox.ui.presenter.SmallCartPresenter;

import java.util.ArrayList;

import retrofit2.Call;

public class PrepareOrderActivity extends BaseActivity {

    private FrameLayout mainContainer;
    private FrameLayout cartContainer;
    private FrameLayout coinContainer;
    private CategoryPresenter mainPresenter;
    OnOptionClicked optrionClicked;
    private Cart mCart;
    private SmallCartPresenter cartPresenter;
    private LinearLayout activityprepareorder;
    private CartManager.OnCartChange cartChange;

    @Override
    protected void onResume() {
        super.onResume();
        if (KidManager.getSelectedKid() == null) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            // CLEAR_TOP removes activities above an existing welcome screen in the task, and
            // NEW_TASK starts it as the root of a task if needed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_order);
        activityprepareorder = (LinearLayout) findViewById(R.id.activity_prepare_order);
        mainContainer = (FrameLayout) findViewById(R.id.mainContainer);
        coinContainer = (FrameLayout) findViewById(R.id.coinContainer);
        cartContainer = (FrameLayout) findViewById(R.id.cartContainer);
        // getCoinPresenter comes from BaseActivity; its view is placed in the coin slot.
        coinContainer.addView(getCoinPresenter().getView());
        // This callback is handed to CategoryPresenter, which calls it when the user picks an
        // option.
        optrionClicked = new OnOptionClicked() {
            @Override
            public void onOption(Option option) {
                CartManager.get(PrepareOrderActivity.this).addToCart(option.getId());
                // Before the first cart load, mCart is null and the panel is not touched; it is
                // filled by swapData when the cart arrives.
                if (mCart != null) {
                    cartPresenter.getItemAdapter().insertItem(new CartItem(option));
                }
            }
        };

        cartPresenter = new SmallCartPresenter(PrepareOrderActivity.this, cartContainer);
        cartContainer.addView(cartPresenter.getView());

        mainPresenter = new CategoryPresenter(PrepareOrderActivity.this, mainContainer, optrionClicked);
        mainContainer.addView(mainPresenter.getView());
        // Without a selected kid nothing can be loaded; onResume sends the user to the welcome
        // screen.
        if (KidManager.getSelectedKid() == null) {
            return;
        }
        getCategories();
        CartManager.get(this).getCart();
        // Every cart change replaces the panel contents with the full cart and remembers it for
        // the option and action checks.
        cartChange = new CartManager.OnCartChange() {
            @Override
            public void onCartChange(Cart cart) {
                mCart = cart;
                cartPresenter.swapData(mCart);
            }

            @Override
            public void onAction(int action) {
                // ACTION_ADD confirms a pending insert in the panel; ACTION_CLEAR clears the panel.
                // Other codes are ignored.
                switch (action) {
                    case CartManager.ACTION_ADD:
                        // The confirm is skipped while no cart has been loaded, matching the guard
                        // on the insert.
                        if (mCart != null)
                            cartPresenter.getItemAdapter().confirmAdd();
                        break;
                    case CartManager.ACTION_CLEAR:
                        cartPresenter.swapData(null);
                        break;
                }
            }
        };
        // The listener is added after getCart has been requested, so it gets only the changes
        // reported once it is registered.
        CartManager.get(PrepareOrderActivity.this).addChangeListener(cartChange);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops CartManager from calling back into this activity after it is
        // destroyed.
        CartManager.get(this).removeChangeListener(cartChange);
    }

    private void getCategories() {
        ProgressD.ShowProgressDialog(PrepareOrderActivity.this, R.string.loaging);

        // Categories are requested for the selected kid, which onCreate has checked.
        ApiUtil.getServices(PrepareOrderActivity.this).getCategories(GsonHelper.getJsonMap("kid_id",KidManager.getSelectedKid().getId()))
                .enqueue(new RetrofitCallBack<ArrayList<Category>>() {
                    @Override
                    public void onSuccess(Call<ArrayList<Category>> call, ArrayList<Category> response) {
                         // The fetched categories replace whatever the category presenter was
                         // showing.
                         mainPresenter.swapData(response);
                        ProgressD.HideProgressDialog();

                    }

                    @Override
                    public void onFailure(Call<ArrayList<Category>> call, Throwable t) {
                        super.onFailure(call, t);
                        // On failure the dialog is hidden and the category list keeps its previous
                        // contents.
                        ProgressD.HideProgressDialog();
                    }
                });
    }


}
