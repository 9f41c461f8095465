/*
 * Shows the user's balance and lets them redeem a prepaid code entered as three four-character
 * fields, or ask to recharge by phone. Focus moves from one field to the next as each fills. Enter
 * runs validate and then redeem. redeem hides the enter button during the request and either
 * closes the dialog after refreshing the balance, or clears the fields for another try. The
 * recharge button opens a CallUsDialog whose callback opens the phone dialer.
 */
package app.com.lunchbox.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.GsonHelper;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.managers.SettingsManager;
import app.com.lunchbox.module.CartItem;
import app.com.lunchbox.module.Message;
import app.com.lunchbox.ui.views.Click;
import app.com.lunchbox.ui.views.GeneralViews;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import retrofit2.Call;

public class BalanceDialog extends Dialog {

    private FrameLayout maindialog;
    private ImageView close, Loading;
    private Button enter, recharge;
    private EditText f3, f2, f1;
    private TextView yourBalance;
    ArrayList<CartItem> entities = new ArrayList<>();


    public BalanceDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_dialog);

        maindialog = (FrameLayout) findViewById(R.id.maindialog);
        close = (ImageView) findViewById(R.id.close);
        Loading = (ImageView) findViewById(R.id.Loading);
        enter = (Button) findViewById(R.id.enter);
        recharge = (Button) findViewById(R.id.recharge);
        f3 = (EditText) findViewById(R.id.f3);
        f2 = (EditText) findViewById(R.id.f2);
        f1 = (EditText) findViewById(R.id.f1);
        yourBalance = (TextView) findViewById(R.id.yourBalance);


        Glide.with(getContext()).load(R.drawable.animal).asGif().crossFade().into(Loading);
        // Requires SettingsManager to hold a balance already: if getBalance() or its value is
        // null, creating the dialog throws. The formatted userBalance string gets the balance as
        // text.
        String balance = String.format(getContext().getResources().getString(R.string.userBalance), SettingsManager.getBalance().getBalance().toString());
        yourBalance.setText(balance);

        close.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                dismiss();
            }
        });

        enter.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                boolean isvalid = validate();
                if (isvalid) {
                    // Rebuilds the full code with dashes. For example "1234", "5678" and "9012"
                    // become "1234-5678-9012".
                    String code = f1.getText().toString() + "-" + f2.getText().toString() + "-" + f3.getText().toString();
                    redeem(code);
                }
            }
        });

        f1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Advances focus only when the length is exactly 4, so deleting characters never moves
            // focus back.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 4) {
                    f2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        f2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 4) {
                    f3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        f3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last field being full moves focus to enter and hides the keyboard, using
                // enter's window token.
                if (s.length() == 4) {
                    enter.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(enter.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        recharge.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                // Both texts are string resource ids that CallUsDialog shows as its title and
                // message.
                CallUsDialog usDialog = new CallUsDialog(getContext(), R.string.recharge, R.string.rechargeMsg, new CallUsDialog.MessageClick() {
                    @Override
                    public void onOkClick() {
                        String uri = "tel: 07 5550 0100";
                        // ACTION_DIAL opens the dialer with the number filled in, without placing
                        // the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(uri));
                        getContext().startActivity(intent);
                    }
                });
                usDialog.show();
            }
        });

    }

    /**
     * Hiding enter while the request is in flight prevents the same code being sent twice. Every
     * outcome handled here either closes the dialog or shows enter again.
     */
    private void redeem(String code) {
        enter.setVisibility(View.GONE);
        Loading.setVisibility(View.VISIBLE);
        ApiUtil.getServices(getContext()).redeem(GsonHelper.getJsonMap("code", code)).enqueue(new RetrofitCallBack<Message>() {
            @Override
            public void onSuccess(Call<Message> call, Message response) {
                // A reply can arrive yet still report failure. Only a successful one refreshes the
                // stored balance through getBalanceApi before closing.
                if (response.isSuccess()) {
                    SettingsManager.get(getContext()).getBalanceApi();
                    dismiss();
                } else {
                    GeneralViews.ErrorToast(getContext(), response.getMessage(), 0);
                    // The failure branch clears all three fields, restores the button and returns
                    // focus to the first field for a fresh entry.
                    f3.setText(null);
                    f2.setText(null);
                    f1.setText(null);
                    enter.setVisibility(View.VISIBLE);
                    Loading.setVisibility(View.GONE);
                    f1.requestFocus();
                }
            }

            @Override
            public void onCode_406(Call<Message> call, Throwable t) {
                super.onCode_406(call, t);
                GeneralViews.Toast(getContext(), R.string.cardUsed, 0);
                dismiss();
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                super.onFailure(call, t);
                // Any other failure gives the enter button back for another try.
                enter.setVisibility(View.VISIBLE);
                Loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Checks run in order and only the first problem gets an error: every emptiness check comes
     * before any length check. For example, f1 = "12" and an empty f2 flags f2 as required and
     * says nothing yet about f1's length.
     */
    private boolean validate() {
        boolean valid = false;
        String sf1 = f1.getText().toString();
        String sf2 = f2.getText().toString();
        String sf3 = f3.getText().toString();

        if (sf1.isEmpty()) {
            f1.setError(getContext().getString(R.string.required));
        } else if (sf2.isEmpty()) {
            f2.setError(getContext().getString(R.string.required));
        } else if (sf3.isEmpty()) {
            f3.setError(getContext().getString(R.string.required));
        } else if (sf1.length() != 4) {
            f1.setError(getContext().getString(R.string.mustbe4));
        } else if (sf2.length() != 4) {
            f2.setError(getContext().getString(R.string.mustbe4));
        } else if (sf3.length() != 4) {
            f3.setError(getContext().getString(R.string.mustbe4));
        } else {
            valid = true;
        }

        return valid;
    }
}
