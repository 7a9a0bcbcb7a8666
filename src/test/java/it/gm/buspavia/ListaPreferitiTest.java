/*
 * Tests the favourites list: its rows with the next two buses, the empty state, the four sort
 * choices and the remembered direction, refreshing, and the tap and long-press actions. apri seeds
 * favourites and reaches the list through the Dashboard, then waits until the progress bar
 * disappears, which marks the load as finished.
 */
package it.gm.buspavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import it.gm.buspavia.model.ExtractLinea;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListaPreferitiTest extends TestBase {

    /** Stop code, direction and bus of four favourites; the first two are one stop both ways. */
    private static final String[][] PREFERITI = {{"1003", "SAN MARTINO/CAVA MANARA", "1"},
            {"1003", "POLICLINICO", "1"}, {"1010", "SORA/TORRE D'ISOLA", "4"}, {"1005", "PIAZZA VITTORIA", "A"}};

    /**
     * Inserts the first quanti entries of PREFERITI. apri(0) adds nothing but still shows any rows
     * already in the table.
     */
    private static ListaPreferiti apri(int quanti) {
        for (int i = 0; i < quanti; i++) {
            ContentValues riga = new ContentValues();
            riga.put("_id", PREFERITI[i][0]);
            riga.put("DIREZIONE", PREFERITI[i][1]);
            riga.put("NUMERO_BUS", PREFERITI[i][2]);
            database().insert("PREFERITI", null, riga);
        }
        Dashboard dashboard = avvia(Dashboard.class, new Intent());
        dashboard.findViewById(R.id.ll_preferiti).performClick();
        ListaPreferiti lista = (ListaPreferiti) prossima(dashboard);
        aspetta(() -> lista.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return lista;
    }

    /** One column of the rows as the list shows them. */
    private static List<String> colonna(ListaPreferiti lista, int id) {
        ListView righe = lista.findViewById(R.id.lista_preferiti);
        List<String> testi = new ArrayList<>();
        for (int i = 0; i < righe.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, so every
            // row is read whether or not it is on screen.
            testi.add(((TextView) righe.getAdapter().getView(i, null, righe).findViewById(id)).getText().toString());
        }
        return testi;
    }

    /**
     * A "*" counts as 0 minutes; otherwise apostrophes are stripped before parsing, so "12'" gives
     * 12.
     */
    private static int minuti(String primo) {
        return primo.equals("*") ? 0 : Integer.parseInt(primo.replace("'", ""));
    }

    /**
     * Choice indexes as the assertions below use them: 0 is bus number, 1 stop name, 2 direction
     * and 3 first bus.
     */
    private static void ordina(ListaPreferiti lista, int scelta) {
        shadowOf(lista).clickMenuItem(R.id.action_order_by);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(scelta);
    }

    @Test
    public void preferitiConIProssimiDueBusOppureNessunRisultato() {
        database().delete("ORARI_TABLE", "_id='1010' AND NUMERO_BUS='4'", null);
        for (String ora : new String[]{"23.58", "23.59"}) {
            orario("1010", codiceOggi(), "R", ora, "(A)", "4");
        }
        ListaPreferiti lista = apri(4);

        assertEquals(View.VISIBLE, lista.findViewById(R.id.lista_preferiti).getVisibility());
        assertEquals(4, colonna(lista, R.id.fermata_preferiti).size());
        int sora = colonna(lista, R.id.direzione_preferiti).indexOf("SORA/TORRE D'ISOLA");
        assertEquals("Via Giulietti", colonna(lista, R.id.fermata_preferiti).get(sora));
        String primo = colonna(lista, R.id.primo_bus).get(sora).replace("'", "");
        assertTrue(minutiPer("23.58", primo));
        assertTrue(minutiPer("23.59", colonna(lista, R.id.secondo_bus).get(sora).replace("'", "")));
        // The bus column reads "4" when no bus remains and "4A" when one does.
        assertEquals(primo.equals("*") ? "4" : "4A", colonna(lista, R.id.numero_bus).get(sora));

        database().delete("PREFERITI", null, null);
        // With no favourites, the no-results view shows and the list is hidden.
        ListaPreferiti vuota = apri(0);
        assertEquals(View.VISIBLE, vuota.findViewById(R.id.ll_no_results).getVisibility());
        assertEquals(View.GONE, vuota.findViewById(R.id.lista_preferiti).getVisibility());

        // A stop name with a leading and a doubled space keeps its words.
        database().insert("TABELLA_LINEA", null, ExtractLinea.getContentValues("1,1,PROVA,T1, VIA  PROVA,1"));
        database().execSQL("INSERT INTO PREFERITI (_id, DIREZIONE, NUMERO_BUS) VALUES ('T1', 'PROVA', '1')");
        // In the expected text the leading space is dropped and the doubled space kept. Each word
        // keeps a capital first letter and the rest is lower-cased.
        assertEquals(Arrays.asList("Via  Prova"), colonna(apri(0), R.id.fermata_preferiti));
    }

    @Test
    public void ordinamentiScelteEVersoRicordati() {
        ListaPreferiti lista = apri(4);
        SharedPreferences impostazioni = lista.getSharedPreferences("settingApp", 0);
        ordina(lista, 0);
        // Only the first character is compared, because the bus column may carry a suffix such as
        // the A in "4A".
        assertEquals(Arrays.asList("1", "1", "4", "A"), colonna(lista, R.id.numero_bus).stream()
                .map(bus -> bus.substring(0, 1)).collect(java.util.stream.Collectors.toList()));
        ordina(lista, 1);
        // The two 1003 favourites share the stop name, so Corso Cavour appears twice.
        assertEquals(Arrays.asList("Corso Cavour", "Corso Cavour", "Via Giulietti", "Via Tacconi"),
                colonna(lista, R.id.fermata_preferiti));
        ordina(lista, 2);
        assertEquals(Arrays.asList("PIAZZA VITTORIA", "POLICLINICO", "SAN MARTINO/CAVA MANARA", "SORA/TORRE D'ISOLA"),
                colonna(lista, R.id.direzione_preferiti));

        // Choice 3 is checked against a copy sorted by minuti, so rows showing "*" must come
        // first.
        ordina(lista, 3);
        List<String> primi = colonna(lista, R.id.primo_bus);
        List<String> crescenti = new ArrayList<>(primi);
        crescenti.sort(Comparator.comparingInt(ListaPreferitiTest::minuti));
        assertEquals(crescenti, primi);
        assertEquals("PREFERITI.PRIMO_BUS", impostazioni.getString("key_order", null));

        // The direction item flips the order to descending and stores DESC, which later sorts
        // keep.
        shadowOf(lista).clickMenuItem(R.id.action_order_direction);
        List<String> decrescenti = new ArrayList<>(colonna(lista, R.id.primo_bus));
        decrescenti.sort(Comparator.comparingInt(ListaPreferitiTest::minuti).reversed());
        assertEquals(decrescenti, colonna(lista, R.id.primo_bus));
        assertEquals("DESC", impostazioni.getString("key_order_asc", null));

        // Sorting by direction after DESC gives the directions in reverse order, and a refresh
        // must keep that order.
        ordina(lista, 2);
        shadowOf(lista).clickMenuItem(R.id.action_refresh);
        List<String> direzioni = new ArrayList<>(colonna(lista, R.id.direzione_preferiti));
        direzioni.sort(Collections.reverseOrder());
        assertEquals(direzioni, colonna(lista, R.id.direzione_preferiti));

        // A refresh tapped while the first load still runs gives the same rows as a later one.
        database().execSQL("INSERT INTO PREFERITI (_id, DIREZIONE, NUMERO_BUS) SELECT CODICE_FERMATA, DIREZIONE, NUMERO_BUS FROM TABELLA_LINEA");
        ListaPreferiti presto = avvia(ListaPreferiti.class, new Intent());
        shadowOf(presto).clickMenuItem(R.id.action_refresh);
        aspetta(() -> presto.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        List<String> mostrate = colonna(presto, R.id.direzione_preferiti);
        shadowOf(presto).clickMenuItem(R.id.action_refresh);
        assertEquals(colonna(presto, R.id.direzione_preferiti), mostrate);
    }

    @Test
    public void toccoApreLOrarioPressioneLungaCancellaSoloQuellaDirezione() {
        ListaPreferiti lista = apri(4);
        ListView righe = lista.findViewById(R.id.lista_preferiti);
        // Tapping the SAN MARTINO/CAVA MANARA row opens the timetable of stop 1003, whose header
        // shows the stop name CORSO CAVOUR.
        righe.performItemClick(null, colonna(lista, R.id.direzione_preferiti).indexOf("SAN MARTINO/CAVA MANARA"), 0);
        aspetta(() -> shadowOf(lista).peekNextStartedActivity() != null);
        Intent orario = shadowOf(lista).peekNextStartedActivity();
        assertTrue(orario.getBooleanExtra("comeFromPref", false));
        assertEquals("1003", orario.getStringExtra("Codice_Fermata"));
        assertEquals(1, orario.getIntExtra("wayDirection", -1));
        assertEquals("CORSO CAVOUR", ((TextView) prossima(lista).findViewById(R.id.txt_direction)).getText().toString());

        int policlinico = colonna(lista, R.id.direzione_preferiti).indexOf("POLICLINICO");
        // The listener is called directly, with the row position also passed as the id.
        righe.getOnItemLongClickListener().onItemLongClick(righe, null, policlinico, policlinico);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        aspetta(() -> true);
        // The rows are sorted before comparing, because the shown order depends on the stored
        // sort. The other 1003 favourite must remain.
        assertEquals(Arrays.asList("PIAZZA VITTORIA", "SAN MARTINO/CAVA MANARA", "SORA/TORRE D'ISOLA"),
                colonna(lista, R.id.direzione_preferiti).stream().sorted().collect(java.util.stream.Collectors.toList()));
    }
}
