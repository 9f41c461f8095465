/*
 * Registers the activity with KidManager for selected-kid changes in onResume and removes it in
 * onPause, so subclasses get onKidChange only while they are in the foreground.
 */
package app.com.lunchbox.ui.activities;

import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.ui.helpers.OnSelectKidChange;

public abstract class KidBaseActivity extends BaseActivity implements OnSelectKidChange {

    @Override
    protected void onResume() {
        super.onResume();

        KidManager.get(this).addSelectedChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KidManager.get(this).removeSelectListener(this);

    }
}
