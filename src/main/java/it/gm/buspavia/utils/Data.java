/*
 * Formats parts of the current date and time as strings: the weekday name with a capital first
 * letter, and the hour and minute padded to two digits. CalcoloMinuti joins the hour and minute
 * into an "HH.MM" lower bound for timetable queries.
 */
package it.gm.buspavia.utils;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Data {

    public static String getDay(Activity a){

        // With no locale given, SimpleDateFormat uses the device default, so the day name follows
        // the phone language; an Italian device gives "lunedì", returned as "Lunedì".
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        Date d = new Date();
        String dayOfTheWeek = sdf.format(d);
        return Character.toString(dayOfTheWeek.charAt(0)).toUpperCase() + dayOfTheWeek.substring(1);
    }

    public static String getHour(){

        final Calendar c = Calendar.getInstance();

        // Single-digit values 0 to 9 get a leading zero, so 7 becomes "07" and 14 stays "14". Each
        // branch rereads the same Calendar instance, so the padded value matches the one tested.
        String h = Integer.toString(c.get(Calendar.HOUR_OF_DAY));

        if (h.equals("1")){
            h = "0" + c.get(Calendar.HOUR_OF_DAY);
        }else if (h.equals("2")){
            h = "0" + c.get(Calendar.HOUR_OF_DAY);
        }else if (h.equals("3")){
            h = "0" + c.get(Calendar.HOUR_OF_DAY);
        }else if (h.equals("4")){
            h = "0" + c.get(Calendar.HOUR_OF_DAY);
        }else if (h.equals("5")){
            h = "0" + c.get(Calendar.HOUR_OF_DAY);
        }else if (h.equals("6")){
            h = "0" + c.get(Calendar.HOUR_OF_DAY);
        }else if (h.equals("7")){
            h = "0" + c.get(Calendar.HOUR_OF_DAY);
        }else if (h.equals("8")){
            h = "0" + c.get(Calendar.HOUR_OF_DAY);
        }else if (h.equals("9")){
            h = "0" + c.get(Calendar.HOUR_OF_DAY);
        }else if (h.equals("0")){
            h = "0" + c.get(Calendar.HOUR_OF_DAY);
        }

        return h;
    }

    public static String getMinute(){

        final Calendar c = Calendar.getInstance();

        // The same padding applies to minutes: 5 becomes "05", and 30 stays "30".
        String min = Integer.toString(c.get(Calendar.MINUTE));

        if (min.equals("1")){
            min = "0" + c.get(Calendar.MINUTE);
        }else if (min.equals("2")){
            min = "0" + c.get(Calendar.MINUTE);
        }else if (min.equals("3")){
            min = "0" + c.get(Calendar.MINUTE);
        }else if (min.equals("4")){
            min = "0" + c.get(Calendar.MINUTE);
        }else if (min.equals("5")){
            min = "0" + c.get(Calendar.MINUTE);
        }else if (min.equals("6")){
            min = "0" + c.get(Calendar.MINUTE);
        }else if (min.equals("7")){
            min = "0" + c.get(Calendar.MINUTE);
        }else if (min.equals("8")){
            min = "0" + c.get(Calendar.MINUTE);
        }else if (min.equals("9")){
            min = "0" + c.get(Calendar.MINUTE);
        }else if (min.equals("0")){
            min = "0" + c.get(Calendar.MINUTE);
        }

        return min;
    }
}
