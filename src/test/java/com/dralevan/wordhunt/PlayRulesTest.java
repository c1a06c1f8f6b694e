/*
 * Checks the rules behind play directly on the DataHolder, GameController and BoardView of a game
 * started from the menu before each test, with no touch input. Private methods are reached through
 * hidden, and moves are fed through draw, which sets a drawn word and asks DataHolder to accept
 * it. The rules covered are the snapping and clamping of a dragged line, when a drawn word counts,
 * random placement, the letter pattern along a line, which words may join the list, the list
 * layout, time formatting, hit testing and the save round trip.
 */
package com.dralevan.wordhunt;

import static com.dralevan.wordhunt.PlayJobsTest.board;
import static com.dralevan.wordhunt.PlayJobsTest.cell;
import static com.dralevan.wordhunt.PlayJobsTest.field;
import static com.dralevan.wordhunt.PlayJobsTest.line;
import static com.dralevan.wordhunt.PlayJobsTest.puzzle;
import static com.dralevan.wordhunt.PlayJobsTest.res;
import static com.dralevan.wordhunt.PlayJobsTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dralevan.wordhunt.GameConstants.Direction;
import com.dralevan.wordhunt.GameConstants.GameMode;
import com.dralevan.wordhunt.data.DataHolder;
import com.dralevan.wordhunt.data.SolutionEntry;
import com.dralevan.wordhunt.data.WordEntry;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/** The rules the play jobs rest on, checked on a game started from the menu (a 9 x 9 grid). */
public class PlayRulesTest extends AppTest {
    private DataHolder data;

    @Before
    public void startGame() {
        data = PlayJobsTest.startGame(this);
    }

    /** A private method: the code gives no other path to it. */
    static Method hidden(Class<?> owner, String name, Class<?>... parameters) throws NoSuchMethodException {
        Method method = owner.getDeclaredMethod(name, parameters);
        method.setAccessible(true);
        return method;
    }

    boolean draw(String text, SolutionEntry line) {
        data.setDrawnWord(new WordEntry(text, line));
        // Returns true only when the word is newly found; repeats and text that is not listed give
        // false.
        return data.addDrawnWordToSolution();
    }

    static String reversed(String text) {
        return new StringBuilder(text).reverse().toString();
    }

    @Test
    public void draggedLineSnapsToEightDirectionsAndStaysInTheGrid() throws Exception {
        Method clamp = hidden(GameController.class, "clampSolution");
        // Each row holds the start, the dragged end and the kept end on the 9 x 9 grid, with cells
        // 0 to 8. For example, a drag from (0,0) to (1,5) is mostly vertical and is straightened
        // to (0,5). A drag from (3,3) to (12,3) is clamped to (8,3). A diagonal that would leave
        // the grid, such as (2,2) to (-1,5), is pulled back along that diagonal to (0,4).
        int[][] cases = {
            // start, end dragged to, end kept
            {2, 2, 2, 6, 2, 6}, {4, 4, 1, 4, 1, 4}, {3, 3, 6, 0, 6, 0}, // straight and diagonal lines stay
            {0, 0, 1, 5, 0, 5}, {0, 0, 5, 1, 5, 0}, // mostly vertical or horizontal: straightened
            {0, 0, 3, 5, 5, 5}, {0, 0, 5, 3, 3, 3}, // near a diagonal: on it
            {3, 3, -2, 3, 0, 3}, {3, 3, 12, 3, 8, 3}, {3, 3, 3, -1, 3, 0}, {3, 3, 3, 9, 3, 8}, // past each edge
            {2, 2, -1, 5, 0, 4}, {6, 6, 10, 10, 8, 8}, {3, 1, 5, -1, 4, 0}, {3, 7, 1, 9, 2, 8}, // back along the diagonal
            {6, 0, 8, 3, 8, 2}, // snapped onto a diagonal that leaves the grid
        };
        for (int[] c : cases) {
            WordEntry drawn = new WordEntry(null, line(c[0], c[1], c[2], c[3]));
            data.setDrawnWord(drawn);
            // clampSolution takes no argument and works on the drawn word held by DataHolder,
            // changing its solution in place; that is why the same WordEntry object is checked.
            clamp.invoke(field(screen(), "controller"));
            assertEquals(Arrays.toString(c), line(c[0], c[1], c[4], c[5]), drawn.solution);
        }
    }

    @Test
    public void drawnWordIsFoundOnceInEitherDirection() {
        // A null drawn word and an unlisted text are both refused. The first word drawn reversed
        // along the backwards line is accepted, keeps that line and gets a colour alpha of 0.7.
        // After that, drawing it again either way is refused. The second word then becomes found
        // word 1, since words are kept in the order they were found.
        WordEntry first = data.getWord(0), second = data.getWord(1);
        SolutionEntry s = first.solution, back = line(s.endX, s.endY, s.startX, s.startY);
        SolutionEntry forwards = line(s.startX, s.startY, s.endX, s.endY);
        data.setDrawnWord(null);
        assertFalse(data.addDrawnWordToSolution());
        assertFalse(draw("QXZQX", line(0, 0, 4, 0)));
        assertTrue(draw(reversed(first.text), back));
        assertTrue(first.found);
        assertEquals(back, first.solution);
        assertEquals(0.7f, first.solution.color.a, 0);
        assertFalse(draw(first.text, forwards));
        assertFalse(draw(reversed(first.text), back));
        assertTrue(draw(second.text, second.solution));
        assertEquals(2, data.getFoundWordsCount());
        assertSame(second, data.getFoundWord(1));
    }

    @Test
    public void randomPlacesStayInTheGridInEveryDirection() {
        // Covers every direction but NONE and every length from 3 to n, with 30 draws each. The
        // longest case, length n, must run edge to edge, for example corner to corner on a
        // diagonal of the 9 x 9 grid.
        int n = data.getColumnCount();
        for (Direction direction : Direction.values()) {
            for (int length = 3; length <= n && direction != Direction.NONE; length++) {
                for (int i = 0; i < 30; i++) {
                    SolutionEntry s = new SolutionEntry();
                    assertTrue(data.randomCoordinates(length, s, direction));
                    assertTrue(s.toString(), Math.min(Math.min(s.startX, s.endX), Math.min(s.startY, s.endY)) >= 0
                            && Math.max(Math.max(s.startX, s.endX), Math.max(s.startY, s.endY)) < n);
                    assertEquals(direction, s.getDirection());
                    assertEquals(length, s.length());
                }
            }
        }
    }

    @Test
    public void patternKeepsOnlyTheLettersOfPlacedWords() throws Exception {
        Method pattern = hidden(DataHolder.class, "getPatternInLetters", SolutionEntry.class);
        Set<String> covered = new HashSet<>();
        for (int i = 0; i < data.getWordCount(); i++) {
            SolutionEntry s = data.getWord(i).solution;
            for (int k = 0; k < s.length(); k++) {
                // Each cell is the start plus k steps of the sign of each axis difference, the
                // same stepping used for the expected pattern below; cells are keyed as "x,y".
                covered.add((s.startX + k * Integer.signum(s.endX - s.startX)) + "," + (s.startY + k * Integer.signum(s.endY - s.startY)));
            }
        }
        int n = data.getColumnCount();
        for (int i = 0; i < n; i++) {
            // Per i, the lines are row i read rightwards, column i read from row n - 1 to row 0,
            // and the anti-diagonals x + y = i and x + y = n - 1 + i. Together these read every
            // row, every column and every anti-diagonal.
            for (SolutionEntry s : new SolutionEntry[] {line(0, i, n - 1, i), line(i, n - 1, i, 0), line(i, 0, 0, i),
                    line(n - 1, i, i, n - 1)}) {
                StringBuilder expected = new StringBuilder();
                for (int k = 0; k < s.length(); k++) {
                    int x = s.startX + k * Integer.signum(s.endX - s.startX), y = s.startY + k * Integer.signum(s.endY - s.startY);
                    // A cell shows its letter only when a placed word covers it and '_' otherwise,
                    // so filler letters never appear in a pattern.
                    expected.append(covered.contains(x + "," + y) ? data.getLetter(x, y) : '_');
                }
                assertEquals(s.toString(), expected.toString(), pattern.invoke(data, s));
            }
        }
    }

    @Test
    public void wordSuitsOnlyWhenNoListedWordHoldsItEitherWay() throws Exception {
        Method suitable = hidden(DataHolder.class, "isWordSuitable", String.class);
        String word = data.getWord(0).text;
        assertEquals(false, suitable.invoke(data, (Object) null));
        // A word does not suit when it and a listed word read either way contain one another: the
        // cases are the word, its reverse, each of those without its first letter, and each with
        // an extra letter. null never suits, and QXZQX is expected to share nothing with the
        // listed words.
        for (String taken : new String[] {word, reversed(word), word.substring(1), reversed(word).substring(1), word + "S",
                "S" + reversed(word)}) {
            assertEquals(taken, false, suitable.invoke(data, taken));
        }
        assertEquals(true, suitable.invoke(data, "QXZQX"));
    }

    @Test
    public void wordListPutsUnfoundWordsFirstThreeToAColumn() {
        // With words 1 and 3 found, initWordsCoords(100, 10) places unfound words first and found
        // ones after, each group in list order. The k-th placed word goes to column k / 3 and line
        // k % 3, at x = column * 100 and y = -line * 10. For example, word 4 is k = 2 and lands at
        // (0, -20).
        draw(data.getWord(1).text, data.getWord(1).solution);
        draw(data.getWord(3).text, data.getWord(3).solution);
        data.initWordsCoords(100, 10);
        int k = 0;
        for (boolean found : new boolean[] {false, true}) {
            for (int i = 0; i < data.getWordCount(); i++) {
                WordEntry word = data.getWord(i);
                if (word.found == found) {
                    assertEquals(word.text, new Vector2(k / 3, k % 3), word.wordsPos);
                    assertEquals(word.text, new Vector2(k / 3 * 100, -(k % 3) * 10), word.wordsCoords);
                    k++;
                }
            }
        }
        assertEquals(data.getWordCount(), k);
        assertEquals(10, data.getMaxWordCellHeight(), 0);
    }

    @Test
    public void hudTimeIsMinutesAndSecondsThenHours() {
        long[] millis = {0, 59_999, 125_000, 3_599_999, 3_600_000, 3_725_000, 360_000_000L};
        // Under an hour, the time is shown as mm:ss, and from one hour on as hh:mm:ss, with no cap
        // on the hours: 360000000 ms is 100:00:00. Partial seconds are dropped, so 59999 ms shows
        // 00:59.
        String[] shown = {"00:00", "00:59", "02:05", "59:59", "01:00:00", "01:02:05", "100:00:00"};
        for (int i = 0; i < millis.length; i++) {
            assertEquals(shown[i], PlayJobsTest.hud().formatTime(millis[i]));
        }
    }

    @Test
    public void boardFindsTheCellAndTheWordUnderATouch() {
        BoardView board = board();
        int n = data.getColumnCount();
        float width = Gdx.graphics.getWidth(), height = Gdx.graphics.getHeight();
        // Every cell, and the centre of a cell's width beyond each edge: none there.
        for (int column = -1; column <= n; column++) {
            for (int row = -1; row <= n; row++) {
                float[] at = cell(column, row);
                // getCellAt gives the column and row only for points inside the grid, and null for
                // the ring of cells one beyond each edge; no grid point hits a word.
                boolean inside = column >= 0 && row >= 0 && column < n && row < n;
                assertEquals(column + "," + row, inside ? new Vector2(column, row) : null,
                        board.getCellAt(at[0] * width, at[1] * height, 0, 0));
                assertEquals(null, board.getWordAt(at[0] * width, at[1] * height));
            }
        }
        // The list's boxes start 5 units from the bottom left of the same world as the HUD's: word i in
        // column i / 3, line i % 3 of three. A board laid out by one resize (the game screen's first) too.
        Viewport world = PlayJobsTest.hud().getViewport();
        // This BoardView belongs to no screen, so it is disposed here. It must lay out its list
        // after a single resize just as the live board does.
        BoardView once = new BoardView(data);
        once.resize((int) width, (int) height);
        for (int i = 0; i < Math.min(9, data.getWordCount()); i++) {
            float x = 5 + (i / 3 + 0.5f) * board.getBoxWidth(), y = 5 + (2.5f - i % 3) * board.getBoxHeight();
            assertSame(data.getWord(i), board.getWordAt(x / world.getWorldWidth() * width, height - y / world.getWorldHeight() * height));
            assertSame(data.getWord(i), once.getWordAt(x / world.getWorldWidth() * width, height - y / world.getWorldHeight() * height));
        }
        once.dispose();
    }

    @Test
    public void savedGameComesBackWhole() {
        draw(data.getWord(2).text, data.getWord(2).solution);
        data.incrCurrentPlayTime(42);
        ((GameScreen) screen()).pause();
        Game game = (Game) Gdx.app.getApplicationListener();
        DataHolder restored = (DataHolder) field(new GameScreen(GameMode.CLASSIC, game, true), "dataHolder");
        assertEquals(puzzle(data), puzzle(restored));
        assertEquals(data.getGridType(), restored.getGridType());
        // The found list must point at the restored word objects themselves, and each restored
        // word must have its line colour set again.
        assertSame(restored.getWord(2), restored.getFoundWord(0));
        for (int i = 0; i < restored.getWordCount(); i++) {
            assertNotNull(restored.getWord(i).solution.color);
        }

        // An unreadable save is dropped and a new puzzle made.
        res().setStringPreference("saved_game_1", "not a game");
        // The same constructor removes the unreadable preference and builds a new puzzle with
        // nothing found.
        restored = (DataHolder) field(new GameScreen(GameMode.CLASSIC, game, true), "dataHolder");
        assertFalse(res().hasPreference("saved_game_1"));
        assertTrue(restored.getWordCount() > 0 && restored.getFoundWordsCount() == 0);
    }
}
