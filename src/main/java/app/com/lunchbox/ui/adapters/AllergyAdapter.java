/*
 * Each row binds one Allergy to a checkbox, showing its name and IsSelected state. A tap only
 * sends the allergy id to SettingsManager.setAllergy; the local Allergy is not changed. The box
 * therefore shows the server state once the list is reloaded and rebound.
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
import app.com.lunchbox.module.Allergy;

import java.util.ArrayList;

/**
 * A checkbox per allergy of the selected kid; a tap toggles it, and the hosting AllergiesActivity
 * reloads the list when the change is confirmed.
 */
public class AllergyAdapter extends RecyclerView.Adapter<AllergyAdapter.ViewHolder> {

    /**
     * Caches the checkbox so binding skips findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        }
    }

    Context mContext;
    /**
     * The same list instance the activity refills; the adapter only reads it.
     */
    private ArrayList<Allergy> mAllergies;

    public AllergyAdapter(Context context, ArrayList<Allergy> allergies) {
        mContext = context;
        mAllergies = allergies;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_allergy, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Allergy allergy = mAllergies.get(position);
        holder.checkBox.setText(allergy.getName());
        // Set on every bind because holders are reused, so a recycled row does not keep the
        // previous allergy's state.
        holder.checkBox.setChecked(allergy.IsSelected());
        // Replaced on every bind so the reused checkbox reports the allergy now shown.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id is sent; the selected flag changes after the reload.
                SettingsManager.get(mContext).setAllergy(allergy.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAllergies.size();
    }
}
