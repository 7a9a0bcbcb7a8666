/*
 * Runs one countdown that rewrites a notification every second with the remaining time as
 * HH:MM:SS, then marks it expired. getInstance creates and starts the timer only on its first
 * call. Later calls return the same instance and ignore their arguments, until
 * destroyCountDownTimer clears it.
 */
package it.gm.buspavia.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.CountDownTimer;

import androidx.core.app.NotificationCompat;

import it.gm.buspavia.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CountDownTimerSingleton {
    private static CountDownTimerSingleton mInstance = null;
    /**
     * Static, so getCountDownTimer reaches the running timer without an instance.
     * destroyCountDownTimer clears only mInstance, so this reference and its timer keep running
     * unless cancel is called on it.
     */
    private static CountDownTimer countDownTimer = null;

    public static CountDownTimerSingleton getInstance(Context context, long timer, NotificationManager notificationManager, NotificationCompat.Builder mBuilder, int mNotificationId) {
        if (mInstance == null) {
            mInstance = new CountDownTimerSingleton(context, timer, notificationManager, mBuilder, mNotificationId);
        }
        return mInstance;
    }

    private CountDownTimerSingleton(final Context context, long timer, final NotificationManager notificationManager, final NotificationCompat.Builder mBuilder, final int mNotificationId) {
        super();

        // A 1000 ms interval gives one notification update per second. timer is the total duration
        // in milliseconds, and counting starts at once through start().
        countDownTimer = new CountDownTimer(timer, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each field subtracts the larger units. For 3,725,000 ms: hours 1, minutes 62 -
                // 60 = 2, seconds 3725 - 3720 = 5, shown as "01:02:05".
                String text = String.format(Locale.ITALIAN, "%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                );
                mBuilder.setContentText(context.getString(R.string.notification_timer_remaining) + ": " + text);
                // Reusing mNotificationId replaces the same notification instead of posting new
                // ones.
                notificationManager.notify(mNotificationId, mBuilder.build());
            }

            @Override
            public void onFinish() {
                mBuilder.setContentText(context.getString(R.string.notification_timer_expired));
                notificationManager.notify(mNotificationId, mBuilder.build());
            }
        }.start();


    }

    public static CountDownTimer getCountDownTimer(){
        return countDownTimer;
    }

    public static void destroyCountDownTimer(){
        mInstance = null;
    }
}
