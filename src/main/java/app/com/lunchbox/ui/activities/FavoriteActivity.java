/*
 * Lists the user's favourites fetched from getfavourites and reacts to SettingsManager actions
 * while the screen is in the foreground. A delete-favourite action reloads the list. An
 * order-favourite action fetches the cart and shows it in a CartDialog. The settings listener is
 * added in onResume and removed in onPause, so actions fired while the screen is paused are
 * missed. Each order action adds a cart listener that removes itself after its first cart change.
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
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.managers.CartManager;
import app.com.lunchbox.managers.SettingsManager;
import app.com.lunchbox.module.Cart;
import app.com.lunchbox.module.Favorite;
import app.com.lunchbox.ui.adapters.FavoriteAdapter;
import app.com.lunchbox.ui.dialogs.CartDialog;
import app.com.lunchbox.ui.dialogs.ProgressD;

import java.util.ArrayList;

import retrofit2.Call;

public class FavoriteActivity extends BaseActivity implements SettingsManager.OnSettingsChange {

    private RecyclerView kidsList;

    private FavoriteAdapter adapter;
    private TextView noFav;
    private ImageView imageView3;

    ArrayList<Favorite> favorites = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        noFav = (TextView) findViewById(R.id.noFav);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        kidsList = (RecyclerView) findViewById(R.id.kidsList);
        kidsList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FavoriteAdapter(this, favorites);
        kidsList.setAdapter(adapter);

        getFav();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so this activity receives onAction only while it is
        // resumed.
        SettingsManager.get(this).addChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SettingsManager.get(this).removeChangeListener(this);
    }

    private void getFav() {

        // Shown here and hidden only inside the success callback below.
        ProgressD.ShowProgress(this);

        ApiUtil.getServices(this).getfavourites().enqueue(new RetrofitCallBack<ArrayList<Favorite>>() {
            @Override
            public void onSuccess(Call<ArrayList<Favorite>> call, ArrayList<Favorite> response) {
                ProgressD.HideProgressDialog();
                // An empty reply empties the list and shows the "no favourites" text; a later
                // non-empty reply hides it again.
                if (!response.isEmpty()) {
                    noFav.setVisibility(View.GONE);
                    favorites.clear();
                    favorites.addAll(response);
                    adapter.notifyDataSetChanged();
                } else {
                    favorites.clear();
                    adapter.notifyDataSetChanged();
                    noFav.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    @Override
    public void onAction(int action) {

        // The two checks are independent ifs, so each action value is compared against both
        // constants.
        if (action == SettingsManager.ACTION_DELETEFav) {
            getFav();
        }

        if (action == SettingsManager.ACTION_ORDERFav) {
            // A fresh listener is added every time this action arrives. Its onAction closes any
            // open cart dialog for any cart action, while onCartChange opens the dialog for the
            // fetched cart.
            CartManager.get(this).getCart();
            CartManager.get(this).addChangeListener(new CartManager.OnCartChange() {
                @Override
                public void onAction(int action) {
                    if (cartDialog != null && cartDialog.isShowing()) {
                        cartDialog.dismiss();
                    }
                }

                @Override
                public void onCartChange(Cart cart) {
                    // Every cart change creates a new dialog and overwrites the cartDialog
                    // reference, so only the latest dialog can be closed from onAction.
                    cartDialog = new CartDialog(FavoriteActivity.this, cart);
                    cartDialog.show();

                    cartDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                    // Inside the anonymous class, this refers to the listener itself, so only this
                    // one-shot listener is removed and others stay registered.
                    CartManager.get(FavoriteActivity.this).removeChangeListener(this);
                }
            });
        }



    }

    /**
     * Null until the first ordered favourite's cart arrives, which is why onAction checks it for
     * null before calling isShowing.
     */
    private CartDialog cartDialog;


    @Override
    public void onFailure() {

    }
}
