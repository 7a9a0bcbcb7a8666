package it.gm.buspavia.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import it.gm.buspavia.model.ExtractOrari;

import java.util.ArrayList;

public class EstrazioneOrari {
    /**
     * Returns every time for one stop, day code, bus and direction (0 means "A", anything else
     * "R"), ordered by ORARIO. Rows whose letter is exactly "(*)" are listed bare. Other rows get
     * the letter appended, so a time is followed by e.g. " (A)".
     */
    public static ArrayList<String> getOrari(SQLiteDatabase db, String day, String codiceFermata, String numerobus, int intDirezione){

        ArrayList<String> listaOrari = new ArrayList<>();

        String direction = "A";
        if(intDirezione != 0){
            direction = "R";
        }

        final String selectionFilter = ExtractOrari.ID + "= ? AND " + ExtractOrari.GIORNO + "= ? AND "
                + ExtractOrari.NUMERO_BUS + "= ? AND " + ExtractOrari.LETTERA_DIREZIONE + "= ?";
        final String[] selectionArgs = new String[]{codiceFermata, day, numerobus, direction};

        final String sortOrder = ExtractOrari.ORARIO;

        Cursor cur=db.query(ExtractOrari.TABLE_NAME,
                new String[]{ExtractOrari.ID,ExtractOrari.GIORNO, ExtractOrari.ORARIO,ExtractOrari.LETTERA, ExtractOrari.LETTERA_DIREZIONE, ExtractOrari.NUMERO_BUS},
                selectionFilter, selectionArgs, null, null,sortOrder);

        String time="";
        String alfabet = "";
        while (cur.moveToNext())
        {
            time = cur.getString(2);
            alfabet = cur.getString(3);


            if (alfabet.equals("(*)")) {

                listaOrari.add(time);

            }else{


                listaOrari.add(time + " " + alfabet);

            }
        }
        cur.close();


        return listaOrari;
    }
}
