package com.dralevan.wordhunt;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.input.GestureDetector;

import com.dralevan.wordhunt.GameConstants.GameState;
import com.dralevan.wordhunt.GameConstants.GameMode;

import com.dralevan.wordhunt.data.DataHolder;

/**
 * Menu screen whose behaviour each frame is chosen by DataHolder.State.
 */
public class GameScreen2 extends ScreenAdapter {

    private MenuScreen logic;
    private float stateTime;
    private Game game;
    private GameMode currentLevel;
    private GameState pausedState;
    private GameResources prefs = GameResources.getInstance();
    private boolean disposed;

    public GameScreen2(Game game) {
        this.game = game;
        logic = new MenuScreen();
    }

    /**
     * A touch that hits no game type leaves currentLevel null and the state unchanged. played=true
     * selects LOADING_OLD, otherwise LOADING_NEW.
     */
    private void loadLevel(boolean played) {
        currentLevel = logic.getGameTypeAt(Gdx.input.getX(), Gdx.input.getY());

        logic.setMode(0);
        if (currentLevel != null) {
            DataHolder.State = played
                    ? GameState.LOADING_OLD
                    : GameState.LOADING_NEW;
        }
    }


    @Override
    public void resize(int width, int height) {
        if (logic != null) {
            logic.resize(width, height);
        }
    }

    @Override
    public void render(float delta) {
        // Once disposed, frames do nothing, so the disposed logic is never touched.
        if (disposed)
            return;
        if (DataHolder.State == GameState.STARTING) {
            if (prefs.isLoadingComplete()) {
                // ask for a rating once more than ten games were played since the last ask
                if (prefs.getIntPreference("afr_asked_count", 0) >= 0 && prefs.getIntPreference("game_play_count", 0)  > prefs.getIntPreference("afr_asked_count", 0) + 10) {
                    DataHolder.State = GameState.ASKING_FOR_RATING;
                } else {
                    DataHolder.State = GameState.WAITING_FOR_TAP;
                }
                // Re-runs layout for the new state at the current size.
                resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            }

        } else if (DataHolder.State == GameState.LOADING_NEW
                || DataHolder.State == GameState.LOADING_OLD) {

            if (prefs.isLoadingComplete()) {
                // The screen switch waits for loading to finish. currentLevel is non-null here
                // because loadLevel sets a loading state only when a level was found.
                game.setScreen(new GameScreen(currentLevel, game, DataHolder.State == GameState.LOADING_OLD));
            }

        } else if (DataHolder.State == GameState.ASKING_FOR_RATING) {

            // back or escape key
            if(Gdx.input.isKeyPressed(4) || Gdx.input.isKeyJustPressed(131)) {
                    DataHolder.State = GameState.WAITING_FOR_TAP;
            }

            if (Gdx.input.justTouched()) {
                if (logic.getRatingChoiceAt(Gdx.input.getX(), Gdx.input.getY()) == 0) {
                    Gdx.net.openURI("https://play.google.com/store/apps/details?id="
                            + WordHuntGame.class.getPackage().getName());
                    // An afr_asked_count of -1 fails the >= 0 check above, so the rating prompt
                    // never appears again.
                    prefs.setIntPreference("afr_asked_count", -1);
                    DataHolder.State = GameState.WAITING_FOR_TAP;

                } else if (logic.getRatingChoiceAt(Gdx.input.getX(), Gdx.input.getY()) == 1) {
                    prefs.setIntPreference("afr_asked_count", -1);
                    DataHolder.State = GameState.WAITING_FOR_TAP;

                } else if (logic.getRatingChoiceAt(Gdx.input.getX(), Gdx.input.getY()) == 2) {
                    // Remembers the current play count. With 5 stored, the prompt returns once the
                    // count reaches 16.
                    prefs.setIntPreference("afr_asked_count", prefs.getIntPreference("game_play_count", 0));
                    DataHolder.State = GameState.WAITING_FOR_TAP;
                }
            }
        } else if (DataHolder.State == GameState.WAITING_FOR_TAP) {
            // back or escape key
            if (Gdx.input.isKeyJustPressed(4) || Gdx.input.isKeyJustPressed(131)) {
                // Back closes an open panel first and only acts further from mode 0.
                if (logic.getMode() != 0) {
                    logic.setMode(0);

                } else {
                    Gdx.app.exit();
                }
            // space key
            } else if (Gdx.input.isKeyJustPressed(62)) {
                loadLevel(false);
            }

            if (Gdx.input.justTouched()) {
                if (logic.isTouchInLeftMenu(Gdx.input.getX(), Gdx.input.getY()))  {
                    // Tapping the same area again closes the panel. Mode 1 is the settings panel
                    // and mode 2 the rate and feedback panel.
                    logic.setMode(logic.getMode() == 1 ? 0 : 1);

                } else if (logic.isTouchInTopRight(Gdx.input.getX(), Gdx.input.getY()))  {
                    logic.setMode(logic.getMode() == 2 ? 0 : 2);

                } else if (logic.isTouchInTopCenter(Gdx.input.getX(), Gdx.input.getY()))  {
                    ((GameHost)Gdx.app).openRatingPage();


                }else if (logic.getMode() == 1) {
                    DataHolder.State = GameState.WAITING_FOR_TAP;
                    if (logic.isTouchInLowerLeft(Gdx.input.getX(), Gdx.input.getY()))  {
                        // Each setting cycles to its next value via cycle(true). Values are stored
                        // as ordinals, except the color scheme, which is stored by key.
                        prefs.setIntPreference("setting_graphic_details", prefs.getGraphicDetail().cycle(true).ordinal());
                    } else if (logic.isTouchInLowerCenter(Gdx.input.getX(), Gdx.input.getY()))  {
                        prefs.setIntPreference("setting_music", prefs.getMusicSetting().cycle(true).ordinal());
                    } else if (logic.isTouchInLowerRight(Gdx.input.getX(), Gdx.input.getY()))  {
                        prefs.setIntPreference("setting_difficulty", prefs.getDifficulty().cycle(true).ordinal());
                    } else if (logic.isTouchInBottomMenu(Gdx.input.getX(), Gdx.input.getY()))  {
                        prefs.setStringPreference("setting_colors", prefs.getColorScheme().cycle(true).getKey());
                    } else if (logic.isTouchInLowerMiddle(Gdx.input.getX(), Gdx.input.getY()))  {
                         prefs.setIntPreference("setting_language", prefs.getLanguage().cycle(true).ordinal());
                    } else {
                        // A tap outside every setting closes the panel.
                        logic.setMode(0);
                    }
                } else if (logic.getMode() == 2) {

                    if (logic.isTouchOnRateIcon(Gdx.input.getX(), Gdx.input.getY())) {
                        Gdx.net.openURI(GameConstants.storeUrl);
                    } else if (logic.isTouchOnFeedbackIcon(Gdx.input.getX(), Gdx.input.getY())) {
                        Gdx.net.openURI( "mailto:feedback@wordgame.example?subject=About " + ((GameHost)Gdx.app).getAppName());
                    }
                    // Any tap in mode 2 closes the panel, whether or not an icon was hit.
                    logic.setMode(0);
                    DataHolder.State = GameState.WAITING_FOR_TAP;

                    }  else if (logic.isTouchInModeOptions(Gdx.input.getX(), Gdx.input.getY())) {
                    loadLevel(false);

                } else if (logic.isTouchInBoard(Gdx.input.getX(), Gdx.input.getY())) {
                    // A board tap resumes a played game, while mode options start a new one.
                    loadLevel(true);
                }
            }
        }
        // While paused, nothing is updated or drawn.
        // Nor once the switch to the game above has disposed this screen and its logic.
        if (DataHolder.State != GameState.PAUSED && !disposed) {
            prefs.update(delta);
            stateTime += delta;
            Gdx.gl.glViewport(
                    logic.getViewport().getScreenX(), logic.getViewport().getScreenY(),
                    logic.getViewport().getScreenWidth(), logic.getViewport().getScreenHeight());

            // clear color and depth buffers, plus the coverage buffer when coverage sampling is on
            Gdx.gl.glClear(
                    (Gdx.graphics.getBufferFormat().coverageSampling ? 32768 : 0) | 0x4100);

            logic.draw(delta);
        }
    }

    @Override
    public void dispose() {
        disposed =true;
        logic.dispose();
    }

    @Override
    public void pause() {
        // The prior state is saved so resume can restore it.
        pausedState = DataHolder.State;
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
        Gdx.input.setInputProcessor(
                new GestureDetector(new GestureDetector.GestureAdapter()));
    }
 }
