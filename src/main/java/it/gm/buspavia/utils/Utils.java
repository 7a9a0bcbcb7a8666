package it.gm.buspavia.utils;

import android.app.ProgressDialog;
import android.content.Context;

import it.gm.buspavia.R;

import java.util.Calendar;

public class Utils {

    /**
     * Checks whether a timetable day code applies today, with days counted from 1 for Sunday to 7
     * for Saturday. Line M's "M_G_V_S" counts from Wednesday to Saturday, the days CalcoloMinuti
     * uses it, and unknown codes give false.
     */
    public static boolean isCorrectDayWeek(String giorno){
        Calendar calendar = Calendar.getInstance();
        int dayCalendar = calendar.get(Calendar.DAY_OF_WEEK);

        return dayCalendar == Calendar.SATURDAY && "S".equals(giorno) ||
                dayCalendar == Calendar.SUNDAY && "D".equals(giorno) ||
                (dayCalendar >= Calendar.MONDAY && dayCalendar <= Calendar.FRIDAY) && "L_V".equals(giorno) ||
                (dayCalendar >= Calendar.WEDNESDAY && dayCalendar <= Calendar.SATURDAY) && "M_G_V_S".equals(giorno);
    }

    /**
     * Reads "hh.mm" from the first five characters, so "14.30 (A)" works. The target keeps today's
     * date and the current seconds, so a time already past gives a negative value.
     */
    public static long getCountDownMillis(String time){
        String hour;
        String minute;
        Calendar calendarFTime = Calendar.getInstance();
        String oraFinale = time.substring( 0,5 );
        String[] stringSplit = oraFinale.split("\\.");
        hour = stringSplit[0];
        minute = stringSplit[1];
        calendarFTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
        calendarFTime.set(Calendar.MINUTE, Integer.parseInt(minute));

        Calendar calendarCurrentTime = Calendar.getInstance();

        // calculating difference
        return calendarFTime.getTimeInMillis() - calendarCurrentTime.getTimeInMillis();
    }

    public static ProgressDialog getProgressDialogLoading(Context context){
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.loading));
        progressDialog.setIndeterminate(true);
        return progressDialog;
    }

}
