/*
 * Shows cart items as a strip of images, with new items inserted at the front. An item flagged as
 * added in the app is drawn half transparent with a loading animation over it. When that item sits
 * at position 0, the row also plays the modal_in animation each time it is bound. confirmAdd
 * clears the flag on every item and rebinds, which returns all images to full opacity and hides
 * the animation. Every row shares the one click listener passed to the constructor.
 */
package app.com.lunchbox.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.com.lunchbox.R;
import app.com.lunchbox.module.CartItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class SmallCartIAdapter extends RecyclerView.Adapter<SmallCartIAdapter.ViewHolder> {
    Context mContext;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

       public ImageView Loading;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            Loading = (ImageView) itemView.findViewById(R.id.Loading);
        }

    }

    private List<CartItem> itemList;
    private final View.OnClickListener listener;


    public SmallCartIAdapter(Context context, List<CartItem> items, View.OnClickListener listener) {
        this.mContext = context;
        this.itemList = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cart_item, viewGroup, false);


        return new ViewHolder(view);


    }

    @Override
    public void onBindViewHolder(final SmallCartIAdapter.ViewHolder viewHolder, int i) {

        final CartItem cartItem = itemList.get(i);
        // The loading GIF is loaded on every bind, even when the flag below keeps it hidden.
        Glide.with(mContext).load(R.drawable.animal).asGif().crossFade().into(viewHolder.Loading);

        // DiskCacheStrategy.SOURCE keeps the downloaded original on disk, and dontTransform shows
        // it without a Glide transformation.
        Glide.with(mContext).load(cartItem.getImage()).asBitmap().dontTransform().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.imageView);

        // Alpha and visibility are set in both branches because holders are recycled between
        // flagged and unflagged items.
        if (cartItem.isInAppAdded()) {
            viewHolder.imageView.setAlpha(0.5f);
            setAnimation(viewHolder.itemView, i);
            viewHolder.Loading.setVisibility(View.VISIBLE);

        } else {
            viewHolder.imageView.setAlpha(1f);
            viewHolder.Loading.setVisibility(View.GONE);

        }
        viewHolder.itemView.setOnClickListener(listener);
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only the item at the top of the list (newly inserted) is animated
        if (position == 0) {

            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.modal_in);
            viewToAnimate.startAnimation(animation);
        }
    }

    public CartItem getItem(int pos) {
        return itemList.get(pos);
    }

    /**
     * Inserts at index 0 and rebinds all rows, so a new flagged item lands in the one position
     * setAnimation animates.
     */
    public void insertItem(CartItem itemsEntity) {
        itemList.add(0, itemsEntity);
        notifyDataSetChanged();
    }

    public void confirmAdd() {
        for (CartItem item : itemList) {
            item.setInAppAdded(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


}
