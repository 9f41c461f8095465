/*
 * Builds one OrderItemHolder per order, giving it the hosting HistoryActivity and a single round
 * TextDrawable builder at creation. Binding only passes the Order to updateView.
 */
package app.com.lunchbox.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.com.lunchbox.R;
import app.com.lunchbox.module.Order;
import app.com.lunchbox.ui.activities.HistoryActivity;
import app.com.lunchbox.ui.holders.OrderItemHolder;
import app.com.lunchbox.ui.views.TextDrawable;

import java.util.ArrayList;

/**
 * One order card per order; the list is shared with HistoryActivity, which refills it in place.
 */
public class OrdersAdapter extends RecyclerView.Adapter<OrderItemHolder> {

    HistoryActivity mContext;
    private ArrayList<Order> orders;
    /**
     * Built once and shared by every holder this adapter creates.
     */
    private final TextDrawable.IBuilder mDrawableBuilder;

    public OrdersAdapter(HistoryActivity mContext, ArrayList<Order> orders) {
        this.mContext = mContext;
        this.orders = orders;
        mDrawableBuilder = TextDrawable.builder().round();
    }

    @Override
    public OrderItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The activity and builder are fixed per holder; only the order changes on each bind.
        return new OrderItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order, parent, false), mContext, mDrawableBuilder);
    }

    @Override
    public void onBindViewHolder(OrderItemHolder holder, int position) {
        Order order = orders.get(position);
        // The holder fills all of its views from the order.
        holder.updateView(order);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
}
