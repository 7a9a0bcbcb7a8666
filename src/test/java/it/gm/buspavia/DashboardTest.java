/*
 * Drives the Dashboard and the line screen it opens. It covers the privacy notice shown until it
 * is accepted, a line button opening its directions and stops, the ad-removal purchase switching
 * the toolbar items, and the back key closing the database. Most tests start from dashboard(),
 * which also runs queued main-thread work so that dialogs and menus exist before they are checked.
 */
package it.gm.buspavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import it.gm.buspavia.utils.PrefUtils;

public class DashboardTest extends TestBase {

    /**
     * Reads an item from the toolbar's menu, whose visibility the purchase test checks.
     */
    private static MenuItem voce(Dashboard dashboard, int id) {
        return ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /**
     * Idling the main looper runs the work the activity posted during start-up before the caller
     * inspects it.
     */
    private static Dashboard dashboard() {
        Dashboard dashboard = avvia(Dashboard.class, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    /** The stops of a direction as raw/linea lists them, in their order. */
    private static List<String> fermateDa(String direzione) {
        // Fields are split on commas: index 2 is the direction, 5 the stop order and 4 the stop
        // name. Rows with orders 3, 1, 2 come out as the names of orders 1, 2, 3.
        return righe(R.raw.linea).stream().map(riga -> riga.split(",")).filter(campi -> campi[2].equals(direzione))
                .sorted((a, b) -> Integer.parseInt(a[5]) - Integer.parseInt(b[5]))
                .map(campi -> campi[4]).collect(Collectors.toList());
    }

    /**
     * Every position must already have a laid-out view holder, because a missing one yields null
     * and the lookup fails.
     */
    private static List<String> fermateMostrate(RecyclerView lista) {
        List<String> nomi = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            nomi.add(((TextView) lista.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.txt_nome_fermata)).getText().toString());
        }
        return nomi;
    }

    @Test
    public void avvisoPrivacyFinchéNonSiToccaChiudi() {
        SharedPreferences locali = RuntimeEnvironment.getApplication().getSharedPreferences("localPreferences", 0);
        dashboard();
        Dialog avviso = ShadowDialog.getLatestDialog();
        assertTrue(avviso.isShowing());
        // Cancelling, unlike the positive button, leaves isFirstRun true, so the next Dashboard
        // shows a new notice.
        avviso.cancel();
        assertTrue(locali.getBoolean("isFirstRun", true));

        dashboard();
        AlertDialog secondo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(secondo != avviso && secondo.isShowing());
        secondo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(locali.getBoolean("isFirstRun", true));

        // Once the notice is accepted, opening the Dashboard again adds no shown dialog.
        int mostrati = ShadowDialog.getShownDialogs().size();
        dashboard();
        assertEquals(mostrati, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void lineaTappataApreLeSueDirezioniConLeFermate() {
        Dashboard dashboard = dashboard();
        dashboard.findViewById(R.id.btn_four).performClick();
        aspetta(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        ListaFermate linea = (ListaFermate) prossima(dashboard);
        // Opening a line also finishes the Dashboard.
        assertTrue(dashboard.isFinishing());

        TextView numero = linea.findViewById(R.id.txt_bus_line);
        assertEquals("4", numero.getText().toString());
        assertEquals(R.drawable.circle_four, shadowOf(numero.getBackground()).getCreatedFromResId());
        ImageView freccia = linea.findViewById(R.id.img_line_number);
        assertEquals(R.drawable.ic_arrow, shadowOf(freccia.getDrawable()).getCreatedFromResId());
        TabLayout schede = linea.findViewById(R.id.tl_tabs);
        String[] direzioni = linea.getResources().getStringArray(R.array.arrayFour);
        assertEquals(2, schede.getTabCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(direzioni[i], ((TextView) schede.getTabAt(i).getCustomView()
                    .findViewById(R.id.txt_direction)).getText().toString());
            // Each tab's label comes from arrayFour in order, and its stop list must match
            // raw/linea for that direction.
            assertEquals(fermateDa(direzioni[i]), fermateMostrate(pagina(linea, i, R.id.rv_stops, R.id.pb_fragment_bus_stop)));
        }
        // After one second of animation the arrow must end up turned to 180 degrees.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(180f, freccia.getRotation(), 0f);

        // With arrayTwo the line screen has a single tab and shows the circular icon instead of
        // the arrow.
        ListaFermate circolare = avvia(ListaFermate.class, new Intent()
                .putExtra("arrayList", R.array.arrayTwo).putExtra("numLinea", "2").putExtra("positionLinea", 1));
        assertEquals(1, ((TabLayout) circolare.findViewById(R.id.tl_tabs)).getTabCount());
        assertEquals(R.drawable.ic_circular, shadowOf(((ImageView) circolare.findViewById(R.id.img_line_number))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void acquistoRimozionePubblicitàSegueGliAcquisti() {
        Dashboard dashboard = dashboard();
        // Passing true as the default means a false result must have been stored.
        assertFalse(PrefUtils.getBoolean(dashboard, "buspavia_remove_ads", true));
        assertTrue(voce(dashboard, R.id.action_buy).isVisible());
        assertFalse(voce(dashboard, R.id.action_contact).isVisible());

        // the flow that the stand-in store runs ends without a purchase, which clears the flag
        PrefUtils.putBoolean(dashboard, "buspavia_remove_ads", true);
        shadowOf(dashboard).clickMenuItem(R.id.action_buy);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrefUtils.getBoolean(dashboard, "buspavia_remove_ads", true));

        // With an owned ad-removal purchase recorded, a new Dashboard sets the flag, hides the buy
        // item and shows the contact item.
        BillingClient.recordOwnedPurchase(new Purchase("buspavia_remove_ads"));
        Dashboard pagata = dashboard();
        assertTrue(PrefUtils.getBoolean(pagata, "buspavia_remove_ads", false));
        assertFalse(voce(pagata, R.id.action_buy).isVisible());
        assertTrue(voce(pagata, R.id.action_contact).isVisible());

        shadowOf(pagata).clickMenuItem(R.id.action_contact);
        // The contact item starts a chooser that wraps a mailto intent with the app's name as its
        // subject.
        Intent scelta = shadowOf(pagata).getNextStartedActivity();
        Intent mail = scelta.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, scelta.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Bus Pavia", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void indietroChiudeIlDatabaseEEsce() {
        Dashboard dashboard = dashboard();
        SQLiteDatabase db = database();
        // The back key returns false, so it is not reported as consumed. The database taken above
        // is closed while the Dashboard finishes.
        assertFalse(dashboard.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(db.isOpen());
        assertTrue(dashboard.isFinishing());
    }
}
