package weeld;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Main.MainManager;

/**
 * Animated sprite. Its image lives in a pool slot by sprite id, so sprites of one id share it; its
 * frames and animations come from an .anu file: whole numbers, the frame count, then per frame the
 * region x y w h in the image and the offset x y of its top left from the draw point, then the
 * animation count and per animation loop (1 loops, 0 plays once), the frame count and the frames.
 */
public class WeeldSprite {

    /**
     * The pool is shared by all sprites and sized by the first sprite built. Later poolSize values
     * are ignored, so every id must be below that first size.
     */
    private static Image[] pool;

    private int id;
    private String imagePath;
    private int[][] frames;
    private int[][] animations;
    private boolean[] loops;

    private int animation;
    private int frame;
    private boolean finished;
    /** Animation to go back to after a pushed one, -1 for none. */
    private int returnAnimation = -1;
    private int drawX;
    private int drawY;

    public WeeldSprite(int id, String imagePath, String anuPath, int x, int y, int poolSize) {
        this(id, imagePath, anuPath, poolSize);
        setDrawPos(x, y);
    }

    public WeeldSprite(int id, String imagePath, String anuPath, int poolSize) {
        if (pool == null) {
            pool = new Image[poolSize];
        }
        this.id = id;
        this.imagePath = imagePath;
        try {
            InputStream in = getClass().getResourceAsStream(anuPath);
            // Six numbers a frame: region x, y, w, h, then offset x, y.
            frames = new int[readInt(in)][6];
            for (int f = 0; f < frames.length; f++) {
                for (int k = 0; k < 6; k++) {
                    frames[f][k] = readInt(in);
                }
            }
            animations = new int[readInt(in)][];
            loops = new boolean[animations.length];
            for (int a = 0; a < animations.length; a++) {
                // Only 1 loops. Any other value plays once.
                loops[a] = readInt(in) == 1;
                animations[a] = new int[readInt(in)];
                for (int f = 0; f < animations[a].length; f++) {
                    animations[a][f] = readInt(in);
                }
            }
            in.close();
        } catch (Exception e) {
            System.out.println("error al intentar cargar: " + anuPath);
            e.printStackTrace();
        }
    }

    /** Reads the next whole number, skipping what lies between numbers. */
    private static int readInt(InputStream in) throws Exception {
        int ch = in.read();
        // Anything that is neither a digit nor '-' is skipped. Reaching the end before a number
        // throws.
        while (ch != '-' && (ch < '0' || ch > '9')) {
            if (ch == -1) {
                throw new Exception("unexpected end of animation data");
            }
            ch = in.read();
        }
        // For example, "-12" gives -12. A '-' with no digit after it gives 0, and the character
        // that ends a number is consumed.
        boolean negative = ch == '-';
        int value = negative ? 0 : ch - '0';
        while ((ch = in.read()) >= '0' && ch <= '9') {
            value = value * 10 + ch - '0';
        }
        return negative ? -value : value;
    }

    public void loadPoolImage() {
        // An image is created once per id and shared by every sprite with that id.
        if (pool[id] == null) {
            pool[id] = MainManager.createImage(imagePath);
        }
    }

    public void unloadPoolImage() {
        // This clears the image for every sprite with this id. loadPoolImage must run again before
        // drawing.
        pool[id] = null;
    }

    public void unloadSpriteData() {
        frames = null;
        animations = null;
        loops = null;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
        frame = 0;
        finished = false;
        // A plain set cancels any pending return.
        returnAnimation = -1;
    }

    /** Plays the animation once, then goes back by itself to the one that was playing. */
    public void pushAnimation(int animation) {
        int previous = this.animation;
        setAnimation(animation);
        // This is set after setAnimation, because setAnimation clears it.
        returnAnimation = previous;
    }

    public int getAnimation() {
        return animation;
    }

    /** One step a frame: loops, goes back from a pushed animation, or holds the last frame. */
    public void update() {
        // The return is checked before the loop flag, so a pushed looping animation still plays
        // only once. A finished animation holds its last frame.
        if (frame < animations[animation].length - 1) {
            frame++;
        } else if (returnAnimation != -1) {
            setAnimation(returnAnimation);
        } else if (loops[animation]) {
            frame = 0;
        } else {
            finished = true;
        }
    }

    /** The animation has played its last frame. */
    public boolean loopFinished() {
        return finished;
    }

    public int getCurrentFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public void setDrawPos(int x, int y) {
        drawX = x;
        drawY = y;
    }

    public void drawFrame(Graphics g) {
        // An animation entry is an index into frames. The frame's offset is added to the draw
        // point.
        int[] f = frames[animations[animation][frame]];
        MainManager.drawRegionImg(g, pool[id], f[0], f[1], f[2], f[3], drawX + f[4], drawY + f[5], 0, 0);
    }
}
