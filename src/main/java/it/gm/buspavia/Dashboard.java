/*
 * Main screen: one button per bus line, each leading through an interstitial ad to the stop list
 * for that line; this activity then finishes itself. On the first run it shows a privacy dialog
 * once, tracked by a flag in the "localPreferences" file. On create it also connects a billing
 * client and mirrors ownership of the "buspavia_remove_ads" product into a stored flag through
 * PrefUtils. Each change of that flag is followed by invalidateOptionsMenu, so onCreateOptionsMenu
 * rebuilds the menu and shows either the buy item or the contact item.
 */
package it.gm.buspavia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import it.gm.buspavia.gui.ActionBarCustom;
import it.gm.buspavia.utils.PrefUtils;
import it.gm.buspavia.utils.Utils;
import it.gm.buspavia.utils.UtilsAds;

import java.util.ArrayList;
import java.util.List;

/**
 * Also receives purchase results, because the billing client below is built with this activity as
 * its listener.
 */
public class Dashboard extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Built once in onCreate, before any button can be pressed; it is handed to UtilsAds on every
     * line click and dismissed in the navigation callback.
     */
    private ProgressDialog mProgress;
    /**
     * Built and connected in onCreate, then reused by the buy action in onOptionsItemSelected.
     */
    private BillingClient mBillingClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);
        ActionBarCustom.Configurator conf = new ActionBarCustom.Configurator(this);
        conf.setIsHomeVisibility(true, R.layout.dashboard);
        conf.setHasLeftMenu(true);
        ActionBarCustom.getActionBarCustom(conf);
        ActionBarCustom.setImgLogo();
        Button btnUno = this.findViewById(R.id.btn_one);
        Button btnDue = this.findViewById(R.id.btn_two);
        Button btnTre = this.findViewById(R.id.btn_three);
        Button btnTreC = this.findViewById(R.id.btn_three_c);
        Button btnQuattro = this.findViewById(R.id.btn_four);
        Button btnCinque = this.findViewById(R.id.btn_five);
        Button btnSei = this.findViewById(R.id.btn_six);
        Button btnSette = this.findViewById(R.id.btn_seven);
        Button btnOtto = this.findViewById(R.id.btn_eight);
        Button btnNove = this.findViewById(R.id.btn_nine);
        Button btnDieci = this.findViewById(R.id.btn_ten);
        Button btnVentuno = this.findViewById(R.id.btn_21);
        Button btnVentidue = this.findViewById(R.id.btn_22);
        Button btnVentitre = this.findViewById(R.id.btn_23);
        Button btnVentiquattro = this.findViewById(R.id.btn_24);
        Button btnVenticinque = this.findViewById(R.id.btn_25);
        Button btnA = this.findViewById(R.id.btn_A);
        Button btnB = this.findViewById(R.id.btn_B);
        Button btnC = this.findViewById(R.id.btn_C);
        Button btnD = this.findViewById(R.id.btn_D);
        Button btnE = this.findViewById(R.id.btn_E);
        Button btnM = this.findViewById(R.id.btn_M);
        // Must exist before the click listeners can fire, since openBusStopList passes it to
        // UtilsAds and dismisses it.
        mProgress = Utils.getProgressDialogLoading(this);

        final SharedPreferences settingsLocalPreferences = getSharedPreferences("localPreferences", MODE_PRIVATE);
        // The default of true means a fresh install sees the dialog. The flag turns false only
        // through the close button, so a dialog dismissed any other way (for example with back, as
        // AlertDialog is cancelable by default) appears again on the next launch.
        if (settingsLocalPreferences.getBoolean("isFirstRun", true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.privacy_message)
                    .setTitle(R.string.privacy_title)
                    .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            settingsLocalPreferences.edit().putBoolean("isFirstRun", false).apply();
                        }
                    });
            builder.create();
            builder.show();
        }

        // Each listener passes three values: the string-array resource for the line's stops, the
        // label shown for the line, and a position index. All three are forwarded unchanged as
        // extras to ListaFermate.
        btnUno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.arrayOne, "1", 0);
            }
        });
        btnDue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.arrayTwo, "2", 1);
            }
        });
        btnTre.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.arrayThree, "3", 2);
            }
        });
        btnTreC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.arrayThreeC, "3C (Centro)", 2);
            }
        });
        btnQuattro.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.arrayFour, "4", 3);
            }
        });
        btnCinque.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.arrayFive, "5", 4);
            }
        });
        btnSei.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.arraySix, "6", 5);
            }
        });
        btnSette.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.arraySeven, "7", 6);
            }
        });
        btnOtto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.arrayEight, "8", 20);
            }
        });
        btnNove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.arrayNine, "9", 7);
            }
        });
        btnDieci.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.arrayTen, "10", 8);
            }
        });
        btnVentuno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.array21, "21", 9);
            }
        });
        btnVentidue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.array22, "22", 10);
            }
        });
        btnVentitre.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.array23, "23", 11);
            }
        });
        btnVentiquattro.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.array24, "24", 12);
            }
        });
        btnVenticinque.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.array25, "25", 13);
            }
        });
        btnA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.arrayA, "A", 14);
            }
        });
        btnB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.arrayB, "B", 15);
            }
        });
        btnC.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.arrayC, "C", 16);
            }
        });
        btnD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.arrayD, "D", 17);
            }
        });
        btnE.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.arrayE, "E", 18);
            }
        });
        btnM.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openBusStopList(R.array.arrayM, "M", 19);
            }
        });

        // setListener(this) routes purchases made through launchBillingFlow to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        // The connection is asynchronous, so the stored flag and the menu are updated only once
        // the callback reports setup.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On any non-OK setup result, the stored flag keeps whatever value it had from
                // earlier runs.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    // An empty list clears the flag. A non-empty list without a matching product
                    // leaves the flag unchanged, and any matching product sets it to true.
                    if (purchasesResult.getPurchasesList().isEmpty()) {
                        PrefUtils.putBoolean(Dashboard.this, "buspavia_remove_ads", false);
                    }
                    for (Purchase purchase : purchasesResult.getPurchasesList()) {
                        if("buspavia_remove_ads".equals(purchase.getSku())) {
                            PrefUtils.putBoolean(Dashboard.this, "buspavia_remove_ads", true);
                        }
                    }
                    // Rebuilds the menu so that the buy and contact items reflect the flag just
                    // written.
                    invalidateOptionsMenu();
                }
            }
            // A lost connection is not retried here, so the buy action keeps using this same
            // client.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Opens the stop list for one line: arrayList is the stop array resource, numLinea the line
     * label, and positionLinea the index passed along. Navigation is wrapped in a Runnable so that
     * UtilsAds decides when it runs, relative to the interstitial and the progress dialog.
     */
    private void openBusStopList(final int arrayList, final String numLinea, final int positionLinea) {
        UtilsAds.showAdsInterstitial(this, mProgress, new Runnable() {
            @Override
            public void run() {
                // The dialog may not be showing when the callback runs, so it is dismissed only if
                // visible.
                if (mProgress.isShowing())
                    mProgress.dismiss();
                Intent intent = new Intent(Dashboard.this, ListaFermate.class);
                intent.putExtra("arrayList", arrayList);
                intent.putExtra("numLinea", numLinea);
                intent.putExtra("positionLinea", positionLinea);
                startActivity(intent);
                // The dashboard is removed from the back stack once the stop list starts.
                finish();
                // Called right after startActivity and finish so the slide animation replaces the
                // default transition.
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // With OK and a list, each purchase of the product sets the flag to true. Any other
        // result, such as the user cancelling, or a null list, clears the flag. For example, a
        // cancelled purchase flow stores false and shows the buy item again.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if("buspavia_remove_ads".equals(purchase.getSku())) {
                    PrefUtils.putBoolean(this, "buspavia_remove_ads", true);
                    // This runs once per matching purchase inside the loop.
                    invalidateOptionsMenu();
                }
            }
        } else {
            PrefUtils.putBoolean(this, "buspavia_remove_ads", false);
            invalidateOptionsMenu();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);

        // Defaults to false when the flag was never written, so before billing setup finishes the
        // buy item shows and contact stays hidden.
        boolean removeAds = PrefUtils.getBoolean(this, "buspavia_remove_ads", false);
        // The two visibilities are complementary, so exactly one of buy or contact appears.
        menu.findItem(R.id.action_buy).setVisible(!removeAds);
        menu.findItem(R.id.action_contact).setVisible(removeAds);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_buy:
                // Asks asynchronously for the details of the single in-app product. The purchase
                // flow can only be launched with the SkuDetails object the callback returns.
                List<String> skuList = new ArrayList<>();
                skuList.add("buspavia_remove_ads");
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        (billingResult, skuDetailsList) -> {
                            // Nothing to buy when the product details could not be loaded
                            if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                                return;
                            }
                            BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetailsList.get(0));
                            // The first (and only requested) product is bought. Its outcome
                            // arrives later in onPurchasesUpdated, not here.
                            mBillingClient.launchBillingFlow(Dashboard.this, flowParams.build());
                        });
                break;
            case R.id.action_contact:
                // ACTION_SENDTO with a mailto Uri limits the chooser to apps that handle email,
                // with the subject prefilled.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "developer@mail.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Bus Pavia");
                startActivity(Intent.createChooser(intent, "Invio mail"));
                break;
            default:
                break;
        }

        // Both handled items still return whatever the superclass returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //presso il tasto indietro
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Closes the shared helper's database before the dashboard finishes on back.
            HeaderDB.getInstance(Dashboard.this).getReadableDatabase().close();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
