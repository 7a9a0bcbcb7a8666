package it.gm.buspavia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** What every test shares: a fresh app, and waits for the app's own background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {

    @Before
    public void nuovaInstallazione() throws Exception {
        // HeaderDB keeps its helper in a static field, which outlives the application of a test.
        Field instance = HeaderDB.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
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
