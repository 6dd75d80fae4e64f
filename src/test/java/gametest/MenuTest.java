/*
 * Drives the menus from a fresh start. Choosing Russian changes every text and lasts through a
 * restart until Options switches back to English. The sound answer decides whether the menu music
 * plays, and Options toggles it. The splash lasts at least 2.5 s, the run loop stays near its pass
 * cap, the main menu wraps, and the star's select animation plays before the chosen menu opens.
 */
package gametest;

import javax.microedition.media.Player;

import org.junit.Test;

import static gametest.Game.*;
import static org.junit.Assert.*;

/** Language, sound question and splash, main menu, options. */
public class MenuTest {

    @Test
    public void russianChangesEveryTextAndIsStoredOptionsLanguageChangesBack() throws Exception {
        start(true);
        waitState(LANGUAGE);
        assertArrayEquals(new String[] {"English", "Русский"}, menuTexts());
        // DOWN picks the second item, Russian.
        press(DOWN);
        press(FIRE);
        waitState(SOUND_QUESTION);
        assertEquals("Включить звук?", text("TXT_USE_SOUND"));
        assertArrayEquals(new String[] {"Да", "Нет"}, menuTexts());
        // A restart that keeps the stores skips the language question, which shows that the choice
        // was stored.
        start(false);
        waitState(SOUND_QUESTION);
        assertEquals("Включить звук?", text("TXT_USE_SOUND"));
        toMainMenu(false);
        assertArrayEquals(new String[] {"Играть", "Настройки", "Рейтинг", "Выход"}, menuTexts());
        choose(1);
        waitMenuState(OPTIONS);
        choose(1);
        waitMenuState(MENU_LANGUAGE);
        choose(0);
        waitMenuState(OPTIONS);
        assertEquals("Options", text("TXT_OPTIONS"));
        // The sound item reads No because toMainMenu(false) answered the question with No.
        assertEquals("Sound:No", menuTexts()[0]);
    }

    @Test
    public void soundYesPlaysTheMenuMusicNoPlaysNothingOptionsToggleIt() throws Exception {
        start(true);
        toMainMenu(true);
        waitUntil("the menu music", () -> soundState(0) == Player.STARTED);
        choose(1);
        waitMenuState(OPTIONS);
        choose(0);
        waitUntil("the music stops", () -> soundState(0) != Player.STARTED);
        assertEquals("Sound:No", menuTexts()[0]);
        // FIRE on the same item turns the sound back on.
        press(FIRE);
        waitUntil("the music again", () -> soundState(0) == Player.STARTED);

        start(false);
        toMainMenu(false);
        // Half a second after reaching the menu with sound off, the music player must still not be
        // started.
        Thread.sleep(500);
        assertNotEquals(Player.STARTED, soundState(0));
    }

    @Test
    public void splashEndsByItselfMenuWrapsAndTheStarPlaysBeforeTheChoice() throws Exception {
        start(true);
        waitState(LANGUAGE);
        press(FIRE);
        waitState(SOUND_QUESTION);
        press(FIRE);
        waitState(SPLASH);
        long splash = System.currentTimeMillis();
        waitMenuState(MAIN);
        assertTrue(System.currentTimeMillis() - splash >= 2500);
        // the loop is capped at about 11 passes a second: 22 in 2 s
        java.util.Set<Object> passes = new java.util.HashSet<Object>();
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(2)) {
            // Each distinct lastFrameTime seen marks one pass of the loop; the samples come every
            // 2 ms.
            passes.add(get(manager(), "lastFrameTime"));
        }
        assertTrue(passes.size() + " passes in 2 s", passes.size() <= 26);

        Object menu = get(manager(), "mainMenu");
        // UP on the first item wraps to the last, index 3.
        press(UP);
        assertEquals(3, get(menu, "currentIndex"));
        press(DOWN);
        assertEquals(0, get(menu, "currentIndex"));
        press(DOWN);
        // Key down and up with no wait, so the menu state can be read while the star animates,
        // before the choice is made.
        keyDown(FIRE);
        keyUp(FIRE);
        Object star = get(menu, "starSprite");
        waitUntil("the star's select animation", () -> (Integer) get(star, "animation") == 2);
        assertEquals(MAIN, menuState());
        waitMenuState(OPTIONS);
        choose(2);
        waitMenuState(INFO);
        press(SOFT_LEFT);
        waitMenuState(OPTIONS);
        press(SOFT_LEFT);
        waitMenuState(MAIN);
    }
}
