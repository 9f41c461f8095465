/*
 * Shows a horizontal strip of cart items with a total price, hidden until the cart has items.
 * swapData copies a Cart's items into the list the adapter reads, colors the total by the cart
 * message's success flag, and calls refresh() to set visibility. A tap on the strip, the list or
 * any item opens CartDialog for the current cart and hides the strip until the dialog is
 * dismissed.
 */
package app.com.lunchbox.ui.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.module.Cart;
import app.com.lunchbox.module.CartItem;
import app.com.lunchbox.ui.adapters.SmallCartIAdapter;
import app.com.lunchbox.ui.dialogs.CartDialog;

import java.util.ArrayList;

public class SmallCartPresenter {

  private final Context mContext;
  private View view;
  private RecyclerView recyclerView;
  private final SmallCartIAdapter itemAdapter;
  /**
   * The same list instance is given to the adapter, so swapData changes it in place and then
   * notifies the adapter instead of replacing it.
   */
  ArrayList<CartItem> entities = new ArrayList<>();
  private TextView mTotal;
  private Cart mCart;


  public SmallCartPresenter(Context context, ViewGroup parent) {
    this.mContext = context;
    view = LayoutInflater.from(context).inflate(R.layout.small_cart, parent, false);
    recyclerView = view.findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    recyclerView.setNestedScrollingEnabled(false);
    mTotal = view.findViewById(R.id.total);

    // hide the small cart while the full cart dialog is showing
    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The cart passed is whatever mCart holds at the time of the tap.
        CartDialog cartDialog = new CartDialog(mContext, mCart);
        cartDialog.show();
        cartDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            // Dismissal makes the strip visible again without checking whether the cart still has
            // items.
            view.setVisibility(View.VISIBLE);
          }
        });
        view.setVisibility(View.GONE);
      }
    };
    view.setOnClickListener(clickListener);
    recyclerView.setOnClickListener(clickListener);
    // The click listener is also passed to the adapter, so taps on individual items open the same
    // dialog.
    itemAdapter = new SmallCartIAdapter(mContext, entities, clickListener);
    recyclerView.setAdapter(itemAdapter);
    // Starts hidden; only swapData or refresh with a non-empty cart shows it.
    view.setVisibility(View.GONE);
  }

  public View getView() {

    return view;
  }

  public Cart getmCart() {
    return mCart;
  }

  public void refresh() {
    if (mCart != null && !mCart.getItems().isEmpty()) {
      view.setVisibility(View.VISIBLE);
    } else {
      view.setVisibility(View.GONE);
    }
  }


  public void swapData(Cart data) {
    this.mCart = data;
    // A null cart leaves the previous items in the list, but refresh() still hides the strip
    // because mCart is now null.
    if (data != null) {
      entities.clear();
      entities.addAll(data.getItems());
      itemAdapter.notifyDataSetChanged();
      // The total is green when the cart message reports success and the primary color otherwise.
      if (mCart.getMessage().isSuccess()) {
        mTotal.setTextColor(mContext.getResources().getColor(R.color.green));
      } else {
        mTotal.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
      }
      // The total price is inserted into the localized total format string.
      mTotal.setText(String.format(mContext.getString(R.string.total), data.getTotalPrice()));
    }
    refresh();
  }

  public SmallCartIAdapter getItemAdapter() {
    return itemAdapter;
  }
}
