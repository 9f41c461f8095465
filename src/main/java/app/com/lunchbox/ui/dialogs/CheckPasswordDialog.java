/*
 * Shows a password prompt before an action may go ahead, and reports the outcome through the
 * OnCheckPassword callback. When SettingsManager's isTimeLimit() is false, show() reports true at
 * once and the dialog never appears. Otherwise the login button checks for non-empty input, swaps
 * itself for the loading animation, adds a listener to SettingsManager and then asks it to check
 * the password. The listener removes itself when an answer arrives and forwards true or false; a
 * true answer with the remember box ticked also calls addTimeLimit().
 */
package app.com.lunchbox.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.com.lunchbox.R;
import app.com.lunchbox.managers.SettingsManager;
import app.com.lunchbox.ui.views.Click;
import app.com.lunchbox.ui.views.GeneralViews;

import com.bumptech.glide.Glide;

public class CheckPasswordDialog extends Dialog {
    /**
     * Receives true when the check passes or is skipped in show(), and false after each failed
     * check.
     */
    OnCheckPassword checkPassword;

    public CheckPasswordDialog(@NonNull Context context, OnCheckPassword checkPassword) {
        super(context, R.style.DialogTheme);
        this.checkPassword = checkPassword;
    }

    private AppCompatCheckBox remember;
    private ImageView close;
    private ImageView Loading;
    private Button login;
    private EditText Password;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_password_dialog);
        remember = (AppCompatCheckBox) findViewById(R.id.remember);
        close = (ImageView) findViewById(R.id.close);
        Loading = (ImageView) findViewById(R.id.Loading);
        login = (Button) findViewById(R.id.login);
        Password = (EditText) findViewById(R.id.Password);
        // Loads the animated drawable into Loading once, so it is already playing when a login
        // click makes it visible.
        Glide.with(getContext())
                .load(R.drawable.animal)
                .asGif()
                .crossFade()
                .into(Loading);
        close.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                CheckPasswordDialog.this.dismiss();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = Password.getText().toString();
                // Empty input only marks the field with an error; no check is sent and the button
                // stays visible.
                if (TextUtils.isEmpty(password))
                    Password.setError(getContext().getString(R.string.required));
                else {
                    Loading.setVisibility(View.VISIBLE);
                    // With the button gone it cannot be tapped again while a check is pending;
                    // onFailure brings it back, and success closes the dialog.
                    login.setVisibility(View.GONE);
                    checkPassWord(password);
                }
            }
        });
        findViewById(R.id.forgetMyPass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on top of this dialog, which stays open underneath.
                ForgetPasswordDialog forgetPasswordDialog = new ForgetPasswordDialog(getContext());
                forgetPasswordDialog.show();
            }
        });
    }

    /**
     * show() is overridden so callers use one call either way: when isTimeLimit() is false the
     * callback gets true and dismiss() runs without the dialog ever being displayed.
     */
    public void show() {
        if(!SettingsManager.get(getContext()).isTimeLimit()) {
            checkPassword.onCheckPassword(true);
            dismiss();

        }else
        super.show();
    }

    /**
     * The listener is added before the request is sent, so it is already registered when the
     * answer is reported.
     */
    private void checkPassWord(String password) {
        SettingsManager.get(getContext()).addChangeListener(new SettingsManager.OnSettingsChange() {
            @Override
            public void onAction(int action) {
                // Each check's listener leaves once it has its answer, and a closed dialog does
                // not answer.
                if(action==SettingsManager.ACTION_CHECK_PASS)
                    SettingsManager.get(getContext()).removeChangeListener(this);
                // Other actions are ignored, and the listener stays registered for them; only
                // ACTION_CHECK_PASS while the dialog is open counts as success.
                if(action==SettingsManager.ACTION_CHECK_PASS && isShowing()) {
                    if(remember.isChecked())
                        SettingsManager.get(getContext()).addTimeLimit();
                    checkPassword.onCheckPassword(true);
                    dismiss();
                }

            }

            @Override
            public void onFailure() {
                SettingsManager.get(getContext()).removeChangeListener(this);
                if (!isShowing())
                    return;
                // Brings back the button so the user can retry; the dialog stays open after a
                // wrong password.
                Loading.setVisibility(View.GONE);
                login.setVisibility(View.VISIBLE);
                GeneralViews.Toast(getContext(), R.string.wrongpass, 0);
                checkPassword.onCheckPassword(false);
            }
        });
        SettingsManager.get(getContext()).checkPassWord(password);
    }


    public interface OnCheckPassword {
        void onCheckPassword(boolean isValid);
    }

}
