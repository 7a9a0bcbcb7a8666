package it.gm.buspavia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;

import it.gm.buspavia.adapter.ViewPagerAdapter;
import it.gm.buspavia.model.ExtractOrari;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** What every test shares: a fresh app, and waits for the app's own background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {

    @Before
    public void nuovaInstallazione() throws Exception {
        // HeaderDB keeps its helper in a static field, which outlives the application of a test.
        Field instance = HeaderDB.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((HeaderDB) instance.get(null)).close();
        }
        instance.set(null, null);
        BillingClient.clearOwnedPurchases();
    }

    /** Runs the main looper until the condition holds, while AsyncTasks work on their threads. */
    static void aspetta(BooleanSupplier condizione) {
        long fine = System.currentTimeMillis() + 10000;
        while (!condizione.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < fine);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SQLiteDatabase database() {
        return HeaderDB.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** The day code of today's timetable tab, as CalcoloMinuti picks it for the lines but M. */
    static String codiceOggi() {
        int giorno = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return giorno == Calendar.SUNDAY ? "D" : giorno == Calendar.SATURDAY ? "S" : "L_V";
    }

    /**
     * Whether the screen shows the minutes to a bus at "hh.mm" (or "*" once it has gone), read at
     * this minute or at the one before.
     */
    static boolean minutiPer(String ora, String mostrato) {
        Calendar c = Calendar.getInstance();
        int minuti = Integer.parseInt(ora.substring(0, 2)) * 60 + Integer.parseInt(ora.substring(3, 5))
                - c.get(Calendar.HOUR_OF_DAY) * 60 - c.get(Calendar.MINUTE);
        return mostrato.equals(minuti > 0 ? String.valueOf(minuti) : "*")
                || mostrato.equals(minuti + 1 > 0 ? String.valueOf(minuti + 1) : "*");
    }

    /** Adds one departure, as raw/orario would give it, of a bus at a stop. */
    static void orario(String fermata, String giorno, String verso, String ora, String lettera, String bus) {
        database().insert("ORARI_TABLE", null, ExtractOrari.getContentValues(
                fermata + "," + giorno + "," + verso + "," + ora + "," + lettera + "," + bus));
    }

    /** Adds one departure, going out ("A") with no letter, of a bus at a stop. */
    static void orario(String fermata, String giorno, String ora, String bus) {
        orario(fermata, giorno, "A", ora, "(*)", bus);
    }

    /** The lines of a raw resource. */
    static List<String> righe(int raw) {
        return new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication().getResources()
                .openRawResource(raw))).lines().collect(Collectors.toList());
    }

    /** Opens a stop's timetable with the extras that BusStopAdapter puts. */
    static OrarioFermata apriOrario(String fermata, String nome, String direzione, String bus) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrarioFermata.class);
        intent.putExtra("Nome_Fermata", nome);
        intent.putExtra("Codice_Fermata", fermata);
        intent.putExtra("Direzione", direzione);
        intent.putExtra("Numero_Bus", bus);
        intent.putExtra("wayDirection", 0);
        intent.putExtra("linePosition", 0);
        OrarioFermata orario = avvia(OrarioFermata.class, intent);
        aspetta(() -> orario.findViewById(R.id.ll_progress).getVisibility() != View.VISIBLE);
        return orario;
    }

    /** Shows page i of a screen's pager and waits for its list to be filled. */
    static RecyclerView pagina(Activity activity, int i, int lista, int progresso) {
        ViewPager pager = activity.findViewById(R.id.vp);
        pager.setCurrentItem(i);
        aspetta(() -> {
            View pagina = ((ViewPagerAdapter) pager.getAdapter()).getItem(i).getView();
            return pagina != null && pagina.findViewById(progresso).getVisibility() == View.GONE;
        });
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(lista);
    }

    static <T extends Activity> T avvia(Class<T> classe, Intent intent) {
        return Robolectric.buildActivity(classe, intent).setup().get();
    }

    /** The activity that a screen started last, created as Android would. */
    static Activity prossima(Activity da) {
        Intent intent = shadowOf(da).getNextStartedActivity();
        try {
            return avvia(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
