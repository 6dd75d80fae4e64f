/*
 * Plays a whole losing game on easy. It wins the first stage, falls three times and checks each
 * fall's pop-up and vibration. It then types a name with digit multi-tap and letter keys and
 * checks that the score comes first in the ranking, also after a restart that keeps the record
 * stores. Last, it checks the ranking screen's titles and scrolling.
 */
package gametest;

import org.junit.Test;

import static gametest.Game.*;
import static org.junit.Assert.*;

/** Falls and the losing game over, the name entry, the ranking. */
public class FallRankingTest {

    @Test
    public void threeFallsLoseTheGameAndTheScoreEntersTheRankingByName() throws Exception {
        start(true);
        toMainMenu(false);
        toRide(0);
        ride();
        // State 6 follows a won stage.
        balance(40000);
        assertEquals(6, gameplayState());
        okPopUp();
        // Vibrations are recorded only from here on, so each counted one comes from a fall.
        recordVibrations();
        for (int lives = 2; lives >= 0; lives--) {
            ride();
            fallOff();
            assertEquals(lives, get(gameManager(), "lives"));
            waitUntil("the fall's pop-up", () -> get(gameManager(), "popUpText") != null);
            assertEquals(text(lives > 0 ? "TXT_OTHER_CHANCE" : "TXT_GAME_OVER"), get(gameManager(), "popUpText"));
            // lives 2, 1, 0 give falls 1, 2, 3, which must match the size of the vibration list.
            final int falls = 3 - lives;
            waitUntil("the vibration", () -> vibrations.size() == falls);
            assertEquals(900, (int) vibrations.get(falls - 1));
            Thread.sleep(1200); // the ground shakes until 1.5 s after the fall, and OK waits for it
            if (lives > 0) {
                okPopUp();
                waitUntil("the stage again", () -> gameplayState() == 2);
                assertEquals(1, get(gameManager(), "stage"));
            }
        }
        assertEquals(3, vibrations.size());
        okPopUp();
        waitUntil("the game-over screen", () -> gameplayState() == 5 && get(gameManager(), "popUpText") != null);
        assertFalse((Boolean) get(gameManager(), "won"));
        assertEquals(text("TXT_EASY_MEN"), get(gameManager(), "popUpText"));
        int total = (Integer) get(gameManager(), "totalScore");
        assertTrue(total > 0);
        press(FIRE);
        press(FIRE);
        waitUntil("the name entry", () -> gameplayState() == 8);

        // With no name typed, OK leaves the name entry open.
        press(FIRE);
        press(FIRE);
        assertEquals(8, gameplayState());
        press('2');
        press('2');
        assertEquals("B", get(gameManager(), "playerName"));
        // The pause lets the multi-tap letter time out, so '3' starts a new letter.
        Thread.sleep(1600);
        press('3');
        assertEquals("BD", get(gameManager(), "playerName"));
        press(SOFT_LEFT);
        assertEquals("B", get(gameManager(), "playerName"));
        // A letter key turns on typing by character, so 'o' and 'b' are added as they are.
        press('o');
        press('b');
        assertEquals("Bob", get(gameManager(), "playerName"));
        press(FIRE);
        waitMenuState(MAIN);
        assertEquals("Bob", ((String[][]) get("Main.MainManager", "ranking_names"))[0][0]);

        start(false);
        toMainMenu(false);
        assertEquals("Bob", ((String[][]) get("Main.MainManager", "ranking_names"))[0][0]);
        assertEquals(total, ((int[][]) get("Main.MainManager", "ranking_points"))[0][0]);
        choose(2);
        waitMenuState(RANKING);
        // LEFT shows the hard table, and two RIGHTs wrap round to medium.
        press(LEFT);
        assertEquals(text("TXT_HARD"), get("Main.MainManager", "ranking_title"));
        press(RIGHT);
        press(RIGHT);
        assertEquals(text("TXT_MEDIUM"), get("Main.MainManager", "ranking_title"));
        hold(DOWN, 500);
        // Scrolling down lowers the offset from 80; holding UP long enough brings it back, and it
        // stops at 80.
        assertTrue((Integer) get("Main.MainManager", "rankingOffset") < 80);
        hold(UP, 1500);
        assertEquals(80, get("Main.MainManager", "rankingOffset"));
        press(SOFT_RIGHT);
        waitMenuState(MAIN);
    }
}
