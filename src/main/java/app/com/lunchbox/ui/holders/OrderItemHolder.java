/*
 * Binds one order to a HistoryActivity row: the kid's photo or letter badge, name, nutrition
 * totals, price, status and date. The row dims and recolours its status from the status id, and a
 * tap on the row opens OrderActivity for that order. The card's toolbar menu calls back into
 * HistoryActivity to cancel or order again. The drawable builder is passed in, so all rows built
 * with the same builder share it.
 */
package app.com.lunchbox.ui.holders;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.module.Order;
import app.com.lunchbox.ui.activities.HistoryActivity;
import app.com.lunchbox.ui.activities.OrderActivity;
import app.com.lunchbox.ui.views.Click;
import app.com.lunchbox.ui.views.ColorGenerator;
import app.com.lunchbox.ui.views.TextDrawable;
import app.com.lunchbox.utils.DateUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class OrderItemHolder extends RecyclerView.ViewHolder {

    TextDrawable.IBuilder mDrawableBuilder;
    private TextView Energy;
    private TextView Protein;
    private TextView fat;
    private TextView carbs;
    private TextView mTotal;
    private ImageView kidImg;

    private TextView name;
    private final TextView mDate;
    private final TextView mStatus;
    private final Toolbar mToolbar;
    private HistoryActivity mContext;

    /**
     * Takes the HistoryActivity itself rather than a plain Context, because the menu callbacks
     * call its cancelOrder and order methods.
     */
    public OrderItemHolder(View view, HistoryActivity context, TextDrawable.IBuilder drawableBuilder) {
        super(view);
        mContext = context;
        mDrawableBuilder = drawableBuilder;
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);


        kidImg = (ImageView) view.findViewById(R.id.kidImg);
        name = (TextView) view.findViewById(R.id.name);
        Energy = (TextView) view.findViewById(R.id.Energy);

        Protein = (TextView) view.findViewById(R.id.Protein);
        fat = (TextView) view.findViewById(R.id.fat);
        carbs = (TextView) view.findViewById(R.id.carbs);
        mTotal = (TextView) view.findViewById(R.id.mTotal);
        mStatus = (TextView) view.findViewById(R.id.status);
        mDate = (TextView) view.findViewById(R.id.date);
        // Inflated once per holder: inflateMenu adds items, so doing it on each bind would repeat
        // them.
        mToolbar.inflateMenu(R.menu.order_card);
    }

    public void updateView(final Order item) {
        if (!TextUtils.isEmpty(item.getKidImage())) {

            Glide.with(mContext)
                    .load(item.getKidImage())
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(kidImg) {
                        // Replaces Glide's default setting of the bitmap so the photo is shown as
                        // a circle.
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            kidImg.setImageDrawable(circularBitmapDrawable);
                        }
                    });

        } else {
            // The fallback uses the first letter of the kid's name, so an empty name would throw.
            // A load still running for the row's earlier order must not replace it.
            Glide.clear(kidImg);
            TextDrawable drawable = mDrawableBuilder.build(String.valueOf(item.getKidName().charAt(0)), ColorGenerator.MATERIAL.getColor(item.getKidName()));


            kidImg.setImageDrawable(drawable);
        }

        name.setText(item.getKidName());
        Energy.setText(item.getTotalCal());
        Protein.setText(item.getTotalProtein());
        fat.setText(item.getTotalFat());
        carbs.setText(item.getTotalCarbs());
        mTotal.setText(item.getTotalPrice());
        mStatus.setText(item.getStatusName());
        // Converts the order date from the yyyy-MM-dd pattern to dd-MMM, a two-digit day and an
        // abbreviated month.
        mDate.setText(DateUtil.format(item.getDate(),"yyyy-MM-dd","dd-MMM"));

        // Status id 2 dims the row to 70% opacity. Every other id sets full opacity, which a
        // recycled row needs to undo an earlier dim.
        if (item.getStatusId()==2){
            itemView.setAlpha(.7f);
        }else
            itemView.setAlpha(1f);

        // Status id 1 shows its text in orange and all others in gray; both branches set a colour
        // for the same recycling reason.
        if (item.getStatusId()==1)
            mStatus.setTextColor(mContext.getResources().getColor(R.color.orange));
        else
            mStatus.setTextColor(mContext.getResources().getColor(R.color.gray));

        // OrderActivity gets only the order id, under the "orderId" key.
        itemView.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                Intent intent = new Intent(mContext, OrderActivity.class);
                intent.putExtra("orderId", item.getId());
                mContext.startActivity(intent);

            }
        });

        // Set on each bind so the menu acts on this row's order; an item id that matches neither
        // action does nothing.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId()==R.id.cancel_order)
                    mContext.cancelOrder(item.getId());
                if (menuItem.getItemId()==R.id.orderNow)
                    mContext.order(item.getId());

                // Returns false, reporting the click as not consumed, even when an action ran.
                return false;
            }
        });

    }

    public TextView getFat() {
        return fat;
    }

    public TextView getProtein() {
        return Protein;
    }

    public TextView getmTotal() {
        return mTotal;
    }

    public TextView getName() {
        return name;
    }

    public TextView getEnergy() {
        return Energy;
    }



    public ImageView getKidImg() {
        return kidImg;
    }

    public TextView getCarbs() {
        return carbs;
    }




}
