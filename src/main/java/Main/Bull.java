/*
 * Runs the bull's side of a ride: it owns the bull sprite, reads one row of bullParams for its
 * difficulty and level, and while riding starts a random shake animation at random intervals.
 * startRiding must run first so that update can schedule tricks. update calls nextTreak once the
 * random delay has passed, and the move count it returns is held in pendingTrickMoves until
 * getTrickDeltaMoves hands it out once. The CowBoy is a static field shared by every Bull, so draw
 * and drawCowBoy paint whichever rider was passed to the latest constructor.
 */
package Main;

import javax.microedition.lcdui.Graphics;

import weeld.WeeldSprite;

public class Bull {

    public static final int ANIM_STAND = 0;
    public static final int ANIM_RUN = 1;
    public static final int ANIM_SHAKE_FIRST = 2;
    // Per row: {bull time, min trick delay (s), max trick delay (s), trick count}
    private static final int[] easyStage1 = {15, 3, 6, 1};
    private static final int[] easyStage2 = {15, 3, 6, 3};
    private static final int[] easyStage3 = {20, 2, 7, 3};
    private static final int[] mediumStage1 = {15, 5, 7, 2};
    private static final int[] mediumStage2 = {20, 3, 7, 3};
    private static final int[] mediumStage3 = {25, 2, 7, 4};
    private static final int[] hardStage1 = {20, 3, 6, 3};
    private static final int[] hardStage2 = {25, 3, 8, 5};
    private static final int[] hardStage3 = {30, 2, 8, 5};
    private static final int[][] easyStages = {easyStage1, easyStage2, easyStage3};
    private static final int[][] mediumStages = {mediumStage1, mediumStage2, mediumStage3};
    private static final int[][] hardStages = {hardStage1, hardStage2, hardStage3};
    // Indexed by [difficulty][level]
    private static final int[][][] bullParams = {easyStages, mediumStages, hardStages};
    private int difficulty;
    private int level;
    private boolean riding = false;
    private WeeldSprite sprite;
    // Cowboy
    private static CowBoy cowBoy;
    private int posX;
    private int posY;
    private long lastTrickTime;
    private long trickDelay;
    /**
     * Move count of the last chosen trick, kept until getTrickDeltaMoves returns it; 0 means
     * nothing is pending.
     */
    private int pendingTrickMoves;

    public Bull(int difficulty, int level, CowBoy cowBoy, int x, int y) {
        this.difficulty = difficulty;
        this.level = level;
        Bull.cowBoy = cowBoy;
        riding = false;
        posX = x;
        posY = y;
        // The sprite id is offset from SPR_BULL_EASY by difficulty, so each difficulty uses its
        // own bull sprite.
        sprite = new WeeldSprite(difficulty + SprRes.SPR_BULL_EASY, Resources.CUERPOTORO, SprRes.ANUS[difficulty + SprRes.SPR_BULL_EASY], posX, posY, SprRes.POOL);
        sprite.setAnimation(ANIM_STAND);
    }

    /**
     * Changes only which bullParams row later lookups read; the sprite chosen in the constructor
     * stays.
     */
    public void setBullDiffAndLvl(int difficulty, int level) {
        this.difficulty = difficulty;
        this.level = level;
    }

    public void loadImage() {
        sprite.loadPoolImage();
    }

    public void unloadImage() {
        sprite.unloadPoolImage();
    }

    public void update() {
        sprite.update();
        // Because ANIM_RUN is required, no new trick is chosen while another animation is showing.
        if (riding && sprite.getAnimation() == ANIM_RUN
                && MainManager.currentTime - lastTrickTime > trickDelay) {
            pendingTrickMoves = nextTreak();
        }
    }

    public void draw(Graphics g) {
        sprite.drawFrame(g);
        drawCowBoy(g, posX, posY);
    }

    public void startRiding() {
        riding = true;
        sprite.setAnimation(ANIM_RUN);
        pendingTrickMoves = 0;
        lastTrickTime = MainManager.currentTime;
        // Maths.RND includes both ends, so easy stage 1 gives 3 to 6 s, stored as 3000 to 6000 ms.
        trickDelay = Maths.RND(bullParams[difficulty][level][1],
                bullParams[difficulty][level][2]) * 1000;

    }

    public void stopRiding() {
        riding = false;
        sprite.setAnimation(ANIM_STAND);
    }

    /**
     * Libera la imagen
     */
    final void releaseSprite() {
        if (sprite != null) {
            sprite.unloadSpriteData();
            sprite = null;
        }
    }

    /**
     * Moves only the draw position, by up to 2 px around posX/posY; the stored position stays the
     * same, so repeated shakes never drift.
     */
    final void shakePosition() {
        int rx = Maths.RND(posX - 2, posX + 2);
        int ry = Maths.RND(posY - 2, posY + 2);
        sprite.setDrawPos(rx, ry);
    }

    public int getTrickDeltaMoves() {
        // A trick already playing on the rider cancels the pending moves.
        if (cowBoy.isOnTrick()) {
            pendingTrickMoves = 0;
        }
        // Moves are returned once, after the shake animation reaches frame 4, and then cleared, so
        // later calls return 0.
        if (pendingTrickMoves != 0 && sprite.getAnimation() >= ANIM_SHAKE_FIRST
                && sprite.getCurrentFrame() >= 4) {
            int moves = pendingTrickMoves;
            pendingTrickMoves = 0;
            return moves;
        }
        return 0;
    }

    public int nextTreak() {
        lastTrickTime = MainManager.currentTime;
        trickDelay = Maths.RND(bullParams[difficulty][level][1],
                bullParams[difficulty][level][2]) * 1000;
        // With trick count c, idx runs from 0 to c-1, the shake animation is idx+2 and the moves
        // are 3,4,5,6,6. For example, easy stage 1 (c=1) always gives animation 2 and 3 moves.
        int idx = Maths.RND(0, bullParams[difficulty][level][3] - 1);
        sprite.pushAnimation(idx + ANIM_SHAKE_FIRST);
        switch (idx) {
            case 0:
                return 3;
            case 1:
                return 4;
            case 2:
                return 5;
            case 3:
                return 6;
            case 4:
                return 6;
            default:
                break;
        }
        return 0;
    }

    public int getBullTime() {
        return bullParams[difficulty][level][0];
    }

    /**
     * Draws the shared rider at the given point, and does nothing while the static field is null.
     */
    public static void drawCowBoy(Graphics g, int x, int y) {
        if (cowBoy != null) {
            cowBoy.draw(g, x, y);
        }
    }
}
