/*
 * Singleton SQLiteOpenHelper that fills its tables from three bundled raw text files. Each line is
 * turned into ContentValues by an Extract class and inserted as one row. On first creation, or
 * whenever the stored version is lower than DATABASE_VERSION, it first sends a local
 * "event-database" broadcast and then rebuilds the line, timetable and stop-coordinate tables. The
 * favourites table PREFERITI is created on install and recreated on upgrade only from old
 * versions. Both callbacks read resources and broadcast through the static mCtx, which getInstance
 * sets.
 */
package it.gm.buspavia;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.gm.buspavia.constants.Constants;
import it.gm.buspavia.model.ExtractCoordinateFermata;
import it.gm.buspavia.model.ExtractLinea;
import it.gm.buspavia.model.ExtractOrari;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class HeaderDB extends SQLiteOpenHelper {
    /**
     * Raising this number makes the next open run onUpgrade, which reloads all three raw files.
     */
    private static final int DATABASE_VERSION = 72;
    /**
     * Holds the context of the first getInstance caller, as given rather than the application
     * context. onCreate and onUpgrade rely on it for resources and the broadcast.
     */
    private static Context mCtx;
    private static HeaderDB mInstance;

    /**
     * The first call creates the instance and records its context. Later calls return the same
     * object whatever context they pass, and do not replace mCtx.
     */
    public static HeaderDB getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HeaderDB(context.getApplicationContext());
            mCtx = context;
        }
        return mInstance;
    }

    public HeaderDB(Context context) {
        super(context, Constants.DB_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The broadcast goes out before any table work, so receivers hear of the upgrade before
        // the long load begins. The extra key "onUpgrade" tells it apart from the creation
        // broadcast.
        Intent intent = new Intent("event-database");
        intent.putExtra("onUpgrade", true);
        LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
        // All three reference tables are dropped and rebuilt from the raw files, so rows in them
        // never survive an upgrade.
        db.execSQL("DROP TABLE IF EXISTS TABELLA_LINEA");
        db.execSQL("DROP TABLE IF EXISTS ORARI_TABLE");
        db.execSQL("DROP TABLE IF EXISTS TABELLA_FERMATA");
        db.execSQL("CREATE TABLE TABELLA_LINEA (_id TEXT,NUMERO_BUS TEXT,DIREZIONE TEXT,CODICE_FERMATA TEXT,NOME_FERMATA TEXT,_ORDER INTEGER);");
        InputStreamReader isrLinea = new InputStreamReader(mCtx.getResources().openRawResource(R.raw.linea));
        loadLinea(db, isrLinea);
        db.execSQL("CREATE TABLE ORARI_TABLE (_id TEXT,GIORNO TEXT,LETTERA_DIREZIONE TEXT,ORARIO TEXT,LETTERA TEXT,NUMERO_BUS TEXT);");
        InputStreamReader isrOrari = new InputStreamReader(mCtx.getResources().openRawResource(R.raw.orario));
        loadOrari(db, isrOrari);
        db.execSQL("CREATE TABLE TABELLA_FERMATA (_id TEXT,LATITUDINE TEXT,LONGITUDINE TEXT);");
        InputStreamReader isrFermata = new InputStreamReader(mCtx.getResources().openRawResource(R.raw.fermate));
        loadFermate(db, isrFermata);
        // Only an upgrade from below 38 replaces PREFERITI with an empty table. For example, going
        // from 37 to 72 wipes favourites, while going from 40 to 72 leaves them untouched.
        if (oldVersion < 38) {
            db.execSQL("DROP TABLE IF EXISTS PREFERITI");
            db.execSQL("CREATE TABLE PREFERITI (AUTO_INCREMENT INTEGER AUTO_INCREMENT PRIMARY KEY,_id TEXT,DIREZIONE TEXT,NUMERO_BUS TEXT,PRIMO_BUS TEXT,SECONDO_BUS TEXT);");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Intent intent = new Intent("event-database");
        intent.putExtra("onCreate", true);
        LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
        // Same load sequence as onUpgrade, but PREFERITI is created unconditionally at the end
        // because no earlier data exists.
        db.execSQL("CREATE TABLE TABELLA_LINEA (_id TEXT,NUMERO_BUS TEXT,DIREZIONE TEXT,CODICE_FERMATA TEXT,NOME_FERMATA TEXT,_ORDER INTEGER);");
        InputStreamReader isrLinea = new InputStreamReader(mCtx.getResources().openRawResource(R.raw.linea));
        loadLinea(db, isrLinea);
        db.execSQL("CREATE TABLE ORARI_TABLE (_id TEXT,GIORNO TEXT,LETTERA_DIREZIONE TEXT,ORARIO TEXT,LETTERA TEXT,NUMERO_BUS TEXT);");
        InputStreamReader isrOrari = new InputStreamReader(mCtx.getResources().openRawResource(R.raw.orario));
        loadOrari(db, isrOrari);
        db.execSQL("CREATE TABLE TABELLA_FERMATA (_id TEXT,LATITUDINE TEXT,LONGITUDINE TEXT);");
        InputStreamReader isrFermata = new InputStreamReader(mCtx.getResources().openRawResource(R.raw.fermate));
        loadFermate(db, isrFermata);
        db.execSQL("CREATE TABLE PREFERITI (AUTO_INCREMENT INTEGER AUTO_INCREMENT PRIMARY KEY,_id TEXT,DIREZIONE TEXT,NUMERO_BUS TEXT,PRIMO_BUS TEXT,SECONDO_BUS TEXT);");
    }

    /**
     * Reads one line at a time until readLine returns null, inserting one row per line, so an
     * empty file yields an empty table. An IOException stops the loop, and rows already inserted
     * stay. SQLiteDatabase.insert reports a failed row by returning -1 instead of throwing, so a
     * bad line is skipped silently.
     */
    private void loadLinea(SQLiteDatabase db, InputStreamReader input) {
        BufferedReader rd = new BufferedReader(input);
        try {
            String linea;
            while ((linea = rd.readLine()) != null) {
                ContentValues data = ExtractLinea.getContentValues(linea);
                db.insert("TABELLA_LINEA", null, data);
            }
            rd.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even after an IOException. Closing a reader that rd.close() already closed has
            // no further effect.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Same loop as loadLinea, feeding ORARI_TABLE through ExtractOrari.
     */
    private void loadOrari(SQLiteDatabase db, InputStreamReader input) {
        BufferedReader rd = new BufferedReader(input);
        try {
            String linea;
            while ((linea = rd.readLine()) != null) {
                ContentValues data = ExtractOrari.getContentValues(linea);
                // ORARI_TABLE was created just before this is called, so inserts target the fresh,
                // empty table.
                db.insert("ORARI_TABLE", null, data);
            }
            rd.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Same loop as loadLinea, feeding TABELLA_FERMATA through ExtractCoordinateFermata.
     */
    private void loadFermate(SQLiteDatabase db, InputStreamReader input) {
        BufferedReader rd = new BufferedReader(input);
        try {
            String linea;
            while ((linea = rd.readLine()) != null) {
                ContentValues data = ExtractCoordinateFermata.getContentValues(linea);
                // Each coordinate line becomes one TABELLA_FERMATA row, keyed by the stop
                // identifier and holding latitude and longitude as text.
                db.insert("TABELLA_FERMATA", null, data);
            }
            rd.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
