/*
 * Shows each kid as an avatar: a circular crop of the kid's image when one is set, otherwise a
 * round badge with the first letter of the name, plus a marker when the kid is selected. Tapping a
 * row clears every kid's selected flag and passes the row position to KidManager as the selected
 * kid. It then rebinds all rows and sets the cart to null with CartManager.setCart(null) before
 * calling getCart() again. The kids list is the caller's own list object, and its flags are
 * changed in place.
 */
package app.com.lunchbox.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.com.lunchbox.R;
import app.com.lunchbox.managers.CartManager;
import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.module.Kid;
import app.com.lunchbox.ui.views.Click;
import app.com.lunchbox.ui.views.ColorGenerator;
import app.com.lunchbox.ui.views.TextDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

public class KidsAdapter extends RecyclerView.Adapter<KidsAdapter.ViewHolder> {

    private ArrayList<Kid> mKids;
    Context mContext;
    ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    private final TextDrawable.IBuilder mDrawableBuilder;


    public KidsAdapter(ArrayList<Kid> mKids, Context mContext) {
        this.mKids = mKids;
        this.mContext = mContext;
        // One round builder is made per adapter and reused for every badge.
        mDrawableBuilder = TextDrawable.builder().round();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.kid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final KidsAdapter.ViewHolder holder, final int position) {
        final Kid kid = mKids.get(position);

        // A null or empty image path falls through to the letter badge.
        if (!TextUtils.isEmpty(kid.getImage())) {
            Glide.with(mContext)
                    .load(kid.getImage())
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(holder.KidImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Overriding setResource wraps the loaded bitmap in a circular
                            // drawable before it reaches the ImageView.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.KidImage.setImageDrawable(circularBitmapDrawable);
                        }
                    });

        } else {

            // The color is derived from the full name, so the same name always gets the same badge
            // color. A load still running for the row's earlier kid must not replace it.
            Glide.clear(holder.KidImage);
            // The name must be non-empty here, because charAt(0) on an empty name throws
            // StringIndexOutOfBoundsException.
            TextDrawable drawable = mDrawableBuilder.build(String.valueOf(kid.getName().charAt(0)), mColorGenerator.getColor(kid.getName()));
            holder.KidImage.setImageDrawable(drawable);

        }


        // Both branches set the marker, so a recycled holder never keeps the marker of the kid it
        // showed before.
        if (kid.isSelected()) {
            holder.IsSelected.setVisibility(View.VISIBLE);
        } else {
            holder.IsSelected.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                // All flags are cleared before the new index is given to KidManager, and
                // notifyDataSetChanged rebinds every row so each marker matches its kid's flag.
                for (Kid kidItem : mKids) {
                    kidItem.setSelected(false);

                }
                KidManager.get(mContext).setSelectedKid(position);
                notifyDataSetChanged();
                // The cart is set to null first, and getCart() is then called on the manager
                // obtained for this context.
                CartManager.setCart(null);
                CartManager.get(mContext).getCart();

            }
        });
    }


    @Override
    public int getItemCount() {
        return mKids.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView KidImage;
        View IsSelected;


        ViewHolder(View itemView) {
            super(itemView);
            IsSelected = itemView.findViewById(R.id.isSelected);
            KidImage = (ImageView) itemView.findViewById(R.id.kidImg);
        }
    }

}
