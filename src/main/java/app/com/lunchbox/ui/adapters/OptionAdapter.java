/*
 * Binds each Option to a name and a price in a grid cell. A tap hands that Option to the
 * OnOptionClicked passed in by the creator. The options list is kept by reference and only read
 * here.
 */
package app.com.lunchbox.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.module.Option;
import app.com.lunchbox.ui.helpers.OnOptionClicked;
import app.com.lunchbox.ui.views.Click;

import java.util.ArrayList;

/**
 * Grid cells of an item's options; a tap hands the option to the listener.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> {
    Context mContext;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameTextView;
        public TextView priceTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            priceTextView = (TextView) itemView.findViewById(R.id.priceTextView);
        }

    }

    /**
     * Held as given; only read here.
     */
    private ArrayList<Option> mOptions;
    private final OnOptionClicked mOptionClicked;

    public OptionAdapter(Context context, ArrayList<Option> options, OnOptionClicked optionClicked) {
        this.mContext = context;
        this.mOptions = options;
        this.mOptionClicked = optionClicked;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_option, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionAdapter.ViewHolder viewHolder, int position) {
        // Final so the click listener below can capture it.
        final Option option = mOptions.get(position);
        viewHolder.nameTextView.setText(option.getName());
        viewHolder.priceTextView.setText(option.getPrice());

        // Set on every bind so a reused cell reports the option it now shows.
        viewHolder.itemView.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                mOptionClicked.onOption(option);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the list's current size.
        return mOptions.size();
    }
}
