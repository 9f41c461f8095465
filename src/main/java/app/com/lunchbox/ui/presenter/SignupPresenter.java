/*
 * Builds the sign-up form and sends either a plain or a Facebook sign-up request. The Sign up
 * button reads the name, email, phone and password fields. It takes the Facebook id and token from
 * any User given earlier to swapData and validates every field. A valid user becomes data and is
 * routed to fbsignUp when it has a Facebook id, otherwise to signUp. On success both requests save
 * the sign-in flag, token and user in UserInfoManager, open WelcomeActivity with the SPLASH extra
 * and finish the host.
 */
package app.com.lunchbox.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;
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
import app.com.lunchbox.ui.activities.BaseActivity;
import app.com.lunchbox.ui.activities.MainActivity;
import app.com.lunchbox.ui.activities.WelcomeActivity;
import app.com.lunchbox.ui.dialogs.ProgressD;
import app.com.lunchbox.ui.views.GeneralViews;
import app.com.lunchbox.utils.Utils;

import com.facebook.login.widget.LoginButton;

import java.util.Locale;

import retrofit2.Call;

public class SignupPresenter {
  private FrameLayout signContainer;
  private LoginButton loginButton;
  private EditText fullName;
  private EditText email;
  private EditText phone;
  private EditText Password;
  private TextView termofservice;
  private Button Signup;
  private View view;

  BaseActivity mContext;
  /**
   * Holds either the prefilled User from swapData or the last validated user. Both success paths
   * write the returned token onto this field, not onto the method parameter.
   */
  private User data;


  public SignupPresenter(BaseActivity context, ViewGroup parent) {
    this.mContext = context;
    view = LayoutInflater.from(context).inflate(R.layout.signup_view, parent, false);
    signContainer = view.findViewById(R.id.signContainer);
    loginButton = signContainer.findViewById(R.id.login_button);
    fullName = signContainer.findViewById(R.id.fullName);
    email = signContainer.findViewById(R.id.email);
    phone = (EditText) signContainer.findViewById(R.id.phone);
    Password = signContainer.findViewById(R.id.Password);
    termofservice = signContainer.findViewById(R.id.termofservice);
    Signup = signContainer.findViewById(R.id.Signup);

    Signup.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String name = fullName.getText().toString();
        String semail = email.getText().toString();
        String sphone = phone.getText().toString();
        String password = Password.getText().toString();
        // The id and token stay null unless swapData supplied a User before the click.
        String fbId = null;
        String fbToken = null;
        if (data != null) {
          fbId = data.getFbid();
          fbToken = data.getFbToken();
        }
        String deviceId = Utils.getDeviceId(mContext);
        String source = "Android";
        String lang = Locale.getDefault().getLanguage();

        User user = new User(name, semail, sphone, password, fbId, fbToken, deviceId, source, lang);
        boolean isValid = validateUser(user);
        if (isValid) {
          // Assigned before the request starts, so the callbacks' data.setToken targets the user
          // that was sent.
          data = user;
          // TextUtils.isEmpty treats both null and "" as empty, so a form with no Facebook prefill
          // takes the plain signUp path.
          if (TextUtils.isEmpty(data.getFbid())) {
            signUp(user);

          } else {
            fbsignUp(user);
          }
        }
      }
    });
  }

  /**
   * Runs every check without returning early, so all invalid fields get an error at once. Focus
   * ends on the last failing field in the order email, name, phone, password. For example, a bad
   * email plus an empty password leaves the focus on the password. When both email checks fail,
   * the second message replaces the first.
   */
  private boolean validateUser(User user) {
    boolean valid = true;
    if (user.getEmail().isEmpty()) {
      email.setError(mContext.getString(R.string.required));
      email.requestFocus();
      valid = false;
    }
    if (!Utils.isValidEmail(user.getEmail())) {
      email.setError(mContext.getString(R.string.error_invalid_email));
      email.requestFocus();
      valid = false;
    }
    if (user.getName().isEmpty()) {
      fullName.setError(mContext.getString(R.string.required));
      fullName.requestFocus();
      valid = false;
    }
    if (!Utils.isValidMobile(user.getPhone())) {
      phone.setError(mContext.getString(R.string.invalid_phone));
      phone.requestFocus();
      valid = false;
    }
    if (user.getPassword().isEmpty()) {
      Password.setError(mContext.getString(R.string.required));
      Password.requestFocus();
      valid = false;
    }
    return valid;
  }

  public View getView() {

    return view;
  }

  public User getData() {
    return data;
  }

  /**
   * Prefills the name and email. The phone is set only when non-empty, so an empty value does not
   * clear what is already in the box.
   */
  public void swapData(User user) {
    this.data = user;
    fullName.setText(user.getName());
    email.setText(user.getEmail());
    if (!TextUtils.isEmpty(user.getPhone())) {
      phone.setText(user.getPhone());
    }
  }

  public LoginButton getLoginButton() {
    return loginButton;
  }

  /**
   * The progress dialog is hidden first in each callback shown, before any branching.
   */
  public void signUp(final User user) {
    ProgressD.ShowProgressDialog(mContext, R.string.loaging);

    ApiUtil.getServices(mContext).signup(user).enqueue(new RetrofitCallBack<Token>() {
      @Override
      public void onSuccess(Call<Token> call, Token response) {
        ProgressD.HideProgressDialog();
        if (response.getMessage().isSuccess()) {
          UserInfoManager.get(mContext).setUserSignIn(true);
          UserInfoManager.get(mContext).setToken(response.getToken());
          // Relies on data having been set by the click handler, since the response token is
          // stored on that object.
          data.setToken(response.getToken());
          UserInfoManager.get(mContext).setUser(data);
          Intent mainIntent = new Intent(mContext, WelcomeActivity.class);
          mainIntent.putExtra(MainActivity.SPLASH, true);
          mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          mContext.startActivity(mainIntent);
          mContext.overridePendingTransition(0, 0);
          mContext.finish();
        } else {
          GeneralViews.ErrorToast(mContext, response.getMessage().getMessage(), 0);

        }
      }

      @Override
      public void onCode_404(Call<Token> call, Throwable t) {

        ProgressD.HideProgressDialog();
      }

      // A 401 also calls FacebookLogin.logOut before closing the dialog.
      @Override
      public void onCode_401(Call<Token> call, Throwable t) {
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

  /**
   * Sets the same device id, source and language that the click handler already set, so direct
   * callers get them as well. The user is sent to the signupfb endpoint.
   */
  public void fbsignUp(final User user) {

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
          data.setToken(response.getToken());
          UserInfoManager.get(mContext).setUser(data);
          Intent mainIntent = new Intent(mContext, WelcomeActivity.class);
          mainIntent.putExtra(MainActivity.SPLASH, true);
          mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          mContext.startActivity(mainIntent);
          mContext.overridePendingTransition(0, 0);
          mContext.finish();
        } else {
          // server reports field errors by code: 104 phone, 105 password
          if (response.getMessage().getCode() == 104) {
            // The two field checks are separate ifs, but a response has a single code, so at most
            // one field is marked.
            phone.setError(response.getMessage().getMessage());
            phone.requestFocus();
          }
          if (response.getMessage().getCode() == 105) {
            Password.setError(response.getMessage().getMessage());
            Password.requestFocus();
          }
          // Codes with no field mapping show the server's message.
          if (response.getMessage().getCode() != 104 && response.getMessage().getCode() != 105) {
            GeneralViews.ErrorToast(mContext, response.getMessage().getMessage(), 0);
          }
        }
        // Closes the dialog after the success or error handling, whichever branch ran.
        ProgressD.HideProgressDialog();
      }


      @Override
      public void onCode_404(Call<Token> call, Throwable t) {

        // A 404 or 406 only closes the dialog; no message is shown from this class.
        ProgressD.HideProgressDialog();
      }

      @Override
      public void onCode_406(Call<Token> call, Throwable t) {

        ProgressD.HideProgressDialog();
      }

      @Override
      public void onCode_401(Call<Token> call, Throwable t) {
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
