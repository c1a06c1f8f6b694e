/*
 * After AppTest's setup has run, checks that startup reached a usable main menu: the word database
 * file exists, an English lookup with "___" gives three capital letters, resources report loading
 * done with no font file behind the general font, the "version" preference equals the app's
 * version, key code 4 is caught, and the shown screen and state are the main menu waiting for a
 * tap.
 */
package com.dralevan.wordhunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dralevan.wordhunt.GameConstants.GameState;
import com.dralevan.wordhunt.data.DataHolder;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void startReachesTheMenu() {
        assertTrue(app.getDatabasePath("wordhunt_db").exists());
        assertTrue(app.findWord(GameConstants.Language.EN, "___").matches("[A-Z]{3}"));
        assertTrue(GameResources.getInstance().isLoadingComplete());
        assertNull(GameResources.getInstance().getFont(GameConstants.FontSize.GENERAL).getData().fontFile);
        assertEquals(Gdx.app.getVersion(), GameResources.getInstance().getIntPreference("version", 0));
        assertTrue(Gdx.input.isCatchKey(4));
        // Printed before the last two asserts, so the log shows the actual screen and state even
        // when those asserts fail.
        System.out.println("AndroidLauncher shows " + ((Game) Gdx.app.getApplicationListener()).getScreen().getClass().getSimpleName()
                + ", state " + DataHolder.State + ", word database " + app.getDatabasePath("wordhunt_db") + " open");
        assertTrue(((Game) Gdx.app.getApplicationListener()).getScreen() instanceof MainMenuScreen);
        assertEquals(GameState.WAITING_FOR_TAP, DataHolder.State);
    }
}
