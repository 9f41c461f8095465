/*
 * Binds each Item to an image loaded through Glide and its name. Restricted items are drawn at 0.4
 * alpha. A tap sends the item id to SettingsManager.restrictItem without changing the local Item.
 * The dimming therefore changes only after the data is reloaded and the row is bound again.
 */
package app.com.lunchbox.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.managers.SettingsManager;
import app.com.lunchbox.module.Item;
import app.com.lunchbox.ui.views.Click;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * The items of one category on the restricted screen; restricted items are dimmed and a tap toggles
 * the restriction. RestrictedAdapter reloads the screen when the change is confirmed.
 */
public class RestItemAdapter extends RecyclerView.Adapter<RestItemAdapter.ViewHolder> {
    /**
     * Used both for Glide and for SettingsManager.
     */
    Context mContext;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView nameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
        }

    }

    private List<Item> itemList;

    public RestItemAdapter(Context context, List<Item> items) {
        this.mContext = context;
        this.itemList = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_rest, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RestItemAdapter.ViewHolder viewHolder, int position) {
        final Item item = itemList.get(position);
        // Glide replaces any earlier load on this reused view and caches the source data on disk.
        Glide.with(mContext).load(item.getImage()).asBitmap().dontTransform().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.imageView);
        viewHolder.nameTextView.setText(item.getName());

        // Both branches set alpha because holders are reused; without the reset, a row reused from
        // a restricted item would stay dimmed.
        if (item.IsRestricted()) {
            viewHolder.itemView.setAlpha(0.4f);
        } else {
            viewHolder.itemView.setAlpha(1f);
        }

        viewHolder.itemView.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                // The restriction is toggled by id only; the dimming follows the next rebind.
                SettingsManager.get(mContext).restrictItem(item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
