// Stand-in for Google Mobile Ads (no ad network can be reached here): every load reports that no ad was filled.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers the outcome of a load later on the main thread, as the real SDK does, to whichever
 * listener is set by then.
 */
abstract class AdLoader {
    private AdListener adListener;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
