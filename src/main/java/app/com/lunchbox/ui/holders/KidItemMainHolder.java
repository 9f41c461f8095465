/*
 * Binds one kid to a list row. The row shows a circular photo loaded with Glide when the kid has
 * an image, otherwise a round letter badge, plus the name and an edit button. Editing starts
 * AddKidActivity with the kid and an edit flag as extras. The delete icon is only exposed through
 * getDelete, so the adapter that owns the list attaches its behaviour.
 */
package app.com.lunchbox.ui.holders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.module.Kid;
import app.com.lunchbox.ui.activities.AddKidActivity;
import app.com.lunchbox.ui.views.Click;
import app.com.lunchbox.ui.views.ColorGenerator;
import app.com.lunchbox.ui.views.TextDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class KidItemMainHolder extends RecyclerView.ViewHolder {

    ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    TextDrawable.IBuilder mDrawableBuilder;
    private ImageView kidImg;
    private ImageView edit;
    private ImageView delete;
    private Context mContext;
    private TextView nameTextView;

    /**
     * The letter badge in updateView needs mDrawableBuilder, which only the inflater constructor
     * sets.
     */
    public KidItemMainHolder(View view, Context context) {
        super(view);
        mContext = context;

        kidImg = (ImageView) view.findViewById(R.id.kidImg);
        edit = (ImageView) view.findViewById(R.id.edit);
        delete = (ImageView) view.findViewById(R.id.delete);
        nameTextView = (TextView) view.findViewById(R.id.nameTextView);
    }

    /**
     * Inflates kid_item_main without attaching it, and takes the context from the parent for Glide
     * and for starting activities.
     */
    public KidItemMainHolder(LayoutInflater inflater, ViewGroup parent) {
        this(inflater.inflate(R.layout.kid_item_main, parent, false), parent.getContext());
        mDrawableBuilder = TextDrawable.builder().round();
    }

    public void updateView(final Kid kid) {
        if (!TextUtils.isEmpty(kid.getImage())) {
            Glide.with(mContext)
                    .load(kid.getImage())
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(kidImg) {
                        // Wraps the decoded bitmap in a circular drawable before it reaches the
                        // ImageView, so photos and letter badges share one round shape.
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            kidImg.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } else {
            // The colour is derived from the whole name, so the same name keeps the same colour
            // across rows. A load still running for the row's earlier kid must not replace it.
            Glide.clear(kidImg);
            // The name must be non-empty, because its first character becomes the badge letter.
            TextDrawable drawable = mDrawableBuilder.build(String.valueOf(kid.getName().charAt(0)), mColorGenerator.getColor(kid.getName()));
            kidImg.setImageDrawable(drawable);

        }

        nameTextView.setText(kid.getName());


        // Replaced on every bind, so the click edits the kid the row now shows.
        edit.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                Intent intent = new Intent(mContext,AddKidActivity.class);
                // The kid travels as an extra under "KID", alongside the "Edit" flag set to true;
                // the receiving screen must read the same keys.
                intent.putExtra("Edit",true);
                intent.putExtra("KID",kid);
                mContext.startActivity(intent);
            }
        });

    }

    public ImageView getDelete() {
        return delete;
    }
}
