/*
 * Turns one comma-separated text line into ContentValues for the stop-coordinate table, using the
 * column names declared here.
 */
package it.gm.buspavia.model;

import android.content.ContentValues;

import java.util.StringTokenizer;

public class ExtractCoordinateFermata {
    public static final String TABLE_NAME ="TABELLA_FERMATA";
    public static final String CODICE_FERMATA = "_id";
    public static final String LAT = "LATITUDINE";
    public static final String LON = "LONGITUDINE";

    public static ContentValues getContentValues(String lineTxt) {

        ContentValues values = new ContentValues();
        // Fields are read in order: code, latitude, longitude. A line with fewer than three fields
        // makes nextToken throw NoSuchElementException.
        StringTokenizer st = new StringTokenizer(lineTxt, ",");
        values.put(CODICE_FERMATA, st.nextToken().toUpperCase());
        values.put(LAT, st.nextToken().toUpperCase());
        values.put(LON, st.nextToken().toUpperCase());

        return values;
    }
}
