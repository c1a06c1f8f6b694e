/*
 * Runs the main menu as a state machine that is checked every frame against the shared
 * DataHolder.State. STARTING waits for GameResources to finish loading and then picks either the
 * rating prompt or WAITING_FOR_TAP. WAITING_FOR_TAP polls keys and touches against MenuScreen's
 * regions to open panels, change settings or pick a game. The LOADING states hand over to a
 * GameScreen once loading is done. MenuScreen keeps the panel mode (0 none, 1 settings, 2 help)
 * and does the hit-testing and drawing. show resets the state to STARTING each time, while pause
 * and resume park the state and restore it.
 */
package com.dralevan.wordhunt;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.input.GestureDetector;

import com.dralevan.wordhunt.GameConstants.GameState;
import com.dralevan.wordhunt.GameConstants.GameMode;

import com.dralevan.wordhunt.data.DataHolder;

/**
 * Menu screen whose behaviour each frame is chosen by DataHolder.State.
 */
public class MainMenuScreen extends ScreenAdapter {

    /**
     * Does the hit-testing, keeps the panel mode and draws the menu; it is created once in the
     * constructor and disposed in dispose, after which render no longer reaches it.
     */
    private MenuScreen menu;
    private float stateTime;
    private Game game;
    /**
     * Set by every loadGame call, and null when the touch hit no game type; it is read only when a
     * loading state hands over to GameScreen.
     */
    private GameMode gameMode;
    /**
     * Null until the first pause, so a resume without a pause keeps the current state.
     */
    private GameState pausedState;
    /**
     * Shared GameResources instance: it answers isLoadingComplete, reads and writes the stored
     * preferences and settings, and gets update(delta) every unpaused frame.
     */
    private GameResources prefs = GameResources.getInstance();
    /**
     * Set by dispose and checked at the start of render and again before drawing.
     */
    private boolean disposed;

    public MainMenuScreen(Game game) {
        this.game = game;
        menu = new MenuScreen();
    }

    /**
     * A touch that hits no game type leaves gameMode null and the state unchanged. continueSaved=true
     * selects LOADING_OLD, otherwise LOADING_NEW.
     */
    private void loadGame(boolean continueSaved) {
        // Reads the game type under the current pointer position, so the Space key path uses
        // wherever the pointer last was, just as a touch does.
        gameMode = menu.getGameTypeAt(Gdx.input.getX(), Gdx.input.getY());

        // Any open panel closes whether or not a game type was found.
        menu.setMode(0);
        if (gameMode != null) {
            // Only the state changes here; render switches screens on a later frame once loading
            // has finished.
            DataHolder.State = continueSaved
                    ? GameState.LOADING_OLD
                    : GameState.LOADING_NEW;
        }
    }


    @Override
    public void resize(int width, int height) {
        if (menu != null) {
            menu.resize(width, height);
        }
    }

    @Override
    public void render(float delta) {
        // Once disposed, frames do nothing, so the disposed menu is never touched.
        if (disposed)
            return;
        // DataHolder.State is static and shared with the rest of the game, so the branch taken
        // here also depends on what other screens left in it.
        if (DataHolder.State == GameState.STARTING) {
            // Until loading completes, the state stays STARTING and the frame only draws.
            if (prefs.isLoadingComplete()) {
                // ask for a rating once more than ten games were played since the last ask
                if (prefs.getIntPreference("afr_asked_count", 0) >= 0 && prefs.getIntPreference("game_play_count", 0)  > prefs.getIntPreference("afr_asked_count", 0) + 10) {
                    // With afr_asked_count 0, a play count of 11 brings the prompt and a count of
                    // 10 does not; a stored -1 fails the first check whatever the count.
                    DataHolder.State = GameState.ASKING_FOR_RATING;
                } else {
                    DataHolder.State = GameState.WAITING_FOR_TAP;
                }
                // Re-runs layout for the new state at the current size.
                resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            }

        } else if (DataHolder.State == GameState.LOADING_NEW
                || DataHolder.State == GameState.LOADING_OLD) {

            // Checked every frame; while loading still runs, the state stays LOADING_NEW or
            // LOADING_OLD and the menu keeps drawing.
            if (prefs.isLoadingComplete()) {
                // The screen switch waits for loading to finish. gameMode is non-null here
                // because loadGame sets a loading state only when a game mode was found.
                game.setScreen(new GameScreen(gameMode, game, DataHolder.State == GameState.LOADING_OLD));
            }

        } else if (DataHolder.State == GameState.ASKING_FOR_RATING) {

            // back or escape key
            if(Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyJustPressed(Keys.ESCAPE)) {
                    DataHolder.State = GameState.WAITING_FOR_TAP;
            }

            if (Gdx.input.justTouched()) {
                // getRatingChoiceAt gives 0, 1 or 2 for the popup's three cells and -1 elsewhere,
                // so a tap outside the cells leaves the prompt open.
                if (menu.getRatingChoiceAt(Gdx.input.getX(), Gdx.input.getY()) == 0) {
                    Gdx.net.openURI(GameConstants.storeUrl);
                    // An afr_asked_count of -1 fails the >= 0 check above, so the rating prompt
                    // never appears again.
                    prefs.setIntPreference("afr_asked_count", -1);
                    DataHolder.State = GameState.WAITING_FOR_TAP;

                } else if (menu.getRatingChoiceAt(Gdx.input.getX(), Gdx.input.getY()) == 1) {
                    // The second choice opts out the same way as the first but opens nothing.
                    prefs.setIntPreference("afr_asked_count", -1);
                    DataHolder.State = GameState.WAITING_FOR_TAP;

                } else if (menu.getRatingChoiceAt(Gdx.input.getX(), Gdx.input.getY()) == 2) {
                    // Remembers the current play count. With 5 stored, the prompt returns once the
                    // count reaches 16.
                    prefs.setIntPreference("afr_asked_count", prefs.getIntPreference("game_play_count", 0));
                    DataHolder.State = GameState.WAITING_FOR_TAP;
                }
            }
        } else if (DataHolder.State == GameState.WAITING_FOR_TAP) {
            // back or escape key
            if (Gdx.input.isKeyJustPressed(Keys.BACK) || Gdx.input.isKeyJustPressed(Keys.ESCAPE)) {
                // Back closes an open panel first and only acts further from mode 0.
                if (menu.getMode() != 0) {
                    menu.setMode(0);

                } else {
                    Gdx.app.exit();
                }
            // space key
            } else if (Gdx.input.isKeyJustPressed(Keys.SPACE)) {
                // Space goes through the same loadGame path as a touch, so it starts a game only
                // when getGameTypeAt finds one at the pointer; otherwise it just closes any panel.
                loadGame(false);
            }

            // Touches are checked even in a frame where a key was handled above.
            if (Gdx.input.justTouched()) {
                // The three top icons are tested before the mode branches, so they act with any
                // panel open.
                if (menu.isTouchInLeftMenu(Gdx.input.getX(), Gdx.input.getY()))  {
                    // Tapping the same area again closes the panel. Mode 1 is the settings panel
                    // and mode 2 the rate and feedback panel.
                    menu.setMode(menu.getMode() == 1 ? 0 : 1);

                } else if (menu.isTouchInTopRight(Gdx.input.getX(), Gdx.input.getY()))  {
                    menu.setMode(menu.getMode() == 2 ? 0 : 2);

                } else if (menu.isTouchInTopCenter(Gdx.input.getX(), Gdx.input.getY()))  {
                    ((GameHost)Gdx.app).showLeaderboards();


                }else if (menu.getMode() == 1) {
                    DataHolder.State = GameState.WAITING_FOR_TAP;
                    // The panel stays open after a setting changes, and the getters such as
                    // getGraphicDetail read the stored value back on the next tap.
                    if (menu.isTouchOnGraphicDetail(Gdx.input.getX(), Gdx.input.getY()))  {
                        // Each setting cycles to its next value via cycle(true). Values are stored
                        // as ordinals, except the color scheme, which is stored by key.
                        prefs.setIntPreference("setting_graphic_details", prefs.getGraphicDetail().cycle(true).ordinal());
                    } else if (menu.isTouchOnMusic(Gdx.input.getX(), Gdx.input.getY()))  {
                        prefs.setIntPreference("setting_music", prefs.getMusicSetting().cycle(true).ordinal());
                    } else if (menu.isTouchOnDifficulty(Gdx.input.getX(), Gdx.input.getY()))  {
                        prefs.setIntPreference("setting_difficulty", prefs.getDifficulty().cycle(true).ordinal());
                    } else if (menu.isTouchOnColors(Gdx.input.getX(), Gdx.input.getY()))  {
                        prefs.setStringPreference("setting_colors", prefs.getColorScheme().cycle(true).getKey());
                    } else if (menu.isTouchOnLanguage(Gdx.input.getX(), Gdx.input.getY()))  {
                         prefs.setIntPreference("setting_language", prefs.getLanguage().cycle(true).ordinal());
                    } else {
                        // A tap outside every setting closes the panel.
                        menu.setMode(0);
                    }
                } else if (menu.getMode() == 2) {

                    // Rate and feedback open external views through Gdx.net.openURI.
                    if (menu.isTouchOnRateIcon(Gdx.input.getX(), Gdx.input.getY())) {
                        Gdx.net.openURI(GameConstants.storeUrl);
                    } else if (menu.isTouchOnFeedbackIcon(Gdx.input.getX(), Gdx.input.getY())) {
                        // The mail subject carries the app name from GameHost.
                        Gdx.net.openURI( "mailto:feedback@wordgame.example?subject=About " + ((GameHost)Gdx.app).getAppName());
                    }
                    // Any tap in mode 2 closes the panel, whether or not an icon was hit.
                    menu.setMode(0);
                    DataHolder.State = GameState.WAITING_FOR_TAP;

                    }  else if (menu.isTouchInModeOptions(Gdx.input.getX(), Gdx.input.getY())) {
                    // Mode options and resume are reached only with no panel open, because modes 1
                    // and 2 take every other tap before these checks.
                    loadGame(false);

                } else if (menu.isTouchOnResume(Gdx.input.getX(), Gdx.input.getY())) {
                    // A tap on resume goes on with the saved game, while mode options start a new one.
                    loadGame(true);
                }
            }
        }
        // While paused, nothing is updated or drawn.
        // Nor once the switch to the game above has disposed this screen and its menu.
        if (DataHolder.State != GameState.PAUSED && !disposed) {
            prefs.update(delta);
            stateTime += delta;
            // Drawing is limited to the screen rectangle that the menu's viewport computed in
            // resize.
            Gdx.gl.glViewport(
                    menu.getViewport().getScreenX(), menu.getViewport().getScreenY(),
                    menu.getViewport().getScreenWidth(), menu.getViewport().getScreenHeight());

            // clear color and depth buffers, plus the coverage buffer when coverage sampling is on
            Gdx.gl.glClear(
                    (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0)
                            | GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

            menu.draw(delta);
        }
    }

    @Override
    public void dispose() {
        disposed =true;
        menu.dispose();
    }

    @Override
    public void pause() {
        // The prior state is saved so resume can restore it.
        pausedState = DataHolder.State;
        // Render then skips its update and draw while State is PAUSED.
        DataHolder.State = GameState.PAUSED;
    }

    @Override
    public void resume() {
        // Skipped when pause never ran.
        if (pausedState != null) {
            DataHolder.State = pausedState;
        }
    }

    @Override
    public void show() {
        // Each show restarts at STARTING, which leads to the rating check.
        DataHolder.State = GameState.STARTING;
        // The detector's adapter overrides nothing, so touches are read only by polling Gdx.input
        // in render.
        Gdx.input.setInputProcessor(
                new GestureDetector(new GestureDetector.GestureAdapter()));
    }
 }
