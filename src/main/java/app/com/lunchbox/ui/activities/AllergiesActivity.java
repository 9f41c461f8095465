/*
 * Fetches the selected kid's allergies from the API and shows them in a vertical list, with a
 * horizontal strip of the kids above it. One list instance is shared with AllergyAdapter and
 * refilled in place. A reload is started on create, on a confirmed ACTION_ALLIRGIES settings
 * change and on a kid change. The settings listener is registered in onResume and removed in
 * onPause, so confirmations that arrive while the screen is paused trigger no reload.
 */
package app.com.lunchbox.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.GsonHelper;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.managers.SettingsManager;
import app.com.lunchbox.module.Allergy;
import app.com.lunchbox.ui.adapters.AllergyAdapter;
import app.com.lunchbox.ui.adapters.KidsAdapter;
import app.com.lunchbox.ui.dialogs.ProgressD;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Lists the allergies with a checkbox each for the selected kid; a tap toggles one, and the list
 * is reloaded when the change is confirmed or another kid is selected.
 */
public class AllergiesActivity extends KidBaseActivity implements SettingsManager.OnSettingsChange {

    private RecyclerView mRecyclerView;
    private RecyclerView kidsList;
    private AllergyAdapter adapter;
    /**
     * AllergyAdapter holds this same instance, so it must be refilled in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    ArrayList<Allergy> allergies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allergies);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        kidsList = (RecyclerView) findViewById(R.id.kidsList);
        kidsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        kidsList.setNestedScrollingEnabled(false);
        // With no kids, the strip is left without an adapter and shows nothing.
        if (!KidManager.getKids().isEmpty()) {
            KidsAdapter kidsAdapter = new KidsAdapter(KidManager.getKids(), this);
            kidsList.setAdapter(kidsAdapter);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new AllergyAdapter(this, allergies);
        mRecyclerView.setAdapter(adapter);

        // Needs a selected kid, because getAllergies reads its id without checking.
        getAllergies();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings changes are heard only while this screen is in front.
        SettingsManager.get(this).addChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SettingsManager.get(this).removeChangeListener(this);
    }

    public void getAllergies() {
        // Both callbacks hide this dialog, so it is dismissed whether the request succeeds or
        // fails.
        ProgressD.ShowProgressDialog(this);
        ApiUtil.getServices(this).getAllergies(GsonHelper.getJsonMap("kid_id", KidManager.getSelectedKid().getId())).enqueue(new RetrofitCallBack<ArrayList<Allergy>>() {
            @Override
            public void onSuccess(Call<ArrayList<Allergy>> call, ArrayList<Allergy> response) {
                // Clearing and then adding keeps the instance the adapter holds;
                // notifyDataSetChanged then redraws every row.
                allergies.clear();
                allergies.addAll(response);
                adapter.notifyDataSetChanged();
                ProgressD.HideProgressDialog();
            }

            @Override
            public void onFailure(Call<ArrayList<Allergy>> call, Throwable t) {
                super.onFailure(call, t);
                ProgressD.HideProgressDialog();
            }
        });
    }

    @Override
    public void onAction(int action) {
        // Other settings actions are ignored here.
        if (action == SettingsManager.ACTION_ALLIRGIES) {
            getAllergies();
        }
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onKidChange() {
        // Reloads the list for the newly selected kid.
        getAllergies();
    }
}
