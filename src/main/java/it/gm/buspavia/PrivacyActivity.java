/*
 * Shows a remote privacy page in a web view under a custom action bar that has the home button and
 * a left menu. Pressing back leads to the dashboard.
 */
package it.gm.buspavia;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import it.gm.buspavia.gui.ActionBarCustom;

public class PrivacyActivity extends AppCompatActivity {
    WebView mWebView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);

        //personalizzo action bar
        final ActionBarCustom.Configurator configurator = new ActionBarCustom.Configurator(this);
        configurator.setIsHomeVisibility(true, R.layout.activity_privacy);
        configurator.setHasLeftMenu(true);
        ActionBarCustom.getActionBarCustom(configurator);
        ActionBarCustom.setTxtTitleBar("Privacy");
        ActionBarCustom.setTxtGravity(Gravity.LEFT);

        mWebView = findViewById(R.id.webview);
        // The page is loaded over the network each time the activity is created.
        mWebView.loadUrl("http://www.busapp.example/privacy/privacy_bus_pavia.html");
    }


    //Gestione bottone back su smartphone
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts Dashboard and finishes this activity instead of returning to the screen that
        // opened it. Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(PrivacyActivity.this, Dashboard.class));
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
