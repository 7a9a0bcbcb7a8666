/*
 * Static disclaimer screen built through ActionBarCustom with a left-aligned "Disclaimer" title.
 * The back key returns to a freshly started Dashboard.
 */
package it.gm.buspavia;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import it.gm.buspavia.gui.ActionBarCustom;

public class Disclaimer extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.container);
        ActionBarCustom.Configurator conf = new ActionBarCustom.Configurator(this);
        conf.setIsHomeVisibility(true, R.layout.disclaimer);
        conf.setHasLeftMenu(true);
        ActionBarCustom.getActionBarCustom(conf);
        ActionBarCustom.setTxtTitleBar("Disclaimer");
        ActionBarCustom.setTxtGravity(Gravity.LEFT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //presso il tasto indietro
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Starts a new Dashboard and finishes this screen. Returning true consumes the key, so
            // the default back handling does not also run.
            Intent intent = new Intent(Disclaimer.this, Dashboard.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
