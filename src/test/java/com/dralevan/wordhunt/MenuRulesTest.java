/*
 * Tests, outside the menu's state machine, the pieces its behaviour rests on. These are
 * MenuScreen's touch regions at known world positions, WordHuntGame.getTouchedCell's cell split,
 * the settings enums' cycle order, ColorScheme's random colours, the file resolver, stored
 * settings and word look-up. Before each test a fresh MenuScreen is built and sized to the
 * graphics. Positions are written in the menu's world units, centred on the origin, with the
 * medium font height m as the row unit, and are then projected to screen points.
 */
package com.dralevan.wordhunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dralevan.wordhunt.GameConstants.ColorScheme;
import com.dralevan.wordhunt.GameConstants.ColorSource;
import com.dralevan.wordhunt.GameConstants.Difficulty;
import com.dralevan.wordhunt.GameConstants.FontSize;
import com.dralevan.wordhunt.GameConstants.GameState;
import com.dralevan.wordhunt.GameConstants.GraphicDetail;
import com.dralevan.wordhunt.GameConstants.GridType;
import com.dralevan.wordhunt.GameConstants.Language;
import com.dralevan.wordhunt.GameConstants.ScoreStat;
import com.dralevan.wordhunt.GameConstants.Toggle;
import com.dralevan.wordhunt.data.DataHolder;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiPredicate;

/** The rules the menu's jobs rest on: touch regions, rating cells, cycles, hues, resources, word look-up. */
public class MenuRulesTest extends AppTest {
    GameResources resources;
    MenuScreen menu;
    /**
     * Medium font height, the unit in which the menu's rows and the rating band are laid out.
     */
    float m;

    @Before
    public void menu() {
        resources = GameResources.getInstance();
        m = resources.getFontHeight(FontSize.MEDIUM);
        menu = new MenuScreen();
        // Sizes the viewport that hit projects through.
        menu.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    /** Whether the region holds the screen point showing the menu's world point (x, y). */
    boolean hit(BiPredicate<Integer, Integer> region, float x, float y) {
        Vector2 point = menu.getViewport().project(new Vector2(x, y));
        // project gives y upward while touches count down from the top: at a height of 800, a
        // projected y of 0 becomes 799.
        return region.test(Math.round(point.x), Gdx.graphics.getHeight() - 1 - Math.round(point.y));
    }

    @Test
    public void menuRegionsHoldWhatTheyCoverAndNothingElse() {
        // Half the world size, since world coordinates run from -right to right and from -top to
        // top.
        float right = menu.getViewport().getWorldWidth() / 2, top = menu.getViewport().getWorldHeight() / 2;
        // the three icons, 48 wide, 20 in from the edges and the top; the settings rows' texts, left and right column
        float iconY = top - 44, rowY = top - 48 - m - 20 - 5, row = m + 20;
        // Listed in the same order as the regions below, so region i must hold item i and no
        // other.
        float[][] items = {{-right + 44, iconY}, {0, iconY}, {right - 44, iconY}, {-right + 40, rowY}, {40, rowY},
                {-right + 40, rowY - row}, {40, rowY - row}, {-right + 40, rowY - 2 * row}};
        List<BiPredicate<Integer, Integer>> regions = Arrays.asList(menu::isTouchInLeftMenu, menu::isTouchInTopCenter,
                menu::isTouchInTopRight, menu::isTouchOnGraphicDetail, menu::isTouchOnMusic, menu::isTouchOnDifficulty,
                menu::isTouchOnColors, menu::isTouchOnLanguage);
        for (int i = 0; i < regions.size(); i++) {
            for (int j = 0; j < items.length; j++) {
                assertEquals(i + " at " + j, i == j, hit(regions.get(i), items[j][0], items[j][1]));
            }
        }
        // the "resume" line at the bottom, the play area above it
        float resumeY = -top + m - 5;
        assertTrue(hit(menu::isTouchOnResume, 0, resumeY) && !hit(menu::isTouchInModeOptions, 0, resumeY));
        assertTrue(hit(menu::isTouchInModeOptions, 0, 0) && !hit(menu::isTouchOnResume, 0, 0));
        assertTrue(!hit(menu::isTouchInModeOptions, 0, iconY) && !hit(menu::isTouchOnResume, 0, iconY));
        // the help panel's icons, placed when it is drawn: rate in the left half, feedback in the right
        menu.setMode(2);
        menu.draw(0);
        float helpIconY = rowY + 5 - 7 * m + 24;
        assertTrue(hit(menu::isTouchOnRateIcon, -right / 2, helpIconY) && !hit(menu::isTouchOnFeedbackIcon, -right / 2, helpIconY));
        assertTrue(hit(menu::isTouchOnFeedbackIcon, right / 2, helpIconY) && !hit(menu::isTouchOnRateIcon, right / 2, helpIconY));
        // Points 30 above the rate icon or 30 below the feedback icon hit neither icon.
        assertTrue(!hit(menu::isTouchOnRateIcon, -right / 2, helpIconY + 30) && !hit(menu::isTouchOnFeedbackIcon, right / 2, helpIconY - 30));
    }

    @Test
    public void ratingChoicesSplitThePopupIntoThreeCells() {
        // -1.4m lies midway in the band from -2.4m to -0.4m that holds the rating cells.
        float width = menu.getViewport().getWorldWidth(), y = -1.4f * m;
        assertEquals(-1, menu.getRatingChoiceAt(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2));
        // The popup's cells are tested with the rating prompt showing, and the state is put back
        // afterwards.
        DataHolder.State = GameState.ASKING_FOR_RATING;
        for (int cell = 0; cell < 3; cell++) {
            // Cell centres: a world width of 300 gives -100, 0 and 100.
            float x = -width / 2 + width / 6 + cell * width / 3;
            int answer = cell;
            assertTrue(hit((sx, sy) -> menu.getRatingChoiceAt(sx, sy) == answer, x, y));
        }
        assertTrue(hit((sx, sy) -> menu.getRatingChoiceAt(sx, sy) == -1, 0, 0));
        DataHolder.State = GameState.WAITING_FOR_TAP;

        // cells of 100 around 0, within -2.4 to -0.4 medium font heights; a shared edge goes to the lower cell
        Vector2 point = new Vector2();
        assertEquals(0, WordHuntGame.getTouchedCell(3, 300, point.set(-150, y)));
        assertEquals(0, WordHuntGame.getTouchedCell(3, 300, point.set(-50, y)));
        assertEquals(1, WordHuntGame.getTouchedCell(3, 300, point.set(-49, y)));
        assertEquals(2, WordHuntGame.getTouchedCell(3, 300, point.set(150, y)));
        assertEquals(-1, WordHuntGame.getTouchedCell(3, 300, point.set(151, y)));
        assertEquals(1, WordHuntGame.getTouchedCell(3, 300, point.set(0, -0.4f * m)));
        assertEquals(1, WordHuntGame.getTouchedCell(3, 300, point.set(0, -2.4f * m)));
        // Points just beyond either edge of the band miss.
        assertEquals(-1, WordHuntGame.getTouchedCell(3, 300, point.set(0, -0.3f * m)));
        assertEquals(-1, WordHuntGame.getTouchedCell(3, 300, point.set(0, -2.5f * m)));
        // With no cells, every point misses.
        assertEquals(-1, WordHuntGame.getTouchedCell(0, 300, point.set(0, y)));
    }

    @Test
    public void cyclesStepToTheNextValueAndWrapBothWays() {
        // cycle(true) steps to the next value and cycle(false) to the previous one, wrapping at
        // both ends; enums with a single value return themselves.
        assertEquals(GraphicDetail.HIGH, GraphicDetail.MEDIUM.cycle(true));
        assertEquals(GraphicDetail.LOW, GraphicDetail.HIGH.cycle(true));
        assertEquals(GraphicDetail.HIGH, GraphicDetail.LOW.cycle(false));
        assertEquals(Difficulty.EASY, Difficulty.HARD.cycle(true));
        assertEquals(Difficulty.HARD, Difficulty.EASY.cycle(false));
        assertEquals(Toggle.OFF, Toggle.ON.cycle(true));
        assertEquals(Toggle.ON, Toggle.OFF.cycle(true));
        assertEquals(GridType.NONE, GridType.FILLED.cycle(true));
        assertEquals(GridType.FILLED, GridType.NONE.cycle(false));
        // EN is first and AZ last in Language, which the settings tests rely on when they cycle EN
        // to TR and read ordinal 5 back as AZ.
        assertEquals(Language.TR, Language.EN.cycle(true));
        assertEquals(Language.EN, Language.AZ.cycle(true));
        assertEquals(Language.AZ, Language.EN.cycle(false));
        assertEquals(ColorScheme.DEFAULT, ColorScheme.DEFAULT.cycle(true));
        assertEquals(ScoreStat.BEST_SCORE, ScoreStat.BEST_SCORE.cycle(false));
    }

    @Test
    public void randomColoursStepSixtyDegreesFromBasesUnderSixty() {
        assertEquals(Color.BLACK, ColorScheme.DEFAULT.getColor(ColorSource.BACKGROUND));
        assertEquals(Color.WHITE, ColorScheme.DEFAULT.getColor(ColorSource.FOREGROUND));
        // A fixed seed makes the 100 draws repeatable.
        MathUtils.random.setSeed(7);
        float[] hsv = new float[3];
        int previous = -1, bases = 0;
        for (int i = 0; i < 100; i++) {
            Color color = ColorScheme.DEFAULT.getColor(ColorSource.RANDOM);
            assertEquals(0.7f, color.a, 0);
            color.toHsv(hsv);
            assertEquals(0.8f, hsv[1], 0.01f);
            assertEquals(0.8f, hsv[2], 0.01f);
            // Rounded to whole degrees, with 360 folded to 0.
            int hue = Math.round(hsv[0]) % 360;
            assertTrue(hue + " twice", hue != previous);
            // A hue that does not follow the previous one by 60 degrees, where 300 would lead to
            // 0, must be a new base under 60.
            if (hue != (previous + 60) % 360) {
                assertTrue(hue + " after " + previous, hue < 60);
                bases++;
            }
            previous = hue;
        }
        // Between 11 and 19 of the 100 draws must start a new base.
        assertTrue(bases > 10 && bases < 20);
    }

    @Test
    public void fileResolverCollapsesParentSegments() {
        // An inner class, so it is created through the resources instance.
        GameResources.NormalizingFileResolver resolver = resources.new NormalizingFileResolver();
        // Each .. removes the segment before it, and the result is an internal file that exists.
        FileHandle effect = resolver.resolve("particles/sounds/../destroy_bw.pfx");
        assertEquals("particles/destroy_bw.pfx", effect.path());
        assertEquals(FileType.Internal, effect.type());
        assertTrue(effect.exists());
        assertEquals("a/d.png", resolver.resolve("a/b/c/../../d.png").path());
        assertEquals("star.g3db", resolver.resolve("star.g3db").path());
    }

    @Test
    public void storedSettingsReadBackAndDefaultsWhenNoneStored() {
        // With nothing stored, each getter returns its default.
        assertEquals(GraphicDetail.MEDIUM, resources.getGraphicDetail());
        assertEquals(Toggle.ON, resources.getMusicSetting());
        assertEquals(Difficulty.NORMAL, resources.getDifficulty());
        assertEquals(GridType.LINE, resources.getGridType());
        assertEquals(ColorScheme.DEFAULT, resources.getColorScheme());
        assertEquals(Language.EN, resources.getLanguage());
        resources.setIntPreference("setting_graphic_details", 0);
        resources.setIntPreference("setting_music", 1);
        resources.setIntPreference("setting_difficulty", 2);
        resources.setIntPreference("setting_grid_type", 2);
        resources.setIntPreference("setting_language", 5);
        resources.setStringPreference("setting_colors", "default");
        assertEquals(GraphicDetail.LOW, resources.getGraphicDetail());
        assertEquals(Toggle.OFF, resources.getMusicSetting());
        assertEquals(Difficulty.HARD, resources.getDifficulty());
        assertEquals(GridType.FILLED, resources.getGridType());
        assertEquals(Language.AZ, resources.getLanguage());
        assertEquals(ColorScheme.DEFAULT, resources.getColorScheme());
    }

    @Test
    public void findWordReturnsAWordOfThePatternOrNull() {
        // An underscore stands for any one letter; the word found must match the pattern, and a
        // pattern that no word fits gives null.
        String word = app.findWord(Language.EN, "C_T");
        assertTrue(word, word.matches("C.T"));
        word = app.findWord(Language.DE, "__Ü__");
        assertTrue(word, word.matches("..Ü.."));
        assertNull(app.findWord(Language.EN, "QQQQQQ"));
    }
}
