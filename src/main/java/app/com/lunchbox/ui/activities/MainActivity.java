/*
 * The home screen behind a navigation drawer. onCreate wires the drawer toggle, the header click
 * and the home presenter, then starts an asynchronous user fetch and stores the Firebase token
 * when one exists. When the user arrives, the code fills the drawer header and requests the
 * notification count. If the server's language differs from the stored one, it saves and applies
 * that language. Drawer items open screens or dialogs: four are gated behind a password check, and
 * one sends an email through a chooser.
 */
package app.com.lunchbox.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.managers.SettingsManager;
import app.com.lunchbox.managers.UserInfoManager;
import app.com.lunchbox.module.User;
import app.com.lunchbox.ui.dialogs.BalanceDialog;
import app.com.lunchbox.ui.dialogs.CheckPasswordDialog;
import app.com.lunchbox.ui.presenter.HomeScreenPresenter;
import app.com.lunchbox.ui.views.Click;
import app.com.lunchbox.ui.views.ColorGenerator;
import app.com.lunchbox.ui.views.TextDrawable;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Map;

import retrofit2.Call;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private TextView mEmail;
    private TextView Name;
    private FrameLayout mainContainer;
    private ImageView uImg;
    private DrawerLayout drawer;
    public static final String SPLASH = "splash";
    private NavigationView navigationView;
    private ImageView newNotifi;
    private View notificationLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        newNotifi = (ImageView) findViewById(R.id.newNotifi);
        notificationLay = findViewById(R.id.notificationLay);
        // The unread badge starts hidden and is shown only by getNotificationsCount once the
        // server reports a count above zero.
        newNotifi.setVisibility(View.GONE);
        setSupportActionBar(toolbar);

        // The toggle links the toolbar's drawer icon to the DrawerLayout. syncState matches the
        // icon to the drawer's current open or closed state, including after a restore.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // Header view 0 is the drawer's first header. Tapping anywhere on it opens the user screen
        // and closes the drawer.
        navigationView.getHeaderView(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, UserActivity.class);
                startActivity(intent);
                drawer.closeDrawer(Gravity.LEFT);

            }
        });
        Name = navigationView.getHeaderView(0).findViewById(R.id.userName);
        mEmail = navigationView.getHeaderView(0).findViewById(R.id.userEmail);
        uImg = navigationView.getHeaderView(0).findViewById(R.id.imageView);
        mainContainer = (FrameLayout) findViewById(R.id.mainContainer);
        // The presenter builds the home content against mainContainer, and its view is then added
        // as the container's child.
        HomeScreenPresenter homeScreenPresenter = new HomeScreenPresenter(MainActivity.this, mainContainer);
        mainContainer.addView(homeScreenPresenter.getView());
        // The fetch is asynchronous, so the header fields stay empty until the response arrives.
        fetchUser();
        // getToken can return null before a token has been issued. Only a non-empty token is
        // handed to SettingsManager.
        String token = FirebaseInstanceId.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            SettingsManager.get(this).updateToken(token);
        }
        // Only whether a token exists is logged, never its value.
        Log.e("token", TextUtils.isEmpty(token) ? "empty" : "present");
        notificationLay.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                Intent intent = new Intent(MainActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });
    }

    private void fetchUser() {
        ApiUtil.getServices(this).getUser()
                .enqueue(new RetrofitCallBack<User>() {
                    @Override
                    public void onSuccess(Call<User> call, User response) {
                      fillUser(response);
                      // The badge refresh is chained after the user load, so it runs once per
                      // successful user fetch.
                      getNotificationsCount();
                        // This compares the server language with the stored one, passing "en" to
                        // getLang. For example, a server "ar" against a stored "en" saves and
                        // reapplies the language. Equal values change nothing.
                        if (!response.getLang().equals(SettingsManager.get(MainActivity.this).getLang("en"))) {
                            saveLang(response);
                            updateLanguage();
                        }
                    }

                });
    }

    /**
     * Header avatar is a round letter tile: the first character of the name on a colour picked
     * from the name, so the same name always gets the same colour. An empty name gets the circle
     * without a letter.
     */
    private void fillUser(User response) {
        Name.setText(response.getName());
        mEmail.setText(response.getEmail());
        TextDrawable.IBuilder mDrawableBuilder = TextDrawable.builder().round();
        ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
        TextDrawable drawable = mDrawableBuilder.build(TextUtils.isEmpty(response.getName()) ? "" : String.valueOf(response.getName().charAt(0)),
                mColorGenerator.getColor(response.getName()));
        uImg.setImageDrawable(drawable);
    }

    @Override
    public void onBackPressed() {
        // The drawer is looked up again here, which is the same view as the field. An open drawer
        // consumes the back press; only a closed one lets the activity handle it normally.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

    }

    public void getNotificationsCount(){
        ApiUtil.getServices(this).getNotificationsCount().enqueue(new RetrofitCallBack<Map<Object, Object>>() {
            @Override
            public void onSuccess(Call<Map<Object, Object>> call, Map<Object, Object> response) {
                int count = 0;
                try {
                    // The count is read as text and parsed as a double, then truncated, so both
                    // "3" and "3.0" give 3. A value that cannot be parsed leaves count at 0, which
                    // hides the badge.
                    count = (int) Double.parseDouble(response.get("count").toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (count>0) {
                    newNotifi.setVisibility(View.VISIBLE);
                }else {
                    newNotifi.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * The if-chain decides by menu id, and unknown ids fall through to closing the drawer.
     * Returning false means the tapped item is not shown as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.settings) {

            // The settings screen opens only when the password dialog reports a valid password. An
            // invalid one simply leaves the user here.
            CheckPasswordDialog passwordDialog = new CheckPasswordDialog(MainActivity.this
            , new CheckPasswordDialog.OnCheckPassword() {
                @Override
                public void onCheckPassword(boolean isValid) {
                    if (isValid) {
                        Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                        startActivity(intent);
                    }
                }
            });
             passwordDialog.show();

        } else if (id == R.id.balance) {
               // The balance dialog needs no password, unlike settings, conditions, kids and
               // history.
               BalanceDialog balanceDialog=new BalanceDialog(MainActivity.this);
                balanceDialog.show();
        } else if (id == R.id.conditions) {
            CheckPasswordDialog passwordDialog = new CheckPasswordDialog(MainActivity.this
                    , new CheckPasswordDialog.OnCheckPassword() {
                @Override
                public void onCheckPassword(boolean isValid) {
                    if (isValid) {
                        Intent intent = new Intent(MainActivity.this,ConditionsActivity.class);
                        startActivity(intent);
                    }
                }
            });
            passwordDialog.show();
        } else if (id == R.id.kids) {
            CheckPasswordDialog passwordDialog = new CheckPasswordDialog(MainActivity.this
                    , new CheckPasswordDialog.OnCheckPassword() {
                @Override
                public void onCheckPassword(boolean isValid) {
                    if (isValid) {
                        Intent intent = new Intent(MainActivity.this, KidsActivity.class);
                        startActivity(intent);
                    }
                }
            });
            passwordDialog.show();
        } else if (id == R.id.logout) {
            // UserInfoManager performs the logout; afterwards the drawer is still closed below.
            UserInfoManager.get(MainActivity.this).Logout();

        } else if (id == R.id.history) {
            CheckPasswordDialog passwordDialog = new CheckPasswordDialog(MainActivity.this
                    , new CheckPasswordDialog.OnCheckPassword() {
                @Override
                public void onCheckPassword(boolean isValid) {
                    if (isValid) {
                        Intent intent = new Intent(MainActivity.this, HistoryActivity.class);
                        startActivity(intent);
                    }
                }
            });
            passwordDialog.show();
        } else if (id == R.id.reportProp) {
            // ACTION_SEND with the message/rfc822 type offers apps that handle email. No recipient
            // is set, so the user enters the address in the chosen app.
            Intent emailIntent = new Intent();
            emailIntent.setAction(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Add Kindergarten Request");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "LunchBox");
            emailIntent.setType("message/rfc822");
            startActivity(Intent.createChooser(emailIntent, getString(R.string.selcetApp)));
        }

        drawer.closeDrawer(Gravity.LEFT);

        return false;
    }

}
