/*
 * Column-name constants for the favourites table. CODICE_FERMATA maps to "_id", the column name
 * Android cursor adapters require.
 */
package it.gm.buspavia.model;

public class Preferiti {
    public static final String TABLE_NAME ="PREFERITI";
    public static final String CODICE_FERMATA = "_id";
    public static final String NUMERO_BUS = "NUMERO_BUS";
    public static final String DIREZIONE = "DIREZIONE";
    public static final String PRIMO_BUS = "PRIMO_BUS";
    public static final String SECONDO_BUS = "SECONDO_BUS";
    public static final String AUTO_INCREMENT= "AUTO_INCREMENT";

}
