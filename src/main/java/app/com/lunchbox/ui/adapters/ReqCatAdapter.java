/*
 * Shows a checkbox per Category, checked when IsRequired is true. A tap sends the category id to
 * SettingsManager.setReqCat. The constructor registers a settings listener that calls getReqCats
 * on the hosting activity when ACTION_RE_CAT arrives. The local flags change only when that reload
 * refills the list.
 */
package app.com.lunchbox.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import app.com.lunchbox.R;
import app.com.lunchbox.managers.SettingsManager;
import app.com.lunchbox.module.Category;
import app.com.lunchbox.ui.activities.RequiredCategoriesActivity;

import java.util.ArrayList;

/**
 * A checkbox per category; a tap toggles whether the category is required, and the confirmed change
 * reloads the list through the hosting RequiredCategoriesActivity.
 */
public class ReqCatAdapter extends RecyclerView.Adapter<ReqCatAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        }

    }

    /**
     * The list is kept by reference and only read here.
     */
    private ArrayList<Category> mCategories;

    /**
     * Must be a RequiredCategoriesActivity: the listener below casts it to call getReqCats.
     */
    Context mContext;

    public ReqCatAdapter(Context context, ArrayList<Category> categories) {
        mContext = context;
        mCategories = categories;

        // Registered once per adapter, at construction.
        SettingsManager.get(mContext).addChangeListener(new SettingsManager.OnSettingsChange() {
            @Override
            public void onAction(int action) {
                switch (action) {
                    // Only ACTION_RE_CAT reloads the categories; other actions fall through with
                    // no effect.
                    case SettingsManager.ACTION_RE_CAT:
                        ((RequiredCategoriesActivity) mContext).getReqCats();
                        break;
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public ReqCatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_req_cat, parent, false);
        return new ReqCatAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ReqCatAdapter.ViewHolder holder, int position) {
        final Category category = mCategories.get(position);

        holder.checkBox.setText(category.getName());
        // Set on every bind because holders are reused.
        holder.checkBox.setChecked(category.IsRequired());

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only the id; the checked state is corrected after the reload.
                SettingsManager.get(mContext).setReqCat(category.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }
}
