/*
 * Acts as the entry screen: signed-out users see login and sign-up buttons that open
 * LoginSignupActivity in the matching mode, while signed-in users see a loading animation. For
 * signed-in users, onResume asks KidManager to fetch kids and listens for changes until onPause,
 * and each kids change calls getBalance, which stores the balance in SettingsManager. The first
 * successful balance after onCreate routes to MainActivity when kids exist, otherwise to
 * AddKidActivity, and this screen finishes.
 */
package app.com.lunchbox.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.responce.Balance;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.managers.SettingsManager;
import app.com.lunchbox.managers.UserInfoManager;
import app.com.lunchbox.ui.dialogs.ProgressD;

import com.bumptech.glide.Glide;

import retrofit2.Call;

public class WelcomeActivity extends AppCompatActivity implements KidManager.OnKidsChange {

    /**
     * Set in onCreate and cleared after the first navigation, so later kid changes only refresh
     * the stored balance.
     */
    private boolean firstGo;
    private ImageView Loading;
    private LinearLayout loginForm;
    private ImageView imageView2;
    private ImageView imageView3;
    private Button signUp;
    private Button login;

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here is paired with removal in onPause under the same signed-in check.
        if (UserInfoManager.get(this).isSignedIn()) {
            KidManager.get(this).getKidsApi();
            KidManager.get(this).addChangeListener(this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcom);
        Loading = (ImageView) findViewById(R.id.Loading);
        loginForm = (LinearLayout) findViewById(R.id.loginForm);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        signUp = (Button) findViewById(R.id.signUp);
        login = (Button) findViewById(R.id.login);

        // The gif loads into Loading even for signed-out users, where the view's visibility is
        // left as the layout defines it.
        Glide.with(this).load(R.drawable.animal).asGif().crossFade().into(Loading);
        // Signed-in users never see the form; they wait on the animation until a balance response
        // routes them on.
        if (UserInfoManager.get(this).isSignedIn()) {
            loginForm.setVisibility(View.GONE);
            Loading.setVisibility(View.VISIBLE);
        }

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, LoginSignupActivity.class);
                intent.putExtra(LoginSignupActivity.Type, LoginSignupActivity.LOGIN);
                startActivity(intent);
            }
        });
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, LoginSignupActivity.class);
                intent.putExtra(LoginSignupActivity.Type, LoginSignupActivity.SIGNUP);
                startActivity(intent);
            }
        });
        firstGo = true;
    }


    private void getBalance() {
        ApiUtil.getServices(this).getBalance().enqueue(new RetrofitCallBack<Balance>() {
            @Override
            public void onSuccess(Call<Balance> call, Balance response) {
                SettingsManager.get(WelcomeActivity.this).setBalance(response);
                if (firstGo) {
                    if (!KidManager.getKids().isEmpty()) {
                        Intent mainIntent = new Intent(WelcomeActivity.this, MainActivity.class);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mainIntent.putExtra(MainActivity.SPLASH, true);
                        // This screen's launch extras are copied onto the MainActivity intent, so
                        // whatever started this screen passes its data through.
                        mainIntent.putExtras(WelcomeActivity.this.getIntent());
                        startActivity(mainIntent);
                        overridePendingTransition(0, 0);
                        finish();
                    } else {
                        Intent intent = new Intent(WelcomeActivity.this, AddKidActivity.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                    firstGo = false;
                }

            }

            @Override
            public void onFailure(Call<Balance> call, Throwable t) {
                super.onFailure(call, t);
                ProgressD.HideProgressDialog();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (UserInfoManager.get(this).isSignedIn()) {
            KidManager.get(this).removeListener(this);
        }
    }

    @Override
    public void onAction(int action) {

    }

    @Override
    public void onKidsChange() {
        getBalance();


    }
}
