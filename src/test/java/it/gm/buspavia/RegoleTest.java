/*
 * Checks the helpers behind the timetable screens against rows put into ORARI_TABLE of a fresh
 * database, and the parsers that turn comma-separated lines into rows. Many results depend on the
 * clock. Minute checks therefore go through minutiPer, which accepts the value for this minute or
 * the one before, and day rules are compared with today's weekday.
 */
package it.gm.buspavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

import it.gm.buspavia.model.ExtractCoordinateFermata;
import it.gm.buspavia.model.ExtractLinea;
import it.gm.buspavia.model.ExtractOrari;
import it.gm.buspavia.utils.CalcoloDirezione;
import it.gm.buspavia.utils.CalcoloMinuti;
import it.gm.buspavia.utils.CalcoloPosizioneLineaArray;
import it.gm.buspavia.utils.Data;
import it.gm.buspavia.utils.EstrazioneOrari;
import it.gm.buspavia.utils.Note;
import it.gm.buspavia.utils.Utils;

/** The rules that the timetable screens and the favourites rest on. */
public class RegoleTest extends TestBase {

    @Test
    public void calcoloMinutiDaIlPrimoEIlSecondoBusOAsterisco() {
        SQLiteDatabase db = database();
        int oggi = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Four rows at stop T9 for today's code: 00.00 has gone except at midnight, 23.58 carries
        // (B), 23.59 carries none, and 23.30 is in direction R.
        orario("T9", codiceOggi(), "A", "00.00", "(*)", "1");
        orario("T9", codiceOggi(), "A", "23.58", "(B)", "1");
        orario("T9", codiceOggi(), "A", "23.59", "(*)", "1");
        orario("T9", codiceOggi(), "R", "23.30", "(*)", "1");
        // The answer reads "minutes;letter": the last argument "1" asks for the first coming bus
        // and "1,1" for the second. The limit -1 keeps an empty letter.
        String[] primo = CalcoloMinuti.getMinuti(null, db, oggi, "T9", "1", 0, "1").split(";", -1);
        String[] secondo = CalcoloMinuti.getMinuti(null, db, oggi, "T9", "1", 0, "1,1").split(";", -1);
        // While 23.58 is ahead, the first bus is 23.58 with (B) and the second is 23.59, its
        // letter returned as stored.
        if ("(B)".equals(primo[1])) {
            assertTrue(minutiPer("23.58", primo[0]));
            assertTrue(minutiPer("23.59", secondo[0]));
            assertEquals("(*)", secondo[1]);
        } else {
            // from 23.58 on only the last bus, or none, is left
            assertTrue(minutiPer("23.58", "*"));
            assertTrue(minutiPer("23.59", primo[0]));
            assertEquals("*", secondo[0]);
        }
        // Direction index 1 reads only the R row, 23.30.
        assertTrue(minutiPer("23.30", CalcoloMinuti.getMinuti(null, db, oggi, "T9", "1", 1, "1").split(";")[0]));
        // A bus with no rows gives "*" and an empty letter.
        assertEquals("*;", CalcoloMinuti.getMinuti(null, db, oggi, "T9", "2", 0, "1"));
        // Day 8 lies outside Calendar's 1 to 7 and yields null.
        assertNull(CalcoloMinuti.getMinuti(null, db, 8, "T9", "1", 0, "1"));
    }

    @Test
    public void lineaMUsaMercoledìSabatoDaMercoledìASabato() {
        SQLiteDatabase db = database();
        // Same stop and time: line M rows carry M_G_V_S, while bus 1 rows carry L_V.
        orario("T8", "M_G_V_S", "A", "23.59", "(*)", "M");
        orario("T8", "L_V", "A", "23.59", "(*)", "1");
        for (int giorno = Calendar.WEDNESDAY; giorno <= Calendar.SATURDAY; giorno++) {
            assertTrue(minutiPer("23.59", CalcoloMinuti.getMinuti(null, db, giorno, "T8", "M", 0, "1").split(";")[0]));
        }
        // On Monday line M finds nothing, yet bus 1 still gets its L_V row.
        assertEquals("*;", CalcoloMinuti.getMinuti(null, db, Calendar.MONDAY, "T8", "M", 0, "1"));
        assertTrue(minutiPer("23.59", CalcoloMinuti.getMinuti(null, db, Calendar.MONDAY, "T8", "1", 0, "1").split(";")[0]));
    }

    @Test
    public void giornoDellaSettimanaSecondoIlCodiceDellaScheda() {
        int oggi = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        assertEquals(oggi >= Calendar.MONDAY && oggi <= Calendar.FRIDAY, Utils.isCorrectDayWeek("L_V"));
        assertEquals(oggi == Calendar.SATURDAY, Utils.isCorrectDayWeek("S"));
        assertEquals(oggi == Calendar.SUNDAY, Utils.isCorrectDayWeek("D"));
        // Calendar numbers Sunday 1 to Saturday 7, so M_G_V_S covers 4 to 7, Wednesday to
        // Saturday.
        assertEquals(oggi >= Calendar.WEDNESDAY, Utils.isCorrectDayWeek("M_G_V_S"));
        assertEquals(false, Utils.isCorrectDayWeek("X"));
    }

    @Test
    public void contoAllaRovesciaDaOggiAllOraDellaRiga() {
        Calendar arrivo = Calendar.getInstance();
        arrivo.set(Calendar.HOUR_OF_DAY, 23);
        arrivo.set(Calendar.MINUTE, 59);
        // arrivo keeps the current seconds, so the one-second tolerance covers only the gap
        // between clock reads; the trailing "(A)" is ignored.
        long atteso = arrivo.getTimeInMillis() - System.currentTimeMillis();
        assertEquals(atteso, Utils.getCountDownMillis("23.59 (A)"), 1000);
        arrivo.set(Calendar.HOUR_OF_DAY, 0);
        arrivo.set(Calendar.MINUTE, 0);
        // 00.00 counts to today's midnight, which has passed: at 10.00 the result is about
        // -36,000,000 ms, not a wait until tomorrow.
        assertEquals(arrivo.getTimeInMillis() - System.currentTimeMillis(), Utils.getCountDownMillis("00.00"), 1000);
    }

    @Test
    public void oraEMinutiSuDueCifre() {
        Calendar c = Calendar.getInstance();
        // Padded to two digits, so hour 9 becomes "09".
        assertEquals(String.format("%02d", c.get(Calendar.HOUR_OF_DAY)), Data.getHour());
        assertEquals(String.format("%02d", Calendar.getInstance().get(Calendar.MINUTE)), Data.getMinute());
    }

    @Test
    public void estrazioneOrariInOrdineConLaLetteraSoloSeCè() {
        orario("T7", "S", "R", "14.30", "(A)", "4");
        orario("T7", "S", "R", "09.05", "(*)", "4");
        orario("T7", "S", "A", "10.00", "(*)", "4");
        orario("T7", "D", "R", "11.00", "(*)", "4");
        // Direction 1 picks the R rows of that day and stop, sorted by time although 14.30 was
        // inserted first. A letter other than (*) follows the time after a space.
        assertEquals(Arrays.asList("09.05", "14.30 (A)"), EstrazioneOrari.getOrari(database(), "S", "T7", "4", 1));
        // Direction 0 picks the A rows; the D row never shows on day S.
        assertEquals(Arrays.asList("10.00"), EstrazioneOrari.getOrari(database(), "S", "T7", "4", 0));
    }

    @Test
    public void righeDeiFileInMaiuscoloNellOrdineDelleColonne() {
        // Every field is upper-cased and kept in file column order, so "3c" becomes "3C" as both
        // _id and NUMERO_BUS.
        ContentValues linea = ExtractLinea.getContentValues("3c,3c,Centro Storico,1042,Piazza Vittoria,2");
        assertEquals(Arrays.asList("3C", "3C", "CENTRO STORICO", "1042", "PIAZZA VITTORIA", "2"),
                Arrays.asList(linea.getAsString("_id"), linea.getAsString("NUMERO_BUS"), linea.getAsString("DIREZIONE"),
                        linea.getAsString("CODICE_FERMATA"), linea.getAsString("NOME_FERMATA"), linea.getAsString("_ORDER")));
        ContentValues orario = ExtractOrari.getContentValues("1042,m_g_v_s,r,07.15,(a),m");
        assertEquals(Arrays.asList("1042", "M_G_V_S", "R", "07.15", "(A)", "M"),
                Arrays.asList(orario.getAsString("_id"), orario.getAsString("GIORNO"), orario.getAsString("LETTERA_DIREZIONE"),
                        orario.getAsString("ORARIO"), orario.getAsString("LETTERA"), orario.getAsString("NUMERO_BUS")));
        ContentValues fermata = ExtractCoordinateFermata.getContentValues("1042,45.18,9.15");
        assertEquals(Arrays.asList("1042", "45.18", "9.15"), Arrays.asList(fermata.getAsString("_id"),
                fermata.getAsString("LATITUDINE"), fermata.getAsString("LONGITUDINE")));
    }

    @Test
    public void lineaTreCentroNelCerchioDellaLineaTreColNumeroDelDatabase() {
        String numero = ExtractLinea.getContentValues("3c,3c,Centro Storico,1042,Piazza Vittoria,2").getAsString("NUMERO_BUS");
        // The upper-cased "3C" taken from a line row must map to position 2.
        assertEquals(2, CalcoloPosizioneLineaArray.getPosition(numero));
    }

    @Test
    public void direzioneDiRitornoSoloPerLaSecondaVoceDellaLinea() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // The two slash-joined names give direction 1 and the two single names give 0.
        assertEquals(1, CalcoloDirezione.getDirezione(c, "SAN MARTINO/CAVA MANARA"));
        assertEquals(1, CalcoloDirezione.getDirezione(c, "SORA/TORRE D'ISOLA"));
        assertEquals(0, CalcoloDirezione.getDirezione(c, "POLICLINICO"));
        assertEquals(0, CalcoloDirezione.getDirezione(c, "CIRCOLARE CENTRO"));
    }

    @Test
    public void notaConLeDestinazioniDelleLettere() {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        // The SAN GENESIO note has further lines after its first, hence startsWith; POLICLINICO
        // gets an empty string, not null.
        assertEquals("(A) = Destinazione: TORRE ISOLA", Note.getNote(a, "SORA/TORRE D'ISOLA"));
        assertTrue(Note.getNote(a, "SAN GENESIO/MONTEMAINO").startsWith("(B) = Destinazione: MONTEMAINO\n"));
        assertEquals("", Note.getNote(a, "POLICLINICO"));
    }
}
