/*
 * Lists the restricted categories for the kid selected in KidManager, with a horizontal kids strip
 * above a vertical list. onCreate builds RestrictedAdapter over mCategories and calls getRest.
 * getRest posts the selected kid's id, runs restrictItems on each restricted category in the
 * response and swaps the result into mCategories. onKidChange runs getRest again, so each kid
 * switch sends a fresh request and shows the progress dialog.
 */
package app.com.lunchbox.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.GsonHelper;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.module.Category;
import app.com.lunchbox.ui.adapters.KidsAdapter;
import app.com.lunchbox.ui.adapters.RestrictedAdapter;
import app.com.lunchbox.ui.dialogs.ProgressD;
import app.com.lunchbox.ui.views.MyNestedScrollView;

import java.util.ArrayList;

import retrofit2.Call;

public class RestrictedActivity extends KidBaseActivity {
    private MyNestedScrollView contentmain;
    private FrameLayout activityrestricted;
    private RecyclerView mRecyclerView;
    private LinearLayout restricted;
    private RestrictedAdapter mainAdapter;
    private RecyclerView kidsList;
    /**
     * Built once and passed to RestrictedAdapter in onCreate; getRest clears and refills this same
     * object rather than replacing it.
     */
    private ArrayList<Category> mCategories = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restricted);
        contentmain = (MyNestedScrollView) findViewById(R.id.content_main);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        kidsList = (RecyclerView) findViewById(R.id.kidsList);
        restricted = (LinearLayout) findViewById(R.id.restricted);
        activityrestricted = (FrameLayout) findViewById(R.id.activity_restricted);
        kidsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        kidsList.setNestedScrollingEnabled(false);
        if (!KidManager.getKids().isEmpty()) {
            KidsAdapter kidsAdapter = new KidsAdapter(KidManager.getKids(), this);
            kidsList.setAdapter(kidsAdapter);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mainAdapter = new RestrictedAdapter(this, mCategories);
        mRecyclerView.setAdapter(mainAdapter);
        getRest();

    }


    public void getRest() {
        ProgressD.ShowProgress(this);
        ApiUtil.getServices(this).getRestricted(GsonHelper.getJsonMap("kid_id", KidManager.getSelectedKid().getId())).enqueue(new RetrofitCallBack<ArrayList<Category>>() {
            @Override
            public void onSuccess(Call<ArrayList<Category>> call, ArrayList<Category> response) {
                // Each category whose IsRestricted is true gets restrictItems called before the
                // list is updated, so in this class the adapter's list receives categories only
                // after this pass.
                for (Category category : response) {
                    if (category.IsRestricted()) {
                        category.restrictItems();
                    }
                }
                // Clear then addAll swaps the whole contents, so a response with no categories
                // leaves the list empty rather than keeping the previous kid's rows.
                mCategories.clear();
                mCategories.addAll(response);
                mainAdapter.notifyDataSetChanged();
                ProgressD.HideProgressDialog();
            }

            @Override
            public void onFailure(Call<ArrayList<Category>> call, Throwable t) {
                super.onFailure(call, t);
                ProgressD.HideProgressDialog();
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onKidChange() {
        getRest();

    }
}
