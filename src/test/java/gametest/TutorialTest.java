/*
 * Walks the tutorial twice: first forced by Play on a fresh run, then opened from Options. Each
 * page's text is checked against its TXT_TUTORIAL_ key, and fire advances one page. The screen
 * reached afterwards depends on the entry point: difficulty after Play, Options after Options.
 */
package gametest;

import org.junit.Test;

import static gametest.Game.*;
import static org.junit.Assert.*;

/** The tutorial's four pages, its scrolling panel, and where it leads. */
public class TutorialTest {

    @Test
    public void firstPlayShowsFourScrollingPagesThenTheDifficultyOptionsTutorialReturns() throws Exception {
        start(true);
        toMainMenu(false);
        choose(0);
        waitMenuState(TUTORIAL);
        // The current page index, 0 to 3, is read from the manager's tutorialPage field.
        for (int page = 0; page < 4; page++) {
            final int p = page;
            waitUntil("page " + page, () -> (Integer) get(manager(), "tutorialPage") == p);
            Object panel = get("Main.MainManager", "scrollPane");
            assertEquals(text("TXT_TUTORIAL_" + page), get(panel, "text"));
            if (page == 0) {
                // Holding down for 600 ms must scroll the first page. Holding up for 1500 ms must
                // return the offset to exactly 0, so scrolling stops at the top.
                hold(DOWN, 600);
                assertTrue((Integer) get(panel, "offset") > 0);
                hold(UP, 1500);
                assertEquals(0, get(panel, "offset"));
            }
            press(FIRE);
        }
        waitMenuState(DIFFICULTY);
        choose(0);
        waitState(PLAYING);
        ride();
        press(SOFT_LEFT);
        // The third item of the pause menu returns to the main menu. Play then skips the tutorial
        // because it has already been seen.
        choose(2);
        waitMenuState(MAIN);
        choose(0);
        waitMenuState(DIFFICULTY);
        press(SOFT_LEFT);
        waitMenuState(MAIN);

        choose(1);
        waitMenuState(OPTIONS);
        choose(3);
        waitMenuState(TUTORIAL);
        // Four fire presses close the tutorial without waiting on each page.
        for (int page = 0; page < 4; page++) {
            press(FIRE);
        }
        waitMenuState(OPTIONS);
    }
}
