package it.gm.buspavia.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.gm.buspavia.utils.CountDownTimerSingleton;

/**
 * The countdown notification's close action: it stops the running countdown and removes the
 * notification whose id the intent carries.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getIntExtra("notificationId", 0);

        if (CountDownTimerSingleton.getCountDownTimer() != null)
            CountDownTimerSingleton.getCountDownTimer().cancel();
        CountDownTimerSingleton.destroyCountDownTimer();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }
}
