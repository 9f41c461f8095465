/*
 * Lists food categories, each with a check box showing whether it is restricted and a nested
 * horizontal list of its items driven by RestItemAdapter. Tapping the box shows a loading
 * animation and asks SettingsManager to restrict the category. When SettingsManager later reports
 * ACTION_CAT_REST, the hosting activity reloads the data through getRest(). A restricted category
 * shows an overlay and its nested list is disabled.
 */
package app.com.lunchbox.ui.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.com.lunchbox.R;
import app.com.lunchbox.managers.SettingsManager;
import app.com.lunchbox.module.Category;
import app.com.lunchbox.ui.activities.RestrictedActivity;
import app.com.lunchbox.ui.helpers.GravitySnapHelper;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RestrictedAdapter extends
        RecyclerView.Adapter<RestrictedAdapter.ViewHolder> implements GravitySnapHelper.SnapListener {
    /**
     * The view types getItemViewType returns: a category with no items is VERTICAL and one with
     * items is HORIZONTAL.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView Loading;
        public View diable;
        public CheckBox snapTextView;
        public RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            diable = itemView.findViewById(R.id.disabled);
            snapTextView = (CheckBox) itemView.findViewById(R.id.snapTextView);
            Loading = (ImageView) itemView.findViewById(R.id.Loading);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }

    }

    private ArrayList<Category> mCategories;


    /**
     * Shared by every VERTICAL row's nested list: on touch it stops the parent from intercepting
     * the gesture, and returning false lets the nested list still handle the event.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };

    Context mContext;

    public RestrictedAdapter(Context context, ArrayList<Category> categories) {
        mContext = context;
        mCategories = categories;

        // ACTION_CAT_REST reloads the list through the hosting activity, so the context must be a
        // RestrictedActivity or the cast fails.
        SettingsManager.get(mContext).addChangeListener(new SettingsManager.OnSettingsChange() {
            @Override
            public void onAction(int action) {
                // Only ACTION_CAT_REST is handled; other actions and failures are ignored.
                switch (action) {
                    case SettingsManager.ACTION_CAT_REST:
                        ((RestrictedActivity) mContext).getRest();
                        break;
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }



    /**
     * Appends to the end of the caller's list without notifying, so the new row appears only after
     * a notify call on the adapter.
     */
    public void addSnap(final Category category  ) {
        mCategories.add(category);

    }

    @Override
    public int getItemViewType(int position) {
        // Example: a category with an empty item list gives VERTICAL and is inflated from
        // recycle_item_vertical, while one with three items gives HORIZONTAL and
        // recycle_check_item.
        Category category = mCategories.get(position);

        return category.getItems().isEmpty() ? VERTICAL : HORIZONTAL;
    }

    @Override
    public RestrictedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

        if (viewType == VERTICAL) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_vertical, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_check_item, parent, false);
        }

        // The touch listener goes only on VERTICAL rows and is set once at creation, since it does
        // not depend on the category.
        if (viewType == VERTICAL) {
            v.findViewById(R.id.recyclerView).setOnTouchListener(mTouchListener);

        }
        return new RestrictedAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RestrictedAdapter.ViewHolder holder, int position) {
        final Category category = mCategories.get(position);

        holder.snapTextView.setText(category.getName());

        Glide.with(mContext).load(R.drawable.animal).asGif().crossFade().into(holder.Loading);

        holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        holder.recyclerView.setNestedScrollingEnabled(false);

        holder.snapTextView.setChecked(category.IsRestricted());

        // Both branches are set so a recycled holder does not keep the overlay or disabled state
        // of its previous category.
        if (category.IsRestricted()) {
            holder.diable.setVisibility(View.VISIBLE);
            holder.recyclerView.setEnabled(false);
        } else {
            holder.diable.setVisibility(View.GONE);
            holder.recyclerView.setEnabled(true);
        }

        // The loading animation starts hidden on each bind and is shown on tap; it stays visible
        // until the row is bound again.
        holder.Loading.setVisibility(View.GONE);
        holder.snapTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.Loading.setVisibility(View.VISIBLE);
                  SettingsManager.get(mContext).restrictCategory(category.getId());
                  // The box takes the inverse of the category's flag as read after
                  // restrictCategory returns, so a category still unrestricted shows checked.
                  holder.snapTextView.setChecked(!category.IsRestricted());

            }
        });

        // Each bind creates a new RestItemAdapter over this category's own items.
        holder.recyclerView.setAdapter(new RestItemAdapter(mContext, category.getItems()));

    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    @Override
    public void onSnap(int position) {
        Log.d("Snapped: ", position + "");
    }
}
