/*
 * Models the rider's balance as an angle around ANGLE_CENTER_VALUE (70) and maps it to sprite
 * frames. setOnBull, which the constructor also runs through setAngleStep, resets the angle to 69
 * or 71. startRiding turns on drift; after that each updateRiding call adds the caller's delta and
 * then pushes the angle angleStep further from the center. setDingDongFrame turns the angle into a
 * lean frame, and once the angle leaves 0..140 it switches to a fall animation and clears onBull.
 * shootTrick starts a trick only when the angle is near the center.
 */
package Main;

import javax.microedition.lcdui.Graphics;

import weeld.WeeldSprite;

public class CowBoy {

    public static final int ANGLE_CENTER_VALUE = 70 ;
    public int currentAngle;
    private int angleStep;
    public WeeldSprite spr_cowboy;
    private boolean onBull;
    private boolean riding;

    public CowBoy(int x, int y, int tier) {
        spr_cowboy = new WeeldSprite(SprRes.SPR_COWBOY, Resources.VAQUERO, SprRes.ANUS[SprRes.SPR_COWBOY], x, y, SprRes.POOL);
        setAngleStep(tier);
    }

    /**
     * Tiers 0..2 give a drift of 1..3 per update. Any other tier leaves angleStep unchanged, which
     * is 0 on a new instance.
     */
    protected final void setAngleStep(int tier) {
        setOnBull();
        switch (tier) {
            case 0:
                angleStep = 1;
                return;
            case 1:
                angleStep = 2;
                return;
            case 2:
                angleStep = 3;
                return;
        }
    }

    public void setOnBull() {
        onBull = true;
        currentAngle = randomAngle();
        spr_cowboy.setAnimation(0);
        spr_cowboy.update();
        riding = false;
    }

    public void startRiding() {
        riding = true;
        spr_cowboy.setAnimation(4);
        spr_cowboy.setFrame(7);
        spr_cowboy.update();
    }

    public boolean isOnTrick() {
        if (spr_cowboy.getAnimation() == 1 || spr_cowboy.getAnimation() == 2
                || spr_cowboy.getAnimation() == 3) {
            return true;
        }
        return false;
    }

    public boolean shootTrick() {
        // A trick needs the lean animation and an angle from 61 to 79. The pushed animation is a
        // random 1..3, which isOnTrick then reports.
        if (spr_cowboy.getAnimation() == 4
                && (currentAngle > 60) && (currentAngle < 80)) {
            spr_cowboy.pushAnimation(Maths.RND(1, 3));
            return true;
        }
        return false;
    }

    public void loadImage() {
        spr_cowboy.loadPoolImage();
    }

    public void unloadImage() {
        spr_cowboy.unloadPoolImage();
    }

    private static int randomAngle() {
        return ANGLE_CENTER_VALUE + ((Maths.RND(0, 1) == 0) ? -1 : 1);
    }

    public void updateRiding(int angleDelta) {
        if (riding) {
            if (angleDelta == 0) {
                // An angle exactly at the center would never drift, since neither branch below
                // applies, so it is moved to 69 or 71.
                if (currentAngle == ANGLE_CENTER_VALUE) {
                    currentAngle = randomAngle();

                }
            } else {
                currentAngle += angleDelta;
            }
            // The angle keeps drifting away from the center
            if (currentAngle < ANGLE_CENTER_VALUE && currentAngle > 2) {
                currentAngle -= angleStep;
            } else if (currentAngle > ANGLE_CENTER_VALUE
                    && currentAngle < 138) {
                currentAngle += angleStep;
            }

        }
        // Animation 0 idles. Animations 1 to 3 play a trick and go back to the lean frame when
        // their loop ends. Animation 4 follows the angle. Animations 5 and 6 are falls that play
        // once and then hold.
        switch (spr_cowboy.getAnimation()) {
            case 0:
                spr_cowboy.update();
                return;
            case 1:
            case 2:
            case 3:
                spr_cowboy.update();
                if (spr_cowboy.loopFinished()) {
                    setDingDongFrame();
                }
                return;
            case 4:
                setDingDongFrame();
                return;
            case 5:
            case 6:
                if (!spr_cowboy.loopFinished()) {
                    spr_cowboy.update();
                }
                return;
        }
    }

    public void draw(Graphics g, int px, int py) {
        spr_cowboy.setDrawPos(px, py);
        spr_cowboy.drawFrame(g);

    }

    public void setDingDongFrame() {
        if (spr_cowboy.getAnimation() != 4) {
            spr_cowboy.setAnimation(4);
            spr_cowboy.setFrame(7);
        }

        // The frame is the angle divided by 10: 73 gives frame 7, 138 gives 13, and any angle up
        // to 10 gives 0.
        final int value = (currentAngle > 10) ? (currentAngle / 10) : 0;
        if (value != spr_cowboy.getCurrentFrame()) {
            spr_cowboy.setFrame(value);
        }
        if (currentAngle < 0) {
            onBull = false;
            spr_cowboy.setAnimation(5);

        } else if (currentAngle > 140) {
            onBull = false;
            spr_cowboy.setAnimation(6);
        }

    }

    final boolean isOnBull() {
        return onBull;
    }

    /**
     * Libera la imagen
     */
    final void releaseSprite() {
        if (spr_cowboy != null) {
            spr_cowboy.unloadSpriteData();
            spr_cowboy = null;
        }
    }

}
