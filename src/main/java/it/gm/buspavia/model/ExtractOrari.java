/*
 * Parses one comma-separated timetable line into ContentValues for ORARI_TABLE and names its
 * columns. CalcoloMinuti and EstrazioneOrari query the table through these constants.
 */
package it.gm.buspavia.model;

import android.content.ContentValues;

import java.util.StringTokenizer;

public class ExtractOrari {




    /**
     * Queries fill this column with a stop code next to other filters, so one value can match
     * many rows.
     */
    public static final String ID = "_id";
    /**
     * Holds departure times; CalcoloMinuti filters it with a zero-padded "HH.MM" string such as
     * "08.05".
     */
    public static final String ORARIO = "ORARIO";
    public static final String GIORNO = "GIORNO";
    public static final String LETTERA = "LETTERA";
    public static final String TABLE_NAME ="ORARI_TABLE";
    public static final String LETTERA_DIREZIONE = "LETTERA_DIREZIONE";
    public static final String NUMERO_BUS = "NUMERO_BUS";

    public static ContentValues getContentValues(String lineTxt) {

        ContentValues values = new ContentValues();
        // Field order is stop code, day code, direction letter, time, letter, bus number, which
        // differs from the order the constants are declared in. Each field is upper-cased, so
        // "(a)" is stored as "(A)".
        StringTokenizer st = new StringTokenizer(lineTxt, ",");

        values.put(ID, st.nextToken().toUpperCase());
        values.put(GIORNO, st.nextToken().toUpperCase());
        values.put(LETTERA_DIREZIONE, st.nextToken().toUpperCase());
        values.put(ORARIO, st.nextToken().toUpperCase());
        values.put(LETTERA, st.nextToken().toUpperCase());
        values.put(NUMERO_BUS, st.nextToken().toUpperCase());

        return values;
    }




}
