/*
 * Hosts the libGDX word game in an Android activity and serves it, through the GameHost methods,
 * with ads, Play Games leaderboards and word lookups from a bundled SQLite database. onCreate
 * builds the ads, starts a background tick loop, puts a banner above the game view and opens or
 * extracts the database. onStart and onResume then create and sign in the games helper.
 * refreshLeaderboardScores sends async requests whose callbacks fill four grids indexed by mode,
 * stat and difficulty, which the getters only read. Ad loads and shows are posted to the main
 * thread, and closed or failed ads queue their own reload.
 */
package com.dralevan.wordhunt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import com.dralevan.wordhunt.GameConstants.Difficulty;
import com.dralevan.wordhunt.GameConstants.GameMode;
import com.dralevan.wordhunt.GameConstants.Language;
import com.dralevan.wordhunt.GameConstants.ScoreStat;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;

public class AndroidLauncher extends AndroidApplication implements RewardedVideoAdListener,
        GameHost {
    private static final String TAG = AndroidLauncher.class.getSimpleName();

    /**
     * Filled in onCreate from the package manager and read only by getVersionText; it stays null
     * if the lookup throws.
     */
    private PackageInfo packageInfo;

    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private AdRequest adRequest;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Copy of the rewarded ad's loaded state, refreshed once a second by the tick loop on the UI
     * thread, so the game thread can read it without touching the ad object.
     */
    private boolean rewardLoaded;

    /**
     * The banner spans the full width and takes only the height its ad needs, leaving the rest of
     * the vertical layout to the game view.
     */
    private final LinearLayout.LayoutParams bannerLayoutParams =
            new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Player rank per [GameMode][ScoreStat][Difficulty], indexed by ordinals. Like the other three
     * grids, each cell is 0 until a leaderboard callback or the debug branch writes it, and it
     * keeps its last value afterwards.
     */
    private long[][][] rankGrid =
            new long[GameMode.values().length][ScoreStat.values().length][Difficulty.values().length];
    private long[][][] numScoresGrid =
            new long[GameMode.values().length][ScoreStat.values().length][Difficulty.values().length];
    private long[][][] rawScoreGrid =
            new long[GameMode.values().length][ScoreStat.values().length][Difficulty.values().length];
    private long[][][] topScoreGrid =
            new long[GameMode.values().length][ScoreStat.values().length][Difficulty.values().length];

    /**
     * Leaderboard id for each [mode][stat][difficulty] cell. onCreate fills only the three CLASSIC
     * BEST_SCORE cells; every other cell stays null, and refresh and submit skip null cells.
     */
    private String[][][] leaderboardIds =
            new String[GameMode.values().length][ScoreStat.values().length]
                    [Difficulty.values().length];

    private GoogleSignInHelper gamesHelper;

    private SQLiteDatabase database;
    private GameResources resources;

    /**
     * Word passed to the latest showRewardedVideo call, held until onRewarded stores it as the
     * hint reward.
     */
    private String hintWord;

    public AndroidLauncher() {
        // The shared GameResources instance is taken at construction, before onCreate, so the
        // reward callbacks can write preferences through it.
        resources = GameResources.getInstance();
    }

    /**
     * Copies in 1024-byte chunks until read returns 0 or -1, then flushes. The streams are closed
     * only when closeStreams is true, so callers that own the streams, such as a
     * try-with-resources block, pass false.
     */
    public static void copyStream(InputStream in, OutputStream out, boolean closeStreams)
            throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        out.flush();
        if (closeStreams) {
            out.close();
            in.close();
        }
    }

    /**
     * Extracts an asset to a file, creating parent folders first and overwriting any existing
     * file. Any failure is logged and swallowed, so the caller learns of it only when opening the
     * file later fails.
     */
    public static void copyAssetToFile(Context context, String outputDatabasePath, String name) {
        try {
            File outFile = new File(outputDatabasePath);
            File parent = outFile.getParentFile();
            //noinspection ResultOfMethodCallIgnored
            parent.mkdirs();
            try (InputStream inputStream = context.getAssets().open(name);
                 OutputStream outputStream = new FileOutputStream(outFile)) {
                copyStream(inputStream, outputStream, false);
            }
        } catch (Exception ex) {
            Log.e("Utils", "Error while extracting asset!");
            ex.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        // Sets the number of multisampling samples for the game's GL surface.
        cfg.numSamples = 2;

        // Only these three ids are set, one per difficulty for CLASSIC best scores; all other
        // leaderboard cells remain null.
        leaderboardIds[GameMode.CLASSIC.ordinal()][ScoreStat.BEST_SCORE.ordinal()]
                [Difficulty.EASY.ordinal()] = getString(R.string.leaderboard_easy);

        leaderboardIds[GameMode.CLASSIC.ordinal()][ScoreStat.BEST_SCORE.ordinal()]
                [Difficulty.NORMAL.ordinal()] = getString(R.string.leaderboard_medium);

        leaderboardIds[GameMode.CLASSIC.ordinal()][ScoreStat.BEST_SCORE.ordinal()]
                [Difficulty.HARD.ordinal()] = getString(R.string.leaderboard_hard);

        bannerAd = new AdView(this);
        bannerAd.setVisibility(AdView.VISIBLE);

        // A freshly built AdView has no size, so this branch sets one before the ad unit id and
        // the first load.
        if (bannerAd.getAdSize() == null) {
            try {
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();

                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;

                // Converts the screen width from pixels to density-independent pixels for the
                // adaptive size: for example 1080 px at density 3.0 gives 360.
                int adWidth = (int) (widthPixels / density);

                // Get an ad size according to orientation.
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
                bannerAd.setAdSize(adSize);
            } catch (Exception ex) {
                Log.e(TAG, "Error", ex);
                // If the adaptive size cannot be computed, the smart banner size is used instead,
                // so the banner always has a size before loading.
                bannerAd.setAdSize(AdSize.SMART_BANNER);
            }
        }

        bannerAd.setAdUnitId(getString(R.string.admob_banner_ad_id));
        // The tag holds whether the banner has loaded an ad: FALSE until the listener below sets
        // it to TRUE.
        bannerAd.setTag(Boolean.FALSE);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setTag(Boolean.TRUE);
            }
        });

        // Requests from the listed test device ids receive test ads; this has to be set before the
        // first ad request is built and sent.
        MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(
                                Arrays.asList(
                                        "B3EEABB8EE11C2BE770B684D95219ECB",
                                        "8A9879F0BE8C2DD6B3E8053E43CA9514",
                                        "510B36425628F89BD5C6F3D059BE1155",
                                        "9A9BCF162D1DC7346AEB24FD002475E2"))
                        .build());

        adRequest = new AdRequest.Builder().build();

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_ad_id));
        // Each closed interstitial starts loading the next one, so showInterstitialAd usually
        // finds one ready.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });

        // Background loop that ticks once a second until the activity is destroyed. It publishes
        // progress 0 once to start the first ad loads, then 1 on each tick, and runs
        // refreshLeaderboardScores on this background thread every sixtieth tick.
        new AsyncTask<Void, Integer, Void>() {

            // Starts at 1, so the first refresh comes on the sixtieth tick: the value climbs 1 to
            // 59, wraps to 0 after the fifty-ninth sleep, and the check after the next sleep sees
            // 0. After that it repeats every 60 seconds.
            private int seconds = 1;

            @Override
            protected Void doInBackground(Void... voids) {
                publishProgress(0);

                while (!isDestroyed()) {
                    try {
                        publishProgress(1);
                        Thread.sleep(1000);

                        if (seconds == 0) {
                            refreshLeaderboardScores();
                        }

                        seconds = (seconds + 1) % 60;
                    } catch (Throwable ex) {
                        Log.e(TAG, "Error", ex);
                    }
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // onProgressUpdate runs on the UI thread, so every ad call happens there. Progress
                // 0 is published once and starts the first banner, rewarded and interstitial
                // loads. Each later tick copies the rewarded ad's loaded state into rewardLoaded,
                // which isRewardedVideoLoaded returns without touching the ad.
                if (values[0] == 0) {
                    loadBannerAd();
                    loadRewardedAd();
                    loadInterstitialAd();
                } else {
                    rewardLoaded = rewardedVideoAd.isLoaded();
                }
            }

        }.execute();

        // The title feature has to be requested before setContentView adds content, which is why
        // this comes before the layout is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        View gameView = initializeForView(new WordHuntGame(), cfg);

        // Vertical stack with the banner on top and the game view under it; hiding the banner with
        // GONE lets the game view take its height.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        layout.addView(bannerAd, bannerLayoutParams);
        layout.addView(gameView);

        setContentView(layout);

        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Error", e);
        }

        // The database is kept under the app's database folder and extracted from the asset of the
        // same name.
        String databaseName = "wordhunt_db";
        String databasePath = getDatabasePath(databaseName).getAbsolutePath();

        try {
            // Opened read-only without localized collators. A user_version below 2 counts as
            // stale: the file is closed, replaced from the asset and reopened.
            database = SQLiteDatabase.openDatabase(
                    databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);

            if (database.getVersion() < 2) {
                database.close();

                copyAssetToFile(this, databasePath, databaseName);

                database = SQLiteDatabase.openDatabase(
                        databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
            }
        } catch (Exception e) {
            // Any failure to open, such as a missing file on first launch, triggers extraction and
            // a second open. That second open has no catch, so a failure there leaves onCreate.
            copyAssetToFile(this, databasePath, databaseName);

            database = SQLiteDatabase.openDatabase(
                    databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
        }
    }

    /**
     * Returns true only when Play services report SUCCESS, and false on any exception. The error
     * dialog is posted only while the stored count is below 1 or force is true. For example, the
     * first call writes count 1 and posts the dialog, and later calls without force skip it.
     */
    private boolean checkPlayServices(final boolean force) {
        try {
            final GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            final int resultCode = availability.isGooglePlayServicesAvailable(this);

            int count = Gdx.app.getPreferences("wordhunt_preferences").getInteger("gms_error_dlg_count", 0);

            if (count < 1 || force) {
                Preferences writeable = Gdx.app.getPreferences("wordhunt_preferences");
                // The count rises every time this branch runs, whatever resultCode is, so on a
                // device where services work the one unforced dialog chance is still used up.
                writeable.putInteger("gms_error_dlg_count", count + 1);
                writeable.flush();

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Dialog dialog = availability.getErrorDialog(AndroidLauncher.this, resultCode, 0);
                        // getErrorDialog can return null, for example when there is nothing to
                        // resolve, so only a non-null dialog is shown.
                        if (dialog != null) {
                            dialog.show();
                        }
                    }
                });
            }

            return resultCode == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            return false;
        }
    }

    private void loadBannerAd() {
        try {
            // Posted to the main looper so callers on any thread can request a load. Exceptions
            // inside the runnable are swallowed.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (bannerAd != null) {
                            bannerAd.loadAd(adRequest);
                        }
                    } catch (Throwable ex) {
                    }
                }
            });
        } catch (Throwable ex) {
            Log.e(TAG, "Error", ex);
        }

    }

    private void loadInterstitialAd() {
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The isLoaded check stops a ready, unshown interstitial from being
                        // replaced by a new request.
                        if ((interstitialAd != null) && (!interstitialAd.isLoaded())) {
                            interstitialAd.loadAd(adRequest);
                        }
                    } catch (Throwable ex) {
                    }
                }
            });
        } catch (Throwable ex) {
            Log.e(TAG, "Error", ex);
        }
    }

    /**
     * Walks every mode, difficulty and stat. When signed in, each cell with a leaderboard id sends
     * three async requests: the player's all-time public score, the top score and the metadata.
     * Their callbacks fill the grids later, so the getters see new values only after they arrive.
     */
    private void refreshLeaderboardScores() {
        for (final GameMode g : GameMode.values()) {
            for (final Difficulty d : Difficulty.values()) {
                for (final ScoreStat s : ScoreStat.values()) {
                    if (gamesHelper != null && gamesHelper.isSignedIn() &&
                            gamesHelper.getLeaderboardsClient() != null) {
                        final String id = leaderboardIds[g.ordinal()][s.ordinal()][d.ordinal()];
                        if (id != null) {
                            gamesHelper.getLeaderboardsClient().loadCurrentPlayerLeaderboardScore(
                                    id, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardScore>>() {
                                @Override
                                public void onComplete(Task<AnnotatedData<LeaderboardScore>> task) {
                                    // The player's rank and raw score are written only when a
                                    // score exists; without one, both cells keep their previous
                                    // values.
                                    if (task.isSuccessful() && task.getResult() != null) {
                                        LeaderboardScore score = task.getResult().get();
                                        if (score != null) {
                                            try {
                                                rankGrid[g.ordinal()][s.ordinal()][d.ordinal()] = score.getRank();
                                            } catch (Exception ex) {
                                            }

                                            try {
                                                rawScoreGrid[g.ordinal()][s.ordinal()][d.ordinal()] = score.getRawScore();
                                            } catch (Exception ex) {
                                            }
                                        }
                                    }
                                }
                            });

                            // Asks for one top score; reading index 0 throws when the list is
                            // empty, and the catch then leaves topScoreGrid unchanged.
                            gamesHelper.getLeaderboardsClient().loadTopScores(
                                    id, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, 1).addOnCompleteListener(new OnCompleteListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                                @Override
                                public void onComplete(Task<AnnotatedData<LeaderboardsClient.LeaderboardScores>> task) {
                                    if (task.isSuccessful() && task.getResult() != null) {
                                        LeaderboardsClient.LeaderboardScores scores = task.getResult().get();
                                        if (scores != null) {
                                            try {
                                                topScoreGrid[g.ordinal()][s.ordinal()][d.ordinal()] =
                                                        scores.getScores().get(0).getRawScore();
                                            } catch (Exception ex) {
                                            }
                                        }
                                    }
                                }
                            });

                            gamesHelper.getLeaderboardsClient().loadLeaderboardMetadata(id, true).addOnCompleteListener(new OnCompleteListener<AnnotatedData<Leaderboard>>() {
                                @Override
                                public void onComplete(Task<AnnotatedData<Leaderboard>> task) {
                                    if (task.isSuccessful() && task.getResult() != null) {
                                        Leaderboard leaderboard = task.getResult().get();
                                        if (leaderboard != null && leaderboard.getVariants() != null &&
                                                leaderboard.getVariants().size() > 0) {
                                            try {
                                                for (LeaderboardVariant leaderboardVariant :
                                                        leaderboard.getVariants()) {
                                                    // Only the public all-time variant supplies the
                                                    // score count, matching the variant used by the two
                                                    // requests above; the loop stops at the first match.
                                                    if ((leaderboardVariant.getCollection() == LeaderboardVariant.COLLECTION_PUBLIC)
                                                            && (leaderboardVariant.getTimeSpan() == LeaderboardVariant.TIME_SPAN_ALL_TIME)) {
                                                        // An unknown count is skipped, so the cell keeps its
                                                        // earlier value rather than a marker value.
                                                        if (leaderboardVariant.getNumScores() != LeaderboardVariant.NUM_SCORES_UNKNOWN) {
                                                            numScoresGrid[g.ordinal()][s.ordinal()][d.ordinal()] =
                                                                    leaderboardVariant.getNumScores();
                                                        }

                                                        break;
                                                    }
                                                }
                                            } catch (Exception ex) {
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    } else if (WordHuntGame.debugMode) {
                        // Debug values when not signed in, divided by stat ordinal plus one with
                        // integer division. For ordinal 1: raw score 600, rank 5, top score 7600
                        // and count 7662.
                        rawScoreGrid[g.ordinal()][s.ordinal()][d.ordinal()] = 1200 /
                                (s.ordinal() + 1);
                        rankGrid[g.ordinal()][s.ordinal()][d.ordinal()] = 10 /
                                (s.ordinal() + 1);
                        topScoreGrid[g.ordinal()][s.ordinal()][d.ordinal()] = 15200 /
                                (s.ordinal() + 1);
                        numScoresGrid[g.ordinal()][s.ordinal()][d.ordinal()] = 15325 /
                                (s.ordinal() + 1);
                    }
                }
            }
        }
    }

    private void loadRewardedAd() {
        try {
            // Same posting pattern as the other loaders; the rewarded ad unit id is read from
            // resources at load time.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if ((rewardedVideoAd != null) && (!rewardedVideoAd.isLoaded())) {
                            rewardedVideoAd.loadAd(getString(R.string.admob_rewarded_ad_id),
                                    adRequest);
                        }
                    } catch (Throwable ex) {
                    }
                }
            });
        } catch (Throwable ex) {
            Log.e(TAG, "Error", ex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Tries a silent sign-in on every resume. onStart runs first, so the helper already exists
        // here whenever Play services were available.
        signIn(true);
    }

    private void signIn(boolean silent) {
        if (gamesHelper != null) {
            if (silent) {
                // On success, the grids are refreshed and every locally stored score is submitted,
                // so scores earned while signed out reach the leaderboards.
                gamesHelper.signInSilently(this, new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            refreshLeaderboardScores();
                            submitAllScores();
                        }
                    }
                });
            } else {
                gamesHelper.startSignIn(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        // Only request code 9001 goes to the helper; afterwards scores are refreshed and
        // submitted. Results with other codes, such as the leaderboard screen's 0, end here.
        if (requestCode == 9001) {
            try {
                gamesHelper.onActivityResult(requestCode, responseCode, intent);

                refreshLeaderboardScores();
                submitAllScores();
            } catch (Exception ex) {
                Log.e(TAG, "Error", ex);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            // A new helper is created on each start when Play services are available; the unforced
            // check shows its error dialog at most once.
            if (checkPlayServices(false)) {
                gamesHelper = new GoogleSignInHelper(this);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }

        try {
            // Interactive sign-in is offered on at most two starts: counts 0 and 1 each prompt and
            // increment, and from the third start on, count 2 stops it.
            final int count = Gdx.app.getPreferences("wordhunt_preferences").getInteger("gms_signin_ask_count", 0);
            if (count < 2) {
                Preferences writeable = Gdx.app.getPreferences("wordhunt_preferences");
                writeable.putInteger("gms_signin_ask_count", count + 1);
                writeable.flush();

                if (gamesHelper != null && !gamesHelper.isSignedIn()) {
                    this.signIn(false);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    /**
     * Submits every mode and difficulty; submitScores does the sign-in check and skips cells with
     * no id.
     */
    private void submitAllScores() {
        for (GameMode g : GameMode.values()) {
            for (Difficulty d : Difficulty.values()) {
                submitScores(g, d);
            }
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // showRewardedVideo stored "_" before showing the ad. The hint word replaces it only when the
        // reward is granted.
        resources.setStringPreference("hint_reward_word", hintWord);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Each closed rewarded ad starts loading the next one.
        loadRewardedAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // A failed load starts a new load right away; the error code is not examined.
        loadRewardedAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    /**
     * Returns 0 until a top-score callback or the debug branch fills the cell.
     */
    @Override
    public long getTopScore(GameMode g, ScoreStat s, Difficulty difficulty) {
        return topScoreGrid[g.ordinal()][s.ordinal()][difficulty.ordinal()];
    }

    @Override
    public void reportScore(GameMode g, ScoreStat s, int score) {
        if (gamesHelper != null && gamesHelper.isSignedIn()) {
            if (g == GameMode.CLASSIC) {
            }
        }
    }

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public long getRank(GameMode g, ScoreStat s, Difficulty difficulty) {
        return rankGrid[g.ordinal()][s.ordinal()][difficulty.ordinal()];
    }

    /**
     * Activity.isDestroyed exists only from API 17. Below that this returns false, so there the
     * tick loop does not end with the activity.
     */
    @Override
    public boolean isDestroyed() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                && super.isDestroyed();
    }

    @Override
    public void submitScores(GameMode g, Difficulty d) {
        try {
            if (gamesHelper != null && gamesHelper.isSignedIn() &&
                    gamesHelper.getLeaderboardsClient() != null) {
                for (ScoreStat st : ScoreStat.values()) {
                    int score = Gdx.app.getPreferences("wordhunt_preferences").getInteger(st.getScoreKey(g, d), 0);
                    String id = leaderboardIds[g.ordinal()][st.ordinal()][d.ordinal()];
                    if (score > 0 && id != null) {
                        gamesHelper.getLeaderboardsClient().submitScore(id, score);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error", ex);
        }
    }

    @Override
    public void showLeaderboards() {
        if (gamesHelper == null) {
            try {
                if (checkPlayServices(true)) {
                    gamesHelper = new GoogleSignInHelper(this);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error", e);
            }
        }

        if (gamesHelper != null) {
            if (!gamesHelper.isSignedIn()) {
                gamesHelper.startSignIn(this);
            } else if (gamesHelper.getLeaderboardsClient() != null) {
                gamesHelper.getLeaderboardsClient().getAllLeaderboardsIntent().addOnCompleteListener(new OnCompleteListener<Intent>() {
                    @Override
                    public void onComplete(Task<Intent> task) {
                        if (task.isSuccessful()) {
                            System.out.println(task.getResult());
                            // Launched with request code 0, so onActivityResult does not pass the
                            // result to the sign-in helper.
                            startActivityForResult(task.getResult(), 0);
                        }
                    }
                });
            }
        }
    }

    @Override
    public String getVersionText() {
        // Joins the app name, " v", the package versionName, and the versionCode in parentheses.
        return this.getAppName() + " v" + packageInfo.versionName + " (" + packageInfo.versionCode + ")";
    }

    @Override
    public long getScoreCount(GameMode g, ScoreStat s, Difficulty difficulty) {
        return numScoresGrid[g.ordinal()][s.ordinal()][difficulty.ordinal()];
    }

    @Override
    public String findWord(Language language, String pattern) {
        try {
            String tableName = "words_" + language.name().toLowerCase(Locale.ENGLISH);

            // pattern is a LIKE pattern held to its own length: "c_t" finds three-letter words such
            // as "cat", and "%" cannot stretch past that length. The table is "words_" plus the
            // Language constant name in lower case.
            Cursor cursor = database.query(tableName, null, "LENGTH(word)=" + pattern.length()
                            + " AND word LIKE ?",
                    new String[]{pattern}, null, null, null);

            try {
                String result = null;

                if (cursor.getCount() > 0) {
                    // Picks a uniformly random match: with 5 rows and a random value of 0.73,
                    // floor(3.65) gives position 3, the fourth row. The result stays null when no
                    // row matches or the move fails.
                    int pos = (int) Math.floor(Math.random() * cursor.getCount());
                    if (cursor.moveToPosition(pos)) {
                        int columnIndex = cursor.getColumnIndex("word");
                        result = cursor.getString(columnIndex);
                    }
                }

                return result;
            } finally {
                // The cursor is closed before the result is returned, and any exception, such as a
                // missing table for a language, gives null.
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isRewardedVideoLoaded() {
        return rewardLoaded;
    }

    @Override
    public void toggleBanner() {
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Toggles the banner on the UI thread. isBannerVisible reports the resulting
                    // visibility.
                    if (bannerAd.getVisibility() == AdView.VISIBLE) {
                        bannerAd.setVisibility(AdView.GONE);
                    } else {
                        bannerAd.setVisibility(AdView.VISIBLE);
                    }
                }
            });
        } catch (Throwable ex) {
            Log.e(TAG, "Error", ex);
        }
    }

    @Override
    public void showRewardedVideo(String word) {
        try {
            // The placeholder is written first, so if the ad is not loaded or no reward follows,
            // the stored hint stays "_" and not an earlier word.
            resources.setStringPreference("hint_reward_word", "_");
            hintWord = word;

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Shows only when loaded at the moment the runnable runs; otherwise the call
                    // does nothing and nothing reports back.
                    if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                        rewardedVideoAd.show();
                    }
                }
            });
        } catch (Throwable ex) {
            Log.e(TAG, "Error", ex);
        }
    }

    @Override
    public boolean isBannerVisible() {
        // Reads visibility on the caller's thread, while toggleBanner posts its change, so a read
        // right after a toggle can still see the old state.
        return bannerAd.getVisibility() == AdView.VISIBLE;
    }

    @Override
    public long getBest(GameMode g, ScoreStat s, Difficulty difficulty) {
        return rawScoreGrid[g.ordinal()][s.ordinal()][difficulty.ordinal()];
    }

    @Override
    public void showInterstitialAd() {
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
        } catch (Throwable ex) {
            Log.e(TAG, "Error", ex);
        }
    }

    /**
     * Finishing the video grants nothing by itself; only onRewarded stores the hint word.
     */
    @Override
    public void onRewardedVideoCompleted() {
    }
}
