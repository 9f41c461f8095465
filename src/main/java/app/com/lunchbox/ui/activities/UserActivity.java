/*
 * Shows and edits the signed-in user's profile: name, phone and preferred language, plus a
 * read-only email and a letter avatar. onCreate binds the views and calls getUserInfo, whose
 * response fillData copies into the fields and into selectedLang. Tapping the language row lets
 * the user replace selectedLang with an entry from R.array.langs. Save runs validate, builds a
 * User from the edited name, phone and the code for selectedLang, and updateUser sends it,
 * returning to MainActivity with the SPLASH extra on success.
 */
package app.com.lunchbox.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.module.User;
import app.com.lunchbox.ui.dialogs.ProgressD;
import app.com.lunchbox.ui.views.ColorGenerator;
import app.com.lunchbox.ui.views.GeneralViews;
import app.com.lunchbox.ui.views.TextDrawable;
import app.com.lunchbox.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class UserActivity extends BaseActivity {


    private LinearLayout activityuser;
    private EditText fullName;
    private TextView email;
    private TextView langText;
    private EditText phone;
    private ImageView imageView;
    /**
     * Used by fillData, so it has to be set before the user response is handled; onCreate assigns
     * it just after enqueuing that request.
     */
    private TextDrawable.IBuilder mDrawableBuilder;
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    private TextView userName;
    private TextView userEmail;
    private LinearLayout lang;
    private PopupWindow popUp;
    private ArrayList<String> langs;
    /**
     * Display name of the language, filled by fillData from the server or by the popup, and
     * converted back to a code on save.
     */
    private String selectedLang;
    private Button save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        langText = (TextView) findViewById(R.id.langText);

        save = (Button) findViewById(R.id.save);
        lang = (LinearLayout) findViewById(R.id.lang);
        phone = (EditText) findViewById(R.id.phone);
        email = (TextView) findViewById(R.id.email);
        fullName = (EditText) findViewById(R.id.fullName);
        userEmail = (TextView) findViewById(R.id.userEmail);
        userName = (TextView) findViewById(R.id.userName);
        imageView = (ImageView) findViewById(R.id.imageView);
        getUserInfo();
        mDrawableBuilder = TextDrawable.builder().round();
        langs = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.langs)));
        lang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUp = GeneralViews.displayPopupWindow(UserActivity.this, v, langs, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectedLang = langs.get(position);
                        langText.setText(selectedLang);
                        popUp.dismiss();
                    }
                });
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent when validation fails; the failing field already shows its
                // error.
                boolean isvalid = validate();
                if (isvalid) {
                    String langcode = Utils.getLangCode(selectedLang);
                    // The User constructor takes name, phone and language code in that order.
                    User user = new User(fullName.getText().toString(), phone.getText().toString(), langcode);
                    updateUser(user);
                }

            }
        });


    }

    private void updateUser(User user) {
        ProgressD.ShowProgressDialog(this);
        // saveLang is called before the request is sent, so it runs whether or not the server
        // accepts the update.
        saveLang(user);
        ApiUtil.getServices(this).updateUser(user).enqueue(new RetrofitCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, ResponseBody response) {
                ProgressD.HideProgressDialog();
                Intent mainIntent = new Intent(UserActivity.this, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.putExtra(MainActivity.SPLASH, true);
                startActivity(mainIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    /**
     * Checks run name first, then phone, and stop at the first failure, so only one error shows at
     * a time: for name "Sam" and an empty phone, the phone gets the required error and the format
     * check is never reached.
     */
    private boolean validate() {
        String name = fullName.getText().toString();
        String phonenum = phone.getText().toString();
        if (TextUtils.isEmpty(name)) {
            fullName.setError(getString(R.string.required));
            return false;
        }
        if (TextUtils.isEmpty(phonenum)) {
            phone.setError(getString(R.string.required));
            return false;
        }
        // Format checking is left to Utils.isValidMobile and runs only on a non-empty number.
        if (!Utils.isValidMobile(phonenum)) {
            phone.setError(getString(R.string.invalid_phone));
            return false;
        }

        return true;
    }

    private void getUserInfo() {
        ApiUtil.getServices(this).getUser().enqueue(new RetrofitCallBack<User>() {
            @Override
            public void onSuccess(Call<User> call, User response) {

                fillData(response);
            }
        });
    }

    private void fillData(User user) {
        fullName.setText(user.getName());
        userName.setText(user.getName());
        userEmail.setText(user.getEmail());
        email.setText(user.getEmail());
        phone.setText(user.getPhone());
        // The avatar shows the first letter of the name, colored from the whole name, so the same
        // name always gets the same color; an empty name gets the circle without a letter.
        TextDrawable drawable = mDrawableBuilder.build(TextUtils.isEmpty(user.getName()) ? "" : String.valueOf(user.getName().charAt(0)), mColorGenerator.getColor(user.getName()));
        imageView.setImageDrawable(drawable);
        // The server's language code is turned into a display name here, so saving without opening
        // the popup converts that name back into a code.
        selectedLang = Utils.getLangName(user.getLang());
        langText.setText(selectedLang);
    }


}
