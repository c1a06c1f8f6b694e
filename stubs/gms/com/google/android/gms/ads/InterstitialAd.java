// Stand-in for Google Mobile Ads' InterstitialAd: a test ad is loaded at once when asked, and
// show plays it through (opened, then closed), logging "Interstitial ad shown" under tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private AdListener adListener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        // The load completes synchronously and never fails, where the real ad loads asynchronously
        // and may report a failure.
        adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("Ads", "Interstitial ad shown");
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
