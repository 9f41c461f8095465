package app.com.lunchbox.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import app.com.lunchbox.R;
import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.ui.adapters.KidsMainAdapter;
import app.com.lunchbox.ui.views.Click;

/**
 * Lists the kids with edit and delete, and opens AddKidActivity for a new one. The rows follow
 * KidManager's list, so the screen only has to refresh when that list changes.
 */
public class KidsActivity extends BaseActivity implements KidManager.OnKidsChange {

    private RecyclerView kidsList;
    private Button addKid;
    private KidsMainAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kids);

        kidsList = (RecyclerView) findViewById(R.id.kidsList);
        addKid = (Button) findViewById(R.id.addKid);

        kidsList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads KidManager's list itself, so this screen holds no copy to keep in
        // sync.
        adapter = new KidsMainAdapter(this);
        kidsList.setAdapter(adapter);

        addKid.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                // AddKidActivity goes on top; its result shows up through the redraw in onResume.
                Intent intent = new Intent(KidsActivity.this, AddKidActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Changes made while another screen was on top (an added or edited kid) reached no listener
     * here, so the list is redrawn on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while visible, matching the removal in onPause.
        KidManager.get(this).addChangeListener(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without this, KidManager would keep calling a paused screen.
        KidManager.get(this).removeListener(this);
    }

    @Override
    public void onKidsChange() {
        // A whole-list redraw, since the listener gets no detail of what changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAction(int action) {

    }
}
