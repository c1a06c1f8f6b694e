// Stand-in for Google Mobile Ads' MobileAds: every ad here is a test ad, so the request
// configuration changes nothing, and each rewarded video ad asked for is a new one.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // The real method hands back one shared instance, so there a listener or loaded ad carries
        // over between calls; here each call starts empty.
        return new RewardedVideoAd();
    }
}
