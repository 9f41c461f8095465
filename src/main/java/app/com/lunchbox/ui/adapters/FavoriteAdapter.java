/*
 * Shows a list of Favorite entries, leaving view creation and the filling of each row to
 * ItemFavoriteHolder; the adapter only picks the entry by position and hands it to updateView.
 */
package app.com.lunchbox.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.com.lunchbox.module.Favorite;
import app.com.lunchbox.ui.holders.ItemFavoriteHolder;

import java.util.ArrayList;

public class FavoriteAdapter extends RecyclerView.Adapter<ItemFavoriteHolder> {
    Context mContext;

    /**
     * Held by reference, so the caller's changes appear once the adapter is notified.
     */
    ArrayList<Favorite> favorites;

    public FavoriteAdapter(Context mContext, ArrayList<Favorite> list) {
        this.mContext = mContext;
        favorites = list;
    }

    @Override
    public ItemFavoriteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemFavoriteHolder(LayoutInflater.from(parent.getContext()),
                parent);
    }

    @Override
    public void onBindViewHolder(ItemFavoriteHolder holder, int position) {
        Favorite favorite = favorites.get(position);
        holder.updateView(favorite);
    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }
}
