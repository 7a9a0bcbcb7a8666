/*
 * Shows a page of bundled HTML, read from the raw resource noctibus, in a WebView under a custom
 * action bar. ButterKnife binds the webview field after the action bar is configured with the
 * layout that holds it. Back returns to Dashboard.
 */
package it.gm.buspavia;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.gm.buspavia.gui.ActionBarCustom;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NoctibusActivity extends AppCompatActivity {

	@BindView(R.id.webview)
	WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.container);

		ActionBarCustom.Configurator configurator = new ActionBarCustom.Configurator(
				this);
		configurator.setIsHomeVisibility(true, R.layout.activity_noctibus);
		configurator.setHasLeftMenu(true);
		ActionBarCustom.getActionBarCustom(configurator);
		ActionBarCustom.setTxtTitleBar("Noctibus");
		ActionBarCustom.setTxtGravity(Gravity.START);

		// Binding comes after the configurator is given R.layout.activity_noctibus, the layout
		// holding the webview.
		ButterKnife.bind(NoctibusActivity.this);

		// A null base URL is passed, and the text is declared as UTF-8 HTML.
		webview.loadDataWithBaseURL(null,
				readTextFromResource(R.raw.noctibus), "text/html", "UTF-8",
				null);
	}

	/**
	 * Copies the resource one byte at a time until read() returns -1. After an IOException,
	 * whatever was read so far is returned. toString() decodes the bytes with the platform default
	 * charset.
	 */
	private String readTextFromResource(int resourceID) {
		InputStream raw = getResources().openRawResource(resourceID);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		int i;
		try {
			i = raw.read();
			while (i != -1) {
				stream.write(i);
				i = raw.read();
			}
			raw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stream.toString();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts Dashboard and finishes this screen, with no transition animation.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			startActivity(new Intent(NoctibusActivity.this, Dashboard.class));
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
