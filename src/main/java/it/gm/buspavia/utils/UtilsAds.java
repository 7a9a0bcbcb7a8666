/*
 * Shows Google Mobile Ads: a banner and a throttled interstitial. Both are skipped when the
 * "buspavia_remove_ads" preference is true. The interstitial appears on the first counted call and
 * whenever the shared-preferences counter reaches a multiple of five. The optional runnable runs
 * when the ad step ends, whether the ad was skipped, failed to load or was closed.
 */
package it.gm.buspavia.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import it.gm.buspavia.R;
import it.gm.buspavia.constants.Constants;

public class UtilsAds {

    private static AdRequest getAdRequest(){
        return new AdRequest.Builder()
                .build();
    }

    public static void showAdsInterstitial(final Context context, ProgressDialog progressDialog, final Runnable runnableDialog){

        // Checked before isAdsReady, so while ads are removed the open counter is not incremented.
        if(PrefUtils.getBoolean(context, "buspavia_remove_ads", false)){
            if(runnableDialog!=null)
                runnableDialog.run();
            return;
        }

        if(!isAdsReady(context)){
            if(runnableDialog!=null)
                runnableDialog.run();
            return;
        }

        if(progressDialog!=null){
            progressDialog.show();
        }

        final InterstitialAd interstitial;
        AdRequest adRequest = getAdRequest();
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));
        interstitial.loadAd(adRequest);

        // The runnable waits until the user closes the loaded ad or loading fails; a successful
        // load only shows the ad.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitial.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                if(runnableDialog!=null)
                    runnableDialog.run();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if(runnableDialog!=null)
                    runnableDialog.run();
            }
        });
    }

    /**
     * Sets the counter back to 0, so the next showAdsInterstitial call counts 1 and shows an ad.
     */
    public static void resetAdsCounter(Context context){
        SharedPreferences shPref = context.getSharedPreferences(Constants.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shPref. edit();
        editor.putInt("countOpenApp", 0);
        editor.apply();
    }

    private static boolean isAdsReady(Context c){
        SharedPreferences shPref = c.getSharedPreferences(Constants.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        int countOpen = shPref.getInt("countOpenApp", 0);
        // Read, increment, write: counts 1, 5, 10, 15 and so on return true, and the others return
        // false. apply writes to disk in the background, but the in-memory value updates at once,
        // so the next call sees the new count.
        countOpen++;
        SharedPreferences.Editor editor = shPref. edit();
        editor.putInt("countOpenApp", countOpen);
        editor.apply();
        if(countOpen == 1 || countOpen%5 == 0){
            return true;
        }else{
            return false;
        }
    }

    public static void showBanner(Context context, AdView adView){
        if(PrefUtils.getBoolean(context, "buspavia_remove_ads", false))
            return;

        AdRequest adRequest = getAdRequest();
        adView.loadAd(adRequest);
        // The banner becomes visible only once an ad loads. A failure leaves its visibility as the
        // layout set it.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                adView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode){
            }
        });
    }
}
