/*
 * Holds app-wide values: the database file name, two preference keys, an in-app purchase product
 * id and an indexed table of circle drawables.
 */
package it.gm.buspavia.constants;

import it.gm.buspavia.R;

public class Constants {

    public static String DB_NAME = "busPavia.db";
    public static final String PREFERENCES_READ_NEWS = "read-news";
    public static final String SHARED_PREFERENCES = "settingApp";
    public static final String IN_APP_REMOVE_ADS = "buspavia_remove_ads";

    /**
     * Entries are read by index, 0 to 20. The drawable name does not always match the index: index
     * 7 holds circle_nine, indexes 9 to 13 and 19 hold circle_twenty, and index 20 holds
     * circle_seven again.
     */
    public static int [] arrayCircle = {
            R.drawable.circle_one,
            R.drawable.circle_two,
            R.drawable.circle_three,
            R.drawable.circle_four,
            R.drawable.circle_five,
            R.drawable.circle_six,
            R.drawable.circle_seven,
            R.drawable.circle_nine,
            R.drawable.circle_ten,
            R.drawable.circle_twenty,
            R.drawable.circle_twenty,
            R.drawable.circle_twenty,
            R.drawable.circle_twenty,
            R.drawable.circle_twenty,
            R.drawable.circle_a,
            R.drawable.circle_b,
            R.drawable.circle_c,
            R.drawable.circle_d,
            R.drawable.circle_e,
            R.drawable.circle_twenty,
            R.drawable.circle_seven,
    };

}
