/*
 * Collects an email address in the field named Password and passes it to
 * SettingsManager.forgetpassword, then closes itself one second later. No listener is registered,
 * so the dialog shows no success or failure; the loading animation simply runs until the delayed
 * dismiss. The layout handling follows the same pattern as the password dialog: empty input only
 * sets a field error, while non-empty input hides the login button and starts the request.
 */
package app.com.lunchbox.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

import com.bumptech.glide.Glide;

public class ForgetPasswordDialog extends Dialog {

    public ForgetPasswordDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
    }

    private AppCompatCheckBox remember;
    private ImageView close;
    private ImageView Loading;
    private Button login;
    private EditText Password;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_dialog);
        remember = (AppCompatCheckBox) findViewById(R.id.remember);
        close = (ImageView) findViewById(R.id.close);
        Loading = (ImageView) findViewById(R.id.Loading);
        login = (Button) findViewById(R.id.login);
        Password = (EditText) findViewById(R.id.Password);
        Glide.with(getContext())
                .load(R.drawable.animal)
                .asGif()
                .crossFade()
                .into(Loading);
        close.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                ForgetPasswordDialog.this.dismiss();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is named Password, but its text is sent as the email.
                String email = Password.getText().toString();
                if (TextUtils.isEmpty(email))
                    Password.setError(getContext().getString(R.string.required));
                else {
                    Loading.setVisibility(View.VISIBLE);
                    // Hiding the button stops a second request; it is not restored, because the
                    // dialog closes a second later.
                    login.setVisibility(View.GONE);
                    forgetpassword(email);
                }
            }
        });

    }


    /**
     * The request goes out first, then a dismiss is scheduled 1000 ms later whatever the request's
     * outcome. new Handler() binds to the calling thread's Looper, here the UI thread of the
     * click.
     */
    private void forgetpassword(String email) {
        SettingsManager.get(getContext()).forgetpassword(email);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ForgetPasswordDialog.this.dismiss();
            }
        }, 1000);
    }

}
