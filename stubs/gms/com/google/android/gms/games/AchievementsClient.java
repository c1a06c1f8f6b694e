// Stand-in for Play Games' AchievementsClient: the app creates one and calls nothing on it.
package com.google.android.gms.games;

public class AchievementsClient {
}
