/*
 * Base for the app's activities. On create it fetches UserInfoManager and applies the saved
 * language to the resources, so subclasses that call setContentView after super.onCreate inflate
 * with that locale. It also builds the coin presenter on request and removes the presenter's
 * listeners when the activity is destroyed. saveLang only stores a language; updateLanguage
 * applies the stored language and recreates the screen.
 */
package app.com.lunchbox.ui.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import app.com.lunchbox.managers.SettingsManager;
import app.com.lunchbox.managers.UserInfoManager;
import app.com.lunchbox.module.User;
import app.com.lunchbox.ui.presenter.CoinPresenter;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    protected UserInfoManager infoManager;
    private CoinPresenter coinPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infoManager = UserInfoManager.get(this);
        applyLanguage();
    }

    public CoinPresenter getCoinPresenter() {
        // Each call makes a new presenter and overwrites the field, so onDestroy reaches only the
        // most recent one.
        coinPresenter = new CoinPresenter(this, (ViewGroup) findViewById(android.R.id.content));
        return coinPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (coinPresenter != null) {
            coinPresenter.removeListeners();
        }
    }

    public void saveLang(User user) {
        SettingsManager.get(this).setAppLang(user.getLang());
    }

    public void updateLanguage() {
        // Recreates only on a real change; after recreation applyLanguage finds the locale equal
        // and returns false, so there is no loop.
        if (applyLanguage()) {
            recreate();
        }
    }

    /**
     * Puts the saved language into the resources; returns whether it differed from the one in use.
     */
    private boolean applyLanguage() {
        String lang = SettingsManager.get(this).getLang(null);
        // Works on a copy so the live configuration is unchanged until updateConfiguration.
        Configuration config = new Configuration(getResources().getConfiguration());
        // No saved language (null) leaves the system locale in place.
        if (lang == null || lang.equals(config.locale.getLanguage())) {
            return false;
        }
        config.setLocale(new Locale(lang));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        return true;
    }
}
