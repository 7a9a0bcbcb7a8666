/*
 * Strips parentheses from a timetable letter, so "(A)" gives "A". Any value containing "*" yields
 * "".
 */
package it.gm.buspavia.utils;

public class CalcoloLettera {

    public static String getLettera(String lettera){

        String letteraFinal = "";

        if(!lettera.contains("*")){

                letteraFinal = lettera.replace("(", "");
                letteraFinal = letteraFinal.replace(")",  "");
        }
        return letteraFinal;
    }


}
