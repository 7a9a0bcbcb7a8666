/*
 * Builds the legend that explains the timetable letters for a named line, one "(letter) =
 * destination: place" entry per text line. The "destination" label comes from a string resource,
 * while the place names are fixed in the code.
 */
package it.gm.buspavia.utils;

import android.app.Activity;

import it.gm.buspavia.R;

public class Note {

    public static String getNote(Activity a, String nLinea){

        String nota = "";

        // Matches the exact line name, case-sensitive, against eight known names. Any other name
        // returns "", and a null nLinea throws NullPointerException.
        if(nLinea.equals("SAN MARTINO/CAVA MANARA"))
        {
            // Entries are joined with "\n" and have no trailing newline. For "SORA/TORRE D'ISOLA",
            // the result is the single line "(A) = " plus the resource text plus ": TORRE ISOLA".
            nota = "(A) = " + a.getResources().getString(R.string.destinazione) + ": San Martino PIEMONTE" + "\n" +
                    "(B) = " + a.getResources().getString(R.string.destinazione) + ": San Martino CENTRO" + "\n" +
                    "(C) = " + a.getResources().getString(R.string.destinazione) + ": Cava Manara" + "\n" +
                    "(D) = " + a.getResources().getString(R.string.destinazione) + ": STAZIONE";
        }
        else if(nLinea.equals("SAN GENESIO/MONTEMAINO"))
            nota = "(B) = " + a.getResources().getString(R.string.destinazione) + ": MONTEMAINO" + "\n" +
                    "(C) = " + a.getResources().getString(R.string.destinazione) + ": San Genesio" + "\n" +
                    "(H) = " + a.getResources().getString(R.string.destinazione) + ": Emanuele Filiberto";
        else if(nLinea.equals("CASCINA PELIZZA/COLOMBARONE"))
            nota = "(A) = " + a.getResources().getString(R.string.destinazione) + ": STAZIONE" + "\n" +
                    "(B) = " + a.getResources().getString(R.string.destinazione) + ": MAUGERI" + "\n" +
                    "(C) = " + a.getResources().getString(R.string.destinazione) + ": CNA PELIZZA";
        else if(nLinea.equals("SORA/TORRE D'ISOLA"))
            nota = "(A) = " + a.getResources().getString(R.string.destinazione) + ": TORRE ISOLA";
        else if(nLinea.equals("CASCINA PELIZZA"))
            nota = "(H) = " + a.getResources().getString(R.string.destinazione) + ": ABBIATEGRASSO Istituti";
        else if(nLinea.equals("STAZIONE/MAUGERI MONDINO"))
            nota = "(A) = " + a.getResources().getString(R.string.destinazione) + ": STAZIONE" + "\n" +
                    "(H) = " + a.getResources().getString(R.string.destinazione) + ": PAIOLA Pensa";
        else if(nLinea.equals("CURA CARPIGNANO/PRADO/VALLONE"))
            nota = "(A) = " + a.getResources().getString(R.string.destinazione) + ": Cura Carpignano POMA" + "\n" +
                    "(B) = " + a.getResources().getString(R.string.destinazione) + ": PASTRENGO";
        else if(nLinea.equals("COLLEGIO BORROMEO"))
            nota = "(A) = " + a.getResources().getString(R.string.destinazione) + ": TAVAZZANI";

        // Callers get "" when the line has no legend, so they can test for emptiness rather than
        // null.
        return nota;
    }
}
