/*
 * Shows the timetable of one stop for one bus line. The stop, line, direction and way come from
 * the launching intent. A background task works out the minutes to the next bus from the local
 * database, while a pager holds one timetable fragment per day group. onCreate binds the views and
 * starts the task before initUI builds the pager, the tabs and the tab colour, and refresh repeats
 * both. The task field is shared by refresh, the home button and the back key, and home and back
 * cancel it before closing. The favourite and refresh actions go through an interstitial ad helper
 * before they run.
 */
package it.gm.buspavia;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import it.gm.buspavia.adapter.ViewPagerAdapter;
import it.gm.buspavia.constants.Constants;
import it.gm.buspavia.fragment.FragmentTimeTable;
import it.gm.buspavia.gui.ActionBarCustom;
import it.gm.buspavia.utils.CalcoloMinuti;
import it.gm.buspavia.utils.CalcoloPosizioneLineaArray;
import it.gm.buspavia.utils.Utils;
import it.gm.buspavia.utils.UtilsAds;

import java.util.Calendar;

public class OrarioFermata extends AppCompatActivity {

    private TextView txt_direction, minutiRimanenti, min;
    /**
     * calcolo is written by the background task and read in onPostExecute: fields separated by
     * ';', or "!" when the computation throws.
     */
    private String stopName, lineDirection, calcolo, stopId, busNumber;
    private LinearLayout ll_progress;
    private RelativeLayout rr_minuti_rimanenti;
    private TheTaskOrario task;
    /**
     * wayDirection, busNumber and stopId go unchanged to both the minutes query and every
     * fragment. dayOfWeek holds Calendar constants, from Sunday 1 to Saturday 7.
     */
    private int wayDirection, linePosition, dayOfWeek;
    private SharedPreferences settings;

    /**
     * mProgress is handed to the interstitial helper, and each menu runnable dismisses it if it is
     * still showing.
     */
    private ProgressDialog mProgress;
    private AdView adView;

    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private TabLayout tabLayout;

    //db
    private SQLiteDatabase database;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);

        final ActionBarCustom.Configurator configurator = new ActionBarCustom.Configurator(this);
        configurator.setIsHomeVisibility(false, R.layout.activity_timetable);
        ActionBarCustom.getActionBarCustom(configurator);
        ActionBarCustom.setTxtTitleBar(getString(R.string.orari_titolo));
        ActionBarCustom.setTxtGravity(Gravity.LEFT);

        //Ads
        adView = findViewById(R.id.adView);
        UtilsAds.showBanner(this, adView);

        //db
        database = HeaderDB.getInstance(this).getReadableDatabase();

        //get day
        final Calendar cal = Calendar.getInstance();
        // Read at creation and again on refresh. The same day drives the minutes query and the
        // tab selected on start.
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);


        //prendo la direction e codice fermata scelto
        final Bundle extras = getIntent().getExtras();
        // The launching intent must carry these extras, since getExtras returns null when it has
        // none and these calls would then throw.
        this.stopName = extras.getString("Nome_Fermata");
        this.lineDirection = extras.getString("Direzione");
        this.stopId = extras.getString("Codice_Fermata");
        this.busNumber = extras.getString("Numero_Bus");
        this.wayDirection = extras.getInt("wayDirection");
        this.linePosition = extras.getInt("linePosition");
        // linePosition comes from the bus number and replaces the extra read just above. It
        // indexes Constants.arrayCircle here and R.array.colors in initUI, so it must fall within
        // both arrays.
        this.linePosition = CalcoloPosizioneLineaArray.getPosition(busNumber);

        ll_progress = findViewById(R.id.ll_progress);
        rr_minuti_rimanenti = findViewById(R.id.rr_minuti_rimanenti);
        minutiRimanenti = findViewById(R.id.minuti_rimanenti);
        min = findViewById(R.id.minuti);
        viewPager = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.tl_tabs);
        txt_direction = findViewById(R.id.txt_direction);
        txt_direction.setText(this.stopName);
        rr_minuti_rimanenti.setBackgroundResource(Constants.arrayCircle[linePosition]);

        // The task starts before the pager exists. It touches only the progress and minutes views,
        // which are already bound above.
        task = new TheTaskOrario();
        task.execute();

        //Progress ads
        mProgress = Utils.getProgressDialogLoading(this);

        initUI();
    }


    /**
     * initUI builds the pager before tying the tabs to it, so setupTabs finds one tab per
     * fragment. Refresh calls it again, which makes a new adapter and fragments and checks the
     * news flag once more.
     */
    private void initUI() {
        setupViewPager(viewPager);

        tabLayout.setupWithViewPager(viewPager);
        setupTabs();
        // Line "4" gets a fixed indicator colour, and every other line reads the colour at
        // linePosition.
        if ("4".equals(busNumber)) {
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#374F80")); //4: #374F80
        } else {
            tabLayout.setSelectedTabIndicatorColor(getResources().getIntArray(R.array.colors)[linePosition]);
        }

        //Selezione tab del giorno corrente, tranne per la linea M
        if (!"M".equals(busNumber) && dayOfWeek == Calendar.SATURDAY) {
            // For lines other than M the tabs are weekday, Saturday and Sunday. Saturday (7) picks
            // index 1 and Sunday (1) picks index 2. On weekdays, and always for line M, no tab is
            // set here.
            viewPager.setCurrentItem(1);
        } else if (!"M".equals(busNumber) && dayOfWeek == Calendar.SUNDAY) {
            viewPager.setCurrentItem(2);
        }

        //Gestione News
        settings = getSharedPreferences(Constants.SHARED_PREFERENCES, MODE_PRIVATE);
        // The flag turns true only through the dialog's Close button. Closing the dialog any other
        // way leaves it false, so the dialog appears again on the next initUI.
        boolean novita = settings.getBoolean(Constants.PREFERENCES_READ_NEWS, false);
        if (!novita) {
            getDialogNews();
        }
    }


    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Line M has two day groups and the others have three. Each tag picks its fragment's day
        // group, and the page title is just its index. The order must match the labels in
        // setupTabs, because tab i gets label i.
        String tagTab[];
        if ("M".equals(busNumber)) {
            tagTab = new String[]{"M_G_V_S", "D"};
        } else {
            tagTab = new String[]{"L_V", "S", "D"};
        }


        for (int i = 0; i < tagTab.length; i++) {
            FragmentTimeTable fragmentTimeTable = FragmentTimeTable.newInstance(tagTab[i], stopName, stopId, busNumber, wayDirection, lineDirection);
            adapter.addFragment(fragmentTimeTable, String.valueOf(i));
        }

        viewPager.setAdapter(adapter);
    }


    private void setupTabs() {
        String[] valueTab;
        if ("M".equals(busNumber)) {
            valueTab = new String[]{getString(R.string.mer_gio_ven_sab), getString(R.string.domenica)};
        } else {
            valueTab = new String[]{getString(R.string.lun_ven), getString(R.string.sabato), getString(R.string.domenica)};

        }

        for (int i = 0; i < valueTab.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_tab_timetable, null);
            TextView txtDay = view.findViewById(R.id.txt_week_day);
            txtDay.setText(valueTab[i]);
            // getTabAt(i) relies on setupWithViewPager having made one tab per page. It returns
            // null if valueTab is longer than tagTab.
            tabLayout.getTabAt(i).setCustomView(view);
        }


    }

    private void getDialogNews() {
        //Dialog attivita news
        AlertDialog.Builder alert = new AlertDialog.Builder(OrarioFermata.this);
        LayoutInflater factory_dialog = getLayoutInflater();
        final View dialog_news = factory_dialog.inflate(R.layout.dialog_news, null);
        alert.setView(dialog_news);
        // apply writes the flag asynchronously, so the dialog's closing does not wait for storage.
        alert.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean(Constants.PREFERENCES_READ_NEWS, true);
                editor.apply();
            }
        });

        AlertDialog al = alert.create();
        al.show();
    }


    /**
     * The task hides the minutes views behind the progress bar, computes the minutes off the UI
     * thread, and then shows the first field. When it is cancelled with cancel(true),
     * onPostExecute does not run.
     */
    private class TheTaskOrario extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            ll_progress.setVisibility(View.VISIBLE);
            minutiRimanenti.setVisibility(View.INVISIBLE);
            min.setVisibility(View.INVISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Any exception turns into "!", so onPostExecute still has a string to split and
                // display.
                calcolo = CalcoloMinuti.getMinuti(OrarioFermata.this, database, dayOfWeek, stopId, busNumber, wayDirection, "1");
            } catch (Exception e) {
                calcolo = "!";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            ll_progress.setVisibility(View.INVISIBLE);
            minutiRimanenti.setVisibility(View.VISIBLE);
            min.setVisibility(View.VISIBLE);

            // For "7;x" the view shows "7". "!" has no separator and shows as it is. A leading "*"
            // stays in the text, so "*5;x" shows "*5" and also raises the next-bus notice, except
            // on line M.
            String[] str = calcolo.split(";");

            minutiRimanenti.setText(str[0]);
            if (calcolo.startsWith("*")) {
                if (!"M".equals(busNumber)) {
                    Snackbar.make(findViewById(R.id.rr_timetable), R.string.nextBus, Snackbar.LENGTH_LONG).show();
                }

            }
        }
    }


    //Dialog per confermare l'inserimento tra i preferiti
    private void saveFavourite() {
        // The confirmation message puts the stop name between two localized strings.
        final AlertDialog.Builder alert_fer_pre = new AlertDialog.Builder(OrarioFermata.this);
        alert_fer_pre.setTitle(R.string.salvaPreferiti);
        alert_fer_pre.setMessage(getResources().getString(R.string.vuoiSalvare) + " " + stopName + " " + getResources().getString(R.string.traPreferiti));
        alert_fer_pre.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) { //salvo
                // The row uses stopId as _id together with direction and bus number, and is
                // written through the database opened in onCreate.
                ContentValues values = new ContentValues();
                values.put("_id", stopId);
                values.put("DIREZIONE", lineDirection);
                values.put("NUMERO_BUS", busNumber);
                database.insert("PREFERITI", null, values);
                Snackbar.make(findViewById(R.id.rr_timetable), R.string.salvata, Snackbar.LENGTH_LONG).show();
            }
        });
        // The negative button only closes the dialog; nothing is saved.
        alert_fer_pre.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                //annullato
            }
        });
        alert_fer_pre.show();
    }

    //Menu
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_orari, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //Menu refresh/preferiti
        switch (item.getItemId()) {
            case R.id.action_favourite: //Inserimento tra i preferiti
                // Favourite and refresh both wait for the ad helper to run the runnable, which
                // dismisses the loading dialog before acting.
                UtilsAds.showAdsInterstitial(this, mProgress, new Runnable() {
                    @Override
                    public void run() {
                        if (mProgress.isShowing()) {
                            mProgress.dismiss();
                        }
                        saveFavourite();
                    }
                });
                break;
            case R.id.action_refresh: //Refresh orario
                UtilsAds.showAdsInterstitial(this, mProgress, new Runnable() {
                    @Override
                    public void run() {
                        if (mProgress.isShowing()) {
                            mProgress.dismiss();
                        }
                        // Refresh starts a new task in the task field, so that back and home
                        // cancel the one that is running.
                        dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                        task = new TheTaskOrario();
                        task.execute();
                        initUI();
                    }
                });
                break;
            // Home matches the back key. It cancels the task so its onPostExecute does not run on
            // a finishing activity, then finishes and plays the slide-out animation.
            case android.R.id.home:
                task.cancel(true);
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }
        // The superclass result is returned for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }


    //Gestione bottone back su smartphone
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not also finish
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            task.cancel(true);
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
