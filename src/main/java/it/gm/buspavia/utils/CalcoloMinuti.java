/*
 * Computes the minutes left until an upcoming departure at a stop. getMinuti picks a day code from
 * the weekday and hands it to getCalcolo. getCalcolo queries ORARI_TABLE for times after now and
 * returns "minutes;letter", or "*;letter" when no time was found.
 */
package it.gm.buspavia.utils;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import it.gm.buspavia.model.ExtractOrari;

import java.util.Calendar;
import java.util.StringTokenizer;

public class CalcoloMinuti {

    public static String getMinuti(Activity a, SQLiteDatabase db, int day, String codiceFermata, String numeroBus, int direzione, final String limite){

        // Line M has its own "M_G_V_S" schedule from Wednesday to Saturday. This test comes first,
        // so it wins over "L_V" on Wednesday to Friday and over "S" on Saturday; on Monday and
        // Tuesday line M falls through to "L_V". day is a Calendar.DAY_OF_WEEK value, and anything
        // outside 1 to 7 returns null.
        if("M".equals(numeroBus) && (day == Calendar.WEDNESDAY || day == Calendar.THURSDAY || day == Calendar.FRIDAY || day == Calendar.SATURDAY)){
            return getCalcolo("M_G_V_S", a, db, day, codiceFermata, numeroBus, direzione, limite);
        }else if(day == Calendar.MONDAY || day == Calendar.TUESDAY || day == Calendar.WEDNESDAY || day == Calendar.THURSDAY || day == Calendar.FRIDAY){
            return getCalcolo("L_V", a, db, day, codiceFermata, numeroBus, direzione, limite);
        }else if(day == Calendar.SATURDAY){
            return getCalcolo("S", a, db, day, codiceFermata, numeroBus, direzione, limite);
        }else if(day == Calendar.SUNDAY){
            return getCalcolo("D", a, db, day, codiceFermata, numeroBus, direzione, limite);
        }

        return null;
    }

    public static String getCalcolo(String filter, Activity a, SQLiteDatabase db, int day, String codiceFermata, String numeroBus, int direzione, final String limite){

        String athour;
        String atminute;
        int hourToSec;
        int minuteToSec;
        String minuti;
        String time = "";
        String alfa = "";

        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        String direction = "A";
        if(direzione != 0){
            direction = "R";
        }
        final String selectionFilter = ExtractOrari.ID + "= ? AND " + ExtractOrari.NUMERO_BUS + "= ? AND "
                + ExtractOrari.ORARIO + "> ? AND " + ExtractOrari.GIORNO + "= ? AND "
                + ExtractOrari.LETTERA_DIREZIONE + "= ?";
        // Data pads the hour and minute to two digits, so at 8:05 the lower bound is "08.05". The
        // strict ">" leaves out a departure in the current minute.
        final String[] selectionArgs = new String[]{codiceFermata, numeroBus,
                Data.getHour() + "." + Data.getMinute(), filter, direction};

        // limite is appended as a LIMIT. With "2", only the next two times are read, and the
        // loop keeps the second.
        final String sortOrderTime = ExtractOrari.ORARIO + " LIMIT "+ limite;


        Cursor cur=db.query(ExtractOrari.TABLE_NAME,
                new String[]{ExtractOrari.ID,ExtractOrari.GIORNO, ExtractOrari.ORARIO ,ExtractOrari.LETTERA},
                selectionFilter, selectionArgs, null, null,sortOrderTime);

        // With no matching row, time and alfa both stay "", which leads to the "*" result below.
        while (cur.moveToNext())
        {
            time = cur.getString(2);
            alfa = cur.getString(3);
        }
        cur.close();

        // only the last time read is used
        StringTokenizer st = new StringTokenizer(time, ".");

        int nTokens = st.countTokens();

        // No tokens means no departure was found; the letter part is then empty too.
        if (nTokens==0){
            return "*" + ";" +alfa;
        }else {
            String[] t = new String[nTokens];

            for (int a1 = 0; a1 < nTokens; a1++) {
                t[a1] = st.nextToken();
            }

            // Expects an "H.MM" shape. A time with no dot leaves only one token, and t[1] then
            // throws.
            athour = t[0];
            atminute = t[1];

            // For example, a next time of "14.30" read at 14:05 gives 52200 - 50700 = 1500
            // seconds, so the method returns "25;" plus the letter. The current seconds are
            // ignored and integer division truncates, so the result is whole minutes.
            hourToSec = Integer.parseInt(athour)*3600;
            minuteToSec = Integer.parseInt(atminute)*60;
            int timeATInSec = hourToSec+minuteToSec;

            hourToSec =  mHour*3600;
            minuteToSec = mMinute*60;

            int timeNowInSec = hourToSec+minuteToSec;

            int timeDiffInSec = timeATInSec - timeNowInSec;
            int minutiRest = timeDiffInSec/60;

            minuti = Integer.toString(minutiRest);

            return minuti + ";" + alfa ;
        }

    }

}
