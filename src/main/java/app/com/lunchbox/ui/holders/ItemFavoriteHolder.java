/*
 * Binds one saved favorite to a list row. Its name, nutrition totals and price go into text views
 * found once in the constructor, and two click handlers act on the favorite by id through the
 * shared SettingsManager. updateView runs on each bind, and setOnClickListener replaces the
 * earlier listener, so a recycled row acts on the favorite it currently shows.
 */
package app.com.lunchbox.ui.holders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.com.lunchbox.LunchBox;
import app.com.lunchbox.R;
import app.com.lunchbox.managers.SettingsManager;
import app.com.lunchbox.module.Favorite;
import app.com.lunchbox.ui.views.Click;

public class ItemFavoriteHolder extends RecyclerView.ViewHolder {

    private View delete;

    private TextView Name;
    private TextView Energy;
    private TextView Protein;
    private TextView fat;
    private TextView carbs;
    private TextView mTotal;
    
    /**
     * Uses the parent only for layout parameters and does not attach the row, since the
     * RecyclerView adds it itself.
     */
    public ItemFavoriteHolder(LayoutInflater inflater, ViewGroup parent) {
        this(inflater.inflate(R.layout.item_favorite, parent, false));
    }


    public ItemFavoriteHolder(View view) {
        super(view);

        delete = view.findViewById(R.id.delete);

        Name = (TextView) view.findViewById(R.id.Name);
        Energy = (TextView) view.findViewById(R.id.Energy);
        Protein = (TextView) view.findViewById(R.id.Protein);
        fat = (TextView) view.findViewById(R.id.fat);
        carbs = (TextView) view.findViewById(R.id.carbs);
        mTotal = (TextView) view.findViewById(R.id.mTotal);

    }

    public TextView getName() {
        return Name;
    }

    public TextView getEnergy() {
        return Energy;
    }

    public TextView getProtein() {
        return Protein;
    }

    public TextView getFat() {
        return fat;
    }

    public TextView getCarbs() {
        return carbs;
    }

    public void updateView(final Favorite favorite) {

        Name.setText(favorite.getName());
        Energy.setText(favorite.getTotalCal());
        Protein.setText(favorite.getTotalProtein());
        fat.setText(favorite.getTotalFat());
        carbs.setText(favorite.getTotalCarbs());
        mTotal.setText(favorite.getTotalPrice());

        // The delete icon asks SettingsManager to delete this favorite by id; the holder itself
        // changes nothing in the row.
        delete.setOnClickListener(new Click() {
            @Override
            public void click( View v) {
                SettingsManager.get(LunchBox.app).deleteFav(favorite.getId());
            }
        });

        // A tap on the row outside the delete icon orders this favorite through
        // SettingsManager.orderFav, again by id.
        itemView.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                SettingsManager.get(LunchBox.app).orderFav(favorite.getId());
            }
        });
    }
}
