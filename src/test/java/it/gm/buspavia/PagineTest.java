/*
 * Robolectric checks of the Dashboard's drawer: each item must finish the Dashboard and open its
 * page with the right title and content. Each page must then lead back. Drawer pages and the stop
 * list start the Dashboard again on back or up, while a stop's timetable only finishes itself.
 * dalMenu builds the next screen from the intent the Dashboard started, so each page is created as
 * Android would create it.
 */
package it.gm.buspavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;

import java.time.Duration;

/** The drawer's pages, and how each screen leads back to the Dashboard. */
public class PagineTest extends TestBase {

    /** Opens a drawer item from the Dashboard. */
    private static Activity dalMenu(int voce) {
        Dashboard dashboard = avvia(Dashboard.class, new Intent());
        dashboard.findViewById(voce).performClick();
        // A drawer item replaces the Dashboard instead of stacking on it, so the Dashboard must
        // already be finishing before the page is built.
        assertTrue(dashboard.isFinishing());
        return prossima(dashboard);
    }

    private static String titolo(Activity activity) {
        return ((TextView) activity.findViewById(R.id.navigation_txt_title)).getText().toString();
    }

    private static void indietro(Activity activity) {
        // onKeyDown must return true, meaning the screen handled back itself.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void noctibusMostraLaPaginaDaRaw() {
        NoctibusActivity noctibus = (NoctibusActivity) dalMenu(R.id.ll_noctibus);
        // The expected page is the raw file rejoined with a newline after every line, the last one
        // included: lines "a" and "b" give "a\nb\n".
        String pagina = String.join("\n", righe(R.raw.noctibus)) + "\n";
        assertEquals("Noctibus", titolo(noctibus));
        // The public webview field must hold the very view inflated from the layout.
        assertEquals(noctibus.findViewById(R.id.webview), noctibus.webview);
        // The page is loaded as data, not by URL, so getLastLoadDataWithBaseURL carries it.
        assertEquals(pagina, shadowOf(noctibus.webview).getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", shadowOf(noctibus.webview).getLastLoadDataWithBaseURL().mimeType);
    }

    @Test
    public void disclaimerEPrivacy() {
        Activity disclaimer = dalMenu(R.id.ll_disclaimer);
        assertEquals("Disclaimer", titolo(disclaimer));
        // the page's own layout stands after the toolbar in the container
        ViewGroup contenuto = (ViewGroup) ((ViewGroup) disclaimer.findViewById(R.id.drawer)).getChildAt(0);
        assertEquals(disclaimer.getString(R.string.disclaimer), ((TextView) contenuto.getChildAt(1)).getText().toString());

        Activity privacy = dalMenu(R.id.ll_privacy);
        assertEquals("Privacy", titolo(privacy));
        // Unlike Disclaimer, Privacy loads a remote page by URL.
        assertEquals("http://www.busapp.example/privacy/privacy_bus_pavia.html",
                shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void contattiDalMenuLaterale() {
        Dashboard dashboard = avvia(Dashboard.class, new Intent());
        dashboard.findViewById(R.id.ll_contatti).performClick();
        // The Dashboard starts a wrapper intent, as a chooser does, and the mail intent travels in
        // its EXTRA_INTENT.
        Intent mail = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Bus Pavia", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void ogniSchermataTornaAllaDashboard() {
        int[] voci = {R.id.ll_preferiti, R.id.ll_noctibus, R.id.ll_disclaimer, R.id.ll_privacy};
        for (int voce : voci) {
            Activity pagina = dalMenu(voce);
            DrawerLayout cassetto = pagina.findViewById(R.id.drawer);
            cassetto.openDrawer(pagina.findViewById(R.id.left_drawer), false);
            // Clicking the item of the page already shown must only close the drawer. The checks
            // below confirm that the page does not finish and starts nothing.
            pagina.findViewById(voce).performClick();
            // At most 20 rounds of 100 ms, two seconds of simulated time, with computeScroll
            // advancing the drawer's settling slide in each round.
            for (int i = 0; i < 20 && cassetto.isDrawerOpen(pagina.findViewById(R.id.left_drawer)); i++) {
                // the frames that slide the drawer away
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                cassetto.computeScroll();
            }
            assertFalse(cassetto.isDrawerOpen(pagina.findViewById(R.id.left_drawer)));
            assertFalse(pagina.isFinishing());
            assertNull(shadowOf(pagina).peekNextStartedActivity());

            indietro(pagina);
            assertTrue(pagina.isFinishing());
            // Back from each drawer page finishes it and starts the Dashboard afresh.
            assertEquals(Dashboard.class.getName(), shadowOf(pagina).getNextStartedActivity().getComponent().getClassName());
        }

        // ListaFermate is opened with the extras arrayList, numLinea and positionLinea. Both the
        // up button and back must finish it and start the Dashboard.
        Intent linea = new Intent().putExtra("arrayList", R.array.arrayOne).putExtra("numLinea", "1").putExtra("positionLinea", 0);
        ListaFermate daSu = avvia(ListaFermate.class, linea);
        shadowOf(daSu).clickMenuItem(android.R.id.home);
        ListaFermate daIndietro = avvia(ListaFermate.class, linea);
        indietro(daIndietro);
        for (Activity fermate : new Activity[]{daSu, daIndietro}) {
            assertTrue(fermate.isFinishing());
            assertEquals(Dashboard.class.getName(), shadowOf(fermate).getNextStartedActivity().getComponent().getClassName());
        }

        OrarioFermata orario = apriOrario("1001", "STAZIONE FS", "POLICLINICO", "1");
        indietro(orario);
        assertTrue(orario.isFinishing());
        // The timetable finishes without starting anything, so back returns to whatever screen
        // opened it.
        assertNull(shadowOf(orario).getNextStartedActivity());
    }
}
