/*
 * Shows a setup screen while a background task prepares the app, then opens Dashboard and closes
 * itself. The worker resets the ad counter, opens the writable database through HeaderDB, and then
 * waits 1.5 s. The text on screen changes when an "event-database" local broadcast carries an
 * onCreate or onUpgrade flag. The receiver is registered in onCreate and unregistered in
 * onDestroy. The back key is blocked for as long as the screen is shown.
 */
package it.gm.buspavia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.gm.buspavia.utils.UtilsAds;

public class Installation extends Activity {

	TextView txt_info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.installation);

		ApplicationBusPavia application = (ApplicationBusPavia) getApplication();
		// The returned tracker is not kept; only the call itself is wanted here.
		application.getTracker(ApplicationBusPavia.TrackerName.APP_TRACKER);

		txt_info = findViewById(R.id.txt_info);

		// The receiver is registered before the worker starts, so that the worker's
		// "event-database" broadcast cannot come before it.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mMessageReceiver, new IntentFilter("event-database"));

		new BackgroundWorker().execute();

	}

	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// A missing extra reads as false. When both flags are false the text stays as it is,
			// and onCreate wins if both are set.
			boolean onCreate = intent.getBooleanExtra("onCreate", false);
			boolean onUpgrade = intent.getBooleanExtra("onUpgrade", false);

			if (onCreate) {
				txt_info.setText(R.string.creating_times);
			} else if (onUpgrade) {
				txt_info.setText(R.string.updating_times);
			}

		}
	};

	private class BackgroundWorker extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {

			UtilsAds.resetAdsCounter(Installation.this);

			// The returned database is not kept; the call is made for the open itself, and it runs
			// on the worker thread rather than the main one.
			HeaderDB.getInstance(Installation.this).getWritableDatabase();

			try {
				// Keeps the screen up for at least 1.5 s after the open. An interrupt only cuts
				// the wait short and is logged.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread after the worker ends. finish() takes this screen off the
			// stack, so back from Dashboard cannot return here.
			Intent intent = new Intent(Installation.this, Dashboard.class);
			startActivity(intent);
			finish();
		}
	}

	protected void onDestroy() {
		// Unregister since the activity is about to be closed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mMessageReceiver);
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back, so setup cannot be left before the worker finishes. Other
		// keys get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
