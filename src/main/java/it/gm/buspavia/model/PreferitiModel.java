/*
 * Immutable value for one favourite row: stop name and code, direction, bus number and two further
 * bus strings. The constructor fixes all of them, and they are exposed only through getters.
 */
package it.gm.buspavia.model;

public class PreferitiModel {
    private String NOME_FERMATA;
    private String CODICE_FERMATA;
    private String NUMERO_BUS;
    private String DIREZIONE;
    private String PRIMO_BUS;
    private String SECONDO_BUS;


    /**
     * The parameter order puts DIREZIONE before NUMERO_BUS, unlike the field order, so positional
     * callers must follow this signature.
     */
    public PreferitiModel(String NOME_FERMATA,
                          String CODICE_FERMATA,
                          String DIREZIONE,
                          String NUMERO_BUS,
                          String PRIMO_BUS,
                          String SECONDO_BUS){
        this.NOME_FERMATA = NOME_FERMATA;
        this.CODICE_FERMATA = CODICE_FERMATA;
        this.DIREZIONE = DIREZIONE;
        this.NUMERO_BUS = NUMERO_BUS;
        this.PRIMO_BUS = PRIMO_BUS;
        this.SECONDO_BUS = SECONDO_BUS;
    }

    public String getNOME_FERMATA() {
        return NOME_FERMATA;
    }

    public String getCODICE_FERMATA() {
        return CODICE_FERMATA;
    }

    public String getDIREZIONE() {
        return DIREZIONE;
    }

    public String getNUMERO_BUS() {
        return NUMERO_BUS;
    }

    public String getPRIMO_BUS() {
        return PRIMO_BUS;
    }

    public String getSECONDO_BUS() {
        return SECONDO_BUS;
    }
}
