/*
 * Shows a stop's timetable in a RecyclerView, where the last string of the list is rendered with a
 * footer layout and every other string is a time row. When the given day passes
 * Utils.isCorrectDayWeek, the row at the supplied time position is highlighted. Tapping a row then
 * computes the milliseconds until that time: a negative result shows a toast, otherwise an
 * interstitial ad is shown and afterwards a notification with a close action is built and handed
 * to CountDownTimerSingleton. Any timer already held by the singleton is cancelled before
 * getInstance is called with the new values.
 */
package it.gm.buspavia.adapter;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.gm.buspavia.R;
import it.gm.buspavia.receiver.AlarmReceiver;
import it.gm.buspavia.utils.CountDownTimerSingleton;
import it.gm.buspavia.utils.Utils;
import it.gm.buspavia.utils.UtilsAds;

import java.util.ArrayList;

public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.ViewHolder> {

    /**
     * Returned by getItemViewType and switched on in both onCreateViewHolder and onBindViewHolder;
     * any other value would leave the inflated view null.
     */
    public static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Activity mContext;
    private ArrayList<String> mItems;
    private String mBusNumber;
    private String mStopName;
    private String mDay;
    /**
     * Index of the row to highlight, compared directly with the adapter position.
     */
    private int mTimePosition;
    private ProgressDialog mProgress;

    public TimetableAdapter(Activity context, ArrayList<String> items, String busNumber, String stopName, String day, int timePosition) {
        this.mContext = context;
        this.mItems = items;
        this.mBusNumber = busNumber;
        this.mStopName = stopName;
        this.mDay = day;
        this.mTimePosition = timePosition;
        // Created once here and passed to UtilsAds on every tap, so all interstitial requests from
        // this adapter share one dialog.
        mProgress = Utils.getProgressDialogLoading(mContext);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_timetable;

        ViewHolder(View v) {
            super(v);
            // Both the item and footer layouts must contain txt_timetable, since one ViewHolder
            // class serves both types.
            txt_timetable = v.findViewById(R.id.txt_timetable);
        }
    }

    @Override
    public TimetableAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        switch(viewType) {
            case TYPE_ITEM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timetable, parent, false);
                break;
            case TYPE_FOOTER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timetable_footer, parent, false);
                break;
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        int type = getItemViewType(position);
        switch(type) {
            case TYPE_FOOTER:
                holder.txt_timetable.setText(mItems.get(position));
                break;
            case TYPE_ITEM:
                final String item = mItems.get(position);

                holder.txt_timetable.setText(item);

                // The background is cleared explicitly in the else branch because a recycled
                // holder may still carry the highlight from another position.
                if(Utils.isCorrectDayWeek(mDay) && mTimePosition == position)
                    holder.txt_timetable.setBackgroundResource(R.drawable.rect_timetable);
                else
                    holder.txt_timetable.setBackgroundResource(0);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(Utils.isCorrectDayWeek(mDay)) {
                            try {
                                // Milliseconds until the tapped time; a value below zero means
                                // that time has already passed.
                                long min = Utils.getCountDownMillis(item);

                                if(min < 0) {
                                    Toast.makeText(mContext, mContext.getString(R.string.notification_bus_came), Toast.LENGTH_SHORT).show();
                                } else {
                                    addNotification(mBusNumber, mStopName, min);
                                }
                            } catch (Exception e) {
                            }

                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.notification_error_day_week), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    private boolean isPositionFooter(int position) {
        // With one element that element is the footer and no time rows appear; with an empty list
        // the comparison is against -1 and never matches.
        return position == mItems.size() - 1;
    }

    private void addNotification(final String lineNumber, final String stopName, final long min) {
        UtilsAds.showAdsInterstitial(mContext, mProgress, new Runnable() {
            @Override
            public void run() {
                final NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
                builder.setSmallIcon(R.drawable.ic_stat_onesignal_default);
                builder.setContentTitle(lineNumber + " - " + stopName);
                builder.setOngoing(true);
                builder.setShowWhen(false);
                builder.setAutoCancel(true);

                // The same id is handed to the countdown singleton and put into the close action's
                // broadcast extras, so both refer to one notification.
                final int notificationId = 999;

                Intent deleteIntent = new Intent(mContext, AlarmReceiver.class);
                Bundle bundle = new Bundle();
                bundle.putInt("notificationId", notificationId);
                deleteIntent.putExtras(bundle);
                // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for the same broadcast
                // and request code 0 before creating this one, so the close action carries the
                // current extras.
                PendingIntent intent = PendingIntent.getBroadcast(mContext, 0, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                builder.addAction(R.drawable.ic_stat_timer, mContext.getString(R.string.notification_close), intent);

                // The existing timer, if any, is stopped before the singleton is destroyed and
                // asked for a new instance with this duration.
                if(CountDownTimerSingleton.getCountDownTimer() != null)
                    CountDownTimerSingleton.getCountDownTimer().cancel();

                CountDownTimerSingleton.destroyCountDownTimer();

                CountDownTimerSingleton.getInstance(mContext, min, notificationManager, builder, notificationId);
            }
        });
    }
}
