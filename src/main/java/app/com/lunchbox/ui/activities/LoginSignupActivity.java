/*
 * Hosts either the login or the signup form, picked by the "type" intent extra, and links it to
 * the Facebook login provided by FacebookApiActivity. A Facebook result arrives in onLogin and
 * goes to the active presenter: the login presenter logs in, and the signup presenter fills its
 * form and signs up. fbsignUp registers a Facebook user with device id, source and language,
 * stores the returned token and the user, and opens WelcomeActivity. switch2SignUp swaps a login
 * form for a signup form in place. The phone permission callback writes the phone number into the
 * stored user and refreshes the signup form.
 */
package app.com.lunchbox.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.FrameLayout;

import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.responce.Token;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.facebook.FacebookApiActivity;
import app.com.lunchbox.facebook.FacebookLogin;
import app.com.lunchbox.facebook.FacebookLoginPermission;
import app.com.lunchbox.managers.UserInfoManager;
import app.com.lunchbox.module.User;
import app.com.lunchbox.ui.dialogs.ProgressD;
import app.com.lunchbox.ui.presenter.LoginPresenter;
import app.com.lunchbox.ui.presenter.SignupPresenter;
import app.com.lunchbox.utils.Utils;
import app.com.lunchbox.utils.premissions.EasyPermissions;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class LoginSignupActivity extends FacebookApiActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Key of the intent extra. Its value must be LOGIN or SIGNUP; any other value, including a
     * missing extra (read as 0), finishes the screen.
     */
    public static final String Type ="type";
    public static final int LOGIN =1;
    public static final int SIGNUP = 2;
    int type;
    private FrameLayout formContainer;
    private LoginPresenter loginPresenter;
    private SignupPresenter signupPresenter;
    private User mUser;
    /**
     * Request code matched in onPermissionsGranted.
     */
    private static final int RC_PHONE_PERM = 125;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_signup);

        formContainer = (FrameLayout) findViewById(R.id.formContainer);
        type = getIntent().getIntExtra(Type, 0);
        switch (type){
            case LOGIN:
                loginPresenter = new LoginPresenter(this,formContainer);
                formContainer.addView(loginPresenter.getView());
                // Login asks Facebook for the friends and email permissions; the signup branch
                // calls setUpLoginButton without a permissions list.
                String[] permissions = new String[]{FacebookLoginPermission.USER_FRIENDS.toString(),FacebookLoginPermission.EMAIL.toString()};
                setUpLoginButton(loginPresenter.getLoginButton(), permissions);
                break;
            case SIGNUP:
                signupPresenter = new SignupPresenter(this,formContainer);
                formContainer.addView(signupPresenter.getView());
                setUpLoginButton(signupPresenter.getLoginButton());
                break;
            default:
                finish();
                break;
        }

    }

    @Override
    public void onLogin(User user) {
        // Only the presenter for the current type has been created. After switch2SignUp the type
        // is SIGNUP, so the signup presenter handles the result.
        switch (type){
            case LOGIN:
                loginPresenter.fbLogin(user);
                break;
            case SIGNUP:
                signupPresenter.swapData(user);
                signupPresenter.fbsignUp(user);
                break;
        }
        // mUser is set only here, so the permission callback relies on a Facebook login having
        // happened first.
        mUser = user;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (RC_PHONE_PERM == requestCode) {
            TelephonyManager tMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

            // If the line number is empty, the device id is used as the phone value instead. Both
            // TelephonyManager calls need the phone permission requested under RC_PHONE_PERM.
            String mPhoneNumber = tMgr.getLine1Number();
            if(TextUtils.isEmpty(mPhoneNumber))
                mPhoneNumber = tMgr.getDeviceId();
            mUser.setPhone(mPhoneNumber);
            // signupPresenter exists only in signup mode, so this callback is only usable on the
            // signup form.
            signupPresenter.swapData(mUser);
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    public void fbsignUp(User user){


        // The user is stamped with the device id, the fixed source "Android" and the locale's
        // language code, such as "en", before it is sent.
        String deviceId = Utils.getDeviceId(LoginSignupActivity.this);
        String source = "Android";
        String lang = Locale.getDefault().getLanguage();

        user.setDeviceId(deviceId);
        user.setSource(source);
        user.setLang(lang);

        ProgressD.ShowProgressDialog(LoginSignupActivity.this, R.string.loaging);


        ApiUtil.getServices(this).signupfb(user).enqueue(new RetrofitCallBack<Token>(){

            @Override
            public void onSuccess(Call<Token> call, Token response) {

                // The user is stored after its token is set, so the saved user carries the same
                // token as UserInfoManager.
                UserInfoManager.get(LoginSignupActivity.this).setUserSignIn(true);
                UserInfoManager.get(LoginSignupActivity.this).setToken(response.getToken());
                user.setToken(response.getToken());
                UserInfoManager.get(LoginSignupActivity.this).setUser(user);

                Intent mainIntent = new Intent(LoginSignupActivity.this, WelcomeActivity.class);
                mainIntent.putExtra(MainActivity.SPLASH, true);
                startActivity(mainIntent);
                overridePendingTransition(0, 0);
                // finish() only schedules the close, so the dialog is still hidden on the next
                // line.
                finish();

                ProgressD.HideProgressDialog();

            }

            @Override
            public void onCode_401(Call<Token> call, Throwable t) {

                // A 401 also logs out of Facebook; a 404 only hides the dialog.
                FacebookLogin.logOut(LoginSignupActivity.this);

                ProgressD.HideProgressDialog();

            }

            @Override
            public void onCode_404(Call<Token> call, Throwable t) {

                ProgressD.HideProgressDialog();

            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                // The base failure handling runs before the dialog is hidden.
                super.onFailure(call, t);
                ProgressD.HideProgressDialog();


            }
        });

    }

    public void switch2SignUp(User user){
        // From here on a Facebook login on this screen signs up, as on the signup form.
        type = SIGNUP;
        // A fresh presenter replaces any earlier one, and the old form views are removed before
        // the signup view is added.
        signupPresenter = new SignupPresenter(this,formContainer);
        formContainer.removeAllViews();
        formContainer.addView(signupPresenter.getView());
        setUpLoginButton(signupPresenter.getLoginButton());
        signupPresenter.swapData(user);
    }

}
