/*
 * Serializable holder for one stop on a bus line: bus number, direction, stop code and stop name,
 * set and read through plain accessors. Because it is Serializable, it can travel as one object in
 * a Bundle or Intent extra.
 */
package it.gm.buspavia.model;

import java.io.Serializable;

public class FermateModel implements Serializable {
    private String numeroBus;
    private String direzione;
    private String codiceFermata;
    private String nomeFermata;

    public String getNumeroBus() {
        return numeroBus;
    }

    public void setNumeroBus(String numeroBus) {
        this.numeroBus = numeroBus;
    }

    public String getDirezione() {
        return direzione;
    }

    public void setDirezione(String direzione) {
        this.direzione = direzione;
    }

    public String getCodiceFermata() {
        return codiceFermata;
    }

    public void setCodiceFermata(String codiceFermata) {
        this.codiceFermata = codiceFermata;
    }

    public String getNomeFermata() {
        return nomeFermata;
    }

    public void setNomeFermata(String nomeFermata) {
        this.nomeFermata = nomeFermata;
    }

}
