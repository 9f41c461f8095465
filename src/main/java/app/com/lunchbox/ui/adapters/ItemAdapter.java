/*
 * Binds each Item of one category to an image, a name and a price, with the image loaded through
 * Glide. A tap checks getHasOptions: the value 1 opens OptionsDialog with all options, any other
 * value sends the first option straight to the shared OnOptionClicked. An item with a null or
 * empty option list and no options flag does nothing when tapped.
 */
package app.com.lunchbox.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.module.Item;
import app.com.lunchbox.ui.dialogs.OptionsDialog;
import app.com.lunchbox.ui.helpers.OnOptionClicked;
import app.com.lunchbox.ui.views.Click;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * The items of one menu category in MainAdapter. An item with options opens OptionsDialog; an item
 * without them sends its single option straight to the listener.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView nameTextView;
        public TextView priceTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            priceTextView = (TextView) itemView.findViewById(R.id.priceTextView);
        }

    }

    /**
     * Must be an Activity, because it is used both for Glide and to show OptionsDialog.
     */
    Activity mContext;
    private List<Item> itemList;
    /**
     * Passed on to OptionsDialog, so picks made in the dialog and direct picks reach the same
     * handler.
     */
    private final OnOptionClicked mOptionClicked;

    public ItemAdapter(Activity context, List<Item> items, OnOptionClicked optionClicked) {
        mContext = context;
        itemList = items;
        mOptionClicked = optionClicked;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Item item = itemList.get(position);
        // Glide replaces any earlier load on this reused view. DiskCacheStrategy.SOURCE caches the
        // downloaded source data, and dontTransform keeps the bitmap uncropped.
        Glide.with(mContext).load(item.getImage()).asBitmap().dontTransform().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imageView);
        holder.nameTextView.setText(item.getName());
        holder.priceTextView.setText(item.getPrice());

        holder.itemView.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                // Only exactly 1 counts as having options. For example, getHasOptions 0 with
                // options [A, B] sends A without showing the dialog.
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
