/*
 * Launches the app as the launcher would. It then checks that the first start fills the line,
 * timetable and stop tables from raw resources, resets the open counter, and finishes into a
 * Dashboard with 22 line buttons. Waiting for the next started activity is what marks the load as
 * done.
 */
package it.gm.buspavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from the manifest's launcher activity, as Android would, and prints what the
 * Dashboard then shows. README's start command runs it.
 */
public class AvvioTest extends TestBase {

    @Test
    public void avvioCreaIlDatabaseEApreDashboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Seeding 7 makes the later 0 prove that the launch reset the counter. commit writes
        // synchronously, so the value is stored before the activity starts.
        app.getSharedPreferences("settingApp", 0).edit().putInt("countOpenApp", 7).commit();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertTrue(app instanceof ApplicationBusPavia);

        // The class comes from the manifest's launch intent, so the test follows whichever
        // activity is declared there. asSubclass throws if that class isn't an Activity.
        Activity installation = avvia(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher);
        aspetta(() -> shadowOf(installation).peekNextStartedActivity() != null);

        assertEquals(app.getString(R.string.creating_times),
                ((TextView) installation.findViewById(R.id.txt_info)).getText().toString());
        assertTrue(installation.isFinishing());
        assertEquals(0, app.getSharedPreferences("settingApp", 0).getInt("countOpenApp", -1));
        // Each table must hold exactly one row per line of its raw resource.
        assertEquals(righe(R.raw.linea).size(), DatabaseUtils.queryNumEntries(database(), "TABELLA_LINEA"));
        assertEquals(righe(R.raw.orario).size(), DatabaseUtils.queryNumEntries(database(), "ORARI_TABLE"));
        assertEquals(righe(R.raw.fermate).size(), DatabaseUtils.queryNumEntries(database(), "TABELLA_FERMATA"));

        Activity dashboard = prossima(installation);
        assertTrue(dashboard instanceof Dashboard);
        List<String> linee = new ArrayList<>();
        raccogliBottoni(dashboard.findViewById(R.id.drawer), linee);
        // 22 is the number of Buttons found anywhere under the drawer, not only among its direct
        // children.
        assertEquals(22, linee.size());
        // Running pending main-thread work lets the toolbar menu and the logo settle before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        boolean logo = dashboard.findViewById(R.id.navigation_img_logo).getVisibility() == View.VISIBLE;
        Menu menu = ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu();
        List<String> voci = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                voci.add(menu.getItem(i).getTitle().toString());
            }
        }
        System.out.println("Dashboard - barra del titolo: " + (logo ? "logo" : "nessun logo")
                + ", menu: " + String.join(", ", voci));
        System.out.println("Linee: " + String.join(" | ", linee));
    }

    /**
     * Depth-first walk that appends each Button's text in layout order. Leaf views that are not
     * Buttons add nothing.
     */
    private static void raccogliBottoni(View view, List<String> testi) {
        if (view instanceof Button) {
            testi.add(((Button) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                raccogliBottoni(((ViewGroup) view).getChildAt(i), testi);
            }
        }
    }
}
