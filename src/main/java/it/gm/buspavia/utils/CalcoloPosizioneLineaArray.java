package it.gm.buspavia.utils;

public class CalcoloPosizioneLineaArray {

    /**
     * Maps a bus number to an array index. Unknown values give 0, the same as "1". "3" and "3C"
     * share 2, and "8" maps to 20, after "M" at 19, so the indices do not follow number order.
     */
    public static int getPosition(String numeroBus){
        int pos = 0;
        pos = numeroBus.equals("1") ? 0 : pos ;
        pos = numeroBus.equals("2") ? 1 : pos ;
        pos = numeroBus.equals("3") ? 2 : pos ;
        pos = numeroBus.equals("3C") ? 2 : pos ;
        pos = numeroBus.equals("4") ? 3 : pos ;
        pos = numeroBus.equals("5") ? 4 : pos ;
        pos = numeroBus.equals("6") ? 5 : pos ;
        pos = numeroBus.equals("7") ? 6 : pos ;
        pos = numeroBus.equals("8") ? 20 : pos ;
        pos = numeroBus.equals("9") ? 7 : pos ;
        pos = numeroBus.equals("10") ? 8 : pos ;
        pos = numeroBus.equals("21") ? 9 : pos ;
        pos = numeroBus.equals("22") ? 10 : pos ;
        pos = numeroBus.equals("23") ? 11 : pos ;
        pos = numeroBus.equals("24") ? 12 : pos ;
        pos = numeroBus.equals("25") ? 13 : pos ;
        pos = numeroBus.equals("A") ? 14 : pos ;
        pos = numeroBus.equals("B") ? 15 : pos ;
        pos = numeroBus.equals("C") ? 16 : pos ;
        pos = numeroBus.equals("D") ? 17 : pos ;
        pos = numeroBus.equals("E") ? 18 : pos ;
        pos = numeroBus.equals("M") ? 19 : pos ;

        return pos;
    }
}
