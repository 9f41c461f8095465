/*
 * Shows the user's notifications in a vertical list loaded once when the screen is created. The
 * adapter shares the objs list, so the request callback refills that list in place and notifies
 * the adapter. An empty result shows a "no data" label instead of rows.
 */
package app.com.lunchbox.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.module.NotificationObj;
import app.com.lunchbox.ui.adapters.NotificationAdapter;
import app.com.lunchbox.ui.dialogs.ProgressD;

import java.util.ArrayList;

import retrofit2.Call;

public class NotificationActivity extends BaseActivity {
    private NotificationAdapter adapter;
    private RecyclerView mRecyclerView;
     private TextView nodata;
    /**
     * The adapter holds this same list instance, so it must be mutated, not reassigned, for
     * notifyDataSetChanged to show new rows.
     */
    ArrayList<NotificationObj> objs = new ArrayList<NotificationObj>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        nodata=(TextView) findViewById(R.id.nodata);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotificationAdapter(objs, this);
        mRecyclerView.setAdapter(adapter);
        getNotification();
    }

    private void getNotification() {
        ProgressD.ShowProgressDialog(this);
        ApiUtil.getServices(this).getnotifications().enqueue(new RetrofitCallBack<ArrayList<NotificationObj>>() {
            @Override
            public void onSuccess(Call<ArrayList<NotificationObj>> call, ArrayList<NotificationObj> response) {
                // On an empty response the list is left as it was and the nodata label becomes
                // visible. This callback hides the progress dialog only on success; onFailure is
                // not overridden here.
                if (!response.isEmpty()) {
                    objs.clear();
                    objs.addAll(response);
                    adapter.notifyDataSetChanged();
                }else {
                     nodata.setVisibility(View.VISIBLE);
                }
                ProgressD.HideProgressDialog();
            }
        });
    }
}
