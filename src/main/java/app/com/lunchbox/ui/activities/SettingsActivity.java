/*
 * Lets the user pick an interface language from the R.array.langs entries and send it to the
 * server. Tapping the language row opens a popup built from langs; choosing an entry stores it in
 * selectedLang and shows it in langText. The save menu item converts that name with
 * Utils.getLangCode and posts it through updateLang, whose success reopens MainActivity with the
 * SPLASH extra and closes this screen.
 */
package app.com.lunchbox.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.GsonHelper;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.ui.views.Click;
import app.com.lunchbox.ui.views.GeneralViews;
import app.com.lunchbox.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SettingsActivity extends BaseActivity {

    private LinearLayout lang;
    private TextView langText;
    private PopupWindow popUp;
    private ArrayList<String> langs;
    /**
     * Holds the display name from langs, not the code; it stays null until an item is picked in
     * the popup, and save passes it to getLangCode as it is.
     */
    private String selectedLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        lang = (LinearLayout) findViewById(R.id.lang);
        langText = (TextView) findViewById(R.id.langText);
        langs = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.langs)));


        lang.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                // popUp is kept in the field so the item listener can dismiss the window it
                // belongs to once a language is chosen.
                popUp = GeneralViews.displayPopupWindow(SettingsActivity.this, v, langs, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes langs directly because the popup is built from that
                        // same list.
                        selectedLang = langs.get(position);
                        langText.setText(selectedLang);
                        popUp.dismiss();
                    }
                });
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item triggers the request; every item, save included, still falls through
        // to the superclass handler.
        if (item.getItemId() == R.id.save) {
            String langcode = Utils.getLangCode(selectedLang);
            updateLang(langcode);
        }


        return super.onOptionsItemSelected(item);
    }

    private void updateLang(String langcode) {
        // The body is a map with the single key lang holding the converted code.
        ApiUtil.getServices(this).updatelang(GsonHelper.getJsonMap("lang", langcode)).enqueue(new RetrofitCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, ResponseBody response) {
                // CLEAR_TOP with the SPLASH extra brings MainActivity back to the top of the
                // stack, and finish removes this screen.
                Intent mainIntent = new Intent(SettingsActivity.this, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.putExtra(MainActivity.SPLASH, true);
                startActivity(mainIntent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }
}
