// Stand-in for Google Mobile Ads (no ad network can be reached here): every load reports that no ad was filled.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends AdLoader {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Never reached here: no interstitial is ever loaded. */
    public void show() {
    }
}
