// Stand-in for Google Mobile Ads' AdListener: told of an ad's events; each does nothing unless
// overridden.
package com.google.android.gms.ads;

/**
 * Has three of the real listener's callbacks; load failures and clicks have none here.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
