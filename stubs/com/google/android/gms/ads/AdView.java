// Stand-in for Google Mobile Ads (no ad network can be reached here): every load reports that no ad was filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner that layouts can declare; it stays as the layout set it, since no ad is filled. */
public class AdView extends FrameLayout {
    private final AdLoader loader = new AdLoader() {
    };

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        loader.loadAd(adRequest);
    }

    public void setAdListener(AdListener adListener) {
        loader.setAdListener(adListener);
    }
}
