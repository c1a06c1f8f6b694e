/*
 * Plays a started game the way a player would, through touches, drags, key presses and rendered
 * frames, and then checks DataHolder's static State, the puzzle's found flags and the stored
 * preferences. Static helpers read the current GameScreen's private dataHolder, boardView and hud
 * by reflection. They also turn grid cells or hit-tested screen regions into fractions of the
 * view, which is what touch and drag take, and PlayRulesTest imports them too. Every test begins
 * with startGame, which relies on launch having held back the launcher's ad timer first. Waits
 * that depend on the real clock, such as ads loading or the return to the menu, go through
 * framesUntil.
 */
package com.dralevan.wordhunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.I18NBundle;
import com.dralevan.wordhunt.GameConstants.FontSize;
import com.dralevan.wordhunt.GameConstants.GameState;
import com.dralevan.wordhunt.GameConstants.GridType;
import com.dralevan.wordhunt.data.DataHolder;
import com.dralevan.wordhunt.data.SolutionEntry;
import com.dralevan.wordhunt.data.WordEntry;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiPredicate;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** A game started from the menu of AndroidLauncher and played through touches, keys and frames. */
public class PlayJobsTest extends AppTest {
    /** The launcher's ad timer (its AsyncTask), held until a test starts it: no ad is loaded before. */
    private final List<Runnable> adTimer = new ArrayList<>();

    @Override
    public void launch() {
        // The executor must be replaced before super.launch creates the launcher, so the timer
        // task is queued in adTimer instead of running. A test that wants ads starts
        // adTimer.get(0) on its own thread.
        ShadowPausedAsyncTask.overrideExecutor(adTimer::add);
        super.launch();
    }

    /**
     * Looks only at fields declared on the owner's own class, so an inherited field is not found.
     * Any reflection failure becomes an AssertionError, so the test fails without needing throws
     * clauses.
     */
    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The helpers below cast this screen or read its fields, so they only work while a GameScreen
     * is shown; on the menu, field fails with an AssertionError.
     */
    static Object screen() {
        return ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    /** The GameScreen's puzzle: it offers no public path to it. */
    static DataHolder data() {
        return (DataHolder) field(screen(), "dataHolder");
    }

    static BoardView board() {
        return (BoardView) field(screen(), "boardView");
    }

    static HudView hud() {
        return (HudView) field(screen(), "hud");
    }

    static GameResources res() {
        return GameResources.getInstance();
    }

    /**
     * Formats a key from the loaded bundle, so assertions compare against what the game really
     * shows; for example, text("game_get_hint_video", 10) fills 10 into that message.
     */
    static String text(String key, Object... args) {
        return ((I18NBundle) res().getAsset("i18n/text_bundle")).format(key, args);
    }

    static SolutionEntry line(int startX, int startY, int endX, int endY) {
        SolutionEntry line = new SolutionEntry();
        line.startX = startX;
        line.startY = startY;
        line.endX = endX;
        line.endY = endY;
        return line;
    }

    /** Letters, words (with places and found flags) and play time of a puzzle. */
    static String puzzle(DataHolder data) {
        StringBuilder puzzle = new StringBuilder();
        for (int row = 0; row < data.getRowCount(); row++) {
            for (int column = 0; column < data.getColumnCount(); column++) {
                puzzle.append(data.getLetter(column, row));
            }
        }
        for (int i = 0; i < data.getWordCount(); i++) {
            puzzle.append(' ').append(data.getWord(i)).append(data.getWord(i).found);
        }
        return puzzle.append(' ').append(data.getCurrentPlayTime()).toString();
    }

    /** Touches the middle of the menu, as a player starts a game. */
    static DataHolder startGame(AppTest test) {
        // The menu needs frames to switch to GameScreen; the two checks make a touch that did not
        // start a game fail here rather than later.
        test.touch(0.5f, 0.5f);
        test.frames(200);
        assertTrue(screen() instanceof GameScreen);
        assertEquals(GameState.PLAYING, DataHolder.State);
        return data();
    }

    /** A cell's centre in fractions of the game view: the grid is centred, n + 1 cells wide (portrait). */
    static float[] cell(int column, int row) {
        // Example: in a 900-pixel-wide view with n = 9, size is 90, so column 0 sits at 90 / 900 =
        // 0.1 and column 8 at 0.9. Rows are counted out from the vertical middle in the same cell
        // size, and column or row values of -1 or n give points one cell beyond the grid.
        float width = Gdx.graphics.getWidth(), height = Gdx.graphics.getHeight(), n = data().getColumnCount();
        float size = width / (n + 1);
        return new float[] {(column + 1) * size / width, (height / 2 + (row - n / 2) * size) / height};
    }

    void trace(SolutionEntry line, boolean backwards) {
        float[] start = cell(line.startX, line.startY), end = cell(line.endX, line.endY);
        // Swapping the ends makes the drawn line read the word reversed.
        if (backwards) {
            drag(end[0], end[1], start[0], start[1]);
        } else {
            drag(start[0], start[1], end[0], end[1]);
        }
    }

    /** The centre, in fractions of the game view, of the screen points where hit holds. */
    static float[] spot(BiPredicate<Integer, Integer> hit) {
        // Samples every sixth pixel on both axes and averages the hits, so the result is the
        // centre of the hit region. A region narrower than 6 pixels can be missed entirely.
        float x = 0, y = 0, n = 0;
        for (int px = 0; px < Gdx.graphics.getWidth(); px += 6) {
            for (int py = 0; py < Gdx.graphics.getHeight(); py += 6) {
                if (hit.test(px, py)) {
                    x += px;
                    y += py;
                    n++;
                }
            }
        }
        // With no hits the division would give NaN, so the test fails here instead.
        assertTrue(n > 0);
        return new float[] {x / n / Gdx.graphics.getWidth(), y / n / Gdx.graphics.getHeight()};
    }

    void touch(float[] at) {
        touch(at[0], at[1]);
    }

    static float[] word(WordEntry word) {
        // Uses BoardView's own hit test, so the point follows the word list's current layout and
        // scroll.
        return spot((x, y) -> word.equals(board().getWordAt(x, y)));
    }

    static WordEntry wordAt(float fx, float fy) {
        return board().getWordAt(fx * Gdx.graphics.getWidth(), fy * Gdx.graphics.getHeight());
    }

    /** Puts a font in the place of the shared one of a size that also keeps each text drawn with it. */
    static List<String> texts(FontSize size) {
        List<String> texts = new ArrayList<>();
        // Replaces the entry in GameResources' private fonts array with a subclass that shares the
        // old font's data and regions, so drawing looks the same. Only the two overridden draw
        // overloads record text, and nothing here puts the original font back.
        BitmapFont[] fonts = (BitmapFont[]) field(res(), "fonts");
        BitmapFont font = fonts[size.ordinal()];
        fonts[size.ordinal()] = new BitmapFont(font.getData(), font.getRegions(), font.usesIntegerPositions()) {
            @Override
            public GlyphLayout draw(Batch batch, CharSequence str, float x, float y) {
                texts.add(str.toString());
                return super.draw(batch, str, x, y);
            }

            @Override
            public GlyphLayout draw(Batch batch, CharSequence str, float x, float y, float width, int align, boolean wrap) {
                texts.add(str.toString());
                return super.draw(batch, str, x, y, width, align, wrap);
            }
        };
        return texts;
    }

    void assertMenu() {
        // The 100 frames let any screen change finish before the menu and its waiting state are
        // checked.
        frames(100);
        assertTrue(screen() instanceof MainMenuScreen);
        assertEquals(GameState.WAITING_FOR_TAP, DataHolder.State);
    }

    /** Frames as the clock runs: libGDX takes each frame's time from System.nanoTime. */
    void framesUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs at most 300 rounds of a 50 ms sleep plus 16 frames, about 15 real seconds, and
        // stops as soon as done holds. The sleeps let the game's clock advance, because frames
        // alone take almost no wall time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            frames(16);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void dragMarksAListedWordFoundEitherWay() {
        DataHolder data = startGame(this);
        WordEntry first = data.getWord(0), second = data.getWord(1);
        SolutionEntry placed = second.solution;
        // A copy is taken because a found word's solution is replaced by the line actually drawn,
        // as the assertion below shows.
        placed = line(placed.startX, placed.startY, placed.endX, placed.endY);
        trace(first.solution, false);
        trace(placed, true);
        assertTrue(first.found && second.found);
        assertEquals(2, data.getFoundWordsCount());
        // Each found word adds one point to classic_1: two words give 2.
        assertEquals(2, res().getIntPreference("classic_1", 0));
        // The line kept is the one drawn, backwards for the second word.
        assertEquals(line(placed.endX, placed.endY, placed.startX, placed.startY), second.solution);
        // Two letters: no listed word is that short.
        trace(line(0, 0, 1, 0), false);
        assertEquals(2, data.getFoundWordsCount());
        assertEquals(2, res().getIntPreference("classic_1", 0));
    }

    @Test
    public void wordListScrollsWithinItsBoundsAndATouchedWordOffersAHint() {
        DataHolder data = startGame(this);
        WordEntry first = data.getWord(0);
        float[] at = word(first);
        // Dragging right to left along the word list's row scrolls the list, and the 500 frames
        // let the scroll settle. With three words to a column, 10 words give a last column index
        // of (10 - 1) / 3 = 3.
        drag(0.9f, at[1], 0.1f, at[1]);
        frames(500);
        // Scrolled leftwards as far as it goes: the last column ends at the right edge.
        assertEquals((data.getWordCount() - 1) / 3, (int) wordAt(0.97f, at[1]).wordsPos.x);
        assertFalse(first.equals(wordAt(at[0], at[1])));
        drag(0.1f, at[1], 0.9f, at[1]);
        frames(500);
        // Scrolling back to the right returns the list exactly to its start, so the first word
        // lies under its old point again.
        assertSame(first, wordAt(at[0], at[1]));
        // Touching a listed word selects it, and its bubble shows the video-hint message formatted
        // with 10.
        touch(at);
        assertEquals(first, data.getTappedWord());
        assertEquals(text("game_get_hint_video", 10), data.getTappedWordText());
    }

    void touchBubble() {
        // The 50 frames first let the bubble be drawn and placed, so isTappedWordHit finds it; the
        // 50 after the touch let the hint take effect.
        frames(50);
        touch(spot((x, y) -> board().isTappedWordHit(x, y)));
        frames(50);
    }

    @Test
    public void hintShowsTheWordForPointsOrARewardedVideo() throws InterruptedException {
        DataHolder data = startGame(this);
        WordEntry first = data.getWord(0), second = data.getWord(1);
        touch(word(first));
        touchBubble();
        // With no ad loaded, the bubble only reports that no video is available and no reward word
        // is stored.
        assertEquals(text("game_video_not_loaded"), data.getTappedWordText());
        assertFalse(res().hasPreference("hint_reward_word"));

        // The launcher's timer loads the ads, then tells each second whether a video is loaded.
        new Thread(adTimer.get(0)).start();
        framesUntil(app::isRewardedVideoLoaded);
        int time = data.getCurrentPlayTime();
        touchBubble();
        assertEquals(first.text, res().getStringPreference("hint_reward_word", null));
        assertNull(data.getTappedWordText());
        // Using a hint moves play time on by at least 5000, in the same unit that
        // getCurrentPlayTime returns.
        assertTrue(data.getCurrentPlayTime() >= time + 5000);

        // With 12 points, the second word's bubble offers the hint for 10 points instead of for a
        // video; taking it leaves 12 - 10 = 2.
        res().setIntPreference("classic_1", 12);
        touch(word(second));
        assertEquals(text("game_get_hint_point", 10), data.getTappedWordText());
        time = data.getCurrentPlayTime();
        touchBubble();
        assertEquals(2, res().getIntPreference("classic_1", 0));
        assertEquals(second.text, res().getStringPreference("hint_reward_word", null));
        assertTrue(data.getCurrentPlayTime() >= time + 5000);
        // An alpha below 1 shows that the bubble has started to fade after use.
        assertTrue(data.getTappedWordAlpha() < 1);
    }

    @Test
    public void gridIconCyclesTheGridStyle() {
        DataHolder data = startGame(this);
        float[] icon = spot((x, y) -> hud().isTouchOnGridIcon(x, y));
        for (GridType style : new GridType[] {GridType.FILLED, GridType.NONE, GridType.LINE}) {
            // Each touch moves to the next grid style and stores its ordinal in setting_grid_type;
            // from a new game, the order seen is FILLED, NONE, LINE.
            touch(icon);
            assertEquals(style, data.getGridType());
            assertEquals(style.ordinal(), res().getIntPreference("setting_grid_type", -1));
        }
    }

    @Test
    public void hudShowsTimePointsBestTimeAndRank() {
        // 3725000 ms is 1 h 2 min 5 s, shown as 01:02:05. Signing in submits it, and the resume
        // afterwards reads it back, which gives the best-time pair and rank 1/1 on the HUD.
        res().setIntPreference("best_score_classic_1", 3725000);
        res().setIntPreference("classic_1", 12);
        // Signing in sends the best time; the silent sign-in on the next resume reads the leaderboard.
        shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("authAccount", "player"));
        controller.pause().resume();
        DataHolder data = startGame(this);
        List<String> texts = texts(FontSize.MEDIUM);
        List<Object> textures = new ArrayList<>();
        GL20 gl = Gdx.gl20;
        // Both Gdx.gl and Gdx.gl20 point at a proxy that forwards every call to the real GL20, so
        // drawing is unchanged. It also records argument 1 of glBindTexture, the texture handle,
        // which shows whether the rank_1 texture was drawn.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glBindTexture")) textures.add(args[1]);
                    return method.invoke(gl, args);
                });
        frames(50);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Time", hud().formatTime(data.getCurrentPlayTime()),
                "Points", "12", "Best time", "01:02:05/01:02:05", "Rank", "1/1")));
        assertTrue(hud().formatTime(data.getCurrentPlayTime()).matches("\\d\\d:\\d\\d"));
        assertTrue(textures.contains(((Texture) res().getAsset("rank_1.png")).getTextureObjectHandle()));
        // The 3600 is seconds: adding one hour switches the clock to 01:00:ss, so play time is
        // held in ms while this increment is given in seconds.
        data.incrCurrentPlayTime(3600);
        frames(50);
        assertTrue(texts.contains(hud().formatTime(data.getCurrentPlayTime())));
        assertTrue(hud().formatTime(data.getCurrentPlayTime()).matches("01:00:\\d\\d"));
    }

    void findEveryWord(DataHolder data) {
        // Every word is traced from start to end, then 50 frames let the game notice that the last
        // one was found.
        for (int i = 0; i < data.getWordCount(); i++) {
            trace(data.getWord(i).solution, false);
        }
        frames(50);
        assertEquals(GameState.GAME_OVER, DataHolder.State);
    }

    @Test
    public void findingEveryWordEndsTheGame() throws InterruptedException {
        // An hour stored: the code keeps the greater time as the best one.
        res().setIntPreference("best_score_classic_1", 3600000);
        res().setIntPreference("best_score_classic_0", 3600000);
        // The first game uses classic_1: each word is worth one point, and finishing adds a bonus
        // of 10, drawn in the large font.
        DataHolder data = startGame(this);
        List<String> large = texts(FontSize.LARGE);
        findEveryWord(data);
        assertEquals(3600000, res().getIntPreference("best_score_classic_1", 0));
        assertEquals(data.getWordCount() + 10, res().getIntPreference("classic_1", 0));
        assertTrue(large.contains("+10 points"));
        // The game still shows GAME_OVER after 500 frames because the return to the menu runs on
        // the real clock, which is why framesUntil waits for it.
        frames(500);
        assertEquals(GameState.GAME_OVER, DataHolder.State);
        framesUntil(() -> screen() instanceof MainMenuScreen);
        assertMenu();

        // Difficulty 0 gives a 6 x 6 grid and stores its results under classic_0.
        res().setIntPreference("setting_difficulty", 0);
        data = startGame(this);
        assertEquals(6, data.getColumnCount());
        // 7200 seconds are two hours, so the finish time passes 7200000 ms and beats the stored
        // hour; the best must lie between that and the current time. This level's bonus is 5.
        data.incrCurrentPlayTime(7200);
        findEveryWord(data);
        int best = res().getIntPreference("best_score_classic_0", 0);
        assertTrue(best > 7200000 && best <= data.getCurrentPlayTime());
        assertEquals(data.getWordCount() + 5, res().getIntPreference("classic_0", 0));
        assertTrue(large.contains("+5 points"));
        // A touch on the game-over screen goes straight back to the menu.
        touch(0.5f, 0.5f);
        assertMenu();
    }

    void touchDialog(int answer) {
        // Key 4 opens the exit question. The touch then hits the button whose HUD cell index
        // equals answer: 2 keeps playing, 0 quits, and 1 quits and saves, as exitDialogAnswers
        // shows.
        key(4);
        assertEquals(GameState.ASKING_TO_EXIT, DataHolder.State);
        frames(50);
        touch(spot((x, y) -> hud().getCellAt(x, y) == answer));
    }

    @Test
    public void exitDialogAnswers() {
        // The count of managed shader programs before the first game is the baseline for the later
        // check.
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        startGame(this);
        touchDialog(2);
        assertEquals(GameState.PLAYING, DataHolder.State);
        touchDialog(0);
        assertMenu();
        // The game's board and HUD and the first menu have let their renderers go.
        assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
        startGame(this);
        key(4);
        // Key 66 answers the question so that the game ends without saving.
        key(66);
        assertMenu();
        assertFalse(res().hasPreference("saved_game_1"));

        startGame(this);
        key(4);
        // A second key 4 also leaves the game, but this path stores saved_game_1.
        key(4);
        assertMenu();
        assertTrue(res().hasPreference("saved_game_1"));
        DataHolder data = startGame(this);
        // The screen is kept before quitting so that deserialize can still be called on it after
        // the menu has replaced it.
        GameScreen game = (GameScreen) screen();
        touchDialog(1);
        assertMenu();
        // The stored string must bring back the same letters, words, found flags and play time as
        // the game that was left.
        assertEquals(puzzle(data), puzzle((DataHolder) game.deserialize(res().getStringPreference("saved_game_1", null))));
    }

    @Test
    public void pauseSavesTheGameAndResumeGoesOn() {
        // Pausing the controller sets PAUSED and writes saved_game_1 straight away, including the
        // one found word. Resume goes back to PLAYING on the same GameScreen and DataHolder, not
        // on a restored copy.
        DataHolder data = startGame(this);
        GameScreen game = (GameScreen) screen();
        trace(data.getWord(0).solution, false);
        controller.pause();
        assertEquals(GameState.PAUSED, DataHolder.State);
        DataHolder saved = (DataHolder) game.deserialize(res().getStringPreference("saved_game_1", null));
        assertEquals(1, saved.getFoundWordsCount());
        assertEquals(puzzle(data), puzzle(saved));
        controller.resume();
        frames(100);
        assertEquals(GameState.PLAYING, DataHolder.State);
        assertSame(game, screen());
        assertSame(data, data());
    }
}
