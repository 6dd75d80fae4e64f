/*
 * Runs one rodeo match as a state machine that the owner drives with two calls per frame.
 * updateGame reads keys and timers and moves between the GAMEPLAY_STATE_ values, mostly through
 * setState; drawGame paints the scrolling background layers, then the current state's sprites and
 * HUD, then the pop-up. Before the first update the owner must call loadSettings, loadSounds,
 * loadSprites and then loadImages, because startGame runs lazily from updateGame and reads the
 * bull, the cowboy, the background images and MainManager.Sound. The layer arrays, the pop-up
 * fields and stateStartTime are shared by update and draw, and the name-entry fields are static. A
 * match cycles intro, riding, then fall or win for up to three stages, then shows game over and
 * may ask for a ranking name.
 */
package Main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import kitUtils.KitFontManager;
import kitUtils.KitSound;
import kitUtils.kitKeyManager;

import solvoRo.MenuGeneric;

public class GameManager {

    /**
     * Instance used for state switches and the in-game menu; every other service is reached
     * through MainManager's static members.
     */
    private MainManager mainManager;

    /*GAMEPLAY STATES*/
    public final static int GAMEPLAY_STATE_NON_ACTION = 0;
    public final static int GAMEPLAY_STATE_PAUSED = 1;
    public final static int GAMEPLAY_STATE_INTRO = 2;
    public final static int GAMEPLAY_STATE_RIDING = 3;
    public final static int GAMEPLAY_STATE_FALL = 4;
    public final static int GAMEPLAY_STATE_GAME_OVER = 5;
    public final static int GAMEPLAY_STATE_WIN = 6;
    public final static int GAMEPLAY_STATE_EXIT = 7;
    public final static int GAMEPLAY_STATE_QUALIFFIED = 8;
    /**
     * Current state. setState runs the entry actions for a state, but setPause, resumeFromPause
     * and startGame assign this field directly and skip them.
     */
    private int gameplayState;

    /**
     * Set when a state has loaded a clip that updateGame still has to start; each state's update
     * branch clears it when it plays the clip. In FALL it also gates the reset of the shake
     * offsets.
     */
    private boolean soundPending;
    //influenciados por la dificultad
    private int difficulty;
    /**
     * Zero-based stage index passed to the bull to choose its settings; a win that raises it to 3
     * ends the match as won.
     */
    private int stage;
    /**
     * Seconds the bull must be ridden this stage, taken from bull.getBullTime in startGame; it
     * also sets how fast the clock frames advance.
     */
    private int totalTime;
    /**
     * Starts at 3 in loadSettings and drops by one on each fall; at zero the fall leads to
     * GAME_OVER instead of a new intro.
     */
    private int lives;

    /**
     * Counts down once per second while riding; dropping below zero wins the stage.
     */
    private int timeLeft;
    /**
     * Score banked when a win pop-up is confirmed; each stage starts from it, and it decides
     * whether a ranking name is asked.
     */
    private int totalScore;
    /**
     * Running score of the current stage, shown in the HUD. A fall sets it to 0, and the next
     * startGame resets it to totalScore, so a fall discards the points of the unfinished stage.
     */
    private int score;
    private boolean won;

    private CowBoy cowboy;
    private Bull bull;

    /**
     * Time the current state was entered. RIDING also reuses it as the last one-second tick, and
     * name entry reuses it as the time of the last keystroke.
     */
    private long stateStartTime;
    /**
     * Time of the last counted trick; a new one needs more than 2000 ms since then.
     */
    private long lastShotTime;
    /**
     * True until startGame has run. loadSettings sets it again so that the next updateGame starts
     * stage 0.
     */
    private boolean needsInit = true;

    /**
     * INTRO or RIDING, restored by resumeFromPause.
     */
    private int stateBeforePause;
    private Image pauseBackground;
    /**
     * Signed steering amount. A held key moves it by one per frame, idle time decays it toward
     * zero, and bull tricks push it; the cowboy receives it every riding frame.
     */
    private int steer = 0;
    private long lastSteerTime;
    /**
     * Makes the fall vibration happen only once per fall.
     */
    private boolean vibratePending;
    /**
     * GAME_OVER waits for one draw pass before it frees the gameplay images. The first drawGame
     * call in that state only sets this flag.
     */
    private boolean drawnOnce;
    /**
     * True from entering GAME_OVER until the end-screen assets have been loaded once.
     */
    private boolean gameOverPending;
    private Image gameOverImage;

    /**
     * drawGame paints the layers only while this is set. startGame sets it after filling the
     * position arrays; loadImages and the game-over swap clear it.
     */
    private boolean backgroundsReady;
    //background
    private Image skyImage, tribuneImage, tableImage, floorImage;
    /**
     * floor2Pos reuses floorImage with its own scroll and a lower y. Every scroll value is wrapped
     * back into the open range between minus and plus the layer's width.
     */
    private int skyPos[] = new int[6], tribunePos[] = new int[6],
            tablePos[] = new int[6], floorPos[] = new int[6],
            floor2Pos[] = new int[6];
    //0 = width    
    //1 = height    
    //2 = xScroll   
    //3 = yPos    
    //4 = shakeX    
    //5 = shakeY
    private long lastMoveTick;

    //pop up text
    private boolean popUpActive;
    /**
     * Left edge of the pop-up, set so the box of popUpWidth is centred on the screen.
     */
    private int popUpX;
    private int popUpY;
    private int popUpWidth;
    private int popUpTextHeight;
    private int popUpFont;
    /**
     * Visible height of the pop-up during its opening animation. It grows by 5 on each draw until
     * it reaches popUpTextHeight.
     */
    private int popUpHeight;
    private String popUpText;

    /**
     * Column of the six-frame clock sprite sheet that is drawn; it advances each time timerTicks
     * passes totalTime / 6.
     */
    private int timerFrame;
    private int timerTicks;

    private Image lifeHudImage;
    private Image lifeImage;
    private Image clockImage;
    /**
     * x, y, width and height of the lives box. The height is twice lifeHudImage's height because
     * the image is drawn twice, one copy below the other.
     */
    private int[] scoreBoxPos;
    private int[] lifeSize;
    /**
     * x, y, frame width and frame height of the clock, placed against the right margin.
     */
    private int[] clockPos;
    /**
     * Height of the top HUD strip, which is the lives box plus 4. The sky starts below it, and
     * fillBackground paints it.
     */
    private int hudHeight;
    /**
     * The HUD is repainted only while this is set. It is set on entering RIDING and on each
     * one-second tick.
     */
    private boolean hudDirty;

    /*Enter name*/
    private static int qualifyPosition;
    private static boolean nameEntered;
    private static int maxNameLength = 6;
    private static String playerName;
    /**
     * Digit key whose character is still being cycled, or -1 when no multi-tap character is
     * pending.
     */
    private static int lastKeyNumber;
    private static int keyCharIndex;
    /**
     * True while the name-entry keyboard is active; other code reads it through isOnKeyBoard.
     */
    private static boolean onKeyBoard;

    /**
     * Each row is indexed by the digit from getNumberForKeyPressed. Pressing the same key again
     * within 1500 ms replaces the last character with the next one in the row and wraps at the
     * end; for example key 2 pressed three times gives A, then B, then C.
     */
    public static char keysMapps[][] = {
        {'.', ',', '?', '!', '*', '+', '-',},
        {' ', '1',},
        {'A', 'B', 'C', '2',},
        {'D', 'E', 'F', '3',},
        {'G', 'H', 'I', '4',},
        {'J', 'K', 'L', '5',},
        {'M', 'N', 'O', '6', 'Ñ'},
        {'P', 'Q', 'R', 'S', '7',},
        {'T', 'U', 'V', '8',},
        {'W', 'X', 'Y', 'Z', '9'}
    };

    /**
     * Only stores its arguments. Sprites, images and sounds come later from the load methods.
     */
    public GameManager(MainManager mainManager, int difficulty) {
        this.mainManager = mainManager;
        this.difficulty = difficulty;
    }

    /*
     *loadSettings() <--> Define valores principales para iniciar el juego
     *loadSounds() <-- Garbage y load de sonidos en gameplay
     *loadSprites() Carga el sprite de cowboy y bull
     */
    public void loadSettings() {
        // Resets the match counters. needsInit makes the next updateGame run startGame for stage
        // 0.
        stage = 0;
        lives = 3;
        score = 0;
        totalScore = 0;
        won = false;
        needsInit = true;
        soundPending = false;
        onKeyBoard = false;
    }

    public void loadSounds() {

        // Drops the old KitSound before requesting a collection, so both never have to be held in
        // memory at once.
        MainManager.Sound = null;//cleanGarbage
        collectGarbage();
        MainManager.Sound = new KitSound();
    }

    /**
     * Unloads every clip before loading the one for the event, so only one clip is loaded at a
     * time. The event numbers are not clip numbers: event 0 loads clip 1 and event 1 loads clip 0.
     */
    private void loadSoundFor(int event) {
        soundPending = true;
        MainManager.Sound.unloadAll();
        collectGarbage();
        switch (event) {
            case 0://game init
                MainManager.Sound.loadSound(1);
                break;
            case 1: //Ride song
                MainManager.Sound.loadSound(0);
                break;
            case 2://level win
                MainManager.Sound.loadSound(2);
                break;
            case 3://Lost game
                MainManager.Sound.loadSound(3);
                break;
            default:
                break;
        }
    }

    /**
     * Needs loadSprites to have run first, because it calls into bull and cowboy. It clears
     * backgroundsReady so the layers are not drawn before startGame has measured them.
     */
    public void loadImages() {
        skyImage = MainManager.createImage(Resources.BACKSKY);
        floorImage = MainManager.createImage(Resources.BACKFLOOR);
        tribuneImage = MainManager.createImage(Resources.BACKTRIBUNE);
        tableImage = MainManager.createImage(Resources.BACKTABLE);
        backgroundsReady = false;
        bull.loadImage();
        cowboy.loadImage();
        loadHudImages();
    }

    /**
     * Both sprites start at GAMEPLAY_BULL_POS, and the bull keeps a reference to the cowboy.
     */
    public void loadSprites() {
        cowboy = new CowBoy(Define.GAMEPLAY_BULL_POS[0], Define.GAMEPLAY_BULL_POS[1], difficulty);
        bull = new Bull(difficulty, stage, cowboy, Define.GAMEPLAY_BULL_POS[0], Define.GAMEPLAY_BULL_POS[1]);
    }

    /**
     * System.gc is only a request; the 20 ms sleep gives it time to run. Any exception from the
     * sleep is ignored.
     */
    private static void collectGarbage() {
        try {
            System.gc();
            Thread.sleep(20);
        } catch (Exception ex) {
        }
    }

    /**
     * Drops the sprites, images and layer arrays, then requests a collection. Gameplay cannot run
     * again until the load methods are called again.
     */
    final void release() {

        //background 
        floorPos = null;
        floor2Pos = null;
        skyPos = null;
        tribunePos = null;

        if (bull != null) {
            bull.releaseSprite();
            bull = null;
        }

        if (cowboy != null) {
            cowboy.releaseSprite();
            cowboy = null;
        }

        gameOverImage = null;

        lifeHudImage = null;
        lifeImage = null;

        scoreBoxPos = null;
        lifeSize = null;

        floorImage = null;
        skyImage = null;
        tribuneImage = null;

        pauseBackground = null;

        popUpText = null;
        collectGarbage();
    }

    public int getGameplayState() {
        return gameplayState;
    }

    private void setState(int state) {
        gameplayState = state;
        switch (gameplayState) {
            case GAMEPLAY_STATE_INTRO:
                startGame();
                break;
            case GAMEPLAY_STATE_RIDING:
                // lastShotTime starts at the state start, so the first trick is counted only after
                // 2000 ms of riding.
                stateStartTime = MainManager.currentTime;
                bull.startRiding();
                cowboy.startRiding();
                steer = 0;
                lastShotTime = stateStartTime;
                soundPending = true;
                loadSoundFor(1);
                hudDirty = true;
                break;
            case GAMEPLAY_STATE_FALL:
                stateStartTime = MainManager.currentTime;
                // A fall costs one life and the stage score; the HUD shows score, so the points
                // are gone immediately.
                lives--;
                score = 0;
                loadSoundFor(3);
                vibratePending = true;
                soundPending = true;
                bull.stopRiding();
                break;
            case GAMEPLAY_STATE_WIN:
                loadSoundFor(2);
                stateStartTime = MainManager.currentTime;
                setPopUp(MainManager.getText(Texts.TXT_LVL_SUCESS), 0, Define.POPUP_POS_Y, Define.POPUP_WIDHT);
                cowboy.setOnBull();
                bull.stopRiding();
                break;
            case GAMEPLAY_STATE_GAME_OVER:
                // Only the cowboy's sprite is released here. The bull and the backgrounds are
                // freed in updateGame after the first draw.
                if (cowboy != null) {
                    cowboy.releaseSprite();
                }
                stateStartTime = MainManager.currentTime;
                drawnOnce = false;
                gameOverPending = true;
                break;
            case GAMEPLAY_STATE_QUALIFFIED:
                // Clears the name and any pending multi-tap character. The pop-up is then moved up
                // by half its text height so that it is centred vertically.
                playerName = "";
                lastKeyNumber = -1;
                keyCharIndex = 0;
                stateStartTime = MainManager.currentTime;
                nameEntered = false;
                setPopUp(MainManager.getText(Texts.TXT_CLASSIFIED) + " " + (qualifyPosition + 1), 0, MainManager.SCR_HEIGTH_HALF, Define.POPUP_WIDHT);
                popUpY -= (popUpTextHeight >> 1);
                onKeyBoard = false;
                playSound(2);
            default:
                break;
        }
    }

    public void updateGame() {
        // Runs startGame on the first update after loadSettings.
        if (needsInit) {
            startGame();
        }
        switch (gameplayState) {
            case GAMEPLAY_STATE_INTRO:
                // The intro clip starts only once the pop-up has fully opened.
                if (isPopUpDone() && soundPending) {
                    soundPending = false;
                    playSound(1);
                }
                bull.update();
                cowboy.updateRiding(0);

                // The pop-up closes by itself after 3 s, but the ride starts only when OK is
                // pressed, which can happen at any moment of the intro.
                if ((MainManager.currentTime - stateStartTime) > 3000) {
                    setOffPopUp();
                }

                if (MainManager.keyManager.isOkPressed()) {
                    setOffPopUp();
                    setState(GAMEPLAY_STATE_RIDING);
                }

                break;
            case GAMEPLAY_STATE_RIDING:

                // Pausing ends this frame's riding update at once.
                if (MainManager.keyManager.isSFLeftPressed()) {
                    setPause();
                    break;
                }

                if (soundPending) {
                    soundPending = false;
                    //play riding song
                    MainManager.Sound.playSound(0, true);
                }

                //Time looser
                if (MainManager.currentTime - stateStartTime >= 1000) {
                    hudDirty = true;
                    // One second has passed: the clock ticks and the score grows by 10. With
                    // totalTime 30, ticks 1 to 30 bring timeLeft down to 0 and each pays 10; tick
                    // 31 drives it to -1, which is clamped to 0, and the stage is won.
                    timeLeft--;
                    stateStartTime = MainManager.currentTime;

                    // With totalTime 30 the threshold is 5, so the clock frame advances at 6, 12,
                    // 18 and 24 seconds; it stops once timeLeft reaches 0.
                    timerTicks++;
                    if (timeLeft > 0 && timerTicks > (totalTime / 6)) {
                        timerTicks = 0;
                        timerFrame++;
                    }
                    if (timeLeft < 0) {
                        timeLeft = 0;
                        setState(GAMEPLAY_STATE_WIN);
                    } else {
                        score += 10;
                    }
                }

                // Left takes priority over right, and a trick is tried only when no direction is
                // held.
                boolean turnLeft = MainManager.keyManager.isLeftHolded();
                boolean turnRight = MainManager.keyManager.isRightHolded();
                boolean shoot = MainManager.keyManager.isFirePressed();
                if (turnLeft) {
                    steer--;
                    lastSteerTime = MainManager.currentTime;
                } else if (turnRight) {
                    steer++;
                    lastSteerTime = MainManager.currentTime;
                } else if (shoot && (MainManager.currentTime - lastShotTime) > 2000) {
                    if (cowboy.shootTrick()) {
                        steer = 0;
                        lastShotTime = MainManager.currentTime;
                        lastSteerTime = MainManager.currentTime;
                        score += 5 * (difficulty + 1);
                    }
                }
                // steering drifts back to zero when no key is held
                if ((MainManager.currentTime - lastSteerTime) > 50) {
                    // Each idle step of more than 50 ms moves steer one unit toward zero; a steer
                    // of 4 needs four such steps to settle.
                    if (steer > 0) {
                        steer--;
                    }
                    if (steer < 0) {
                        steer++;
                    }
                    lastSteerTime = MainManager.currentTime;
                }
                bull.update();
                int trickMove;
                // Bull tricks push steer against the side the cowboy is leaning to (ANGLE_CENTER_VALUE is
                // the split angle), so the player has to counter-steer to stay on.
                if ((trickMove = bull.getTrickDeltaMoves()) != 0) {
                    if (cowboy.currentAngle < CowBoy.ANGLE_CENTER_VALUE) {
                        steer -= trickMove;
                    } else {
                        steer += trickMove;
                    }
                }

                // The cowboy gets the steer after the player's input, the idle decay and the
                // bull's trick have all been applied.
                cowboy.updateRiding(steer);
                //Background move
                int bkMove = Maths.ABS(steer);
                int speedSlot = 0;

                // speedSlot is 1 only on a frame where more than 200 ms have passed since the last
                // such frame. This gives the sky and floor2 a slow drift even when steer is 0. At
                // exactly the centre angle no layer moves.
                if ((MainManager.currentTime - this.lastMoveTick) > 200) {
                    speedSlot = 1;
                    this.lastMoveTick = MainManager.currentTime;
                }
                //Vamos left
                if (cowboy.currentAngle < CowBoy.ANGLE_CENTER_VALUE) {
                    // With bkMove 6 the layers move by these amounts in one frame: the sky by
                    // speedSlot plus 2, the tribune and the table by 8, the floor by 4, and floor2
                    // by speedSlot only.
                    skyPos[2] -= (speedSlot + (bkMove / 3));//C2 xScroll * VELOCIDADES
                    tribunePos[2] -= (2 + bkMove);
                    tablePos[2] -= (2 + bkMove);
                    floorPos[2] -= (1 + (bkMove / 2));
                    floor2Pos[2] -= speedSlot;
                } else if (cowboy.currentAngle > CowBoy.ANGLE_CENTER_VALUE) {
                    skyPos[2] += (speedSlot + (bkMove / 3));
                    tribunePos[2] += (2 + bkMove);
                    tablePos[2] += (2 + bkMove);
                    floorPos[2] += (1 + (bkMove / 2));
                    floor2Pos[2] += speedSlot;
                }

                // Wrapping keeps each scroll within one width of zero, so drawGame needs at most
                // two pieces per layer; for example width 240 and scroll 245 becomes 5.
                if (skyPos[2] >= skyPos[0]) {
                    skyPos[2] = skyPos[2] - skyPos[0];
                } else if (skyPos[2] <= -skyPos[0]) {
                    skyPos[2] = skyPos[2] + skyPos[0];
                }

                if (tribunePos[2] >= tribunePos[0]) {
                    tribunePos[2] = tribunePos[2] - tribunePos[0];
                } else if (tribunePos[2] <= -tribunePos[0]) {
                    tribunePos[2] = tribunePos[2] + tribunePos[0];
                }

                if (tablePos[2] >= tablePos[0]) {
                    tablePos[2] = tablePos[2] - tablePos[0];
                } else if (tablePos[2] <= -tablePos[0]) {
                    tablePos[2] = tablePos[2] + tablePos[0];
                }
                if (floorPos[2] >= floorPos[0]) {
                    floorPos[2] = floorPos[2] - floorPos[0];
                } else if (floorPos[2] <= -floorPos[0]) {
                    floorPos[2] = floorPos[2] + floorPos[0];
                }

                if (floor2Pos[2] >= floor2Pos[0]) {
                    floor2Pos[2] = floor2Pos[2] - floor2Pos[0];
                } else if (floor2Pos[2] <= -floor2Pos[0]) {
                    floor2Pos[2] = floor2Pos[2] + floor2Pos[0];
                }

                // The fall is checked after this frame's steering and scrolling have been applied.
                if (!cowboy.isOnBull()) {
                    setState(GAMEPLAY_STATE_FALL);
                }

                break;
            case GAMEPLAY_STATE_FALL:
                // The sprites keep updating with zero steer while the fall plays out.
                bull.update();
                cowboy.updateRiding(0);
                // The shake runs from 500 to 1500 after the fall. The break skips the rest of the
                // case during it. The soundPending block waits until the shake has ended, then
                // zeroes the offsets and plays the lost sound.
                if ((MainManager.currentTime - stateStartTime) > 500 && (MainManager.currentTime - stateStartTime) < 1500) {
                    if (vibratePending) {
                        MainManager.vibrate(900);
                        vibratePending = false;
                    }
                    bull.shakePosition();
                    // The offsets go into indices 4 and 5, which drawGame adds to every layer's
                    // position.
                    skyPos[4] = Maths.RND(-1, 1);
                    skyPos[5] = Maths.RND(-1, 1);

                    tribunePos[4] = Maths.RND(-2, 2);
                    tribunePos[5] = Maths.RND(-2, 2);

                    tablePos[4] = Maths.RND(-2, 2);
                    tablePos[5] = Maths.RND(-2, 2);

                    floorPos[4] = Maths.RND(-2, 2);
                    floorPos[5] = Maths.RND(-2, 2);
                    break;
                }
                if (soundPending && (MainManager.currentTime - stateStartTime) >= 1500) {
                    skyPos[4] = 0;
                    skyPos[5] = 0;
                    tribunePos[4] = 0;
                    tribunePos[5] = 0;
                    tablePos[4] = 0;
                    tablePos[5] = 0;
                    floorPos[4] = 0;
                    floorPos[5] = 0;
                    soundPending = false;
                    MainManager.Sound.unloadAll();
                    playSound(3);
                }

                // The first frame in which no pop-up is active opens the message that fits the
                // remaining lives. Frames before 500 ms also reach this, because the shake's break
                // starts only at 500 ms.
                if (!popUpActive) {
                    if (lives > 0) {
                        setPopUp(MainManager.getText(Texts.TXT_OTHER_CHANCE), 0, Define.POPUP_POS_Y, Define.POPUP_WIDHT);
                    } else {
                        setPopUp(MainManager.getText(Texts.TXT_GAME_OVER), 0, Define.POPUP_POS_Y, Define.POPUP_WIDHT);
                    }
                }
                // After OK, a player with lives left goes back to INTRO, where startGame restores
                // the timer and sets the score back to totalScore.
                if (isPopUpDone() && MainManager.keyManager.isOkPressed()) {
                    setOffPopUp();
                    if (lives > 0) {
                        setState(GAMEPLAY_STATE_INTRO);
                    } else {
                        setState(GAMEPLAY_STATE_GAME_OVER);
                    }
                }
                break;
            // Game over has two phases. First it waits for one draw, then it swaps the gameplay
            // assets for the end-screen assets, once. After that, OK closes the pop-up, and a
            // second OK leads to name entry or the main menu.
            case GAMEPLAY_STATE_GAME_OVER:
                //dinamix title
                if (MainManager.spr_title != null) {
                    MainManager.spr_title.update();
                }
                if (drawnOnce && gameOverPending) {
                    if (bull != null) {
                        bull.releaseSprite();
                        bull = null;
                    }
                    skyImage = null;
                    tribuneImage = null;
                    tableImage = null;
                    floorImage = null;

                    floorPos = null;
                    skyPos = null;
                    tribunePos = null;
                    backgroundsReady = false;
                    lifeHudImage = null;
                    lifeImage = null;
                    clockImage = null;
                    scoreBoxPos = null;
                    lifeSize = null;
                    collectGarbage();
                    gameOverPending = false;
                    // The end image and the end message both depend on whether all three stages
                    // were won.
                    gameOverImage = MainManager.createImage(won ? Resources.GAMEOVERWIN : Resources.GAMEOVERBULL);
                    MainManager.loadBackground(1);
                    MainManager.strManager.setCurrentFont(0);
                    MainManager.loadTitleImage(true);
                    setPopUp(won ? MainManager.getText(Texts.TXT_WIN_GAME) : MainManager.getText(Texts.TXT_EASY_MEN), 0, MainManager.SCR_HEIGTH_HALF, Define.END_MESSAGE_WIDHT);
                    break;
                }

                // stateStartTime was set on entering the state, so the 4 s count includes the
                // frames before the swap.
                if (popUpActive && (MainManager.currentTime - stateStartTime) > 4000) {
                    setOffPopUp();
                }
                if (MainManager.keyManager.isOkPressed()) {
                    if (popUpActive) {
                        setOffPopUp();
                    } else {
                        // Name entry is offered only when something was banked and
                        // getQualifyPosition gives a slot other than -1. The assignment keeps that
                        // slot for the QUALIFFIED pop-up.
                        if (totalScore > 0 && (qualifyPosition = MainManager.getQualifyPosition(difficulty, totalScore)) != -1) {
                            setState(GAMEPLAY_STATE_QUALIFFIED);
                        } else {
                            mainManager.switchState(MainManager.GAME_STATE_MAIN_MENU, true);
                        }
                    }
                }
                break;
            case GAMEPLAY_STATE_PAUSED:
                if (mainManager.mainMenu.menuAction()) {
                    switch (mainManager.mainMenu.getCurrentItemId()) {
                        case MainManager.ID_MENU_ITEM_CONTINUE://resume
                            resumeFromPause();
                            break;
                        case MainManager.ID_MENU_ITEM_MAIN_MENU:
                            mainManager.switchState(MainManager.GAME_STATE_MAIN_MENU, true);
                            break;
                        case MainManager.ID_MENU_ITEM_SOUND:
                            mainManager.updateSoundaction(false);
                            break;
                        case MainManager.ID_MENU_ITEM_VIBRATION:
                            mainManager.updateVibrationAction();
                            break;
                        case MainManager.ID_MENU_ITEM_EXIT:
                            mainManager.switchState(MainManager.GAME_STATE_EXIT, true);
                            break;
                        default:
                            break;
                    }
                } else if (MainManager.keyManager.isSFLeftPressed()) {
                    // Soft left also resumes, just like the continue item.
                    resumeFromPause();
                }
                break;
            case GAMEPLAY_STATE_WIN:
                // soundPending was set by loadSoundFor(2) when the state was entered.
                if (soundPending) {
                    soundPending = false;
                    playSound(2);
                }
                bull.update();
                cowboy.setOnBull();
                if (isPopUpDone() && MainManager.keyManager.isOkPressed()) {
                    // The stage's score, which started from the total (see startGame), becomes the
                    // total only when the win pop-up is confirmed. The third stage (stage 2) ends the
                    // game as won.
                    totalScore = score;
                    stage++;
                    setOffPopUp();
                    if (stage < 3) {
                        setState(GAMEPLAY_STATE_INTRO);
                    } else {
                        won = true;
                        setState(GAMEPLAY_STATE_GAME_OVER);
                    }
                }
                break;
            case GAMEPLAY_STATE_QUALIFFIED:
                // The name is saved on the frame after it was confirmed: it is pushed into the
                // ranking, MainManager.RMS_Ranking(true) is called, and the game returns to the
                // menu.
                if (nameEntered) {
                    MainManager.pushQualify(this.difficulty, this.totalScore, playerName);
                    MainManager.RMS_Ranking(true);
                    mainManager.switchState(MainManager.GAME_STATE_MAIN_MENU, true);
                    break;
                }
                if (MainManager.spr_title != null) {
                    MainManager.spr_title.update();
                }
                // Any key or a 4 s wait closes the pop-up and enables the keyboard flag.
                if ((popUpActive && MainManager.keyManager.isAnyKeyPressed()) || (MainManager.currentTime - stateStartTime) > 4000) {
                    setOffPopUp();
                    onKeyBoard = true;
                }
                if (kitKeyManager.qwerty) {
                    // On a qwerty keyboard each character is appended directly. Codes below 32 are
                    // ignored, and lastKeyNumber stays -1 so no multi-tap character is pending.
                    if (playerName.length() < maxNameLength) {
                        int inCode = kitKeyManager.getQwertyChar();
                        if (inCode >= 32 && inCode != -1) {
                            stateStartTime = MainManager.currentTime;
                            playerName = playerName + (char) inCode;
                            lastKeyNumber = -1;
                        }
                    }
                } else {
                    int pressedKeyNumber;
                    if ((pressedKeyNumber = kitKeyManager.getNumberForKeyPressed()) != -1) {
                        // When the name is full, a different key ends the whole update for this
                        // frame, while the same key can still cycle the last character.
                        if (playerName.length() >= maxNameLength && lastKeyNumber != pressedKeyNumber) {
                            return;
                        }
                        // same key pressed again in time: cycle through its characters
                        if ((lastKeyNumber == pressedKeyNumber) && ((MainManager.currentTime - stateStartTime) <= 1500 || lastKeyNumber == -1)) {
                            stateStartTime = MainManager.currentTime;
                            lastKeyNumber = pressedKeyNumber;
                            keyCharIndex++;
                            if (keyCharIndex >= keysMapps[pressedKeyNumber].length) {
                                keyCharIndex = 0;
                            }
                            // The character typed on the previous press is swapped for the next
                            // one from the same row; key 7 pressed five times gives P, Q, R, S and
                            // then 7, and a sixth press wraps back to P.
                            playerName = playerName.substring(0, playerName.length() - 1);
                            playerName = playerName + keysMapps[pressedKeyNumber][keyCharIndex];
                        } else {
                            // A new key, or the same key after 1500 ms, appends the first
                            // character of that key's row.
                            stateStartTime = MainManager.currentTime;
                            lastKeyNumber = pressedKeyNumber;
                            keyCharIndex = 0;
                            playerName = playerName + keysMapps[pressedKeyNumber][keyCharIndex];
                        }
                    } else {
                        // After 1500 ms without a key the pending character is kept, and the
                        // cursor can blink again.
                        if ((MainManager.currentTime - stateStartTime) > 1500 && (lastKeyNumber != -1)) {
                            keyCharIndex = 0;
                            lastKeyNumber = -1;
                        }
                    }
                }

                // OK is accepted only when the name has at least one character.
                if (!playerName.equals("") && MainManager.keyManager.isOkPressed()) {
                    nameEntered = true;
                    onKeyBoard = false;
                    break;
                }

                if (MainManager.keyManager.isSFLeftPressed()) {
                    // Soft left deletes the last character and cancels any pending multi-tap
                    // character.
                    if (playerName.length() > 0) {
                        playerName = playerName.substring(0, playerName.length() - 1);
                        lastKeyNumber = -1;
                        keyCharIndex = 0;
                        stateStartTime = MainManager.currentTime;
                    }
                }
                break;
        }
    }

    public void drawGame(Graphics g) {
        // The layers are drawn back to front: sky, tribune, table, floor, then floor2, and the
        // pop-up is drawn last over everything.
        if (backgroundsReady) {
            //Sky
            if (skyPos[2] == 0) {
                MainManager.drawRegionImg(g, skyImage, 0, 0, skyPos[0], skyPos[1], skyPos[2] + skyPos[4], skyPos[3] + skyPos[5], 0, 0);
            } else if (skyPos[2] < 0) {
                MainManager.drawRegionImg(g, skyImage, Maths.ABS(skyPos[2]), 0, skyPos[0] - Maths.ABS(skyPos[2]), skyPos[1], skyPos[4], skyPos[3] + skyPos[5], 0, 0);
                MainManager.drawRegionImg(g, skyImage, 0, 0, Maths.ABS(skyPos[2]), skyPos[1], skyPos[0] - Maths.ABS(skyPos[2]) + skyPos[4], skyPos[3] + skyPos[5], 0, 0);
            } else if (skyPos[2] > 0) {
                MainManager.drawRegionImg(g, skyImage, 0, 0, skyPos[0] - Maths.ABS(skyPos[2]), skyPos[1], Maths.ABS(skyPos[2]) + skyPos[4], skyPos[3] + skyPos[5], 0, 0);
                MainManager.drawRegionImg(g, skyImage, skyPos[0] - Maths.ABS(skyPos[2]), 0, Maths.ABS(skyPos[2]), skyPos[1], skyPos[4], skyPos[3] + skyPos[5], 0, 0);
            }

            //tribune 
            if (tribunePos[2] == 0) {
                MainManager.drawRegionImg(g, tribuneImage, 0, 0, tribunePos[0], tribunePos[1], tribunePos[2] + tribunePos[4], tribunePos[3] + tribunePos[5], 0, 0);
            } else if (tribunePos[2] < 0) {
                MainManager.drawRegionImg(g, tribuneImage, Maths.ABS(tribunePos[2]), 0, tribunePos[0] - Maths.ABS(tribunePos[2]), tribunePos[1], tribunePos[4], tribunePos[3] + tribunePos[5], 0, 0);
                MainManager.drawRegionImg(g, tribuneImage, 0, 0, Maths.ABS(tribunePos[2]), tribunePos[1], tribunePos[0] - Maths.ABS(tribunePos[2]) + tribunePos[4], tribunePos[3] + tribunePos[5], 0, 0);
            } else if (tribunePos[2] > 0) {
                MainManager.drawRegionImg(g, tribuneImage, 0, 0, tribunePos[0] - Maths.ABS(tribunePos[2]), tribunePos[1], Maths.ABS(tribunePos[2]) + tribunePos[4], tribunePos[3] + tribunePos[5], 0, 0);
                MainManager.drawRegionImg(g, tribuneImage, tribunePos[0] - Maths.ABS(tribunePos[2]), 0, Maths.ABS(tribunePos[2]), tribunePos[1], tribunePos[4], tribunePos[3] + tribunePos[5], 0, 0);
            }

            // Table 
            if (tablePos[2] > 0) {
                MainManager.drawRegionImg(g, tableImage, tablePos[0] - tablePos[2],
                        0, tablePos[2], tablePos[1], tablePos[4], tablePos[3] + tablePos[5], 0, 0);
            }
            for (int tPos = tablePos[2]; tPos < MainManager.SCR_WIDTH; tPos += tablePos[0]) {
                if (tablePos[2] + tablePos[0] > 0) {
                    MainManager.drawImg(g, tableImage, tPos + tablePos[4], tablePos[3] + tablePos[5], 0);
                }
            }

            //floor         
            if (floorPos[2] > 0) {
                MainManager.drawRegionImg(g, floorImage, floorPos[0] - floorPos[2], 0, floorPos[2], floorPos[1], floorPos[4], floorPos[3] + floorPos[5], 0, 0);
            }
            for (int fPos = floorPos[2]; fPos < MainManager.SCR_WIDTH; fPos += floorPos[0]) {
                MainManager.drawImg(g, floorImage, fPos + floorPos[4], floorPos[3] + floorPos[5], 0);
            }

            //floor2        
            if (floor2Pos[2] > 0) {
                MainManager.drawRegionImg(g, floorImage, floor2Pos[0] - floor2Pos[2], 0, floor2Pos[2], floor2Pos[1], floor2Pos[4], floor2Pos[3] + floor2Pos[5], 0, 0);
            }
            for (int tPos = floor2Pos[2]; tPos < MainManager.SCR_WIDTH; tPos += floor2Pos[0]) {
                MainManager.drawImg(g, floorImage, tPos + floor2Pos[4], floor2Pos[3] + floor2Pos[5], 0);
            }
        }

        switch (gameplayState) {
            case GAMEPLAY_STATE_INTRO:
                // fillBackground repaints the HUD strip. The soft keys appear only after 3 s.
                fillBackground(g);
                bull.draw(g);
                if ((MainManager.currentTime - stateStartTime) > 3000) {
                    MainManager.drawSoftKeysItems(g, 0, 1);
                }
                break;
            case GAMEPLAY_STATE_RIDING:
                bull.draw(g);
                // Lives are spaced evenly inside the box using (boxHeight - lifeHeight * lives) /
                // (lives + 1). With a box of 60, icons of 12 and 3 lives the gap is 6, so the
                // icons start at y + 6, y + 24 and y + 42.
                if (hudDirty) {
                    MainManager.drawFillRoundBox(g, 0xC8A47A, 0xF3E8DB, 5, 0, MainManager.SCR_WIDTH - 10, hudHeight - 2, false);
                    hudDirty = false;
                    MainManager.drawImg(g, lifeHudImage, scoreBoxPos[0], scoreBoxPos[1], 0, 0);
                    MainManager.drawImg(g, lifeHudImage, scoreBoxPos[0], scoreBoxPos[1] + (scoreBoxPos[3] >> 1), 1, 0);
                    int spaceY = (scoreBoxPos[3] - (lifeSize[1] * lives)) / (lives + 1);
                    int lifeYpos = scoreBoxPos[1] + spaceY;
                    for (int il = 0; il < lives; il++) {
                        MainManager.drawImg(g, lifeImage, scoreBoxPos[0] + (scoreBoxPos[2] >> 1) - (lifeSize[0] >> 1), lifeYpos, 0);
                        lifeYpos += spaceY + lifeSize[1];
                    }
                    MainManager.strManager.drawString(g, MainManager.getText(Texts.TXT_POINTS), scoreBoxPos[0] + scoreBoxPos[2] + 4, scoreBoxPos[1], KitFontManager.ALIGN_TXT_LEFT);
                    MainManager.strManager.drawString(g, "" + score, scoreBoxPos[0] + scoreBoxPos[2] + 4, scoreBoxPos[1] + MainManager.strManager.getHeight(), KitFontManager.ALIGN_TXT_LEFT);

                    // The source x of the clock frame is timerFrame times the frame width.
                    MainManager.drawRegionImg(g, clockImage, timerFrame * clockPos[2], 0, clockPos[2], clockPos[3], clockPos[0], clockPos[1] + MainManager.strManager.getHeight() - (clockPos[3] >> 1), 0, 0);
                    MainManager.strManager.drawString(g, MainManager.getText(Texts.TXT_TIME), clockPos[0] - 4, clockPos[1], KitFontManager.ALIGN_TXT_RIGTH);
                    MainManager.strManager.drawString(g, "" + timeLeft, clockPos[0] - 4, clockPos[1] + MainManager.strManager.getHeight(), KitFontManager.ALIGN_TXT_RIGTH);
                }
                MainManager.drawSoftKeysItems(g, 2, 0);
                break;
            case GAMEPLAY_STATE_FALL:
                fillBackground(g);
                bull.draw(g);
                if (isPopUpDone()) {
                    MainManager.drawSoftKeysItems(g, 0, 1);
                }
                break;
            case GAMEPLAY_STATE_GAME_OVER:
                // The first draw after entering game over only sets the flag that lets updateGame
                // free the gameplay assets. The end screen is painted from the next frame on.
                if (!drawnOnce) {
                    drawnOnce = true;
                    break;
                }

                MainManager.drawBackground(g);

                if (popUpActive) {
                    // The pop-up's y is reset to the vertical centre on every draw.
                    popUpY = MainManager.SCR_HEIGTH_HALF - (popUpTextHeight >> 1);
                    drawPopUp(g);
                }
                MainManager.drawTitle(g, MainManager.SCR_WIDTH_HALF, Define.END_GAME_TITLE);
                MainManager.drawImgCentered_X_Y(g, gameOverImage, 0, Define.END_GAME_IMAGE_POS_Y, MainManager.SCR_WIDTH, 1);

                MainManager.drawSoftKeysItems(g, 0, 1);
                break;
            case GAMEPLAY_STATE_PAUSED:
                fillBackground(g);
                MainManager.drawImgCentered_X_Y(g, pauseBackground, 0, 0, MainManager.SCR_WIDTH, MainManager.SCR_HEIGTH);
                mainManager.mainMenu.drawMenu(g);
                MainManager.drawSoftKeysItems(g, 0, 1);
                break;
            case GAMEPLAY_STATE_WIN:
                fillBackground(g);
                bull.draw(g);
                if (isPopUpDone()) {
                    MainManager.drawSoftKeysItems(g, 0, 1);
                }
                break;
            case GAMEPLAY_STATE_QUALIFFIED:
                /*display mode*/
                MainManager.drawBackground(g);
                MainManager.drawTitle(g, MainManager.SCR_WIDTH_HALF, Define.END_GAME_TITLE);
                String displayName = playerName;
                // The cursor dash blinks on bit 9 of currentTime (about every half second), and only
                // when no multi-tap character is pending and there is room for another character.
                if (lastKeyNumber == -1 && playerName.length() < maxNameLength) {
                    if (((MainManager.currentTime >> 9) % 2) > 0) {
                        displayName = displayName + "-";
                    }
                }
                MainManager.strManager.setCurrentFont(0);
                MainManager.strManager.drawText(g, MainManager.getText(Texts.TXT_MODE) + " " + MainManager.getDiffName(difficulty), MainManager.SCR_WIDTH_HALF, Define.QUALIFIED_MESSAGE_POSY, KitFontManager.ALIGN_TXT_CENTRE, Define.END_MESSAGE_WIDHT, 0);
                MainManager.strManager.drawText(g, MainManager.getText(Texts.TXT_NAME), MainManager.SCR_WIDTH_HALF, Define.QUALIFIED_MESSAGE_POSY + MainManager.strManager.getHeight() + MainManager.strManager.getHalfHeight(), KitFontManager.ALIGN_TXT_CENTRE, Define.END_MESSAGE_WIDHT, 0);
                MainManager.strManager.drawText(g, displayName, MainManager.SCR_WIDTH_HALF, Define.QUALIFIED_MESSAGE_POSY + MainManager.strManager.getHeight() * 3, KitFontManager.ALIGN_TXT_CENTRE, Define.END_MESSAGE_WIDHT, 0);
                // The soft keys are shown only when there is a name to confirm.
                if (playerName.length() > 0 && !nameEntered) {
                    MainManager.drawSoftKeysItems(g, 3, 1);
                }
            default:
                break;
        }
        //pop up al final de todoooo
        drawPopUp(g);
    }

    /**
     * Only INTRO and RIDING save their state, unload the sound and load the paper image. The
     * in-game menu is reloaded in every case.
     */
    public void setPause() {
        if (gameplayState == GAMEPLAY_STATE_INTRO || gameplayState == GAMEPLAY_STATE_RIDING) {
            stateBeforePause = gameplayState;
            gameplayState = GAMEPLAY_STATE_PAUSED;
            MainManager.Sound.unloadAll();
            collectGarbage();
            pauseBackground = MainManager.createImage(Resources.PAPER_WHITE);
        }
        mainManager.mainMenu.loadMenu(MainManager.MENU_IGM, Define.MENU_ITEMS_VISIBLES_IGM);
        mainManager.mainMenu.setAlign(MenuGeneric.ALIGN_CENTER);
        mainManager.mainMenu.setNewPosition(MainManager.SCR_WIDTH_HALF, MainManager.SCR_HEIGTH_HALF);
        mainManager.mainMenu.setCenteredOnY(true);
    }

    private void resumeFromPause() {
        // The state is restored without setState, so the timers and the scroll are kept. Clip 0 is
        // reloaded, and soundPending makes RIDING restart the looping ride song.
        gameplayState = stateBeforePause;
        pauseBackground = null;
        collectGarbage();
        MainManager.Sound.loadSound(0);
        soundPending = true;
    }

    /**
     * Prepares the current stage. It takes the time from the bull's settings, starts the score
     * from the banked total, and stacks the layers from the bottom of the screen upward. On a 320
     * high screen with a floor 40 high, floor2 sits at y 282 and the floor at 320 - 40 - 20 + 2 =
     * 262; a table 30 high then goes at 238, and the tribune rests on the table.
     */
    private void startGame() {
        needsInit = false;
        stateStartTime = MainManager.currentTime;
        bull.setBullDiffAndLvl(difficulty, stage);
        totalTime = bull.getBullTime();
        score = totalScore;
        timeLeft = totalTime;
        timerFrame = 0;
        timerTicks = 0;
        skyPos[0] = skyImage.getWidth();
        skyPos[1] = skyImage.getHeight();
        skyPos[2] = 0;
        skyPos[3] = hudHeight;
        skyPos[4] = 0;
        skyPos[5] = 0;

        floorPos[0] = floorImage.getWidth();
        floorPos[1] = floorImage.getHeight();
        floorPos[2] = 0;
        floorPos[3] = MainManager.SCR_HEIGTH - floorPos[1] - (floorPos[1] >> 1) + 2;
        floorPos[4] = 0;
        floorPos[5] = 0;

        floor2Pos[0] = floorImage.getWidth();
        floor2Pos[1] = floorImage.getHeight();
        floor2Pos[2] = 0;
        floor2Pos[3] = MainManager.SCR_HEIGTH - floor2Pos[1] + 2;
        floor2Pos[4] = 0;
        floor2Pos[5] = 0;

        tablePos[0] = tableImage.getWidth();
        tablePos[1] = tableImage.getHeight();
        tablePos[2] = 0;
        tablePos[3] = floorPos[3] - tablePos[1] + 6;
        tablePos[4] = 0;
        tablePos[5] = 0;

        tribunePos[0] = tribuneImage.getWidth();
        tribunePos[1] = tribuneImage.getHeight();
        tribunePos[2] = 0;
        tribunePos[3] = tablePos[3] - tribunePos[1] + 2;
        tribunePos[4] = 0;
        tribunePos[5] = 0;
        backgroundsReady = true;
        cowboy.setAngleStep(difficulty);
        bull.stopRiding();
        // The state is set directly, because setState(INTRO) itself calls this method.
        gameplayState = GAMEPLAY_STATE_INTRO;
        setPopUp(MainManager.getText(Texts.TXT_TEST) + " " + (stage + 1) + "\\n" + MainManager.getText(Texts.TXT_OBJETIVE) + " " + timeLeft + " " + MainManager.getText(Texts.TXT_SECONDS),
                0, Define.POPUP_POS_Y, Define.POPUP_WIDHT);
        loadSoundFor(0);
        soundPending = true;
    }

    /**
     * Plays a clip without looping; only the ride song is started with looping.
     */
    private static void playSound(int sound) {
        MainManager.Sound.playSound(sound, false);
    }

    /**
     * The pop-up starts closed, with height 0, and is centred horizontally. Its full height is
     * measured once, for the given width.
     */
    public void setPopUp(String text, int fontId, int y, int width) {
        popUpActive = true;
        popUpText = text;
        popUpFont = fontId;
        popUpWidth = width;
        popUpY = y;
        popUpX = MainManager.SCR_WIDTH_HALF - (popUpWidth >> 1);
        popUpTextHeight = MainManager.strManager.getTextHeight(popUpText, popUpWidth, 0);
        popUpHeight = 0;
    }

    /**
     * Clears everything at once, so the pop-up vanishes with no closing animation.
     */
    public void setOffPopUp() {
        popUpActive = false;
        popUpText = null;
        popUpFont = 0;
        popUpWidth = 0;
        popUpY = 0;
        popUpX = 0;
        popUpTextHeight = 0;
        popUpHeight = 0;
    }

    /**
     * True only while a pop-up is active and its opening animation has reached the full text
     * height.
     */
    private boolean isPopUpDone() {
        if (popUpActive && popUpHeight >= popUpTextHeight) {
            return true;
        }
        return false;
    }

    /**
     * The box and the clip grow from the middle of the text by 5 per draw. A text 42 high needs
     * nine draws, reaching 45, before isPopUpDone is true. The font in use before the call is
     * restored afterwards.
     */
    public void drawPopUp(Graphics g) {
        if (popUpText == null) {
            return;
        }

        int idFont = MainManager.strManager.getCurrentFontID();
        MainManager.strManager.setCurrentFont(popUpFont);
        MainManager.drawFillRoundBox(g, 0xC8A47A, 0xF3E8DB, popUpX - 4, popUpY + (popUpTextHeight >> 1) - (popUpHeight >> 1) - 4,
                popUpWidth + 8, popUpHeight + 8, true);
        g.setClip(popUpX, popUpY + (popUpTextHeight >> 1) - (popUpHeight >> 1), popUpWidth, popUpHeight);
        MainManager.strManager.drawText(g, popUpText, MainManager.SCR_WIDTH_HALF, popUpY, KitFontManager.ALIGN_TXT_CENTRE, popUpWidth, 0);
        MainManager.removeClip(g);
        MainManager.strManager.setCurrentFont(idFont);
        if (popUpActive) {
            if (popUpHeight < popUpTextHeight) {
                popUpHeight += 5;
            }
        } else {
            if (popUpHeight > 0) {
                popUpHeight -= 5;
            } else {
                popUpText = null;
                popUpFont = 0;
                popUpWidth = 0;
                popUpY = 0;
                popUpX = 0;
                popUpTextHeight = 0;
                popUpHeight = 0;
            }
        }
    }

    /**
     * The clock image holds six frames side by side. The clock sits against the right margin, and
     * the lives box sits at the HUD margins.
     */
    public void loadHudImages() {
        lifeHudImage = MainManager.createImage(Resources.LIFEHUD);
        scoreBoxPos = new int[4];
        scoreBoxPos[0] = Define.GAMEPLAY_HUD_MARGINS[0];
        scoreBoxPos[1] = Define.GAMEPLAY_HUD_MARGINS[1];
        scoreBoxPos[2] = lifeHudImage.getWidth();
        scoreBoxPos[3] = lifeHudImage.getHeight() << 1;
        hudHeight = scoreBoxPos[3] + 4;

        lifeImage = MainManager.createImage(Resources.LIVES);
        lifeSize = new int[2];
        lifeSize[0] = lifeImage.getWidth();
        lifeSize[1] = lifeImage.getHeight();

        clockImage = MainManager.createImage(Resources.RELOJ);
        clockPos = new int[4];
        clockPos[2] = clockImage.getWidth() / 6;
        clockPos[3] = clockImage.getHeight();
        clockPos[0] = MainManager.SCR_WIDTH - (clockPos[2] + Define.GAMEPLAY_HUD_MARGINS[0]);
        clockPos[1] = Define.GAMEPLAY_HUD_MARGINS[1];
    }

    private void fillBackground(Graphics g) {
        // Paints the top strip, of height hudHeight, behind the HUD.
        g.setColor(0xBAE8FC);
        g.fillRect(0, 0, MainManager.SCR_WIDTH, hudHeight);
    }

    public boolean isOnKeyBoard() {
        return onKeyBoard;
    }
}
