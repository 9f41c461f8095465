/*
 * Lists kids with a delete button on each row, reading both the count and every row from the list
 * KidManager.getKids() returns, not from a list held here. A tap on delete asks KidManager to
 * remove the kid by its id rather than by position. The adapter makes no notify call itself, so
 * rows are redrawn only after a notify call is made on it.
 */
package app.com.lunchbox.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.module.Kid;
import app.com.lunchbox.ui.holders.KidItemMainHolder;
import app.com.lunchbox.ui.views.Click;

public class KidsMainAdapter extends RecyclerView.Adapter<KidItemMainHolder> {

    Context mContext;


    public KidsMainAdapter(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public KidItemMainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KidItemMainHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(KidItemMainHolder holder, int position) {
        final Kid kid = KidManager.getKids().get(position);

        holder.updateView(kid);


        holder.getDelete().setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                KidManager.get(mContext).deleteKid(kid.getId());
            }


        });

    }


    @Override
    public int getItemCount() {
        return KidManager.getKids().size();
    }


}
