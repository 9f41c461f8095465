/*
 * Builds the login form and drives two sign-in requests: email and password, and a Facebook
 * account. The Login button checks the email and then the password, builds a User from them plus
 * the device id, the fixed source "Android" and the locale language, stores it in the user field
 * and calls Login(). Login() and fbLogin() both show a progress dialog and enqueue a Retrofit
 * call. On success each saves the sign-in flag, the token and the user in UserInfoManager, opens
 * WelcomeActivity with the SPLASH extra and finishes the host activity. fbLogin() also hands a
 * not-yet-registered account to the sign-up screen.
 */
package app.com.lunchbox.ui.presenter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.responce.Token;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.facebook.FacebookLogin;
import app.com.lunchbox.managers.UserInfoManager;
import app.com.lunchbox.module.User;
import app.com.lunchbox.ui.activities.LoginSignupActivity;
import app.com.lunchbox.ui.activities.MainActivity;
import app.com.lunchbox.ui.activities.WelcomeActivity;
import app.com.lunchbox.ui.dialogs.ForgetPasswordDialog;
import app.com.lunchbox.ui.dialogs.ProgressD;
import app.com.lunchbox.ui.views.GeneralViews;
import app.com.lunchbox.utils.Utils;

import com.facebook.login.widget.LoginButton;

import java.util.Locale;

import retrofit2.Call;

public class LoginPresenter {

  private FrameLayout loginCont;
  private LoginButton loginButton;
  private EditText email;
  private EditText Password;
  private Button login;
  private TextView frogetMyPass;
  private View view;

  /**
   * Typed as LoginSignupActivity rather than a plain activity because fbLogin calls switch2SignUp
   * on it.
   */
  LoginSignupActivity mContext;
  /**
   * The credentials that Login() sends; set by the button handler or by swapData. The success path
   * writes the returned token onto this object before it is persisted.
   */
  private User user;


  public LoginPresenter(LoginSignupActivity context, ViewGroup parent) {
    this.mContext = context;
    view = LayoutInflater.from(context).inflate(R.layout.login_view, parent, false);
    loginCont = view.findViewById(R.id.loginCont);
    loginButton = loginCont.findViewById(R.id.login_button);
    email = loginCont.findViewById(R.id.email);
    Password = loginCont.findViewById(R.id.Password);
    login = loginCont.findViewById(R.id.login);
    frogetMyPass = loginCont.findViewById(R.id.frogetMyPass);

    login.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String mEmail = email.getText().toString();
        String mPass = Password.getText().toString();
        // An empty email returns early, and the other checks sit in else branches, so each click
        // shows at most one field error. The email is always checked before the password.
        if (mEmail.isEmpty()) {
          email.setError(mContext.getString(R.string.required));
          email.requestFocus();
          return;
        }
        if (!Utils.isValidEmail(mEmail)) {
          email.setError(mContext.getString(R.string.error_invalid_email));
          email.requestFocus();
        } else {
          if (mPass.isEmpty()) {

            Password.setError(mContext.getString(R.string.required));
            Password.requestFocus();

          } else {

            // The same three extra fields are added in fbLogin; the language is the bare code from
            // the default locale, for example "en".
            String devId = Utils.getDeviceId(mContext);
            String source = "Android";
            String lang = Locale.getDefault().getLanguage();
            user = new User(mEmail, mPass, devId, source, lang);

            Login();
          }
        }
      }
    });

    frogetMyPass.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        forgetpassword();
      }
    });

  }

  private void forgetpassword() {
    ForgetPasswordDialog dialog = new ForgetPasswordDialog(mContext);
    dialog.show();
  }


  /**
   * Requires the user field to be set first, by the button handler or swapData, because the
   * success path calls setToken on it.
   */
  public void Login() {

    ProgressD.ShowProgressDialog(mContext, R.string.loaging);
    ApiUtil.getServices(mContext).login(user).enqueue(new RetrofitCallBack<Token>() {

      @Override
      public void onSuccess(Call<Token> call, Token response) {
        // The dialog is hidden before branching, so it closes on both the success and the
        // error-message outcomes.
        ProgressD.HideProgressDialog();
        // Success is decided by the flag in the response's message, not by the HTTP result alone;
        // otherwise the server's own text is shown in a toast.
        if (response.getMessage().isSuccess()) {
          UserInfoManager.get(mContext).setUserSignIn(true);
          // The token is stored both in UserInfoManager and on the User, so the saved user object
          // carries it too.
          UserInfoManager.get(mContext).setToken(response.getToken());
          user.setToken(response.getToken());
          UserInfoManager.get(mContext).setUser(user);
          Intent mainIntent = new Intent(mContext, WelcomeActivity.class);
          // CLEAR_TOP, the zero transition animations and finish() together take the login screen
          // off the back stack without a visible animation.
          mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          mainIntent.putExtra(MainActivity.SPLASH, true);
          mContext.startActivity(mainIntent);
          mContext.overridePendingTransition(0, 0);
          mContext.finish();
        } else {
          GeneralViews.ErrorToast(mContext, response.getMessage().getMessage(), 0);
        }
      }


      @Override
      public void onFailure(Call<Token> call, Throwable t) {
        // The base class's failure handling runs first; this override only adds closing the
        // dialog.
        super.onFailure(call, t);
        ProgressD.HideProgressDialog();
      }
    });


  }

  public View getView() {
    return view;
  }


  public User getData() {
    return user;
  }

  /**
   * Prefills only the email field. The password box is left as it is.
   */
  public void swapData(User user) {
    this.user = user;
    email.setText(user.getEmail());

  }

  public LoginButton getLoginButton() {
    return loginButton;
  }


  /**
   * Mutates the caller's User in place with the device id, source and language. It must be final
   * because the callback reads it. Unlike Login(), the success path saves this parameter, not the
   * user field.
   */
  public void fbLogin(final User user) {

    String deviceId = Utils.getDeviceId(mContext);
    String source = "Android";
    String lang = Locale.getDefault().getLanguage();
    user.setDeviceId(deviceId);
    user.setSource(source);
    user.setLang(lang);

    ProgressD.ShowProgressDialog(mContext, R.string.loaging);


    ApiUtil.getServices(mContext).signupfb(user).enqueue(new RetrofitCallBack<Token>() {
      @Override
      public void onSuccess(Call<Token> call, Token response) {
        if (response.getMessage().isSuccess()) {
          UserInfoManager.get(mContext).setUserSignIn(true);
          UserInfoManager.get(mContext).setToken(response.getToken());
          user.setToken(response.getToken());
          UserInfoManager.get(mContext).setUser(user);
          Intent mainIntent = new Intent(mContext, WelcomeActivity.class);
          mainIntent.putExtra(MainActivity.SPLASH, true);
          mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          mContext.startActivity(mainIntent);
          mContext.overridePendingTransition(0, 0);
          mContext.finish();

        } else {

          // Facebook account not registered yet: continue on the sign-up screen
          if (response.getMessage().getCode() == 104) {
            mContext.switch2SignUp(user);
          } else {
            // Other failure codes show the server's message.
            GeneralViews.ErrorToast(mContext, response.getMessage().getMessage(), 0);
          }
        }
        // Runs after either branch, including the switch to sign-up on code 104.
        ProgressD.HideProgressDialog();
      }

      @Override
      public void onCode_404(Call<Token> call, Throwable t) {

        ProgressD.HideProgressDialog();
      }

      @Override
      public void onCode_406(Call<Token> call, Throwable t) {

        ProgressD.HideProgressDialog();
      }

      @Override
      public void onCode_401(Call<Token> call, Throwable t) {
        // A 401 also calls FacebookLogin.logOut before closing the dialog.
        FacebookLogin.logOut(mContext);
        ProgressD.HideProgressDialog();
      }

      @Override
      public void onFailure(Call<Token> call, Throwable t) {
        super.onFailure(call, t);
        ProgressD.HideProgressDialog();
      }

    });

  }
}
