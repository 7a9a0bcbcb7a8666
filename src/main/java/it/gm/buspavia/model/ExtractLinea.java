/*
 * Parses one comma-separated line into ContentValues for the line table, whose column names are
 * the constants below. Each field is upper-cased before it is stored.
 */
package it.gm.buspavia.model;

import android.content.ContentValues;

import java.util.StringTokenizer;

public class ExtractLinea {
    public static final String TABLE_NAME ="TABELLA_LINEA";
    public static final String LINEA = "_id";
    public static final String NUMERO_BUS = "NUMERO_BUS";
    public static final String DIREZIONE = "DIREZIONE";
    public static final String CODICE_FERMATA = "CODICE_FERMATA";
    public static final String NOME_FERMATA = "NOME_FERMATA";
    public static final String ORDER = "_ORDER";


    public static ContentValues getContentValues(String lineTxt) {

        ContentValues values = new ContentValues();
        // Six fields are read in order: line id, bus number, direction, stop code, stop name,
        // order. StringTokenizer skips empty fields, so ",," shifts later values one column left,
        // and a short line throws NoSuchElementException.
        StringTokenizer st = new StringTokenizer(lineTxt, ",");

        values.put(LINEA, st.nextToken().toUpperCase());
        values.put(NUMERO_BUS, st.nextToken().toUpperCase());
        values.put(DIREZIONE, st.nextToken().toUpperCase());
        values.put(CODICE_FERMATA, st.nextToken().toUpperCase());
        values.put(NOME_FERMATA, st.nextToken().toUpperCase());
        values.put(ORDER, st.nextToken().toUpperCase());

        return values;
    }
}
