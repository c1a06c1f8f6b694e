/*
 * GameController turns libGDX gestures and frame updates into changes on the shared DataHolder and
 * the stored preferences. touchDown starts a one-cell drawn word, pan moves its end cell and snaps
 * it with clampSolution, and panStop checks it against the hidden words and awards a point on a
 * match. tap cycles the grid type, spends points or a rewarded video on a hint, or selects a
 * listed word. update takes the elapsed seconds, advances play time, and switches the static
 * DataHolder.State to GAME_OVER once the data reports it is finished. Points, best scores and
 * counters persist as int preferences keyed by game mode and difficulty.
 */
package com.dralevan.wordhunt;

import com.dralevan.wordhunt.GameConstants.ColorScheme;
import com.dralevan.wordhunt.GameConstants.ColorSource;
import com.dralevan.wordhunt.GameConstants.Difficulty;
import com.dralevan.wordhunt.GameConstants.GameMode;
import com.dralevan.wordhunt.GameConstants.GameState;
import com.dralevan.wordhunt.GameConstants.GridType;
import com.dralevan.wordhunt.GameConstants.ScoreStat;
import com.dralevan.wordhunt.GameConstants.SoundEffect;
import com.dralevan.wordhunt.data.DataHolder;
import com.dralevan.wordhunt.data.SolutionEntry;
import com.dralevan.wordhunt.data.WordEntry;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureDetector;

/**
 * Responds to all tap and swipe events. Updates game data accordingly.
 */
public class GameController implements GestureDetector.GestureListener, com.badlogic.gdx.utils.Disposable {
    private GameResources settings;
    private ColorScheme palette;
    private BoardView boardView;
    private HudView hud;
    private final Difficulty difficulty;
    private final GameMode gameType;
    private com.badlogic.gdx.utils.I18NBundle textBundle;
    private DataHolder gameData;
    /**
     * Float.MAX_VALUE marks that no ad countdown is running; update decrements only when the value
     * differs from it.
     */
    private float adCountdown = Float.MAX_VALUE;

    /**
     * @param boardView Game board.
     * @param hudView   Hud bar.
     * @param data      Interactive data to load.
     */
    public GameController(BoardView boardView, HudView hudView, DataHolder data) {
        settings = GameResources.getInstance();
        palette = settings.getColorScheme();
        this.boardView = boardView;
        this.hud = hudView;
        // Building a controller makes it the global input processor, replacing any earlier one;
        // dispose swaps in an inert detector.
        GestureDetector input = new GestureDetector(this);
        input.setLongPressSeconds(0.7F);
        Gdx.input.setInputProcessor(input);

        difficulty = data.getDifficulty();
        gameType = data.getGameType();
        // Counts every controller built as one more game played.
        settings.setIntPreference("game_play_count", settings.getIntPreference("game_play_count", 0) + 1);
        textBundle = settings.getAsset("i18n/text_bundle");
        gameData = data;
    }

    /**
     * Adjusts the end coords to lie within the grid. Also snaps them to a horizontal, vertical
     * or 45 degree line through the start coords.
     */
    private void clampSolution() {
        // Edits the drawn word's solution in place, so a drawn word must exist; pan checks this
        // before calling.
        SolutionEntry solution = gameData.getDrawnWord().solution;
        int deltaX = Math.abs(solution.startX - solution.endX);
        int deltaY = Math.abs(solution.startY - solution.endY);
        boolean dragRight = solution.startX < solution.endX;
        boolean dragDown = solution.startY < solution.endY;

        // If not a perfectly horizontal, vertical, or diagonal line, round the end coords
        // to the nearest x tile or y tile or increase both to get an even diagonal.
        if (!(solution.startX == solution.endX || solution.startY == solution.endY || deltaX == deltaY)) {
            // The gap between the two deltas decides between a straight or a diagonal snap.
            int mainAxisLength = Math.abs(deltaX - deltaY);
            if (deltaX < deltaY) {
                // With start (0,0) and end (1,3), deltaX 1 is less than the gap 2, so the end
                // snaps vertically to (0,3); with end (2,3) the gap is 1, so it snaps diagonally
                // to (3,3), using the larger delta.
                if (deltaX < mainAxisLength) {
                    // Snap vertically.
                    solution.endX = solution.startX;
                } else {
                    // Snap diagonally.
                    solution.endX = solution.startX + (dragRight ? deltaY : -deltaY);
                    solution.endY = solution.startY + (dragDown ? deltaY : -deltaY);
                }
            } else { // deltaX > deltaY
                if (deltaY < mainAxisLength) {
                    // Snap horizontally.
                    solution.endY = solution.startY;
                } else {
                    // Here deltaX exceeds deltaY and both axes move by deltaY, the smaller delta:
                    // start (0,0) and end (3,2) give deltaY 2 and gap 1, so the end becomes (2,2).
                    solution.endX = solution.startX + (dragRight ? deltaY : -deltaY);
                    solution.endY = solution.startY + (dragDown ? deltaY : -deltaY);
                }
            }
        }

        // If diagonal and the drag goes outside the board, drag along the edge.
        if (solution.startX != solution.endX && solution.startY != solution.endY) {
            // Clamp x first.
            if (solution.endX < 0) {
                // Pulling x back to the edge moves y back by the same amount to stay on the
                // diagonal: start (2,2) and end (-1,5), dragging down, give endY 4, then end
                // (0,4).
                solution.endY += (dragDown ? solution.endX : -solution.endX);
                solution.endX = 0;
            } else if (solution.endX >= gameData.getColumnCount()) {
                // Same idea at the right edge: the overshoot past the last column is taken off y
                // in the drag direction.
                solution.endY += (dragDown ?
                        gameData.getColumnCount() - 1 - solution.endX :
                        solution.endX - gameData.getColumnCount() + 1);
                solution.endX = gameData.getColumnCount() - 1;
            }

            // Clamp y last because it is more difficult to define the edge cases.
            dragRight = solution.startX < solution.endX;
            if (solution.endY < 0) {
                // Mirrors the x clamp: the y overshoot is taken off x so the line stays at 45
                // degrees.
                solution.endX += (dragRight ? solution.endY : -solution.endY);
                solution.endY = 0;
            } else if (solution.endY >= gameData.getRowCount()) {
                solution.endX += (dragRight ?
                        gameData.getRowCount() - 1 - solution.endY :
                        solution.endY - gameData.getRowCount() + 1);
                solution.endY = gameData.getRowCount() - 1;
            }

        } else {
            // Not diagonal; clamp so won't go outside board.
            if (solution.endX < 0) {
                // Straight lines need no coupling, so each axis is clamped to the grid on its own.
                solution.endX = 0;
            } else if (solution.endX >= gameData.getColumnCount()) {
                solution.endX = gameData.getColumnCount() - 1;
            }
            if (solution.endY < 0) {
                solution.endY = 0;
            } else if (solution.endY >= gameData.getRowCount()) {
                solution.endY = gameData.getRowCount() - 1;
            }
        }
    }

    /**
     * Award or penalize points.
     *
     * @param change Amount to increase (or decrease if negative value) earned points
     */
    private void addPoints(int change) {
        // Keeps the stored balance at zero or above: a balance of 5 with change -10 stores 0, not
        // -5.
        settings.setIntPreference(
                gameType.getKey(difficulty),
                Math.max(0, change + settings.getIntPreference(gameType.getKey(difficulty), 0)));
    }

    public void onResize() {
        boardView.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // MathUtils.random(10) returns 0 to 10 inclusive, so roughly one resize in eleven shows an
        // interstitial.
        if (com.badlogic.gdx.math.MathUtils.random(10) == 0) {
            ((GameHost) Gdx.app).showInterstitialAd();
        }
    }

    public void update(float delta) {
        // Counts down only while a countdown is active; the sentinel value is never decremented.
        if (adCountdown != Float.MAX_VALUE)
            adCountdown -= delta;

        // Either branch resets the countdown to the sentinel, so the banner toggles once per
        // expiry.
        if (adCountdown <= 0) {
            if (((GameHost) Gdx.app).isBannerVisible()) {
                adCountdown = Float.MAX_VALUE;
            } else {
                adCountdown = Float.MAX_VALUE;
            }
            ((GameHost) Gdx.app).toggleBanner();
        }

        // Setting State to GAME_OVER below makes this block run once per game; play time still
        // advances on the finishing frame.
        if (DataHolder.State != GameState.GAME_OVER) {
            if (gameData.isFinished()) {
                DataHolder.State = GameState.GAME_OVER;
                settings.playSound(SoundEffect.GAME_OVER, true);
                settings.playSound(SoundEffect.POINTS_EARNED, false);
                ((GameHost) Gdx.app).reportScore(gameType, ScoreStat.BEST_SCORE, gameData.getCurrentPlayTime());
                // The stored best is replaced, and scores submitted, only when this play time is
                // strictly greater than it.
                if (gameData.getCurrentPlayTime() > settings.getIntPreference(ScoreStat.BEST_SCORE.getScoreKey(gameType, difficulty), 0)) {
                    settings.setIntPreference(ScoreStat.BEST_SCORE.getScoreKey(gameType, difficulty), gameData.getCurrentPlayTime());
                    ((GameHost) Gdx.app).submitScores(gameType, difficulty);
                }
                // Game-over bonus grows with difficulty: ordinal 2 gives (2 + 1) * 5 = 15 points.
                addPoints((difficulty.ordinal() + 1) * 5);
                hud.startGameOver(10.0f);
            }
            gameData.incrCurrentPlayTime(delta);
        }
    }

    /**
     * Replaces the input processor with one that ignores all gestures.
     */
    @Override
    public void dispose() {
        // A GestureAdapter handles nothing, so after this no gesture reaches the controller.
        Gdx.input.setInputProcessor(new GestureDetector(new GestureDetector.GestureAdapter()));
    }

    @Override
    public boolean fling(float x, float y, int pointer) {
        return false;
    }

    @Override
    public void pinchStop() {

    }

    /**
     * Track where drag starts.
     */
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Zero deltas look up the touched cell itself; a null result means the touch is off the
        // board and any earlier drawn word is left as is.
        com.badlogic.gdx.math.Vector2 start = boardView.getCellAt(x, y, 0, 0);

        if (start != null) {
            // The new word starts and ends on the same cell, gets a random color, and its text is
            // read from the grid at once.
            gameData.setDrawnWord(new WordEntry());
            gameData.getDrawnWord().solution.startX = gameData.getDrawnWord().solution.endX = (int) start.x;
            gameData.getDrawnWord().solution.startY = gameData.getDrawnWord().solution.endY = (int) start.y;
            gameData.getDrawnWord().solution.color.set(palette.getColor(ColorSource.RANDOM));
            gameData.getDrawnWord().text = gameData.getWordAt(gameData.getDrawnWord().solution);
        }

        return true;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean pinch(com.badlogic.gdx.math.Vector2 pointer1, com.badlogic.gdx.math.Vector2 pointer2,
            com.badlogic.gdx.math.Vector2 initialPointer1, com.badlogic.gdx.math.Vector2 initialPointer2) {
        return false;
    }

    @Override
    public boolean zoom(float x, float y) {
        return false;
    }

    /**
     * Draw drag line.
     */
    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        com.badlogic.gdx.math.Vector2 end = boardView.getCellAt(x, y, deltaX, deltaY);

        // Needs a word begun by touchDown; a drag that started off the board is ignored.
        if (end != null && gameData.getDrawnWord() != null) {
            gameData.getDrawnWord().solution.endX = (int) end.x;
            gameData.getDrawnWord().solution.endY = (int) end.y;
            // Snapping happens before the text is read, so the text always follows a straight
            // in-grid line.
            clampSolution();
            gameData.getDrawnWord().text = gameData.getWordAt(gameData.getDrawnWord().solution);
        }

        return true;
    }

    /**
     * Hides drag line after drag is completed.
     */
    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        // Cleared first so a success message from an earlier word does not carry over to an empty
        // or failed drag.
        gameData.setDrawnWordFound(false);
        if (!gameData.isDrawnWordEmpty()) {
            // The drawn word is dropped after the check whether or not it matched.
            gameData.setDrawnWordFound(gameData.addDrawnWordToSolution());
            gameData.setDrawnWord(null);

            if (gameData.isDrawnWordFound()) {
                // On a match the word coordinates are rebuilt from the current box size, then one
                // point is added.
                gameData.initWordsCoords(boardView.getBoxWidth(), boardView.getBoxHeight());
                settings.playSound(SoundEffect.SUCCESS, false);
                addPoints(1);
            }
        }

        return true;
    }

    /**
     * Handles taps: toggles the grid type, uses a hint, or selects the tapped word.
     */
    @Override
    public boolean tap(float x, float y, int pointer, int button) {
        // Reset drag and accomplishment message.
        gameData.setDrawnWord(null);
        gameData.setDrawnWordFound(false);
        // The balance is read once, before any branch changes it, and also decides the speech
        // bubble text.
        int points = settings.getIntPreference(gameType.getKey(difficulty), 0);

        if (hud.isTouchOnGridIcon((int) x, (int) y)) {
            gameData.setGridType(gameData.getGridType().cycle(true));
            // The grid type is saved by ordinal, so reordering GridType changes what a saved value
            // means.
            settings.setIntPreference("setting_grid_type", gameData.getGridType().ordinal());
        } else if (boardView.isTappedWordHit(x, y)) {
            // A hint costs 10 points and records the tapped word's text in the hint_reward_word
            // preference; below 10 points a rewarded video is offered instead if one is loaded.
            if (points >= 10) {
                addPoints(-10);
                settings.playSound(SoundEffect.POINTS_EARNED, false);
                settings.setStringPreference("hint_reward_word", gameData.getTappedWord().text);
            } else if (((GameHost) Gdx.app).isRewardedVideoLoaded())
                ((GameHost) Gdx.app).showRewardedVideo(gameData.getTappedWord().text);
            else {
                gameData.setSpeechBubbleText(textBundle.get("game_video_not_loaded"));
            }
        } else {
            // The tap is on the grid.
            WordEntry word = boardView.getWordAt(x, y);
            // Tapping the already selected word clears the selection; any other word is copied
            // with a fill color matched to the grid type, background for FILLED and foreground
            // otherwise.
            if (word != null && !word.equals(gameData.getTappedWord())) {
                com.badlogic.gdx.graphics.Color fillColor = gameData.getGridType() == GridType.FILLED
                        ? palette.getColor(ColorSource.BACKGROUND)
                        : palette.getColor(ColorSource.FOREGROUND);

                word = new WordEntry(word, fillColor);
            } else
                word = null;

            gameData.setTappedWord(word);
            if (points >= 10) {
                gameData.setSpeechBubbleText(textBundle.format("game_get_hint_point", 10));
            } else {
                gameData.setSpeechBubbleText(textBundle.format("game_get_hint_video", 10));
            }
        }

        return true;
    }
}
