/*
 * Drives the launcher's ads and its Play Games sign-in and leaderboards from the test side. Ads
 * are checked through the banner view, the interstitial count (log lines tagged Ads) and the
 * reward word stored after a rewarded video. Sign-in is completed by answering the started
 * activity-for-result with RESULT_OK and an authAccount extra; leaderboard values are read on the
 * next pause and resume, so every check of rank, best, top and count comes after that round trip.
 */
package com.dralevan.wordhunt;

import static com.dralevan.wordhunt.GameConstants.Difficulty.EASY;
import static com.dralevan.wordhunt.GameConstants.Difficulty.HARD;
import static com.dralevan.wordhunt.GameConstants.Difficulty.NORMAL;
import static com.dralevan.wordhunt.GameConstants.GameMode.CLASSIC;
import static com.dralevan.wordhunt.GameConstants.ScoreStat.BEST_SCORE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.dralevan.wordhunt.GameConstants.Difficulty;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Ads and Play Games through AndroidLauncher and the Play services stand-ins. */
public class ServiceJobsTest extends AppTest {
    private final GameResources store = GameResources.getInstance();

    @Test
    public void adsShowThroughTheLauncher() throws InterruptedException {
        // The launcher's timer ticks once a real second on an AsyncTask thread, after the last
        // test's timer has stopped (serial executor); the ticks run on the main looper as frames pass.
        for (long end = System.currentTimeMillis() + 5000; !app.isRewardedVideoLoaded() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            frames(16);
        }
        assertTrue(app.isRewardedVideoLoaded());
        // The banner is the first child of the game view's parent. It must have a height and end
        // above the game view; the first toggleBanner hides it as GONE, and the second shows it
        // again.
        View banner = ((ViewGroup) view.getParent()).getChildAt(0);
        assertTrue(banner instanceof AdView && banner.getHeight() > 0 && banner.getBottom() <= view.getTop());
        assertEquals(Boolean.TRUE, banner.getTag());
        app.toggleBanner();
        frames(50);
        assertFalse(app.isBannerVisible());
        assertEquals(View.GONE, banner.getVisibility());
        app.toggleBanner();
        frames(50);
        assertTrue(app.isBannerVisible());

        // One new game in 11 shows the interstitial. Seeding MathUtils.random can't pick that game:
        // the words drawn (Math.random) change how many draws a puzzle takes, so new games are
        // started until one shows it (the rating prompt is turned off for the run).
        store.setIntPreference("afr_asked_count", -1);
        // Each round starts a game from the menu and leaves it by keys 4 and 66, which quits
        // without a save. The loop stops at the first interstitial or after 150 games, and exactly
        // one must have shown.
        for (int game = 0; interstitialsShown() == 0 && game < 150; game++) {
            touch(0.5f, 0.5f);
            assertTrue(((Game) Gdx.app.getApplicationListener()).getScreen() instanceof GameScreen);
            key(4);
            key(66);
        }
        assertEquals(1, interstitialsShown());
        // showInterstitialAd shows one directly, which makes the count 2.
        app.showInterstitialAd();
        frames(50);
        assertEquals(2, interstitialsShown());

        // The reward preference holds "_" at first; the word itself is stored only once frames
        // pass and the reward comes back.
        app.showRewardedVideo("CAT");
        assertEquals("_", store.getStringPreference("hint_reward_word", null));
        frames(50);
        assertEquals("CAT", store.getStringPreference("hint_reward_word", null));
    }

    @Test
    public void playGamesSignInSubmitsBestTimesAndRefreshes() {
        // The launcher asks for sign-in on start with request code 9001. After two restarts it has
        // asked twice, counts this in gms_signin_ask_count, and stops asking.
        IntentForResult signIn = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        restart();
        signIn = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        restart();
        assertNull(shadowOf(app).getNextStartedActivityForResult());
        assertEquals(2, store.getIntPreference("gms_signin_ask_count", 0));

        store.setIntPreference("best_score_classic_0", 95000);
        store.setIntPreference("best_score_classic_2", 300000);
        // While signed out, showLeaderboards starts sign-in again. After signing in and a resume,
        // a difficulty with a stored best reads rank 1, that time as best and top, and count 1,
        // while NORMAL, which has none, reads all zeros.
        app.showLeaderboards();
        assertEquals(9001, shadowOf(app).getNextStartedActivityForResult().requestCode);
        signInAs(signIn.intent, "Ann");
        controller.pause().resume();
        assertLeaderboard(EASY, 1, 95000, 95000, 1);
        assertLeaderboard(HARD, 1, 300000, 300000, 1);
        assertLeaderboard(NORMAL, 0, 0, 0, 0);

        app.showLeaderboards();
        IntentForResult leaderboards = shadowOf(app).getNextStartedActivityForResult();
        // Once signed in, showLeaderboards opens the leaderboards activity with request code 0
        // instead of asking for sign-in.
        assertEquals(0, leaderboards.requestCode);
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", leaderboards.intent.getAction());
    }

    @Test
    public void signInFailureKeepsTheClientsNull() {
        GoogleSignInHelper helper = new GoogleSignInHelper(app);
        // A cancelled result leaves no client and shows an alert starting with "Sign-in failed.".
        // An OK result carrying an account creates the client, and a later cancel, even with a
        // null intent, clears it again.
        helper.onActivityResult(9001, Activity.RESULT_CANCELED, new Intent());
        assertNull(helper.getLeaderboardsClient());
        assertFalse(helper.isSignedIn());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Sign-in failed."));
        helper.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra("authAccount", "Ann"));
        assertNotNull(helper.getLeaderboardsClient());
        helper.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertNull(helper.getLeaderboardsClient());
    }

    @Test
    public void emptyLeaderboardKeepsTheOldValues() {
        store.setIntPreference("best_score_classic_0", 95000);
        signInAs(shadowOf(app).getNextStartedActivityForResult().intent, "Ann");
        controller.pause().resume();
        assertLeaderboard(EASY, 1, 95000, 95000, 1);

        // The leaderboard is reset on the server: no entries, so no rank, no top score and an
        // unknown count (NUM_SCORES_UNKNOWN).
        store.removePreference("best_score_classic_0");
        // The leaderboard's entries are held in SharedPreferences named gms_leaderboard_ plus the
        // board id, so clearing that file empties the board. After the next resume, the values
        // read earlier must remain.
        app.getSharedPreferences("gms_leaderboard_" + app.getString(R.string.leaderboard_easy), 0).edit().clear().commit();
        controller.pause().resume();
        assertLeaderboard(EASY, 1, 95000, 95000, 1);
    }

    private int interstitialsShown() {
        return ShadowLog.getLogsForTag("Ads").size();
    }

    private void restart() {
        // The full pause, stop, start and resume cycle makes the launcher's start-time sign-in
        // request run again.
        controller.pause().stop().start().resume();
        frames(50);
    }

    private void signInAs(Intent signInIntent, String account) {
        shadowOf(app).receiveResult(signInIntent, Activity.RESULT_OK, new Intent().putExtra("authAccount", account));
    }

    /**
     * Checks all four values read for the CLASSIC best-score board of difficulty d.
     */
    private void assertLeaderboard(Difficulty d, long rank, long score, long top, long count) {
        assertEquals(rank, app.getRank(CLASSIC, BEST_SCORE, d));
        assertEquals(score, app.getBest(CLASSIC, BEST_SCORE, d));
        assertEquals(top, app.getTopScore(CLASSIC, BEST_SCORE, d));
        assertEquals(count, app.getScoreCount(CLASSIC, BEST_SCORE, d));
    }
}
