/*
 * Tests the stop timetable screen. It covers the minutes to the next bus, one pager page per day
 * type opened on today's page, the news dialog, the favourite confirmation, refresh, the countdown
 * started by tapping a time, and the highlight on the next bus. Most tests insert their own times
 * under today's day code. Several checks depend on the current clock, so they run only when the
 * inserted times still lie ahead or have already passed.
 */
package it.gm.buspavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import it.gm.buspavia.utils.CountDownTimerSingleton;

public class OrarioFermataTest extends TestBase {

    /**
     * Day codes in pager order. A code's index is its page and its tab, labelled weekdays,
     * Saturday and Sunday.
     */
    private static final List<String> GIORNI = Arrays.asList("L_V", "S", "D");

    /** Now as the timetable writes it, "hh.mm". */
    private static String adesso() {
        // Zero-padding makes string comparison follow time order: "09.05" sorts before "23.59",
        // while an unpadded "9.05" would not.
        Calendar c = Calendar.getInstance();
        return String.format("%02d.%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    private static String testo(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * riga reads the row's text, while testo returns the view itself, whose background the
     * highlight test checks.
     */
    private static String riga(RecyclerView lista, int posizione) {
        return testo(lista, posizione).getText().toString();
    }

    /**
     * The row must already be laid out, or the holder lookup yields null.
     */
    private static TextView testo(RecyclerView lista, int posizione) {
        return lista.findViewHolderForAdapterPosition(posizione).itemView.findViewById(R.id.txt_timetable);
    }

    @Test
    public void fermataTappataMostraMinutiGiorniENota() {
        ListaFermate linea = avvia(ListaFermate.class, new Intent()
                .putExtra("arrayList", R.array.arraySeven).putExtra("numLinea", "7").putExtra("positionLinea", 6));
        pagina(linea, 0, R.id.rv_stops, R.id.pb_fragment_bus_stop).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Taking the intent that the tap started lets the same extras open OrarioFermata directly
        // once the times are replaced.
        Intent intent = shadowOf(linea).getNextStartedActivity();
        String fermata = intent.getStringExtra("Codice_Fermata");
        database().delete("ORARI_TABLE", "_id=? AND NUMERO_BUS='7'", new String[]{fermata});
        for (String giorno : GIORNI) {
            orario(fermata, giorno, "00.00", "7");
            orario(fermata, giorno, "23.59", "7");
        }
        OrarioFermata orario = avvia(OrarioFermata.class, intent);
        aspetta(() -> orario.findViewById(R.id.ll_progress).getVisibility() != android.view.View.VISIBLE);

        assertEquals(intent.getStringExtra("Nome_Fermata"), testo(orario, R.id.txt_direction));
        assertTrue(minutiPer("23.59", testo(orario, R.id.minuti_rimanenti)));
        ViewPager pager = orario.findViewById(R.id.vp);
        // The pager opens on today's page.
        assertEquals(GIORNI.indexOf(codiceOggi()), pager.getCurrentItem());
        String[] etichette = {orario.getString(R.string.lun_ven), orario.getString(R.string.sabato), orario.getString(R.string.domenica)};
        for (int i = 0; i < 3; i++) {
            RecyclerView lista = pagina(orario, i, R.id.rv_timetable, R.id.pb_fragment_timetable);
            assertEquals(etichette[i], ((TextView) ((com.google.android.material.tabs.TabLayout) orario.findViewById(R.id.tl_tabs))
                    .getTabAt(i).getCustomView().findViewById(R.id.txt_week_day)).getText().toString());
            assertEquals(3, lista.getAdapter().getItemCount());
            assertEquals("00.00", riga(lista, 0));
            assertEquals("23.59", riga(lista, 1));
            // The third row, after the two times, is a note whose text contains TAVAZZANI.
            assertTrue(riga(lista, 2).contains("TAVAZZANI"));
        }

        // the news dialog stays until its close button is tapped
        AlertDialog news = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(news.isShowing());
        news.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        aspetta(() -> !news.isShowing());
        // Closing the news dialog stores read-news.
        assertTrue(orario.getSharedPreferences("settingApp", 0).getBoolean("read-news", false));
    }

    @Test
    public void nessunBusRimastoMostraAsteriscoEAvvisoTranneLineaM() {
        // With only 00.00 today no bus remains, so the minutes show "*" and a nextBus snackbar
        // appears. Line M shows the "*" but no snackbar.
        orario("T1", codiceOggi(), "00.00", "1");
        OrarioFermata orario = apriOrario("T1", "VIA PROVA", "POLICLINICO", "1");
        assertEquals("*", testo(orario, R.id.minuti_rimanenti));
        assertEquals(orario.getString(R.string.nextBus),
                testo(orario, com.google.android.material.R.id.snackbar_text));

        OrarioFermata lineaM = apriOrario("T1", "VIA PROVA", "MERCATO", "M");
        assertEquals("*", testo(lineaM, R.id.minuti_rimanenti));
        assertNull(lineaM.findViewById(com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void preferitoSalvatoDopoConferma() {
        OrarioFermata orario = apriOrario("1001", "STAZIONE FS", "POLICLINICO", "1");
        shadowOf(orario).clickMenuItem(R.id.action_favourite);
        // after the interstitial step the confirm dialog (not the news one) is on top
        aspetta(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && orario.getString(R.string.save).contentEquals(
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for the snackbar makes sure the save has finished before the table is queried.
        aspetta(() -> orario.findViewById(com.google.android.material.R.id.snackbar_text) != null);

        // Exactly one matching row means confirming stored the favourite once.
        assertEquals(1, DatabaseUtils.queryNumEntries(database(), "PREFERITI",
                "_id='1001' AND DIREZIONE='POLICLINICO' AND NUMERO_BUS='1'"));
        assertEquals(orario.getString(R.string.salvata), testo(orario, com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void aggiornaRicalcolaIMinutiERifaIlPager() {
        orario("T1", codiceOggi(), "00.00", "1");
        OrarioFermata orario = apriOrario("T1", "VIA PROVA", "POLICLINICO", "1");
        assertEquals("*", testo(orario, R.id.minuti_rimanenti));
        // The old adapter is kept so that its replacement can be detected by identity.
        Object pagine = ((ViewPager) orario.findViewById(R.id.vp)).getAdapter();

        orario("T1", codiceOggi(), "23.59", "1");
        shadowOf(orario).clickMenuItem(R.id.action_refresh);
        // The new adapter is awaited first, because checking only the progress view could pass
        // before the refresh began.
        aspetta(() -> ((ViewPager) orario.findViewById(R.id.vp)).getAdapter() != pagine);
        aspetta(() -> orario.findViewById(R.id.ll_progress).getVisibility() != android.view.View.VISIBLE);

        assertTrue(minutiPer("23.59", testo(orario, R.id.minuti_rimanenti)));
        assertNotSame(pagine, ((ViewPager) orario.findViewById(R.id.vp)).getAdapter());
    }

    @Test
    public void orarioTappatoAvviaIlContoAllaRovesciaChiusoDallaNotifica() throws Exception {
        // Picks the next day code cyclically: D at index 2 gives (2+1)%3 = 0, which is L_V.
        String altroGiorno = GIORNI.get((GIORNI.indexOf(codiceOggi()) + 1) % 3);
        orario("T1", codiceOggi(), "00.00", "1");
        orario("T1", codiceOggi(), "23.59", "1");
        orario("T1", altroGiorno, "12.00", "1");
        OrarioFermata orario = apriOrario("T1", "VIA PROVA", "POLICLINICO", "1");
        RecyclerView oggi = pagina(orario, GIORNI.indexOf(codiceOggi()), R.id.rv_timetable, R.id.pb_fragment_timetable);

        // 00.00 counts as passed only once the clock is past it. Tapping a past time gives the
        // bus-came toast.
        if (adesso().compareTo("00.00") > 0) {
            oggi.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals(orario.getString(R.string.notification_bus_came), ShadowToast.getTextOfLatestToast());
        }
        RecyclerView altro = pagina(orario, GIORNI.indexOf(altroGiorno), R.id.rv_timetable, R.id.pb_fragment_timetable);
        // Tapping a time on another day's page gives the wrong-day toast.
        altro.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(orario.getString(R.string.notification_error_day_week), ShadowToast.getTextOfLatestToast());

        // Before 23.58 the 23.59 bus is still more than a minute away, so the countdown can start.
        if (adesso().compareTo("23.58") < 0) {
            oggi = pagina(orario, GIORNI.indexOf(codiceOggi()), R.id.rv_timetable, R.id.pb_fragment_timetable);
            oggi.findViewHolderForAdapterPosition(1).itemView.performClick();
            aspetta(() -> CountDownTimerSingleton.getCountDownTimer() != null);
            CountDownTimer timer = CountDownTimerSingleton.getCountDownTimer();
            assertTrue(shadowOf(timer).hasStarted());
            // A tick with 61000 ms left shows as 00:01:01 in the ongoing notification 999, which
            // is titled with the bus number and stop name.
            shadowOf(timer).invokeTick(61000);
            NotificationManager manager = (NotificationManager) orario.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notifica = shadowOf(manager).getNotification(999);
            assertTrue((notifica.flags & Notification.FLAG_ONGOING_EVENT) != 0);
            assertEquals("1 - VIA PROVA", notifica.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(orario.getString(R.string.notification_timer_remaining) + ": 00:01:01",
                    notifica.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

            // Firing the notification's first action and running the main looper must cancel the
            // timer and remove notification 999.
            notifica.actions[0].actionIntent.send();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(shadowOf(timer).isCancelled());
            assertNull(shadowOf(manager).getNotification(999));
        }
    }

    @Test
    public void prossimoBusEvidenziatoTraTuttiGliOrari() {
        String[][] giornate = {{"23.57", "23.58", "23.59"}, {"00.00", "00.01", "23.59"}};
        for (String[] ore : giornate) {
            // A separate stop code for each set keeps the two sets' times apart.
            String fermata = "T" + ore[0];
            for (String ora : ore) {
                orario(fermata, codiceOggi(), ora, "1");
            }
            // Scanning from the end and keeping each later match leaves the earliest time after
            // now, or 0 if no time is later. At 12.00 the second set gives 2 (only 23.59 is later)
            // and the first set gives 0.
            int atteso = 0;
            for (int i = ore.length - 1; i >= 0; i--) {
                if (ore[i].compareTo(adesso()) > 0) {
                    atteso = i;
                }
            }
            OrarioFermata orario = apriOrario(fermata, "VIA PROVA", "POLICLINICO", "1");
            RecyclerView oggi = pagina(orario, GIORNI.indexOf(codiceOggi()), R.id.rv_timetable, R.id.pb_fragment_timetable);
            for (int i = 0; i < ore.length; i++) {
                // Only the expected row may have a background; the assertion message names the
                // time that failed.
                assertEquals(ore[i], i == atteso, testo(oggi, i).getBackground() != null);
            }
        }
    }
}
