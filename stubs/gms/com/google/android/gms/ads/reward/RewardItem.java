// Stand-in for Google Mobile Ads' RewardItem: the reward granted for watching a rewarded video;
// the app reads nothing from it.
package com.google.android.gms.ads.reward;

/**
 * Has no type or amount, unlike the real RewardItem.
 */
public class RewardItem {
    RewardItem() {
    }
}
