package gametest;

import org.junit.Test;

import static gametest.Game.*;
import static org.junit.Assert.*;

public class StartExitTest {

    @Test
    public void firstRunShowsLogoThenLanguageAndExitStoresTheChoice() throws Exception {
        start(true);
        waitState(LOGO);
        waitState(LANGUAGE);
        toMainMenu(false);
        choose(3);
        waitMenuState(EXIT);
        press(FIRE);
        waitUntil("the MIDlet ends", () -> !isGameCurrent());
        assertTrue((Boolean) get("Main.MainManager", "savedOnExit"));
        start(false);
        waitState(LOGO);
        waitState(SOUND_QUESTION);
    }
}
