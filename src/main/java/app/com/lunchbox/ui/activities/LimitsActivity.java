/*
 * Edits the selected kid's spending, calorie, protein, fat and carb limits. onCreate fills a
 * horizontal kid list, shows each field's minimum and loads the selected kid's current limits, and
 * onKidChange reloads them whenever the selection changes. Save checks every non-empty field
 * against its minimum, stops at the first one that is too low, sends all five values through
 * KidManager.setLimits, and closes the screen once the manager reports LIMITS_KID.
 */
package app.com.lunchbox.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.api.GsonHelper;
import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.ui.adapters.KidsAdapter;
import app.com.lunchbox.ui.views.MyNestedScrollView;

import java.util.Map;

public class LimitsActivity extends KidBaseActivity {

    private Button save;
    private EditText carbs;
    private EditText fat;
    private EditText cal;
    private EditText spend;
    private RecyclerView kidsList;
    private MyNestedScrollView activitylimits;
    private TextView minCarbs;
    private TextView minFat;
    private TextView minProtein;
    private TextView minCal;
    private TextView minSpend;
    private EditText Protein;
    /**
     * Listener added by the latest save; it stays null until Save has been pressed.
     */
    private KidManager.OnKidsChange limitsSaved;
    /**
     * Lowest accepted value for each field, shown beside the fields and enforced in setLimits. For
     * example, a carbs entry of 400 is refused because 500 > 400.
     */
    int min_carbsL = 500;
    int min_fatL = 50;
    int min_calL = 1500;
    int min_spendL = 225;
    int min_ProteinL = 60;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limits);

        save = (Button) findViewById(R.id.save);
        carbs = (EditText) findViewById(R.id.carbs);
        fat = (EditText) findViewById(R.id.fat);
        Protein = (EditText)findViewById(R.id.Protein);
        cal = (EditText) findViewById(R.id.cal);
        spend = (EditText) findViewById(R.id.spend);

        kidsList = (RecyclerView) findViewById(R.id.kidsList);

        minCarbs = (TextView)findViewById(R.id.minCarbs);
        minFat = (TextView)findViewById(R.id.minFat);
        minProtein = (TextView)findViewById(R.id.minProtein);
        minCal = (TextView)findViewById(R.id.minCal);
        minSpend = (TextView)findViewById(R.id.minSpend);


        kidsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        kidsList.setNestedScrollingEnabled(false);

        // The kid list only gets an adapter when there are kids; otherwise it stays empty.
        if (!KidManager.getKids().isEmpty()) {
            KidsAdapter kidsAdapter = new KidsAdapter(KidManager.getKids(), this);
            kidsList.setAdapter(kidsAdapter);
        }

        setMinDta();

        updateData();

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setLimits();

            }
        });
    }

    private void setMinDta(){

        // The same R.string.min format is used for these labels and for the field errors, so with
        // min_carbsL at 500 both show the text formatted with 500.
        minCarbs.setText(String.format(getString(R.string.min),min_carbsL));
        minFat.setText(String.format(getString(R.string.min),min_fatL));
        minProtein.setText(String.format(getString(R.string.min),min_ProteinL));
        minCal.setText(String.format(getString(R.string.min),min_calL));
        minSpend.setText(String.format(getString(R.string.min),min_spendL));

    }

    private void setLimits() {

        String carbL = carbs.getText().toString();
        String fatL = fat.getText().toString();
        String ProteinL = Protein.getText().toString();
        String calL = cal.getText().toString();
        String spendL = spend.getText().toString();

        // A field left empty keeps 0, skips the minimum check and is sent as 0.
        int carbsL = 0;
        int FATL = 0;
        int CALL = 0;
        int SPENDL = 0;
        int PROTEINL = 0;

        // Fields are checked in the order carbs, fat, protein, calories, spending. The first one
        // below its minimum gets the error and the method returns, so later fields go unchecked
        // and nothing is sent.
        if(!carbL.isEmpty()){
            // The fields take digits only, at most nine, so parseInt always has an int to read.
            carbsL = Integer.parseInt(carbL);
            // A value equal to the minimum passes: 500 entered against 500 is not less.
            if(min_carbsL>carbsL){
                carbs.setError(String.format(getString(R.string.min),min_carbsL));
                return;
            }
        }
        if(!fatL.isEmpty()){
            FATL = Integer.parseInt(fatL);
            if(min_fatL>FATL){
                fat.setError(String.format(getString(R.string.min),min_fatL));
                return;
            }
        }
        if(!ProteinL.isEmpty()){
            PROTEINL = Integer.parseInt(ProteinL);
            if(min_ProteinL>PROTEINL){
                Protein.setError(String.format(getString(R.string.min),min_ProteinL));
                return;
            }
        }
        if(!calL.isEmpty()){
            CALL = Integer.parseInt(calL);
            if(min_calL>CALL){
                cal.setError(String.format(getString(R.string.min),min_calL));
                return;
            }
        }
        if(!spendL.isEmpty()){
            SPENDL = Integer.parseInt(spendL);
            if(min_spendL>SPENDL){
                spend.setError(String.format(getString(R.string.min),min_spendL));
                return;
            }
        }

        // Each key is followed by its value; the kid id comes from getSelectedKid(), which is
        // dereferenced without a null check.
        Map<Object, Object> map = GsonHelper.getJsonMap("id", KidManager.getSelectedKid().getId(),
                "spending_limit", SPENDL, "cal_limit", CALL,
                "protein_limit", PROTEINL, "fat_limit", FATL, "carbs_limit", carbsL);

        // The request starts before the listener below is added, so the screen closes only if
        // LIMITS_KID is reported after addChangeListener has run.
        KidManager.get(this).setLimits(map);

        // Each save replaces the listener of an earlier one, and onDestroy removes it; the screen
        // closes when the manager reports LIMITS_KID.
        KidManager.get(this).removeListener(limitsSaved);
        limitsSaved = new KidManager.OnKidsChange() {
            @Override
            public void onAction(int action) {

                // Any other action leaves the screen open.
                if (action == KidManager.LIMITS_KID) {
                    finish();
                }

            }

            @Override
            public void onKidsChange() {

            }
        };
        KidManager.get(this).addChangeListener(limitsSaved);



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // limitsSaved is still null here if Save was never pressed.
        KidManager.get(this).removeListener(limitsSaved);
    }

    @Override
    public void onKidChange() {
        // Refills the fields for the newly selected kid and discards any unsaved edits.
        updateData();
    }

    private void updateData() {

        carbs.setText(KidManager.getSelectedKid().getCarbsLimit());
        fat.setText(KidManager.getSelectedKid().getFatLimit());
        Protein.setText(KidManager.getSelectedKid().getProteinLimit());
        cal.setText(KidManager.getSelectedKid().getCalLimit());
        spend.setText(KidManager.getSelectedKid().getSpendingLimit());

    }
}
