/*
 * Draws a word-search board with libGDX: the letter grid, rounded capsule highlights for found,
 * hinted and currently drawn words, a horizontally scrolling three-row list of word boxes, and a
 * speech-bubble tip above a tapped word. resize derives every layout field from the viewport's
 * world size and the grid's row and column counts. render, getCellAt, getWordAt and
 * isTappedWordHit all read those fields, so resize must run before any of them. Each frame render
 * draws its layers in a fixed order with blending on, then moves the word list by a scroll
 * velocity that getCellAt sets from drags made outside the grid and below the top of the word
 * list. Fade state is split between drawnWordAlpha here and values held in DataHolder, such as the
 * tapped word's alpha and the drawn word's colour alpha.
 */
package com.dralevan.wordhunt;

import com.dralevan.wordhunt.GameConstants.ColorScheme;
import com.dralevan.wordhunt.GameConstants.ColorSource;
import com.dralevan.wordhunt.data.DataHolder;
import com.dralevan.wordhunt.data.SolutionEntry;
import com.dralevan.wordhunt.data.WordEntry;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

/**
 * Owns its ShapeRenderer and SpriteBatch, which dispose releases; fonts and textures come from the
 * shared GameResources instance.
 */
public class BoardView implements Disposable {

    // Data holder.
    private DataHolder dataHolder;

    /**
     * Read once at construction; drawGrid chooses its style from it, so a later change of mode in
     * DataHolder is not seen here.
     */
    private final GameConstants.GameMode gameType;
    /**
     * Its ordinal sets the grid line width in drawGrid.
     */
    private final GameConstants.Difficulty difficulty;

    // Rendering.
    private ShapeRenderer shapeRenderer;
    private com.badlogic.gdx.graphics.g2d.SpriteBatch spriteBatch;
    /**
     * Left at the origin, so world coordinates are centred on zero, which the minX/maxX/minY/maxY
     * values in resize depend on.
     */
    private com.badlogic.gdx.graphics.OrthographicCamera camera;
    /**
     * ExtendViewport keeps at least 540 by 960 world units and stretches one axis to match the
     * screen's aspect ratio.
     */
    private com.badlogic.gdx.utils.viewport.Viewport viewport;

    // Arc segments.
    private int arcSegments;

    /**
     * Scratch vector reused by every unproject call; getCellAt returns it directly, so a caller
     * must copy the result before calling another hit-test method.
     */
    private Vector2 touchVector = new Vector2();

    private GameResources assets = GameResources.getInstance();
    private ColorScheme colorScheme = assets.getColorScheme();

    /**
     * Both font sizes are replaced with GENERAL in the constructor.
     */
    private GameConstants.FontSize gridFont = GameConstants.FontSize.MEDIUM_LARGE;
    private GameConstants.FontSize wordFont = GameConstants.FontSize.MEDIUM;

    // Layout.
    private float minX;
    /**
     * World-space edges set by resize, symmetric about zero.
     */
    private float maxX;
    private float maxY;
    private float minY;
    /**
     * Side of one square grid cell in world units.
     */
    private float cellSize;
    /**
     * Top-left corner of the grid; row r's top edge is gridTop - r * cellSize because rows run
     * downward while world y runs up.
     */
    private float gridLeft;
    private float gridTop;

    // Words.
    private float wordsLeft;
    /**
     * Top edge of the word list, three box heights above the bottom padding; wordsLeft moves as
     * the list scrolls.
     */
    private float wordsTop;
    private float padding = 5;
    private float wordBoxWidth;
    private float wordBoxHeight;
    /**
     * World units added to wordsLeft per frame in render, then decayed toward zero.
     */
    private float scrollVelocity;
    /**
     * Held at 1 while a word is being drawn, then lowered by 1.5 per second, so the last drawn
     * word stays visible about two thirds of a second after drawing stops.
     */
    private float drawnWordAlpha;

    // Drawn word.
    private WordEntry drawnWord;

    // Tapped word.
    private NinePatch speechBubbleLeft;
    private NinePatch speechBubbleRight;
    /**
     * Set in drawWordList each frame a tip is shown and hit-tested by isTappedWordHit, so it
     * always holds the most recently drawn bubble.
     */
    private com.badlogic.gdx.math.Rectangle tappedBounds = new com.badlogic.gdx.math.Rectangle();

    public BoardView(DataHolder dataHolder) {
        this.dataHolder = dataHolder;
        this.gameType = dataHolder.getGameType();
        this.difficulty = dataHolder.getDifficulty();

        shapeRenderer = new ShapeRenderer();
        spriteBatch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();
        camera = new com.badlogic.gdx.graphics.OrthographicCamera();
        camera.position.set(0, 0, 0);
        viewport = new com.badlogic.gdx.utils.viewport.ExtendViewport(540,
                960,
                camera);

        gridFont = GameConstants.FontSize.GENERAL;
        wordFont = GameConstants.FontSize.GENERAL;

        // Graphic detail ordinal 0 gives 5 arc segments, 1 gives 10, 2 gives 15; more segments
        // make rounder caps.
        arcSegments = (assets.getGraphicDetail().ordinal() + 1) * 5;

        // Tapped word.
        speechBubbleLeft = new NinePatch((Texture) assets.getAsset("speech_bubble.png"), 45, 20, 15, 60);
        // The insets are mirrored from the left bubble because this texture is its flipped copy.
        speechBubbleRight= new NinePatch((Texture) assets.getAsset("speech_bubble_flipped.png"), 20, 45, 15, 60);
    }

    /**
     * Draws a word's solution as a capsule: a bar 0.8 cells thick between the centres of its first
     * and last cells, closed by half-circle caps of the same thickness.
     */
    private void drawArrow(SolutionEntry s, float alpha) {
        float startX = gridLeft + s.startX * cellSize + cellSize / 2;
        float startY = gridTop - s.startY * cellSize - cellSize / 2;

        float endX = gridLeft + s.endX * cellSize + cellSize / 2;
        float endY = gridTop - s.endY * cellSize - cellSize / 2;

        float height = cellSize * 0.8f;
        float radius = height / 2;

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(s.color);
        // Overrides only the renderer's own colour alpha, so the solution's colour keeps its
        // alpha.
        shapeRenderer.getColor().a = alpha;
        int angle;
        // Each angle starts a 180-degree sweep facing away from the word; for DOWN, 0 sweeps the
        // upper half at the start cell, and the end cap adds 180 to sweep the lower half.
        switch (s.getDirection()) {
            case UP: angle = 180; break;
            case RIGHT: angle = 90; break;
            case LEFT: angle = 270; break;
            case DOWN: angle = 0; break;
            case LEFT_UP: angle = 225; break;
            case RIGHT_UP: angle = 135; break;
            case LEFT_DOWN: angle = 315; break;
            case RIGHT_DOWN: angle = 45; break;
            default: angle = -1; break;
        }

        if (angle >= 0) {
            shapeRenderer.rectLine(startX, startY, endX, endY, height);
            shapeRenderer.arc(startX, startY, radius, angle, 180, arcSegments);
            shapeRenderer.arc(endX, endY, radius, (angle + 180) % 360, 180, arcSegments);
        } else { // No direction: full circle.
            // With no usable direction the highlight is a full circle on the start cell, with
            // doubled segments for the full turn.
            shapeRenderer.arc(startX, startY, radius, 0, 360, arcSegments * 2);
        }

        shapeRenderer.end();
    }

    private void drawFoundWords() {
        for (int i = 0; i < dataHolder.getFoundWordsCount(); i++) {
            // Each found word is drawn at its own colour alpha through drawSolution.
            SolutionEntry s = dataHolder.getFoundWord(i).solution;
            drawSolution(s);
        }
    }

    /**
     * Shows the capsule of a tapped word that is found or matches the stored reward word, fading
     * it at 0.8 per second, so it goes from 1 to 0 in 1.25 seconds.
     */
    private void drawHint(float delta) {
        WordEntry w = dataHolder.getTappedWord();
        if (w != null) {
            if (dataHolder.getTappedWordAlpha() > 0) {
                String rewardWord = assets.getStringPreference("hint_reward_word", null);

                if (w.found || w.equals(rewardWord)) {
                    // Runs only while alpha is exactly 1; the decrement below takes it under 1, so
                    // with a positive delta the bubble is cleared and 5 is added to the play time
                    // once per tap.
                    if (dataHolder.getTappedWordAlpha() == 1 && w.equals(rewardWord)) {
                        dataHolder.setSpeechBubbleText(null);
                        dataHolder.incrCurrentPlayTime(5);
                    }
                    drawArrow(w.solution, dataHolder.getTappedWordAlpha());
                    // Clamped at 0 so the next frame reaches the else branch, which clears the
                    // tapped word.
                    dataHolder.setTappedWordAlpha(Math.max(dataHolder.getTappedWordAlpha() - delta * 0.8f, 0));
                }
            } else {
                // Once the fade ends, the reward word preference and the tapped word are cleared
                // together.
                assets.removePreference("hint_reward_word");
                dataHolder.setTappedWord(null);
            }
        }
    }

    /**
     * In drawn-word mode, draws a rounded pill centred above the grid; otherwise it draws the list
     * box at the word's scrolled slot and underlines any part that matches the word being drawn.
     */
    private void drawWord(WordEntry word, boolean isDrawnWord) {
        float wordLeft = wordsLeft + word.wordsCoords.x;
        float wordTop = wordsTop + word.wordsCoords.y;
        // Sets the thickness of the Line-type outline and underline below.
        Gdx.gl.glLineWidth(2);

        if (isDrawnWord) {
            wordLeft = -wordBoxWidth / 2;
            // A found drawn word rises as it fades: the offset is -100 * (alpha - 1), so at alpha
            // 0.5 it sits 50 units higher and at alpha 0 it sits 100 higher.
            wordTop = gridTop + wordBoxHeight * 1.5f + (dataHolder.isDrawnWordFound() ? -100 : 0) * (drawnWordAlpha - 1);

            // The shared font takes the word colour's alpha so the text fades with the pill.
            assets.getFont(wordFont).getColor().a = word.solution.color.a;

            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(word.solution.color);
            // At an alpha of exactly 0.7f, both the fill and the text are drawn fully opaque
            // instead.
            if (word.solution.color.a == 0.7f) {
                Color color = assets.getFont(wordFont).getColor();
                shapeRenderer.getColor().a = 1f;
                color.a = 1f;
            }

            // The pill is a rectangle narrowed by one box height, with half-circles of radius
            // height/2 at each end, so its total width equals wordBoxWidth.
            shapeRenderer.rect(wordLeft + wordBoxHeight / 2, wordTop - wordBoxHeight,
                    wordBoxWidth - wordBoxHeight, wordBoxHeight);
            shapeRenderer.arc(wordLeft + wordBoxHeight / 2, wordTop - wordBoxHeight / 2,
                    wordBoxHeight / 2,90, 180, arcSegments);
            shapeRenderer.arc(wordLeft + wordBoxWidth - wordBoxHeight / 2, wordTop - wordBoxHeight / 2,
                    wordBoxHeight / 2,270, 180, arcSegments);
            shapeRenderer.end();
        } else {
            // Found words are greyed in the list.
            assets.getFont(wordFont).setColor(word.found ? Color.GRAY : colorScheme.getColor(ColorSource.FOREGROUND));

            shapeRenderer.setColor(word.solution.color);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.rect(wordLeft, wordTop - wordBoxHeight, wordBoxWidth, wordBoxHeight);
            shapeRenderer.end();

            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(colorScheme.getColor(ColorSource.FOREGROUND));
            shapeRenderer.rect(wordLeft, wordTop - wordBoxHeight, wordBoxWidth, wordBoxHeight);
            shapeRenderer.end();

            // The underline spans the first match of the drawn text; for GARDEN with ARD drawn,
            // start is 1 and end is 4, so the line runs from the width of G to the width of GARD,
            // shifted by the centring margin.
            if (!word.found && word.contains(dataHolder.getDrawnWord())) {
                int start = word.text.indexOf(dataHolder.getDrawnWord().text);
                int end = start + dataHolder.getDrawnWord().text.length();

                float startTextLength = 0;
                if (start > 0) {
                    startTextLength = assets.getTextWidth(wordFont, word.text.substring(0, start));
                }
                float textLength = assets.getTextWidth(wordFont, word.text.substring(0, end));

                shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
                shapeRenderer.setColor(colorScheme.getColor(ColorSource.FOREGROUND));
                shapeRenderer.line(wordLeft + (wordBoxWidth - assets.getTextWidth(wordFont, word.text)) / 2 +
                                startTextLength,
                        wordTop - assets.getFontHeight(wordFont) - 10,
                        wordLeft + (wordBoxWidth - assets.getTextWidth(wordFont, word.text)) / 2 +
                                textLength,
                        wordTop - assets.getFontHeight(wordFont) - 10);
                shapeRenderer.end();
            }
        }

        spriteBatch.begin();
        assets.getFont(wordFont).draw(spriteBatch, word.text, wordLeft,
                wordTop - (wordBoxHeight - assets.getFontHeight(wordFont)) / 2,
                wordBoxWidth, Align.center, false);
        // The font is shared through GameResources, so its alpha is set back to 1 for whichever
        // caller draws with it next.
        assets.getFont(wordFont).getColor().a = 1;
        spriteBatch.end();
    }

    private void drawWordList() {
        // List boxes are drawn before the tip bubble so the bubble lies on top.
        for (int i = 0; i < dataHolder.getWordCount(); i++) {
            drawWord(dataHolder.getWord(i), false);
        }

        // Draw tip for tapped word.
        if (dataHolder.getTappedWord() != null &&
                !dataHolder.getTappedWord().found &&
                dataHolder.getTappedWordText() != null) {

            GameConstants.FontSize font = GameConstants.FontSize.SMALL_MEDIUM;
            updateTappedBounds(dataHolder.getTappedWord(), font, dataHolder.getTappedWordText());
            NinePatch bubble;

            // Left bubble.
            if (tappedBounds.x < 0) {
                // A box left of the screen centre gets a bubble that extends right from its left
                // edge; otherwise the flipped bubble is moved left by the text width so that it
                // grows toward the centre.
                bubble = speechBubbleLeft;
            } else { // Right bubble.
                bubble = speechBubbleRight;
                tappedBounds.x -= assets.getTextWidth(font, dataHolder.getTappedWordText());
            }

            assets.getFont(font).setColor(Color.DARK_GRAY);

            spriteBatch.begin();
            bubble.draw(spriteBatch,
                    tappedBounds.x, tappedBounds.y, tappedBounds.width, tappedBounds.height);

            assets.getFont(font).draw(
                    spriteBatch,
                    dataHolder.getTappedWordText(),
                    tappedBounds.x + bubble.getLeftWidth(),
                    tappedBounds.y + tappedBounds.height - bubble.getTopHeight(),
                    assets.getTextWidth(font, dataHolder.getTappedWordText()),
                    Align.left,
                    false
            );

            spriteBatch.end();
        }
    }

    /**
     * Anchors the bubble's bottom-left at the word box's top-left corner, so the bubble sits above
     * the box; its size is the text size plus the nine-patch insets.
     */
    private void updateTappedBounds(WordEntry word, GameConstants.FontSize font, String text) {
        float x = wordsLeft + word.wordsCoords.x;
        float y = wordsTop + word.wordsCoords.y;
        // The left patch's insets are used for both bubbles; the right patch mirrors them, so the
        // total width is the same.
        float width = assets.getTextWidth(font, text) + speechBubbleLeft.getLeftWidth() + speechBubbleLeft.getRightWidth();
        float height = assets.getTextHeight(font, text) + speechBubbleLeft.getTopHeight() + speechBubbleLeft.getBottomHeight();

        tappedBounds.set(x, y, width, height);
    }

    /**
     * While a word is being drawn, keeps it at full alpha and draws its capsule; once it is empty,
     * the last word kept in drawnWord goes on fading.
     */
    private void drawDrawnWord() {
        if (!dataHolder.isDrawnWordEmpty()) {
            drawnWordAlpha = 1;
            drawnWord = dataHolder.getDrawnWord();
            drawSolution(drawnWord.solution);
        }

        // drawnWordAlpha starts at 0 and is set to 1 only after drawnWord is assigned, so this
        // branch never runs before a word has been drawn.
        if (drawnWordAlpha > 0) {
            // Writes the fade into the solution colour itself, which drawWord then uses for the
            // fill and text alpha.
            drawnWord.solution.color.a = drawnWordAlpha;

            assets.getFont(wordFont).setColor(colorScheme.getColor(ColorSource.FOREGROUND));
            drawWord(drawnWord, true);
        }
    }

    /**
     * Classic mode draws either plain lines or a filled block cut by background-coloured lines;
     * other modes outline only the cells that words cover.
     */
    private void drawGrid() {
        Gdx.gl.glLineWidth(1);

        if (gameType == GameConstants.GameMode.CLASSIC) { // Classic.
            if (dataHolder.getGridType() == GameConstants.GridType.LINE) {
                // Harder levels get thinner lines: ordinal 0 gives 1.5, 1 gives 0.75, 2 gives 0.5.
                float width = 1.5f / (difficulty.ordinal() + 1);

                shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
                shapeRenderer.setColor(colorScheme.getColor(ColorSource.FOREGROUND));

                // One more line than there are rows or columns, so both outer edges are closed.
                for (int i = 0; i < dataHolder.getRowCount() + 1; i++) {
                    shapeRenderer.rectLine(gridLeft, gridTop - i * cellSize,
                            gridLeft + dataHolder.getColumnCount() * cellSize, gridTop - i * cellSize,
                            width);
                }

                for (int i = 0; i < dataHolder.getColumnCount() + 1; i++) {
                    shapeRenderer.rectLine(gridLeft + i * cellSize, gridTop,
                            gridLeft + i * cellSize, gridTop - dataHolder.getRowCount() * cellSize,
                            width);
                }

                shapeRenderer.end();
            } else if (dataHolder.getGridType() == GameConstants.GridType.FILLED) {
                float width = 1.5f / (difficulty.ordinal()  + 1);

                shapeRenderer.setColor(colorScheme.getColor(ColorSource.FOREGROUND));
                shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                shapeRenderer.rect(gridLeft, gridTop - dataHolder.getRowCount() * cellSize,
                        dataHolder.getColumnCount() * cellSize, dataHolder.getRowCount() * cellSize);
                shapeRenderer.end();

                shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
                shapeRenderer.setColor(colorScheme.getColor(ColorSource.BACKGROUND));

                for (int i = 0; i < dataHolder.getRowCount() + 1; i++) {
                    shapeRenderer.rectLine(gridLeft, gridTop - i * cellSize,
                            gridLeft + dataHolder.getColumnCount() * cellSize, gridTop - i * cellSize,
                            width);
                }

                for (int i = 0; i < dataHolder.getColumnCount() + 1; i++) {
                    shapeRenderer.rectLine(gridLeft + i * cellSize, gridTop,
                            gridLeft + i * cellSize, gridTop - dataHolder.getRowCount() * cellSize,
                            width);
                }

                shapeRenderer.end();
            }
        } else {
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            for (int i = 0; i < dataHolder.getWordCount(); i++) {
                WordEntry wordEntry = dataHolder.getWord(i);

                shapeRenderer.setColor(assets.getColorScheme().getColor(ColorSource.FOREGROUND));

                float startX = gridLeft + wordEntry.solution.startX * cellSize;
                // The start cell's bottom edge, because rect takes a bottom-left corner.
                float startY = gridTop - wordEntry.solution.startY * cellSize - cellSize;

                for (int j = 0; j < wordEntry.text.length(); j++) {
                    float x = startX + wordEntry.solution.getDirection().getDx() * j * cellSize;
                    float y = wordEntry.solution.getDirection().getDy() * j * cellSize;

                    // Each cell along the word is outlined, offset by 5 units and shrunk by 5.
                    shapeRenderer.rect(x + 5, y + startY + 5, cellSize - 5, cellSize - 5);
                }
            }
            shapeRenderer.end();
        }
    }

    private void drawLetters() {
        spriteBatch.begin();

        // A filled grid has foreground-coloured cells, so letters use the background colour to
        // contrast.
        assets.getFont(gridFont).setColor(
                dataHolder.getGridType() == GameConstants.GridType.FILLED ?
                        colorScheme.getColor(ColorSource.BACKGROUND) :
                        colorScheme.getColor(ColorSource.FOREGROUND));

        for (int i = 0; i < dataHolder.getRowCount(); i++) {
            for (int j = 0; j < dataHolder.getColumnCount(); j++) {
                // getLetter takes the column first, then the row.
                String letter = String.valueOf(dataHolder.getLetter(j, i));

                // Each letter is centred in its cell horizontally by the cell-wide alignment and
                // vertically by the half-gap between cell and font height, since text is placed
                // from its top.
                assets.getFont(gridFont).draw(spriteBatch,
                        letter,
                        gridLeft + j * cellSize,
                        gridTop - (cellSize - assets.getFontHeight(gridFont)) / 2 - i * cellSize,
                        cellSize, Align.center, true);
            }
        }

        spriteBatch.end();
    }

    private void drawSolution(SolutionEntry s) {
        // Draws at the colour's own alpha, which drawDrawnWord lowers as the word fades.
        drawArrow(s, s.color.a);
    }

    public void resize(int width, int height) {
        // Every field below follows from the new world size, so this must run before the first
        // render or hit test.
        viewport.update(width, height);
        minX = -viewport.getWorldWidth() / 2;
        maxX = viewport.getWorldWidth() / 2;
        maxY = viewport.getWorldHeight() / 2;
        minY = -viewport.getWorldHeight() / 2;
        // The orientation test, the cell size and wordsTop below all read the box height.
        wordBoxHeight = assets.getFontHeight(wordFont) * 1.8f;

        // Grid
        if (viewport.getWorldWidth() < viewport.getWorldHeight() - 3 * wordBoxHeight) { // Portrait.
            // Dividing by count + 1 leaves one spare cell of room, split as half a cell on each
            // side by gridLeft; gridTop leaves the whole spare cell below the grid.
            this.cellSize = viewport.getWorldWidth() / (dataHolder.getColumnCount() + 1);
        } else { // Landscape.
            // Example: a 540 by 960 world with box height 36 has 540 < 852, so it is portrait, and
            // 10 columns give a cell size of 540 / 11, about 49.1.
            this.cellSize = (viewport.getWorldHeight() - 3 * wordBoxHeight) / (dataHolder.getRowCount() + 1);
        }

        // Centres the grid plus its spare cell horizontally; in the portrait example the centring
        // term is 0, so gridLeft is -270 + 24.5.
        gridLeft = minX + cellSize / 2 +
                (viewport.getWorldWidth() - cellSize * (dataHolder.getColumnCount() + 1)) / 2;
        // Centres the grid plus its spare cell vertically: with 10 rows, 960 - 540 leaves 420, so
        // gridTop is 480 - 210 = 270.
        gridTop = maxY - (viewport.getWorldHeight() - cellSize * (dataHolder.getRowCount() + 1)) / 2;

        // Words.
        wordsLeft = minX + padding;
        wordsTop = minY + padding + 3 * wordBoxHeight;

        StringBuilder s = new StringBuilder();
        // A run of X's as long as the longest grid side measures the widest word that can fit in
        // the grid.
        for (int i = 0; i < Math.max(dataHolder.getRowCount(), dataHolder.getColumnCount()); i++) {
            s.append("X");
        }
        // Also at least a third of the padded width, so three columns of boxes fill the screen;
        // with a 540-wide world that is (540 - 10) / 3, about 176.7.
        wordBoxWidth = Math.max(assets.getTextWidth(wordFont, s.toString()) * 1.1f,
                (viewport.getWorldWidth() - padding * 2) / 3);
        // DataHolder lays out the word slots from these sizes, so this call must come after both
        // are computed.
        dataHolder.initWordsCoords(wordBoxWidth, wordBoxHeight);
    }

    public float getBoxHeight() {
        return wordBoxHeight;
    }

    public float getBoxWidth() {
        return wordBoxWidth;
    }

    /**
     * Checks a screen touch against the last tip bubble drawn; the bounds are only current while a
     * tapped word is set.
     */
    public boolean isTappedWordHit(float x, float y) {
        viewport.unproject(touchVector.set(x, y));
        if (dataHolder.getTappedWord() != null &&
                tappedBounds.contains(touchVector.x, touchVector.y)) {
            return true;
        }

        return false;
    }

    /**
     * Returns the grid column and row under a screen touch in the shared scratch vector, or null;
     * a miss below the top of the word list instead sets the scroll velocity.
     */
    public Vector2 getCellAt(float x, float y, float deltaX, float deltaY) {
        viewport.unproject(touchVector.set(x, y));

        // floor rather than an int cast, so a touch half a cell left of the grid gives -1 and is
        // rejected instead of truncating to 0.
        int col = (int) Math.floor((touchVector.x - gridLeft) / cellSize);
        int row = (int) Math.floor((gridTop - touchVector.y) / cellSize);

        if (col >= 0 && row >= 0 &&
                col < dataHolder.getColumnCount() &&
                row < dataHolder.getRowCount()) {
            return touchVector.set(col, row);
        } else if (touchVector.y < wordsTop) {
            // Unprojecting both the origin and the drag delta and subtracting them turns the
            // screen delta into world units; only x is kept because the list scrolls horizontally.
            float oldTouch = viewport.unproject(touchVector.set(0, 0)).x;
            float newTouch = viewport.unproject(touchVector.set(deltaX, deltaY)).x;

            scrollVelocity = newTouch - oldTouch;
        }

        return null;
    }

    /**
     * Maps a screen touch to a word slot: the column counts from the scrolled wordsLeft and the
     * row counts down from wordsTop across three rows.
     */
    public WordEntry getWordAt(float x, float y) {
        viewport.unproject(touchVector.set(x, y));

        int col = (int) Math.floor((touchVector.x - wordsLeft) / wordBoxWidth);
        int row = (int) Math.floor((wordsTop - touchVector.y) / wordBoxHeight);

        if (col >= 0 && row >= 0 &&
                col < Math.ceil(dataHolder.getWordCount() / 3f) &&
                row < 3) {
            return dataHolder.getWord(col, row);
        }

        return null;
    }

    public void render(float delta) {
        // Projections are reapplied each frame so they follow the camera after any viewport
        // update.
        shapeRenderer.setProjectionMatrix(camera.combined);
        spriteBatch.setProjectionMatrix(camera.combined);

        // Render board.
        if (DataHolder.State == GameConstants.GameState.PLAYING ||
                DataHolder.State == GameConstants.GameState.GAME_OVER) {
            // Blending is needed for the fading capsules, pills and text.
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

            drawGrid();
            drawFoundWords();
            drawHint(delta);
            drawDrawnWord();
            // Letters are drawn after the capsules so they stay visible on top of the highlights.
            drawLetters();
            drawWordList();

            // Applied after drawing, so a new drawn word is always shown for at least one frame at
            // full alpha.
            drawnWordAlpha = Math.max(drawnWordAlpha - 1.5f * delta, 0);

            Gdx.gl.glDisable(GL20.GL_BLEND);
        }

        // Scrolling runs in every game state; a positive velocity cannot move the list's left edge
        // past minX + padding.
        if (scrollVelocity >= 0) {
            wordsLeft = Math.min(wordsLeft + scrollVelocity, minX + padding);
        } else {
            // A negative velocity stops once the list's right end, wordsLeft plus the width of all
            // its columns, reaches maxX - padding.
            wordsLeft = Math.max(wordsLeft + scrollVelocity,
                    maxX - padding - wordBoxWidth * (float) Math.ceil(dataHolder.getWordCount() / 3f));
        }
        // Using delta as the factor scales velocity by (1 - delta) each frame, about 0.983 at 60
        // frames per second.
        scrollVelocity = com.badlogic.gdx.math.MathUtils.lerp(scrollVelocity, 0, delta);
    }

    @Override
    public void dispose() {
        // Only the renderer and batch belong to this view; the fonts and bubble textures come from
        // GameResources and are not released here.
        shapeRenderer.dispose();
        spriteBatch.dispose();
    }
}
