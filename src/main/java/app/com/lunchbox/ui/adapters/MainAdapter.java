package app.com.lunchbox.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.module.Category;
import app.com.lunchbox.module.Item;
import app.com.lunchbox.ui.dialogs.OptionsDialog;
import app.com.lunchbox.ui.helpers.OnOptionClicked;
import app.com.lunchbox.ui.views.Click;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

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

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView nameTextView;
        public TextView priceTextView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            priceTextView = (TextView) itemView.findViewById(R.id.priceTextView);
        }

    }

    Activity mContext;
    private ArrayList<Category> mData;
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
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.recyclerView.setAdapter(new ItemAdapter(category.getItems()));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private List<Item> itemList;

        ItemAdapter(List<Item> items) {
            itemList = items;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
            return new ItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            final Item item = itemList.get(position);
            Glide.with(mContext).load(item.getImage()).asBitmap().dontTransform().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imageView);
            holder.nameTextView.setText(item.getName());
            holder.priceTextView.setText(item.getPrice());

            holder.itemView.setOnClickListener(new Click() {
                @Override
                public void click(View v) {
                    if (item.getHasOptions() == 1) {
                        new OptionsDialog(mContext, item.getOptions(), mOptionClicked).show();
                    } else if (item.getOptions() != null && !item.getOptions().isEmpty()) {
                        mOptionClicked.onOption(item.getOptions().get(0));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }
}
