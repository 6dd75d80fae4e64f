/*
 * Entry point of the MIDlet. The first startApp creates the display and the MainManager canvas and
 * starts it; later startApp calls only resume. Pausing stops sounds and pauses the game once,
 * guarded by isGameWait. exit saves settings and ranking unless they were already saved, stops
 * sounds and reports the MIDlet as destroyed.
 */
package Main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {

    public static Display midletDisplay = null;
    public static MIDlet gameMidlet;
    public static MainManager game_Canvas;
    public static boolean isPaused = false;
    public boolean isGameWait = false;

    public GameMidlet() {
        gameMidlet = this;
    }

    public void startApp() {

        // midletDisplay also marks the first launch, so a startApp after pauseApp resumes instead
        // of building a second canvas.
        if (midletDisplay == null) {

            midletDisplay = Display.getDisplay(this);
            game_Canvas = new MainManager();
            game_Canvas.start();
            midletDisplay.setCurrent(game_Canvas);
        } else {
            resumeGameExternal();
        }
    }

    public void pauseApp() {
        pauseGameExternal();
    }

    public void pauseGameExternal() {
        if (!isGameWait) {
            isGameWait = true;
            if (MainManager.Sound != null) {
                MainManager.Sound.stopSounds();
            }
            if (MainManager.gameManager != null) {
                MainManager.gameManager.setPause();
            }
        }
    }

    public void resumeGameExternal() {
        if (isGameWait) {
            isGameWait = false;
            // Resuming only clears the wait flag and sets MainManager.startSounds; nothing here
            // unpauses the game.
            MainManager.startSounds = true;
        }
    }

    public void destroyApp(boolean unconditional) {
        exit();
    }

    public void exit() {
        if (!MainManager.savedOnExit) {
            MainManager.saveSettings(true);
            MainManager.RMS_Ranking(true);
        }
        MainManager.Sound.stopSounds();
        System.gc();
        notifyDestroyed();
    }
}
