/*
 * Builds the home screen: a horizontal list of kids, a bouncing arrow, a coin balance header, and
 * three buttons that open the favorites, default meal and order preparation screens. When
 * KidManager has no cached kids, the list is filled only after a kids request completes. That same
 * callback also asks CartManager for the cart.
 */
package app.com.lunchbox.ui.presenter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.com.lunchbox.R;
import app.com.lunchbox.managers.CartManager;
import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.ui.activities.BaseActivity;
import app.com.lunchbox.ui.activities.DefaultMealActivity;
import app.com.lunchbox.ui.activities.FavoriteActivity;
import app.com.lunchbox.ui.activities.PrepareOrderActivity;
import app.com.lunchbox.ui.adapters.KidsAdapter;
import app.com.lunchbox.ui.views.Click;

public class HomeScreenPresenter {

    private final BaseActivity mContext;
    private View view;
    private FrameLayout coinContainer;
    private final View arraw;
    private RecyclerView kidsList;
    private LinearLayout prepare;
    private Button FavOrder;
    private final Button setDefault;


    /**
     * Everything is wired in the constructor; afterwards the presenter only hands out its view.
     */
    public HomeScreenPresenter(BaseActivity context, ViewGroup parent) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.home_screen, parent,false);
        coinContainer = (FrameLayout) view.findViewById(R.id.coinContainer);


        arraw = view.findViewById(R.id.arraw);
        kidsList = (RecyclerView) view.findViewById(R.id.kidsList);
        kidsList.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        kidsList.setNestedScrollingEnabled(false);

        // Cached kids are shown at once. Otherwise the list has no adapter until the request's
        // change callback arrives.
        if (KidManager.getKids()!=null && !KidManager.getKids().isEmpty()){
            KidsAdapter kidsAdapter = new KidsAdapter(KidManager.getKids(),mContext);
            kidsList.setAdapter(kidsAdapter);
        }else {
            KidManager.get(mContext).getKidsApi();
            // The callback builds a fresh adapter from whatever kids KidManager holds when it
            // fires, then requests the cart.
            KidManager.get(mContext).addChangeListener(new KidManager.OnKidsChange() {
                // Individual actions are ignored; only the change callback updates the list.
                @Override
                public void onAction(int action) {

                }

                @Override
                public void onKidsChange() {
                    KidsAdapter kidsAdapter = new KidsAdapter(KidManager.getKids(),mContext);
                    kidsList.setAdapter(kidsAdapter);
                    CartManager.get(mContext).getCart();
                }
            });
        }

        // Moves the arrow 10 pixels down. Combined with the infinite reversing repeat, this gives
        // the bounce.
        ObjectAnimator translateY = ObjectAnimator.ofFloat(arraw, "translationY",
                10);
        // Each half of the bounce takes 900 ms and speeds up toward its end.
        translateY.setDuration(900);
        translateY.reverse();
        translateY.setInterpolator(new AccelerateInterpolator());
        translateY.setRepeatCount(Animation.INFINITE);
        translateY.setRepeatMode(ValueAnimator.REVERSE);
        translateY.start();


        prepare = (LinearLayout)view.findViewById(R.id.prepare);
        FavOrder = (Button)view.findViewById(R.id.FavOrder);
        setDefault = (Button)view.findViewById(R.id.setDefault);

        // The coin header is created with coinContainer as its parent, and its view is then added
        // to that container.
        OnlyCoinPresenter onlyCoinPresenter = new OnlyCoinPresenter(mContext,coinContainer);
        coinContainer.addView(onlyCoinPresenter.getView());

        // Each button only starts its activity with an empty intent; no data is passed.
        FavOrder.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                Intent intent = new Intent(mContext, FavoriteActivity.class);
                mContext.startActivity(intent);
            }
        });


        setDefault.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                Intent intent = new Intent(mContext, DefaultMealActivity.class);
                mContext.startActivity(intent);
            }
        });

        prepare.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                Intent intent = new Intent(mContext, PrepareOrderActivity.class);
                mContext.startActivity(intent);
            }
        });

    }


    public View getView() {
        return view;
    }




}
