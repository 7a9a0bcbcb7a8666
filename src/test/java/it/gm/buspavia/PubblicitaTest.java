/*
 * Checks the interstitial rule on the Dashboard's line M button. The first open and every fifth
 * one show a loading dialog while an interstitial is requested, and the stop list opens in every
 * case once the request ends. countOpenApp in settingApp rises by one per open; with
 * buspavia_remove_ads set, the list opens at once and the count stays.
 */
package it.gm.buspavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import it.gm.buspavia.utils.PrefUtils;

public class PubblicitaTest extends TestBase {

    @Test
    public void interstizialeAlPrimoEOgniQuintoPassoELaLineaSiApreSempre() {
        Dashboard dashboard = avvia(Dashboard.class, new Intent());
        // Runs the startup work the Dashboard posted to the main looper before the first click.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences impostazioni = dashboard.getSharedPreferences("settingApp", 0);
        for (int passo = 1; passo <= 10; passo++) {
            dashboard.findViewById(R.id.btn_M).performClick();
            Dialog ultimo = ShadowDialog.getLatestDialog();
            // the counted steps wait for the interstitial behind the loading dialog
            assertEquals("passo " + passo, passo == 1 || passo % 5 == 0,
                    ultimo instanceof ProgressDialog && ultimo.isShowing());
            // The start can follow the posted outcome of the ad load, so the test waits for it.
            aspetta(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
            assertEquals(ListaFermate.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
            // The count rises on every step, not only on the steps that show the dialog.
            assertEquals(passo, impostazioni.getInt("countOpenApp", 0));
        }

        // without ads the line opens at once and the step is not counted
        PrefUtils.putBoolean(dashboard, "buspavia_remove_ads", true);
        dashboard.findViewById(R.id.btn_M).performClick();
        assertNotNull(shadowOf(dashboard).getNextStartedActivity());
        assertEquals(10, impostazioni.getInt("countOpenApp", 0));
    }
}
