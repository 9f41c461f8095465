/*
 * Shows the user's coin balance in a small view that opens BalanceDialog when tapped. The text
 * comes from the balance cached in SettingsManager. When nothing is cached it asks SettingsManager
 * to fetch the balance and waits for the ACTION_BALANCE change event. refresh() shows or hides the
 * view depending on the data field.
 */
package app.com.lunchbox.ui.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.managers.SettingsManager;
import app.com.lunchbox.module.Cart;
import app.com.lunchbox.ui.activities.BaseActivity;
import app.com.lunchbox.ui.dialogs.BalanceDialog;
import app.com.lunchbox.ui.views.Click;

public class OnlyCoinPresenter {

  BaseActivity mContext;
  private View view;
  private TextView coins;
  private String data;
  private Cart mCart;


  public OnlyCoinPresenter(final BaseActivity context, ViewGroup parent) {
    this.mContext = context;
    view = LayoutInflater.from(context).inflate(R.layout.coin_only_lay, parent, false);
    coins = view.findViewById(R.id.coins);
    view.findViewById(R.id.coinLay).setOnClickListener(new Click() {
      @Override
      public void click(View v) {

        BalanceDialog balanceDialog = new BalanceDialog(mContext);
        balanceDialog.show();
      }
    });
    // Called once here, so a single change listener is registered per presenter; each further call
    // to swapData would add another.
    swapData();
  }

  public View getView() {

    return view;
  }

  public String getData() {
    return data;
  }

  /**
   * Visibility depends only on whether data is non-null, not on the balance.
   */
  public void refresh() {
    if (data != null) {
      view.setVisibility(View.VISIBLE);
    } else {
      view.setVisibility(View.GONE);

    }
  }


  public void swapData() {

    // With no cached balance, the text stays as inflated until the listener below receives
    // ACTION_BALANCE.
    if (SettingsManager.getBalance() != null) {
      // Renders the balance with its toString through "%s"; no number formatting is applied.
      coins.setText(String.format("%s", SettingsManager.getBalance().getBalance().toString()));
    } else {
      SettingsManager.get(mContext).getBalanceApi();
    }
    SettingsManager.get(mContext).addChangeListener(new SettingsManager.OnSettingsChange() {
      @Override
      public void onAction(int action) {
        // Other actions from SettingsManager are ignored; onFailure leaves the text unchanged.
        if (action == SettingsManager.ACTION_BALANCE) {
          coins.setText(String.format("%s", SettingsManager.getBalance().getBalance().toString()));
        }
      }

      @Override
      public void onFailure() {
      }
    });
  }
}
