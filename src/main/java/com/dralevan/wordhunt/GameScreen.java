/*
 * Runs one word-hunt play session. It builds or restores the shared DataHolder model and wires the
 * board view, HUD and controller around it. Each frame, render reads input for the current value
 * of the static DataHolder.State, may switch to the main menu, and otherwise clears the screen,
 * updates the controller and draws board then HUD. Saved games are stored per difficulty as Base64
 * text of Java serialization, written on exit-with-save and on pause.
 */
package com.dralevan.wordhunt;

import com.dralevan.wordhunt.GameConstants.ColorSource;
import com.dralevan.wordhunt.GameConstants.Difficulty;
import com.dralevan.wordhunt.GameConstants.GameState;
import com.dralevan.wordhunt.GameConstants.GameMode;
import com.dralevan.wordhunt.GameConstants.SoundEffect;
import com.dralevan.wordhunt.data.DataHolder;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Base64Coder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GameScreen extends ScreenAdapter {

    /**
     * The one model passed to the board view, HUD and controller, and the object serialized whole
     * by saveGame.
     */
    private DataHolder dataHolder;
    private BoardView boardView;
    private HudView hud;
    private GameController controller;
    private Game game;
    private GameResources assets = GameResources.getInstance();
    /**
     * Set by dispose so a later render call returns at once instead of drawing with disposed
     * renderers.
     */
    private boolean disposed;
    /**
     * Holds the state in force when pause ran, so resume can restore it; it stays null until the
     * first pause, so a resume before any pause leaves the state alone.
     */
    private GameState savedState;
    /**
     * Read once when the screen is built, so later color scheme changes don't reach this screen.
     */
    private Color backgroundColor = assets.getColorScheme().getColor(ColorSource.BACKGROUND);

    public GameScreen(GameMode gameType, Game game, boolean continueSaved) {
        this.game = game;

        Difficulty difficulty = assets.getDifficulty();

        // Each difficulty has its own slot, keyed by its ordinal: difficulty ordinal 1 gives
        // "saved_game_1".
        if (continueSaved && assets.hasPreference("saved_game_" + difficulty.ordinal())) {
            try {
                dataHolder = (DataHolder) deserialize(assets.getStringPreference("saved_game_" + difficulty.ordinal(), null));
                // deserialize returns null on failure, so this call then throws and control falls
                // into the catch below.
                dataHolder.initColors();
            } catch (Exception ex) {
                ex.printStackTrace();
                // Dropping the unreadable save keeps the next continue request from failing on it
                // again.
                assets.removePreference("saved_game_" + difficulty.ordinal());
                dataHolder =  new DataHolder(gameType);
                dataHolder.initRandomPuzzle();
            }
        } else {
            dataHolder = new DataHolder(gameType);
            dataHolder.initRandomPuzzle();
        }

        boardView = new BoardView(dataHolder);
        hud = new HudView(dataHolder);
        controller = new GameController(boardView, hud, dataHolder);
        controller.onResize();
    }

    /**
     * Overwrites the slot for the current difficulty; a failure is only printed.
     */
    private void saveGame() {
        try {
            assets.setStringPreference("saved_game_" + assets.getDifficulty().ordinal(), serialize(dataHolder));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void resize(int width, int height) {
        boardView.resize(width, height);
        hud.resize(width, height);
    }

    @Override
    public void show() {
        // Every time the screen is shown, play starts in the PLAYING state.
        DataHolder.State = GameState.PLAYING;

    }

    @Override
    public void render(float delta) {
        if (disposed)
            return;

        // Input is handled before drawing, so a state change made here decides whether the drawing
        // block below runs in the same frame.
        if (DataHolder.State == GameState.PLAYING) {
            // Back (4) or Escape (131) asks whether to exit.
            if (Gdx.input.isKeyJustPressed(Keys.BACK) || Gdx.input.isKeyJustPressed(Keys.ESCAPE))
                DataHolder.State = GameState.ASKING_TO_EXIT;
        } else if (DataHolder.State == GameState.ASKING_TO_EXIT) {
            // Handle the option chosen in the exit dialog.
            if (Gdx.input.justTouched() && hud.getCellAt(Gdx.input.getX(), Gdx.input.getY()) == 2) {
                // Cell 2 is the third dialog option, which the HUD labels cancel; it is checked
                // first, so a touch on it never saves.
                DataHolder.State = GameState.PLAYING;
            } // else if Back/Escape was pressed or option 1 was touched => save and quit
            else if (Gdx.input.isKeyJustPressed(Keys.BACK) || Gdx.input.isKeyJustPressed(Keys.ESCAPE) ||
                    Gdx.input.justTouched() && hud.getCellAt(Gdx.input.getX(), Gdx.input.getY()) == 1)
            {
                // Saving comes before the screen switch, while dataHolder still holds the live
                // game.
                saveGame();

                // WAITING_FOR_TAP makes the drawing block below skip the rest of this frame after
                // the switch.
                DataHolder.State = GameState.WAITING_FOR_TAP;

                // Create the menu screen from the same instance of the game.
                game.setScreen(new MainMenuScreen(game));
            } // Enter (66) was pressed or option 0 was touched => quit without saving
            else if (Gdx.input.isKeyJustPressed(Keys.ENTER) || Gdx.input.justTouched() && hud.getCellAt(Gdx.input.getX(), Gdx.input.getY()) == 0) {
                DataHolder.State = GameState.WAITING_FOR_TAP;

                // Create the menu screen from the same instance of the game.
                game.setScreen(new MainMenuScreen(game));
            }
        } else if (DataHolder.State == GameState.GAME_OVER) {
            // Leave once the countdown ends, or on Back (4), Escape (131), Space (62) or a touch.
            if (hud.getCountdown() <= 0 || Gdx.input.isKeyJustPressed(Keys.BACK) || Gdx.input.isKeyJustPressed(Keys.ESCAPE) || Gdx.input.isKeyJustPressed(Keys.SPACE) || Gdx.input.justTouched()) {
                // Reached when the HUD countdown set by startGameOver runs out, or on any of the
                // listed keys or a touch.
                DataHolder.State = GameState.WAITING_FOR_TAP;
                assets.stopSound(SoundEffect.GAME_OVER);
                // Create the menu screen from the same instance of the game.
                game.setScreen(new MainMenuScreen(game));
            }
        }

        // PAUSED and WAITING_FOR_TAP draw nothing.
        if (DataHolder.State == GameState.PLAYING || DataHolder.State == GameState.GAME_OVER ||
                DataHolder.State == GameState.ASKING_TO_EXIT)
        {
            // Set the GL viewport to the HUD viewport's screen area.
            Gdx.gl.glViewport(hud.getViewport().getScreenX(), hud.getViewport().getScreenY(), hud.getViewport().getScreenWidth(), hud.getViewport().getScreenHeight());

            // Clear screen
            Gdx.gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, backgroundColor.a);

            // Stays 0 unless coverage sampling is on, so OR-ing it into the clear mask adds
            // nothing then.
            int bufferBit = 0;
            if (Gdx.graphics.getBufferFormat().coverageSampling) {
                // Coverage buffer bit, needed when coverage sampling is in use.
                bufferBit = GL20.GL_COVERAGE_BUFFER_BIT_NV;
            }

            // Clear the color and depth buffers.
            Gdx.gl.glClear(bufferBit | GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);


            // While the exit dialog is open, the model is not updated.
            if (DataHolder.State != GameState.ASKING_TO_EXIT) {
                // Update the model.
                controller.update(delta);
            }

            // Render the view.
            boardView.render(delta);

            // Render the HUD.
            hud.render(delta);

        }
    }

    @Override
    public void pause() {
        // The state is stored before it is replaced with PAUSED, so resume brings back PLAYING,
        // GAME_OVER or ASKING_TO_EXIT as it was.
        savedState = DataHolder.State;
        DataHolder.State = GameState.PAUSED;
        saveGame();
    }

    @Override
    public void resume() {
        if (savedState != null) {
            DataHolder.State = savedState;
        }
    }

    @Override
    public void dispose() {
        // The flag is set first so any render arriving after disposal stops at its first check.
        disposed = true;
        hud.dispose();
        boardView.dispose();
        controller.dispose();
    }

    /**
     * Decodes the Base64 text, then reads one object from the bytes; any failure is printed and
     * null is returned, which callers must handle.
     */
    public Object deserialize(String string) {
        try {
            byte [] data = Base64Coder.decode( string );
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
            Object o = ois.readObject();
            ois.close();
            return o;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the object with Java serialization and encodes the bytes as Base64 text, the format
     * deserialize reads back.
     */
    public String serialize(Object o) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(byteArrayOutputStream);
            oos.writeObject(o);
            oos.close();
            return new String(Base64Coder.encode(byteArrayOutputStream.toByteArray()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only when writing or encoding throws.
        return null;
    }
}
