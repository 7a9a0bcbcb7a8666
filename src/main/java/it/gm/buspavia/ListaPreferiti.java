/*
 * Lists the user's favourite stops with the minutes until their next two buses, sorted by a column
 * chosen in the menu. On start, TheTask restores the saved sort column and direction from
 * SharedPreferences and calls getData off the main thread. getData joins PREFERITI with
 * TABELLA_LINEA and loads rows one at a time in the chosen order; a sort by first bus is then
 * redone in memory by orderByTime. Tapping a row opens OrarioFermata after an interstitial ad, and
 * a long press deletes the row after confirmation. Menu actions rebuild data and replace the
 * adapter. The methods share data, order_asc, database and Giorno_Settimana.
 */
package it.gm.buspavia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import it.gm.buspavia.adapter.PreferitiAdapter;
import it.gm.buspavia.constants.Constants;
import it.gm.buspavia.gui.ActionBarCustom;
import it.gm.buspavia.model.PreferitiModel;
import it.gm.buspavia.utils.CalcoloDirezione;
import it.gm.buspavia.utils.CalcoloMinuti;
import it.gm.buspavia.utils.Utils;
import it.gm.buspavia.utils.UtilsAds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class ListaPreferiti extends AppCompatActivity {

	private SharedPreferences settings;
	private SharedPreferences.Editor editor;
	private String key_order = "key_order";
	private String key_order_asc = "key_order_asc";
	/**
	 * Sort column used when none has been saved yet.
	 */
	private String order = "PREFERITI.AUTO_INCREMENT";
	/**
	 * Always "ASC" or "DESC". It is appended to the SQL ORDER BY and flipped by the direction menu
	 * item.
	 */
	private String order_asc = "ASC";
	private String Numero;
	private String Nome;
	private String Direzione;
	private String Codice;
	/**
	 * Calendar day of week, set once by TheTask before its first getData. Later reloads reuse it.
	 */
	private int Giorno_Settimana;
	private TheTask task;
	private Cursor cursorPreferito, cursor;
	private String Nome_Fermata, Codice_Fermata, Numero_Bus, Direzione_Linea,
			Primo_Bus, Secondo_Bus;

	private ArrayList<PreferitiModel> data;
	private LinearLayout ll_no_results;
	private ListView lista_preferiti;
	private PreferitiAdapter adapter;
	private SQLiteDatabase database;
	private ProgressBar progressBar;

	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container);

		ActionBarCustom.Configurator configurator = new ActionBarCustom.Configurator(
				this);
		configurator.setIsHomeVisibility(true, R.layout.lista_preferiti_view);
		configurator.setHasLeftMenu(true);
		ActionBarCustom.getActionBarCustom(configurator);
		ActionBarCustom.setTxtTitleBar(getString(R.string.lista_preferiti_titolo));
		ActionBarCustom.setTxtGravity(Gravity.LEFT);
		adView = findViewById(R.id.adView);
		UtilsAds.showBanner(this, adView);

		settings = getSharedPreferences(Constants.SHARED_PREFERENCES, MODE_PRIVATE);
		editor = settings.edit();
		database = HeaderDB.getInstance(ListaPreferiti.this)
				.getReadableDatabase();

		progressBar = findViewById(R.id.progressBar);
		lista_preferiti = findViewById(R.id.lista_preferiti);
		ll_no_results = findViewById(R.id.ll_no_results);

		lista_preferiti.setDividerHeight(2);

		task = new TheTask();
		task.execute();

		lista_preferiti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// The dialog is handed to showAdsInterstitial, which later runs the operation; the
				// operation dismisses the dialog first if it is still showing.
				final ProgressDialog progress = Utils
						.getProgressDialogLoading(ListaPreferiti.this);

				final Runnable operation = new Runnable() {
					public void run() {

						if (progress.isShowing())
							progress.dismiss();

						Direzione = data.get(position).getDIREZIONE();
						Codice = data.get(position).getCODICE_FERMATA();
						Numero = data.get(position).getNUMERO_BUS();
						Nome = data.get(position).getNOME_FERMATA();
						Intent orari = new Intent(ListaPreferiti.this,
								OrarioFermata.class);
						orari.putExtra("Nome_Fermata", Nome);
						orari.putExtra("Direzione", Direzione);
						orari.putExtra("Codice_Fermata", Codice);
						orari.putExtra("Numero_Bus", Numero);
						// The numeric direction is derived from the direction text by
						// CalcoloDirezione, and OrarioFermata receives it as well as the raw text.
						orari.putExtra("wayDirection",
								CalcoloDirezione.getDirezione(
										ListaPreferiti.this, Direzione));
						orari.putExtra("comeFromPref", true);
						startActivity(orari);
						overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}
				};
				UtilsAds.showAdsInterstitial(ListaPreferiti.this, progress,
						operation);

			}
		});

		lista_preferiti.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// These values are copied into fields at long-press time so that the confirm
				// handler deletes this row.
				Direzione = data.get(position).getDIREZIONE();
				Codice = data.get(position).getCODICE_FERMATA();
				Numero = data.get(position).getNUMERO_BUS();
				Nome = data.get(position).getNOME_FERMATA();
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(
						ListaPreferiti.this);
				alt_bld.setMessage(R.string.cancella);
				alt_bld.setPositiveButton(R.string.conferma,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								CancelPreferiti(Codice, Direzione);
								// CancelPreferiti has already rebuilt data, so the new adapter
								// shows the list without the deleted row.
								adapter = new PreferitiAdapter(ListaPreferiti.this,
										data);
								lista_preferiti.setAdapter(adapter);

								Toast toast = Toast.makeText(
										getApplicationContext(),
										R.string.cancellata, Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();

							}
						});
				alt_bld.setNegativeButton(R.string.nega,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
				AlertDialog alert = alt_bld.create();
				alert.show();

				return true;
			}

		});

	}

	public void CancelPreferiti(String codice,String direzione) {

		database = HeaderDB.getInstance(ListaPreferiti.this)
				.getWritableDatabase();
		// Rows are matched on stop code and direction; PREFERITI._id holds the stop code, as the
		// join in getData shows.
		database.delete("PREFERITI", "_id=? AND DIREZIONE=?", new String[] {codice,direzione});
		// Reloads sorted by bus number. Because getData saves its column, a delete also resets the
		// saved sort to bus number.
		getData("PREFERITI.NUMERO_BUS");

	}

	public void getData(String column) {

		data = new ArrayList<PreferitiModel>();

		// This query only supplies the row count that drives the loops; its own ordering does not
		// reach data.
		cursor = database
				.rawQuery(
						"SELECT TABELLA_LINEA._id, TABELLA_LINEA.DIREZIONE, TABELLA_LINEA.NOME_FERMATA, PREFERITI.PRIMO_BUS "
								+ "FROM TABELLA_LINEA JOIN PREFERITI WHERE PREFERITI._id=TABELLA_LINEA.CODICE_FERMATA and PREFERITI.DIREZIONE=TABELLA_LINEA.DIREZIONE group by TABELLA_LINEA.DIREZIONE,TABELLA_LINEA.NOME_FERMATA order by PREFERITI.AUTO_INCREMENT",
						null);

		int count = cursor.getCount();

		// Every call saves the column and current direction, so the next launch restores the same
		// order.
		editor.putString(key_order, column);
		editor.putString(key_order_asc, order_asc);
		editor.commit();

		int i = 0;

		// The inner while consumes the whole cursor while j is 0, and later passes find it
		// exhausted.
		for (int j = 0; j < count; j++) {
			while (cursor.moveToNext()) {

				// Each pass fetches a single row, the i-th one in the requested order. For
				// example, when i is 2 the query ends in "limit 2,1" and returns the third row. i
				// grows only when a row is read.
				cursorPreferito = database
						.rawQuery(
								"SELECT PREFERITI._id, PREFERITI.DIREZIONE, PREFERITI.NUMERO_BUS, TABELLA_LINEA._id, TABELLA_LINEA.DIREZIONE, TABELLA_LINEA.NOME_FERMATA, PREFERITI.PRIMO_BUS FROM "
										+ "TABELLA_LINEA JOIN PREFERITI WHERE PREFERITI._id=TABELLA_LINEA.CODICE_FERMATA and PREFERITI.DIREZIONE=TABELLA_LINEA.DIREZIONE group by TABELLA_LINEA.DIREZIONE,TABELLA_LINEA.NOME_FERMATA "
										+ "order by " +

										column
										+ " "
										+ order_asc
										+ " limit "
										+ i
										+ ",1", null);

				while (cursorPreferito.moveToNext()) {

					Codice_Fermata = cursorPreferito.getString(0);
					Direzione_Linea = cursorPreferito.getString(1);
					Numero_Bus = cursorPreferito.getString(2);
					Nome_Fermata = cursorPreferito.getString(5);

					int direction = CalcoloDirezione.getDirezione(this,
							cursorPreferito.getString(4));
					// The two calls differ only in their last argument; their results are the
					// strings that orderByTime later splits on ';'.
					Primo_Bus = CalcoloMinuti.getMinuti(ListaPreferiti.this,
							database, Giorno_Settimana, Codice_Fermata,
							Numero_Bus, direction, "1");
					Secondo_Bus = CalcoloMinuti.getMinuti(ListaPreferiti.this,
							database, Giorno_Settimana, Codice_Fermata,
							Numero_Bus, direction, "1,1");

					i++;
				}

				data.add(new PreferitiModel(
						Nome_Fermata, Codice_Fermata, Direzione_Linea,
						Numero_Bus, Primo_Bus, Secondo_Bus));

				cursorPreferito.close();
			}

		}

		cursor.close();

		// Sorting by PRIMO_BUS in SQL uses the stored column, while the minutes shown are
		// recomputed; orderByTime re-sorts on the recomputed values.
		orderByTime(column);

	}

	public void orderByTime(String column) {

		// Every other column keeps the order that came from SQL.
		if (column.equals("PREFERITI.PRIMO_BUS")) {
			if (order_asc.equals("ASC")) {
				Collections.sort(data, new Comparator<PreferitiModel>() {
					public int compare(PreferitiModel obj1, PreferitiModel obj2) {
						String minuti1[] = obj1.getPRIMO_BUS().split(";");
						String minuti2[] = obj2.getPRIMO_BUS().split(";");

						String pr, sec;

						// Only the first ';'-separated field is compared, and "*" counts as 0. For
						// example, "*" against "12" gives 0 - 12 = -12, so "*" sorts first in
						// ascending order. Any other non-numeric field throws
						// NumberFormatException.
						pr = minuti1[0].equals("*") ? "0" : minuti1[0];
						sec = minuti2[0].equals("*") ? "0" : minuti2[0];

						return Integer.parseInt(pr) - Integer.parseInt(sec);
					}
				});
			} else {
				Collections.sort(data, new Comparator<PreferitiModel>() {

					@Override
					public int compare(PreferitiModel obj1, PreferitiModel obj2) {
						String minuti1[] = obj1.getPRIMO_BUS().split(";");
						String minuti2[] = obj2.getPRIMO_BUS().split(";");

						String pr, sec;

						pr = minuti1[0].equals("*") ? "0" : minuti1[0];
						sec = minuti2[0].equals("*") ? "0" : minuti2[0];
						// Operands are swapped for DESC, so larger minutes come first and "*" (0)
						// comes last.
						return Integer.parseInt(sec) - Integer.parseInt(pr);

					}
				});
			}
		}

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_preferiti, menu);

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		// The menu waits for the first load, so that the worker and the menu never rebuild the
		// list at the same time.
		try {
			// task.get() blocks until the first load ends; an interruption, cancellation or
			// failure is ignored and the menu action goes on.
			task.get();
		} catch (Exception e) {
		}

		switch (item.getItemId()) {

		case R.id.action_order_by:

			// preferences ordering
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ListaPreferiti.this);
			builder.setTitle(R.string.ordina_per).setItems(
					R.array.ordinamento, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The 'which' argument contains the index position
							// of the selected item

							if (which == 0) {
								getData("PREFERITI.NUMERO_BUS");

							} else if (which == 1) {
								getData("TABELLA_LINEA.NOME_FERMATA");
							} else if (which == 2) {
								getData("PREFERITI.DIREZIONE");
							} else {
								getData("PREFERITI.PRIMO_BUS");
							}

							adapter = new PreferitiAdapter(
									ListaPreferiti.this, data);
							lista_preferiti.setAdapter(adapter);

						}
					});
			builder.show();

			return true;

		case R.id.action_order_direction:

			// The direction flips before the reload, and getData saves the new value together with
			// the current column.
			order_asc = order_asc.equals("ASC") ? "DESC" : "ASC";
			getData(settings.getString(key_order, order));
			adapter = new PreferitiAdapter(ListaPreferiti.this, data);
			lista_preferiti.setAdapter(adapter);
			return true;

		case R.id.action_refresh:

			getData(settings.getString(key_order, order));
			adapter = new PreferitiAdapter(ListaPreferiti.this, data);
			lista_preferiti.setAdapter(adapter);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// cancel(true) stops a load still in progress from reaching onPostExecute before the
			// screen moves to Dashboard.
			task.cancel(true);
			startActivity(new Intent(ListaPreferiti.this, Dashboard.class));
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	private class TheTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
		}

		protected Void doInBackground(Void... params) {

			Calendar now = Calendar.getInstance();
			Giorno_Settimana = now.get(Calendar.DAY_OF_WEEK);

			// The saved direction is restored before the load, since getData reads order_asc.
			order_asc = settings.getString(key_order_asc, order_asc);
			getData(settings.getString(key_order, order));
			// The adapter is built on the worker thread but attached in onPostExecute, on the main
			// thread.
			adapter = new PreferitiAdapter(ListaPreferiti.this, data);
			return null;
		}

		protected void onPostExecute(Void results) {

			lista_preferiti.setAdapter(adapter);

			// An empty result shows the no-results layout instead of the list; the progress bar is
			// hidden in both cases.
			if (data.isEmpty()) {
				ll_no_results.setVisibility(View.VISIBLE);
			} else {
				lista_preferiti.setVisibility(View.VISIBLE);
			}

			progressBar.setVisibility(View.GONE);

		}
	}

}
