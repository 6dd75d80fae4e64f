/*
 * Plays through the ride. One test picks medium, checks stage one's pop-up and uses the pause menu
 * to turn sound on, continue, go to the main menu and exit; along the way it checks that the ride
 * music and the fall sound play. The other test steers, lands a trick and wins all three easy
 * stages to reach the winning game over.
 */
package gametest;

import javax.microedition.media.Player;

import org.junit.Test;

import static gametest.Game.*;
import static org.junit.Assert.*;

/** The difficulty, the ride and its pause menu. */
public class RideTest {

    @Test
    public void difficultyStartsStageOneAndThePauseMenuActs() throws Exception {
        start(true);
        toMainMenu(false);
        toRide(1);
        assertEquals(1, get(gameManager(), "difficulty"));
        // stage counts from 0 while the pop-up says Stage 1; the expected text holds a backslash
        // and an n, not a line break.
        assertEquals(0, get(gameManager(), "stage"));
        assertEquals("Stage 1\\nHold on for 15 seconds", get(gameManager(), "popUpText"));
        ride();
        // SOFT_LEFT pauses the ride, which is state 1, with the pause menu on screen.
        press(SOFT_LEFT);
        assertEquals(1, gameplayState());
        assertArrayEquals(new String[] {"Continue", "Sound:No", "Main menu", "Exit"}, menuTexts());
        choose(1);
        waitUntil("sound on", () -> (Boolean) get("Main.MainManager", "SoundOn"));
        assertEquals("Sound:Yes", menuTexts()[1]);
        choose(0);
        waitUntil("riding again", () -> gameplayState() == 3);
        waitUntil("the ride's music", () -> soundState(0) == Player.STARTED);
        fallOff();
        waitUntil("the fall's sound", () -> soundState(3) == Player.STARTED);
        // Waits out the ground's shake before OK is taken.
        Thread.sleep(1600);
        okPopUp();
        ride();
        press(SOFT_LEFT);
        choose(2);
        waitMenuState(MAIN);
        toRide(2);
        assertEquals(2, get(gameManager(), "difficulty"));
        ride();
        press(SOFT_LEFT);
        assertEquals(1, gameplayState());
        choose(3);
        waitUntil("the MIDlet ends", () -> !isGameCurrent());
    }

    @Test
    public void steeringTricksAndTheClockWinThreeStagesAndTheGame() throws Exception {
        start(true);
        toMainMenu(false);
        toRide(0);
        ride();
        int before = angle();
        hold(LEFT, 300);
        assertTrue(angle() < before);
        balance(2500);
        // a trick scores 5 beside the clock's tens; a try that the drift takes off upright scores none
        for (int tries = 0; tries < 8 && (Integer) get(gameManager(), "score") % 10 != 5; tries++) {
            balance(300);
            // 70 is the upright angle that balance steers toward.
            waitUntil("the cowboy near upright", () -> Math.abs(angle() - 70) < 6);
            press(FIRE);
        }
        assertEquals(5, (Integer) get(gameManager(), "score") % 10);
        int bullTricks = 0;
        for (int stage = 0; stage < 3; stage++) {
            if (stage > 0) {
                assertEquals(stage, get(gameManager(), "stage"));
                okPopUp();
            }
            int timeLeft = (Integer) get(gameManager(), "timeLeft");
            bullTricks += balance(40000);
            assertEquals("stage " + stage + " won", 6, gameplayState());
            int score = (Integer) get(gameManager(), "score");
            // The score is at least ten times the seconds on the clock when the stage began; for
            // example, 15 s left gives at least 150.
            assertTrue(score >= timeLeft * 10);
            okPopUp();
            // the riding score starts from the total, so it is the new total
            assertEquals(score, get(gameManager(), "totalScore"));
        }
        // The bull was doing a trick in at least one look over the three stages.
        assertTrue(bullTricks > 0);
        waitUntil("the game-over screen", () -> gameplayState() == 5);
        assertTrue((Boolean) get(gameManager(), "won"));
        assertEquals(text("TXT_WIN_GAME"), get(gameManager(), "popUpText"));
    }
}
