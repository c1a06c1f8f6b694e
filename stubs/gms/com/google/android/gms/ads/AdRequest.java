// Stand-in for Google Mobile Ads' AdRequest: a request for a test ad, with nothing to target.
package com.google.android.gms.ads;

public class AdRequest {
    /**
     * This builder takes no settings, unlike the real one, which adds keywords, extras and the
     * like.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
