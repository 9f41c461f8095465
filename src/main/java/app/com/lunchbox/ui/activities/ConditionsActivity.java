/*
 * Acts as a hub for the selected kid's food conditions. Four rows open LimitsActivity,
 * RestrictedActivity, AllergiesActivity and RequiredCategoriesActivity. The organic row toggles
 * the checkbox and sends the new value to KidManager. The checkbox is read from the kid in
 * onCreate and again in onKidChange, which keeps it in step with KidManager. A KidManager listener
 * is added in onCreate and removed in onDestroy.
 */
package app.com.lunchbox.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.LinearLayout;

import app.com.lunchbox.R;
import app.com.lunchbox.managers.KidManager;

public class ConditionsActivity extends KidBaseActivity {

    private LinearLayout required;

    private LinearLayout allergies;

    private AppCompatCheckBox organicCb;

    LinearLayout maxAmount;

    LinearLayout organic;

    LinearLayout restricted;

    private KidManager.OnKidsChange kidsChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conditions);




        required = (LinearLayout) findViewById(R.id.required);
        allergies = (LinearLayout) findViewById(R.id.allergies);
        organicCb = (AppCompatCheckBox) findViewById(R.id.organicCb);
        maxAmount = (LinearLayout) findViewById(R.id.maxAmount);
        organic = (LinearLayout) findViewById(R.id.organic);
        restricted = (LinearLayout) findViewById(R.id.restricted);

        maxAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ConditionsActivity.this, LimitsActivity.class);
                startActivity(intent);

            }
        });



        restricted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConditionsActivity.this, RestrictedActivity.class);
                startActivity(intent);
            }
        });


        // This requires a selected kid, because getSelectedKid() is dereferenced directly.
        organicCb.setChecked(KidManager.getSelectedKid().IsOrganicOnly());

        organic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checkbox shows the inverse of the stored flag straight away. The value sent
                // is also the inverse, as an int: an organic-only kid sends 0 and the box becomes
                // unchecked, otherwise 1 is sent. The kid's flag itself is not changed here;
                // onKidChange re-reads it later.
                organicCb.setChecked(!KidManager.getSelectedKid().IsOrganicOnly());

                int organicOnly = KidManager.getSelectedKid().IsOrganicOnly() ? 0 : 1;
                KidManager.get(ConditionsActivity.this).setOrganic(organicOnly);
            }
        });


        allergies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConditionsActivity.this, AllergiesActivity.class);
                startActivity(intent);
            }
        });
        required.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConditionsActivity.this, RequiredCategoriesActivity.class);
                startActivity(intent);
            }
        });

        kidsChange = new KidManager.OnKidsChange() {
            @Override
            public void onKidsChange() {

            }

            @Override
            public void onAction(int action) {

            }
        };
        KidManager.get(this).addChangeListener(kidsChange);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate so KidManager no longer holds this activity
        // after it is destroyed.
        KidManager.get(this).removeListener(kidsChange);
    }

    /**
     * Re-reads the organic flag from the currently selected kid, so the checkbox matches after a
     * kid switch or a setOrganic update.
     */
    @Override
    public void onKidChange() {

        organicCb.setChecked(KidManager.getSelectedKid().IsOrganicOnly());

    }


}
