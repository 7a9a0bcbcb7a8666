/*
 * Decides a line's travel direction from the name of its final stop and returns 0 or 1.
 * CalcoloMinuti turns 0 into direction letter "A" and any other value into "R" when it queries
 * timetables.
 */
package it.gm.buspavia.utils;

import android.content.Context;

import it.gm.buspavia.R;

public class CalcoloDirezione {
    /**
     * Upper-cases element 1 of each listed string-array resource and compares it with lastStation;
     * a match with any of them gives 1, otherwise 0. lastStation is not converted, so it must
     * already be upper case. A null lastStation gives 0, because equals(null) is false. Each array
     * needs at least two elements, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    public static int getDirezione(Context c, String lastStation){

        int direzione = 0;

        if(c.getResources().getStringArray(R.array.arrayOne)[1].toUpperCase().equals(lastStation) ||
                c.getResources().getStringArray(R.array.arrayThree)[1].toUpperCase().equals(lastStation) ||
                c.getResources().getStringArray(R.array.arrayThreeC)[1].toUpperCase().equals(lastStation) ||
                c.getResources().getStringArray(R.array.arrayFour)[1].toUpperCase().equals(lastStation) ||
                c.getResources().getStringArray(R.array.arraySix)[1].toUpperCase().equals(lastStation) ||
                c.getResources().getStringArray(R.array.arraySeven)[1].toUpperCase().equals(lastStation) ||
                c.getResources().getStringArray(R.array.arrayEight)[1].toUpperCase().equals(lastStation) ||
                c.getResources().getStringArray(R.array.arrayTen)[1].toUpperCase().equals(lastStation) ||
                c.getResources().getStringArray(R.array.array21)[1].toUpperCase().equals(lastStation) ||
                c.getResources().getStringArray(R.array.array22)[1].toUpperCase().equals(lastStation) ||
                c.getResources().getStringArray(R.array.array23)[1].toUpperCase().equals(lastStation) ||
                c.getResources().getStringArray(R.array.arrayA)[1].toUpperCase().equals(lastStation) ||
                c.getResources().getStringArray(R.array.arrayB)[1].toUpperCase().equals(lastStation) ||
                c.getResources().getStringArray(R.array.arrayC)[1].toUpperCase().equals(lastStation) ||
                c.getResources().getStringArray(R.array.arrayD)[1].toUpperCase().equals(lastStation) ||
                c.getResources().getStringArray(R.array.arrayE)[1].toUpperCase().equals(lastStation))
            direzione = 1;
        return direzione;
    }
}
