/*
 * Mutable holder for one stop as drawn on a map: stop code, name, direction, bus number and a
 * LatLng position. Fields are package-private, set and read through plain accessors with no
 * checks, so any of them stays null until its setter runs.
 */
package it.gm.buspavia.model;

import com.google.android.gms.maps.model.LatLng;

public class CoordinateFermateModel {
    String codiceFermata;
    String nomeFermata;
    String direzione;
    String numeroBus;
    /**
     * Map position of the stop; stays null until setLat_lon is called.
     */
    LatLng lat_lon;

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

    public String getNomeFermata() {
        return nomeFermata;
    }

    public void setNomeFermata(String nomeFermata) {
        this.nomeFermata = nomeFermata;
    }

    public LatLng getLat_lon() {
        return lat_lon;
    }

    public void setLat_lon(LatLng lat_lon) {
        this.lat_lon = lat_lon;
    }

    public String getCodiceFermata() {
        return codiceFermata;
    }

    public void setCodiceFermata(String codiceFermata) {
        this.codiceFermata = codiceFermata;
    }
}
