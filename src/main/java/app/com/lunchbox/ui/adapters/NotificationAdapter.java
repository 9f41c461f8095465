/*
 * Shows notifications as rows with a fixed event icon, the message text and a time stamp. Entries
 * from today show only the time with an AM/PM marker, and older entries show day and month in
 * front of the time.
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
import app.com.lunchbox.module.NotificationObj;
import app.com.lunchbox.ui.views.ColorGenerator;
import app.com.lunchbox.ui.views.TextDrawable;
import app.com.lunchbox.utils.DateUtil;

import java.util.ArrayList;

public class  NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private ArrayList<NotificationObj> notificationObjs;
    Context mContext;
    ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    private final TextDrawable.IBuilder mDrawableBuilder;



    public NotificationAdapter(ArrayList<NotificationObj> notifications, Context mContext) {
        this.notificationObjs = notifications;
        this.mContext = mContext;
        mDrawableBuilder = TextDrawable.builder().round();


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.ViewHolder holder, int position) {
        NotificationObj notification = notificationObjs.get(position);


        // Every row gets this same icon, whatever the notification holds.
        int res = R.drawable.ic_event;
        holder.nImage.setImageResource(res);

        holder.msg.setText(notification.getText());
        // The check uses the raw date value; entries not from today get day and month in front of
        // the time, and today's entries take the other branch.
        if (!DateUtil.isToday(notification.getDate())) {
            // "hh" is a 12-hour field, so the AM/PM marker follows it: 14:05 appears as 02:05 PM.
            holder.date.setText(DateUtil.formatDateToView(notification.getDate(), "dd/MM hh:mm a"));
        } else {

            // For today the raw date is first parsed into a Date, and parseTimeAMPM then yields
            // only the time of day.
            holder.date.setText(DateUtil.parseTimeAMPM(DateUtil.String2Date(notification.getDate())));

        }
    }


    @Override
    public int getItemCount() {
        return notificationObjs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView nImage;
        TextView msg;
        TextView date;


        ViewHolder(View itemView) {
            super(itemView);
            nImage = (ImageView) itemView.findViewById(R.id.nImage);
            msg = (TextView) itemView.findViewById(R.id.msg);
            date = (TextView) itemView.findViewById(R.id.date);
        }
    }

}
