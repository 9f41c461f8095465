/*
 * Builds the menu list. Each row shows a category name over a nested horizontal RecyclerView. Each
 * bind gives that inner list a new layout manager and a new ItemAdapter for the category's items.
 * The one OnOptionClicked given here is passed to every ItemAdapter, so a pick in any row goes to
 * a single handler.
 */
package app.com.lunchbox.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.module.Category;
import app.com.lunchbox.ui.helpers.OnOptionClicked;

import java.util.ArrayList;

/**
 * The menu: a row per category with a horizontal list of its items. An item with options opens
 * OptionsDialog; an item without them sends its single option straight to the listener.
 */
public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameTextView;
        public RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }

    }

    /**
     * Passed on to ItemAdapter, which needs an Activity for Glide and OptionsDialog.
     */
    Activity mContext;
    private ArrayList<Category> mData;
    /**
     * Shared by all rows; each ItemAdapter receives it.
     */
    private final OnOptionClicked mOptionClicked;

    public MainAdapter(Activity context, ArrayList<Category> data, OnOptionClicked optionClicked) {
        mContext = context;
        mData = data;
        mOptionClicked = optionClicked;
    }

    @Override
    public MainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new MainAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MainAdapter.ViewHolder holder, int position) {
        Category category = mData.get(position);

        holder.nameTextView.setText(category.getName());
        // Set on every bind because a reused holder may now show another category; a new
        // LinearLayoutManager starts the row back at its first item.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Keeps the inner horizontal list out of nested scrolling with the outer scrolling parent.
        holder.recyclerView.setNestedScrollingEnabled(false);
        // A new adapter per bind, so the row always reflects this category's items.
        holder.recyclerView.setAdapter(new ItemAdapter(mContext, category.getItems(), mOptionClicked));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
