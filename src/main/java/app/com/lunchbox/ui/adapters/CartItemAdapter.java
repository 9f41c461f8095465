/*
 * Binds cart items to rows that show each item's image, name and price, and in delete mode lets
 * the user remove rows and read why an item is invalid. The list passed to the constructor is kept
 * as the same object, so removals and clear() change the caller's list too. A deletion reports the
 * item through OnItemDeleteClick, then removes the row and animates its removal. Delete mode is
 * off until setCanDelete(true) is called, and the flag is read at bind time, so it should be set
 * before the rows are bound.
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
import app.com.lunchbox.module.CartItem;
import app.com.lunchbox.ui.dialogs.InfoMessageDialog;
import app.com.lunchbox.ui.views.Click;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.ViewHolder> {
    Context mContext;
    OnItemDeleteClick onItemDeleteClick;

    /**
     * Does not notify the adapter, so rows already on screen keep their old delete and validity
     * state until they are bound again.
     */
    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    boolean canDelete = false;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView options;
        public ImageView delete;

        public TextView nameTextView;
        /**
         * Receives the item's price when bound.
         */
        public TextView ratingTextView;
        public TextView isvalid;


        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            options = (ImageView) itemView.findViewById(R.id.options);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            isvalid = (TextView) itemView.findViewById(R.id.isvalid);
            ratingTextView = (TextView) itemView.findViewById(R.id.ratingTextView);
        }

    }

    private List<CartItem> itemList;

    public CartItemAdapter(Context context, List<CartItem> items, OnItemDeleteClick onItemDeleteClick) {
        this.mContext = context;
        this.itemList = items;
        this.onItemDeleteClick = onItemDeleteClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cart_item_list, viewGroup, false);
        return new ViewHolder(view);


    }

    /**
     * Also empties the caller's list, since itemList is that same object, then rebinds everything
     * so no rows remain.
     */
    public void clear() {
        itemList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final CartItemAdapter.ViewHolder viewHolder, final int position) {
        final CartItem itemsData = itemList.get(position);
        Glide.with(mContext).load(itemsData.getImage()).asBitmap().dontTransform().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.imageView);
        viewHolder.nameTextView.setText(itemsData.getName());
        viewHolder.ratingTextView.setText(itemsData.getPrice());

        // Both labels are hidden first because holders are recycled; a holder last used for an
        // invalid item would otherwise keep showing its label.
        viewHolder.isvalid.setVisibility(View.GONE);
        viewHolder.options.setVisibility(View.GONE);

        if (canDelete) {
            viewHolder.delete.setVisibility(View.VISIBLE);
            viewHolder.delete.setOnClickListener(new Click() {
                @Override
                public void click(View v) {
                    // the bound position goes stale once earlier rows are removed
                    int adapterPosition = viewHolder.getAdapterPosition();
                    // A row already on its way out has no position, so a second tap deletes
                    // nothing; otherwise the listener runs before the row leaves the list.
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        onItemDeleteClick.onDelete(itemsData);
                        // Removes the item from the list object the caller passed in, so the
                        // caller sees it gone as well; notifyItemRemoved animates only that row
                        // instead of rebinding all.
                        itemList.remove(adapterPosition);
                        notifyItemRemoved(adapterPosition);
                    }

                }
            });
            // The validity label appears only in delete mode; tapping it opens a dialog with the
            // item's validation message.
            if (itemsData.IsValid()) {

                viewHolder.isvalid.setVisibility(View.GONE);
            } else {
                viewHolder.isvalid.setVisibility(View.VISIBLE);
                viewHolder.isvalid.setOnClickListener(new Click() {
                    @Override
                    public void click(View v) {
                        InfoMessageDialog dialog = new InfoMessageDialog(mContext, itemsData.getValidationMessage());
                        dialog.show();
                    }
                });
            }


        } else {
            viewHolder.delete.setVisibility(View.GONE);
        }


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


    /**
     * Implemented by the owner to react to a deletion; it receives the CartItem while it is still
     * in the list.
     */
    public interface OnItemDeleteClick {
        void onDelete(CartItem item);

    }


}
