package gametest;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Runs Main.GameMidlet in MicroEmulator as the README starts it, presses keys through the
 * emulator's display and reads the game's own fields. The game's classes live in the emulator's
 * class loader, so they are reached by reflection from the current canvas.
 */
public class Game {
    /**
     * Same handset codes as kitKeyManager uses.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    // MainManager states
    public static final int LOGO = 1, LANGUAGE = 2, SOUND_QUESTION = 3, SPLASH = 4, MENU = 5, PLAYING = 7;
    // MainManager menu states
    public static final int MAIN = 0, INFO = 1, MENU_LANGUAGE = 2, EXIT = 4, TUTORIAL = 5, RANKING = 6, DIFFICULTY = 7, OPTIONS = 8;

    /**
     * The emulator is launched once per test JVM. Later starts relaunch the MIDlet inside it.
     */
    private static boolean started;
    /** The class loader of the game started last. */
    private static ClassLoader loader;

    /** Starts the game; a running one is first destroyed by the platform. fresh empties the record stores. */
    public static void start(boolean fresh) throws Exception {
        if (!started) {
            // A 352x416 screen.
            Headless.main(new String[] {"--resizableDevice", "352", "416", "Main.GameMidlet"});
            started = true;
        } else {
            if (isGameCurrent()) {
                MIDletBridge.getMIDletAccess().destroyApp(true);
            }
            // The stores are emptied only once the old game is gone, before the new one starts and
            // reads them.
            waitUntil("the game ends", () -> !isGameCurrent());
            if (fresh) {
                MIDletBridge.getRecordStoreManager().deleteStores();
            }
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        waitUntil("the game's canvas shows", Game::isGameCurrent);
        // Taken again at every start, so static fields are read from the current run's classes.
        loader = display().getCurrent().getClass().getClassLoader();
    }

    public static boolean isGameCurrent() {
        DisplayAccess display = display();
        Object current = display == null ? null : display.getCurrent();
        // Compared by name, because the game's class comes from the emulator's class loader, not
        // the test's.
        return current != null && current.getClass().getName().equals("Main.MainManager");
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Object manager() throws Exception {
        return get("Main.MainManager", "manager");
    }

    public static Class<?> gameClass(String name) throws Exception {
        return loader.loadClass(name);
    }

    /** A static field of a game class. */
    public static Object get(String className, String field) throws Exception {
        Field f = gameClass(className).getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    /** A field of a game object. */
    public static Object get(Object target, String field) throws Exception {
        // getDeclaredField sees only one class's own fields, so superclasses are tried up to
        // Object.
        Class<?> c = target.getClass();
        while (true) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
                if (c == null) {
                    throw e;
                }
            }
        }
    }

    public static int state() throws Exception {
        return (Integer) get(manager(), "state");
    }

    public static int menuState() throws Exception {
        return (Integer) get(manager(), "menuState");
    }

    public static String text(String textId) throws Exception {
        int id = (Integer) get("Main.Texts", textId);
        // Read from the loaded texts, so the expected string follows the current language.
        return ((String[]) get(get("Main.MainManager", "txtBuff"), "mainLines"))[id];
    }

    /** The item texts of the menu on screen. */
    public static String[] menuTexts() throws Exception {
        return (String[]) get(get(manager(), "mainMenu"), "itemTexts");
    }

    public static Object gameManager() throws Exception {
        return get("Main.MainManager", "gameManager");
    }

    public static int gameplayState() throws Exception {
        return (Integer) get(gameManager(), "gameplayState");
    }

    public static void keyDown(int key) {
        display().keyPressed(key);
    }

    public static void keyUp(int key) {
        display().keyReleased(key);
    }

    /** A press and release, then time for the game to take it (two frames and more). */
    public static void press(int key) throws Exception {
        // At about 11 frames a second, a frame is about 91 ms, so 300 ms covers about three
        // frames.
        keyDown(key);
        Thread.sleep(40);
        keyUp(key);
        Thread.sleep(300);
    }

    public static void hold(int key, int millis) throws Exception {
        keyDown(key);
        Thread.sleep(millis);
        keyUp(key);
        Thread.sleep(200);
    }

    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms and fails after 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting until " + what);
    }

    public static void waitState(int state) throws Exception {
        waitUntil("state " + state, () -> state() == state);
    }

    public static void waitMenuState(int menuState) throws Exception {
        // menuState keeps its value outside MENU, so both states are checked.
        waitUntil("menu state " + menuState, () -> state() == MENU && menuState() == menuState);
    }

    /** From a start to the main menu: English on a first run, the sound answer, any key on the splash. */
    public static void toMainMenu(boolean sound) throws Exception {
        // The language is asked only while none is stored, as on a fresh start.
        waitUntil("the language or the sound question", () -> state() == LANGUAGE || state() == SOUND_QUESTION);
        if (state() == LANGUAGE) {
            press(FIRE);
            waitState(SOUND_QUESTION);
        }
        if (!sound) {
            // Down moves to the No answer.
            press(DOWN);
        }
        press(FIRE);
        waitState(SPLASH);
        press(FIRE);
        waitMenuState(MAIN);
    }

    /** Moves the main menu's star to item index and chooses it. */
    public static void choose(int index) throws Exception {
        Object menu = get(manager(), "mainMenu");
        // The menu wraps, so pressing Down reaches any index.
        while ((Integer) get(menu, "currentIndex") != index) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** From the main menu through a first Play's tutorial (or none) and the difficulty to the ride's intro. */
    public static void toRide(int difficulty) throws Exception {
        choose(0);
        waitUntil("the tutorial or the difficulty", () -> menuState() == TUTORIAL || menuState() == DIFFICULTY);
        // The tutorial appears only on a first Play, and FIRE turns its pages.
        while (menuState() == TUTORIAL) {
            press(FIRE);
        }
        waitMenuState(DIFFICULTY);
        choose(difficulty);
        waitState(PLAYING);
        // gameManager can still be null just after the state changes to PLAYING.
        waitUntil("the intro", () -> gameManager() != null && gameplayState() == 2);
    }

    public static int angle() throws Exception {
        return (Integer) get(get(gameManager(), "cowboy"), "currentAngle");
    }

    /**
     * Keeps the cowboy upright with Left/Right, as a player does, while the ride is in state 3;
     * gives the number of looks that found the bull doing a trick.
     */
    public static int balance(long millis) throws Exception {
        int bullTrickFrames = 0;
        long end = System.currentTimeMillis() + millis;
        int held = 0;
        while (System.currentTimeMillis() < end && gameplayState() == 3) {
            // 70 is upright. The angle is predicted three steer steps ahead, for example 66 + 3*2
            // = 72, which calls for Left.
            int predicted = angle() + 3 * (Integer) get(gameManager(), "steer");
            int want = predicted > 70 ? LEFT : (predicted < 70 ? RIGHT : 0);
            // Keys change only when the wanted direction changes, so the game sees a held key, not
            // repeated presses.
            if (want != held) {
                if (held != 0) {
                    keyUp(held);
                }
                if (want != 0) {
                    keyDown(want);
                }
                held = want;
            }
            // Bull animations 2 and up count as tricks.
            if ((Integer) get(get(get(gameManager(), "bull"), "sprite"), "animation") >= 2) {
                bullTrickFrames++;
            }
            // Several looks fall in each frame, so the count is of looks, not of frames.
            Thread.sleep(15);
        }
        // The key is released so the next step does not begin with a key down.
        if (held != 0) {
            keyUp(held);
        }
        return bullTrickFrames;
    }

    /** OK on the stage pop-up, then the ride. */
    public static void ride() throws Exception {
        okPopUp();
        waitUntil("riding", () -> gameplayState() == 3);
    }

    /** Holds Right until the cowboy leaves the bull. */
    public static void fallOff() throws Exception {
        keyDown(RIGHT);
        waitUntil("the fall", () -> gameplayState() == 4);
        keyUp(RIGHT);
    }

    /** Waits for the ride's pop-up to open fully and answers it with OK. */
    public static void okPopUp() throws Exception {
        // OK is pressed only once the pop-up has grown to its text's height.
        waitUntil("the pop-up", () -> (Boolean) get(gameManager(), "popUpActive")
                && (Integer) get(gameManager(), "popUpHeight") >= (Integer) get(gameManager(), "popUpTextHeight"));
        press(FIRE);
    }

    /** Vibrations asked of the device since recordVibrations. */
    public static final java.util.List<Integer> vibrations = new java.util.ArrayList<Integer>();

    /** Puts a device in front of the emulator's that notes each vibrate call and hands every call on. */
    public static void recordVibrations() {
        final org.microemu.device.Device device = org.microemu.device.DeviceFactory.getDevice();
        // A proxy on the Device interface records each vibration length and passes every call to
        // the real device.
        org.microemu.device.DeviceFactory.setDevice((org.microemu.device.Device) java.lang.reflect.Proxy.newProxyInstance(
                device.getClass().getClassLoader(), new Class<?>[] {org.microemu.device.Device.class}, (proxy, method, args) -> {
                    if (method.getName().equals("vibrate")) {
                        vibrations.add((Integer) args[0]);
                    }
                    return method.invoke(device, args);
                }));
    }

    /** The state of sound id's player, or -1 when it has none. */
    public static int soundState(int id) throws Exception {
        Object sound = get("Main.MainManager", "Sound");
        Object player = ((Object[]) get(sound, "players"))[id];
        // -1 when the sound was never loaded or has been unloaded.
        return player == null ? -1 : ((javax.microedition.media.Player) player).getState();
    }
}
