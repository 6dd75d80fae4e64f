/*
 * Drives the emulated MIDlet through the shared Game helpers by pressing keys and waiting for
 * screens, then checks what outlasts an exit. Each test starts with start(true) and later calls
 * start(false), so the second run sees what the first one stored: the language choice in one test,
 * the played tutorial in the other.
 */
package gametest;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static gametest.Game.*;
import static org.junit.Assert.*;

/** The start, Exit, and the platform's pause, resume and destroy. */
public class StartExitTest {

    @Test
    public void firstRunShowsLogoThenLanguageAndExitStoresTheChoice() throws Exception {
        start(true);
        waitState(LOGO);
        waitState(LANGUAGE);
        toMainMenu(false);
        // The first soft left opens the Exit prompt and the second backs out of it, so Exit is
        // then reached again as the main menu's fourth item.
        press(SOFT_LEFT);
        waitMenuState(EXIT);
        press(SOFT_LEFT);
        waitMenuState(MAIN);
        choose(3);
        waitMenuState(EXIT);
        press(FIRE);
        waitUntil("the MIDlet ends", () -> !isGameCurrent());
        // The MIDlet has already ended here, and savedOnExit must be true.
        assertTrue((Boolean) get("Main.MainManager", "savedOnExit"));
        start(false);
        waitState(LOGO);
        // With the language stored, the second run goes from the logo to the sound question
        // instead of the language screen.
        waitState(SOUND_QUESTION);
    }

    @Test
    public void platformPauseStopsSoundAndTheRideResumeBringsMusicDestroyStores() throws Exception {
        start(true);
        toMainMenu(true);
        waitUntil("the menu music", () -> soundState(0) == Player.STARTED);
        MIDletBridge.getMIDletAccess().pauseApp();
        // Pausing must stop the menu music at once, with no wait.
        assertTrue(soundState(0) != Player.STARTED);
        MIDletBridge.getMIDletAccess().startApp();
        waitUntil("the music again", () -> soundState(0) == Player.STARTED);

        toRide(0);
        MIDletBridge.getMIDletAccess().pauseApp();
        // Pausing mid-ride must leave the gameplay state at 1.
        assertEquals(1, gameplayState());
        MIDletBridge.getMIDletAccess().startApp();
        // the tutorial was played: destroying the MIDlet stores it, so Play skips it next time
        start(false);
        toMainMenu(true);
        choose(0);
        // Play now leads to difficulty instead of the tutorial.
        waitMenuState(DIFFICULTY);
    }
}
