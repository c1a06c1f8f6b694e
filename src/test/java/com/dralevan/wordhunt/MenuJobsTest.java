/*
 * Tests what the menu does from the user's side. The launcher is driven by key(), touchIn() and
 * frames(), and results are read from the current Screen, DataHolder.State, the stored preferences
 * and the started activities. touchIn takes a region test from the live MenuScreen, fetched by
 * reflection, and touches the middle of that region, so the touches follow any layout change in
 * MenuScreen. Games are left through saveAndExit or playAndQuit, and the steps that follow rely on
 * both of these returning to the menu.
 */
package com.dralevan.wordhunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.I18NBundle;
import com.dralevan.wordhunt.GameConstants.GameState;
import com.dralevan.wordhunt.GameConstants.Language;
import com.dralevan.wordhunt.data.DataHolder;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;
import java.util.function.BiPredicate;

/** The menu's jobs, each driven from AndroidLauncher through touches, keys and frames. */
public class MenuJobsTest extends AppTest {
    static final int BACK = 4, SPACE = 62, ENTER = 66, ESCAPE = 131;
    /**
     * The same singleton the screens use, so preferences set here are what the menu reads on its
     * next frame.
     */
    GameResources prefs = GameResources.getInstance();

    Screen screen() {
        return ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    /** The menu's own MenuScreen: MainMenuScreen keeps it private, with no getter. */
    MenuScreen menu() throws Exception {
        // Read by field name, so renaming the menu field breaks every test that touches a region.
        Field menu = MainMenuScreen.class.getDeclaredField("menu");
        menu.setAccessible(true);
        return (MenuScreen) menu.get(screen());
    }

    /** Touches the centre of the game view's points for which the region holds. */
    void touchIn(BiPredicate<Integer, Integer> region) {
        // Samples every fourth pixel and averages the hits; a region spanning x 0 to 99 gives a
        // mean x of 48.
        float sx = 0, sy = 0, n = 0;
        for (int y = 0; y < view.getHeight(); y += 4) {
            for (int x = 0; x < view.getWidth(); x += 4) {
                if (region.test(x, y)) {
                    sx += x;
                    sy += y;
                    n++;
                }
            }
        }
        // Fails when no sampled pixel falls in the region.
        assertTrue(n > 0);
        touch(sx / n / view.getWidth(), sy / n / view.getHeight());
    }

    /** Back, then Back again in the exit dialog: the game is saved and the menu comes back. Gives the save. */
    DataHolder saveAndExit() {
        GameScreen game = (GameScreen) screen();
        key(BACK);
        key(BACK);
        assertTrue(screen() instanceof MainMenuScreen);
        // The save key ends in the difficulty ordinal; at the default difficulty that is
        // saved_game_1, the key the resume test overwrites.
        return (DataHolder) game.deserialize(prefs.getStringPreference("saved_game_" + prefs.getDifficulty().ordinal(), null));
    }

    /** A new game with Space, left with Back and Enter (exit without saving). */
    void playAndQuit() {
        // Space starts the game through loadGame(false), which looks up the game type at the last
        // pointer position.
        key(SPACE);
        key(BACK);
        key(ENTER);
        // The extra frame lets the returned menu leave STARTING, which is where the rating check
        // runs.
        frames(50);
    }

    /** The device has an app that views web and mailto links, as Gdx.net.openURI needs. */
    void browser() throws Exception {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        filter.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        // The loop after this drains activities already started, so nextViewed sees only the ones
        // started later.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    String nextViewed() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void newGameByTouchAndSpace() throws Exception {
        touchIn(menu()::isTouchInModeOptions);
        assertTrue(screen() instanceof GameScreen);
        assertEquals(GameState.PLAYING, DataHolder.State);
        // Preferences start empty in each test, so the first game makes the count 1.
        assertEquals(1, prefs.getIntPreference("game_play_count", 0));
        DataHolder puzzle = saveAndExit();
        assertEquals(9, puzzle.getColumnCount());
        assertEquals(9, puzzle.getRowCount());
        assertTrue(puzzle.getWordCount() > 0);
        for (int i = 0; i < puzzle.getWordCount(); i++) {
            // Each word's solution position must spell that word in the grid.
            assertEquals(puzzle.getWord(i).text, puzzle.getWordAt(puzzle.getWord(i).solution));
        }
        // Space works here because the pointer is still where the mode options were touched, and
        // loadGame reads the game type at that point.
        key(SPACE);
        assertTrue(screen() instanceof GameScreen);
        assertEquals(2, prefs.getIntPreference("game_play_count", 0));
    }

    @Test
    public void resumeTheSavedGameOrANewOneForAnUnreadableSave() throws Exception {
        touchIn(menu()::isTouchInModeOptions);
        // A second of play makes the saved play time positive, which the check below needs.
        frames(1000);
        DataHolder saved = saveAndExit();
        touchIn(menu()::isTouchOnResume);
        assertTrue(screen() instanceof GameScreen);
        DataHolder resumed = saveAndExit();
        // Resuming must restore the grid letters, the words, the found count and a play time no
        // lower than before.
        for (int i = 0; i < saved.getColumnCount(); i++) {
            for (int j = 0; j < saved.getRowCount(); j++) {
                assertEquals(saved.getLetter(i, j), resumed.getLetter(i, j));
            }
        }
        assertEquals(saved.getWordCount(), resumed.getWordCount());
        for (int i = 0; i < saved.getWordCount(); i++) {
            assertEquals(saved.getWord(i).text, resumed.getWord(i).text);
        }
        assertEquals(saved.getFoundWordsCount(), resumed.getFoundWordsCount());
        assertTrue(saved.getCurrentPlayTime() > 0 && resumed.getCurrentPlayTime() >= saved.getCurrentPlayTime());

        // An unreadable save under the default difficulty's key.
        prefs.setStringPreference("saved_game_1", "not a saved game");
        touchIn(menu()::isTouchOnResume);
        assertTrue(screen() instanceof GameScreen);
        assertEquals(GameState.PLAYING, DataHolder.State);
        // Resume then starts a new game and removes the unreadable save.
        assertFalse(prefs.hasPreference("saved_game_1"));
    }

    @Test
    public void settingsRowsCycleAndAreStoredAndThePanelCloses() throws Exception {
        touchIn(menu()::isTouchInLeftMenu);
        assertEquals(1, menu().getMode());
        touchIn(menu()::isTouchOnGraphicDetail);
        touchIn(menu()::isTouchOnMusic);
        touchIn(menu()::isTouchOnDifficulty);
        touchIn(menu()::isTouchOnColors);
        touchIn(menu()::isTouchOnLanguage);
        Preferences stored = Gdx.app.getPreferences("wordhunt_preferences");
        // Each setting has moved one step from its default: graphic detail from MEDIUM to HIGH
        // (2), music from ON to OFF (1), difficulty from NORMAL to HARD (2), the single colour
        // scheme to itself, and language from EN to TR.
        assertEquals(2, stored.getInteger("setting_graphic_details", -1));
        assertEquals(1, stored.getInteger("setting_music", -1));
        assertEquals(2, stored.getInteger("setting_difficulty", -1));
        assertEquals("default", stored.getString("setting_colors", null));
        assertEquals(Language.TR.ordinal(), stored.getInteger("setting_language", -1));
        assertEquals(1, menu().getMode());

        // With the settings panel open, this tap hits no setting, so it closes the panel instead
        // of resuming.
        touchIn(menu()::isTouchOnResume);
        assertEquals(0, menu().getMode());
        assertEquals(GameState.WAITING_FOR_TAP, DataHolder.State);
        // Two taps on the same icon open the panel and then close it.
        touchIn(menu()::isTouchInLeftMenu);
        touchIn(menu()::isTouchInLeftMenu);
        assertEquals(0, menu().getMode());
    }

    @Test
    public void helpShowsTheVersionAndOpensTheStorePageAndFeedbackMail() throws Exception {
        browser();
        touchIn(menu()::isTouchInTopRight);
        assertEquals(2, menu().getMode());
        I18NBundle bundle = prefs.getAsset("i18n/text_bundle");
        // The help text formats the version text into its first line.
        assertTrue(bundle.format("menu_ui_help_about", app.getVersionText()).startsWith("Word Hunt v1.0 (1)\n"));
        touchIn(menu()::isTouchOnRateIcon);
        assertEquals("https://play.google.com/store/apps/details?id=com.dralevan.wordhunt", nextViewed());
        // The help panel closes after the link is opened.
        assertEquals(0, menu().getMode());
        touchIn(menu()::isTouchInTopRight);
        touchIn(menu()::isTouchOnFeedbackIcon);
        String mail = nextViewed();
        assertTrue(mail, mail.startsWith("mailto:") && mail.contains("Word Hunt"));
        touchIn(menu()::isTouchInTopRight);
        // With the help panel open, a tap in the mode options only closes the panel: no game
        // starts and no view is opened.
        touchIn(menu()::isTouchInModeOptions);
        assertEquals(0, menu().getMode());
        assertTrue(screen() instanceof MainMenuScreen);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void leaderboardsIconSignsInThenShowsAllLeaderboards() throws Exception {
        while (shadowOf(app).getNextStartedActivityForResult() != null) ;
        // The loop above drains earlier results; the first tap only starts a sign-in, which is
        // answered here with an account.
        touchIn(menu()::isTouchInTopCenter);
        IntentForResult signIn = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        shadowOf(app).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("authAccount", "player"));
        // Once signed in, the same icon opens the leaderboards.
        touchIn(menu()::isTouchInTopCenter);
        IntentForResult leaderboards = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(0, leaderboards.requestCode);
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", leaderboards.intent.getAction());
    }

    void answerRating(int choice) throws Exception {
        assertEquals(GameState.ASKING_FOR_RATING, DataHolder.State);
        MenuScreen menu = menu();
        // Touches the middle of the cell that gives this choice, on the popup layout the live menu
        // shows.
        touchIn((x, y) -> menu.getRatingChoiceAt(x, y) == choice);
        assertEquals(GameState.WAITING_FOR_TAP, DataHolder.State);
    }

    @Test
    public void ratingPromptAfterTenGamesWithItsAnswersAndBack() throws Exception {
        browser();
        // playAndQuit turns 10 into 11, and since 11 > 0 + 10 the prompt appears.
        prefs.setIntPreference("game_play_count", 10);
        playAndQuit();
        assertEquals(GameState.ASKING_FOR_RATING, DataHolder.State);
        // Back dismisses the prompt without storing anything.
        key(BACK);
        assertEquals(GameState.WAITING_FOR_TAP, DataHolder.State);
        assertTrue(screen() instanceof MainMenuScreen);
        // The count is now 12, still more than 10, so the prompt returns; choice 2 stores 12.
        playAndQuit();
        answerRating(2);
        assertEquals(12, prefs.getIntPreference("afr_asked_count", 0));
        // At 13 the prompt would need a count above 22, so none appears.
        playAndQuit();
        assertEquals(GameState.WAITING_FOR_TAP, DataHolder.State);

        prefs.setIntPreference("game_play_count", 22);
        // 23 > 22 brings the prompt again; choice 1 stores -1, which keeps it away even at 41.
        playAndQuit();
        answerRating(1);
        assertEquals(-1, prefs.getIntPreference("afr_asked_count", 0));
        prefs.setIntPreference("game_play_count", 40);
        playAndQuit();
        assertEquals(GameState.WAITING_FOR_TAP, DataHolder.State);

        prefs.setIntPreference("afr_asked_count", 0);
        // With the stored value back at 0, a count of 41 brings the prompt again, and choice 0
        // also opens the store page.
        playAndQuit();
        answerRating(0);
        assertEquals(-1, prefs.getIntPreference("afr_asked_count", 0));
        assertEquals(GameConstants.storeUrl, nextViewed());
    }

    @Test
    public void backOrEscapeClosesAPanelElseTheAppExits() throws Exception {
        touchIn(menu()::isTouchInLeftMenu);
        // Back and Escape each close the open panel; with no panel open, Back exits.
        key(BACK);
        assertEquals(0, menu().getMode());
        touchIn(menu()::isTouchInTopRight);
        key(ESCAPE);
        assertEquals(0, menu().getMode());
        assertFalse(app.isFinishing());
        key(BACK);
        assertTrue(app.isFinishing());
    }

    @Test
    @Config(qualifiers = "+de")
    public void puzzleWordsComeFromTheChosenLanguage() throws Exception {
        // The device locale makes DE the default language; one tap on the language row cycles it
        // to ES, and the next icon tap closes the panel.
        assertEquals(Language.DE, prefs.getLanguage());
        touchIn(menu()::isTouchInLeftMenu);
        touchIn(menu()::isTouchOnLanguage);
        touchIn(menu()::isTouchInLeftMenu);
        assertEquals(Language.ES, prefs.getLanguage());
        touchIn(menu()::isTouchInModeOptions);
        DataHolder puzzle = saveAndExit();
        // Every puzzle word must occur exactly once in the Spanish table of the app's word
        // database.
        SQLiteDatabase words = SQLiteDatabase.openDatabase(app.getDatabasePath("wordhunt_db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertTrue(puzzle.getWordCount() > 0);
        for (int i = 0; i < puzzle.getWordCount(); i++) {
            assertEquals(puzzle.getWord(i).text, 1, DatabaseUtils.longForQuery(words, "SELECT COUNT(*) FROM words_es WHERE word = ?", new String[]{puzzle.getWord(i).text}));
        }
        words.close();
    }
}
