/*
 * Shows the required categories for the kid selected in KidManager, with a horizontal strip of all
 * kids above a vertical list. onCreate sets up both lists, builds the category adapter over the
 * categories field and starts the first load. getReqCats fetches from the server and refills that
 * same list, and onKidChange repeats the fetch for the newly selected kid. A selected kid must
 * exist whenever getReqCats runs, because its id is read to build the request.
 */
package app.com.lunchbox.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.GsonHelper;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.module.Category;
import app.com.lunchbox.ui.adapters.KidsAdapter;
import app.com.lunchbox.ui.adapters.ReqCatAdapter;
import app.com.lunchbox.ui.dialogs.ProgressD;

import java.util.ArrayList;

import retrofit2.Call;

public class RequiredCategoriesActivity extends KidBaseActivity {

    private RecyclerView mRecyclerView;
    private ReqCatAdapter mainAdapter;
    /**
     * Passed to ReqCatAdapter in onCreate; in this class it is only cleared and refilled, never
     * reassigned.
     */
    ArrayList<Category> categories = new ArrayList<>();
    private RecyclerView kidsList;
    private LinearLayout restricted;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_req_cat);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        kidsList = (RecyclerView) findViewById(R.id.kidsList);
        restricted = (LinearLayout) findViewById(R.id.restricted);
        kidsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        kidsList.setNestedScrollingEnabled(false);
        // The kids strip gets an adapter only when there are kids; with none it is left without
        // one.
        if (!KidManager.getKids().isEmpty()) {
            KidsAdapter kidsAdapter = new KidsAdapter(KidManager.getKids(), this);
            kidsList.setAdapter(kidsAdapter);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mainAdapter = new ReqCatAdapter(this, categories);
        mRecyclerView.setAdapter(mainAdapter);


        getReqCats();
    }


    public void getReqCats() {
        ProgressD.ShowProgressDialog(this);
        // The request body is a map with the single key kid_id, holding the selected kid's id.
        ApiUtil.getServices(this).getRequiredCategories(GsonHelper.getJsonMap("kid_id", KidManager.getSelectedKid().getId())).enqueue(new RetrofitCallBack<ArrayList<Category>>() {
            @Override
            public void onSuccess(Call<ArrayList<Category>> call, ArrayList<Category> response) {
                // Clearing before addAll replaces rather than appends, so switching kids does not
                // mix two kids' categories.
                categories.clear();
                categories.addAll(response);
                mainAdapter.notifyDataSetChanged();
                ProgressD.HideProgressDialog();

            }
        });

    }

    @Override
    public void onKidChange() {
        getReqCats();
    }
}
