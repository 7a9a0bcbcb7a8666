/*
 * Opens Installation over a database written by an older version. It checks that the line table is
 * reloaded from raw/linea, and that the favourites table keeps its rows only when the old version
 * is 38 or above. The test runs twice, for versions 40 and 37, and rebuilds the old database each
 * time.
 */
package it.gm.buspavia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


public class AggiornamentoTest extends TestBase {

    @Test
    public void nuovaVersioneRicaricaITabelleETieneIPreferitiDalla38() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long linee = righe(R.raw.linea).size();
        for (int versione : new int[]{40, 37}) {
            nuovaInstallazione();
            // Deleting first and creating the parent directory lets openOrCreateDatabase write a
            // fresh file where the app will later open it.
            app.deleteDatabase("busPavia.db");
            app.getDatabasePath("busPavia.db").getParentFile().mkdirs();
            SQLiteDatabase vecchio = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("busPavia.db"), null);
            vecchio.execSQL("CREATE TABLE TABELLA_LINEA (_id TEXT,NUMERO_BUS TEXT,DIREZIONE TEXT,CODICE_FERMATA TEXT,NOME_FERMATA TEXT,_ORDER INTEGER)");
            // A stale row that the reload must drop, whatever the version.
            vecchio.execSQL("INSERT INTO TABELLA_LINEA VALUES ('1','1','VECCHIA','9999','VIA VECCHIA',1)");
            vecchio.execSQL("CREATE TABLE PREFERITI (AUTO_INCREMENT INTEGER AUTO_INCREMENT PRIMARY KEY,_id TEXT,DIREZIONE TEXT,NUMERO_BUS TEXT,PRIMO_BUS TEXT,SECONDO_BUS TEXT)");
            vecchio.execSQL("INSERT INTO PREFERITI (_id, DIREZIONE, NUMERO_BUS) VALUES ('1001', 'POLICLINICO', '1')");
            // The stored version is the only input that differs between the two runs, so it alone
            // decides whether the favourite survives.
            vecchio.setVersion(versione);
            vecchio.close();

            Installation installation = avvia(Installation.class, new Intent());
            aspetta(() -> shadowOf(installation).peekNextStartedActivity() != null);

            assertEquals(app.getString(R.string.updating_times),
                    ((TextView) installation.findViewById(R.id.txt_info)).getText().toString());
            assertEquals(linee, DatabaseUtils.queryNumEntries(database(), "TABELLA_LINEA"));
            assertEquals(0, DatabaseUtils.queryNumEntries(database(), "TABELLA_LINEA", "DIREZIONE='VECCHIA'"));
            // Version 40 expects the favourite to be kept (1 row), and version 37 expects it to be
            // dropped (0).
            assertEquals(versione >= 38 ? 1 : 0, DatabaseUtils.queryNumEntries(database(), "PREFERITI"));
        }
    }
}
