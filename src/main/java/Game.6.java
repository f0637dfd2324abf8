import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * Game canvas and update thread. Enemies live in 20 parallel-array slots (enemyAlive, enemyType,
 * enemyX, ...). Projectiles live in the enemyIds-sized arrays, where enemyX2 and enemySpeed hold x
 * and y in tenths of a pixel. Most draw calls use anchor 20 (TOP|LEFT), and sprite strips are
 * drawn by clipping to one frame and shifting the image left by a whole number of frame widths.
 */
public final class Game extends Canvas implements Runnable {
    public boolean appRunning;
    boolean soundEnabled;
    public Thread gameThread;
    private Random random;
    private static Image imgShot;
    private static Image imgMissile;
    private static Image bombFlashImage2;
    private static Image bombFlashImage1;
    private static Image explosionImage;
    private static Image imgWall;
    private static Image[] beamImages = new Image[4];
    private static Image beamTip;
    private int playerX;
    private int playerY;
    private boolean beamOn;
    private int attackPattern;
    private int ammoCount;
    private int[] enemyIds;
    /**
     * Projectile x in tenths of a pixel; divide by 10 before comparing with screen or enemy
     * coordinates.
     */
    private int[] enemyX2;
    /**
     * Despite the name, this is the projectile y in tenths of a pixel; every use divides it by 10
     * and treats it as a vertical position.
     */
    private int[] enemySpeed;
    private boolean[] enemyAlive2;
    private int[] enemyKinds;
    private int beamLength;
    private static Player musicPlayer;
    private InputStream resourceStream;
    private Boss player;
    private Boss boss;
    private int frameCount = 0;
    private final int screenWidth;
    private final int screenHeight;
    /**
     * Boss hit-box half sizes, indexed by stageNumber, so stageNumber must stay within the length
     * of these arrays.
     */
    private final int[] hitHalfWidths;
    private final int[] hitHalfHeights;
    private static Image[] enemyFrames = new Image[18];
    private static Image bossShadow;
    private int stageNumber;
    private boolean[] enemyAlive;
    private int[] enemyType;
    private int[] enemyX;
    private int[] enemyY;
    private int[] enemyPhase;
    private int[] enemyWidth;
    private int[] enemyHeight;
    private int[] enemyHealth;
    private int[] enemyPoints;
    private int[] enemyBehavior;
    private int[] enemyTimer;
    private int[] bombAge;
    private int explosionTicks;
    private int enemiesKilled;

    /**
     * Applies beam and projectile damage for this frame, then draws the beam and projectiles.
     * Damage runs before drawing because the beam's drawn length comes from the hit test.
     */
    private void drawBullets(Graphics g) {
        // The beam only exists for attack pattern 2 while beamOn. ammoCount is both the damage per
        // frame and the beam width class (1..4).
        if (this.attackPattern == 2 && this.beamOn) {
            for (int i2 = 0; i2 < 20; i2++) {
                // The beam hits an enemy straight above the player within its half width plus 4
                // px. The enemy may be up to that margin above the top edge.
                if (this.enemyAlive[i2] && this.enemyType[i2] != 0 && this.enemyY[i2] <= this.playerY && this.enemyY[i2] >= (-((this.enemyWidth[i2] >> 1) + 4)) && Math.abs(this.playerX - this.enemyX[i2]) <= (this.enemyWidth[i2] >> 1) + 4) {
                    // When several enemies are hit, beamLength ends as the distance to the
                    // highest-index one (or to the boss below). If nothing is hit, the previous
                    // frame's length stays.
                    this.beamLength = this.playerY - this.enemyY[i2];
                    // A hit enemy loses ammoCount each frame and is only killed on a later frame,
                    // once its health is already below zero.
                    if (this.enemyHealth[i2] < 0) {
                        killEnemy(i2);
                    } else {
                        int[] health = this.enemyHealth;
                        int index = i2;
                        health[index] = health[index] - this.ammoCount;
                    }
                }
            }
            // The boss test checks horizontal overlap and that the boss is above the player, with
            // no vertical range limit.
            if (this.boss != null && this.boss.active && Math.abs(this.playerX - this.boss.x) <= this.hitHalfWidths[this.stageNumber] && this.boss.y <= this.playerY) {
                this.beamLength = this.playerY - this.boss.y;
                this.boss.takeDamage(this.ammoCount);
                if (this.boss.vulnerable) {
                    this.boss.shaking = true;
                }
            }
        }
        // Projectile pass: move-independent culling and damage. A projectile flagged dead here is
        // still tested against targets for the rest of this frame.
        for (int i4 = 0; i4 < this.enemyIds.length; i4++) {
            if (this.enemyAlive2[i4]) {
                switch (this.enemyKinds[i4]) {
                    case 0:
                    case 1:
                    case 10:
                    case 11:
                        // Bounds in pixels: gone once more than 10 px above the top or outside
                        // 0..screenWidth horizontally.
                        if (this.enemySpeed[i4] / 10 < -10 || this.enemyX2[i4] / 10 < 0 || this.enemyX2[i4] / 10 > this.screenWidth) {
                            this.enemyAlive2[i4] = false;
                        }
                        for (int i5 = 0; i5 < 20; i5++) {
                            // The hit test uses the half width and half height of the enemy. There
                            // is no early exit, so one shot can damage every overlapping enemy in
                            // the same frame.
                            if (this.enemyAlive[i5] && this.enemyType[i5] != 0 && Math.abs((this.enemyX2[i4] / 10) - this.enemyX[i5]) <= this.enemyWidth[i5] >> 1 && Math.abs((this.enemySpeed[i4] / 10) - this.enemyY[i5]) <= this.enemyHeight[i5] >> 1) {
                                this.enemyAlive2[i4] = false;
                                // Health is checked before subtracting. An enemy at 0 or below
                                // dies on the next hit, not the one that took it to 0.
                                if (this.enemyHealth[i5] <= 0) {
                                    killEnemy(i5);
                                } else {
                                    int[] health = this.enemyHealth;
                                    int index = i5;
                                    health[index] = health[index] - 6;
                                }
                            }
                        }
                        if (this.boss != null && this.boss.active && Math.abs((this.enemyX2[i4] / 10) - this.boss.x) <= this.hitHalfWidths[this.stageNumber] && Math.abs((this.enemySpeed[i4] / 10) - this.boss.y) <= this.hitHalfHeights[this.stageNumber]) {
                            this.enemyAlive2[i4] = false;
                            this.boss.takeDamage(6);
                            if (this.boss.vulnerable) {
                                this.boss.shaking = true;
                                break;
                            }
                        }
                        break;
                    // Kind 3 has no position test against enemies. Every live enemy loses 30 per
                    // frame while it exists.
                    case 3:
                        if (this.enemySpeed[i4] / 10 < -10 || this.enemyX2[i4] / 10 < -10 || this.enemyX2[i4] / 10 > this.screenWidth + 10) {
                            this.enemyAlive2[i4] = false;
                        }
                        for (int i7 = 0; i7 < 20; i7++) {
                            if (this.enemyAlive[i7] && this.enemyType[i7] != 0) {
                                if (this.enemyHealth[i7] <= 0) {
                                    killEnemy(i7);
                                } else {
                                    int[] health = this.enemyHealth;
                                    int index = i7;
                                    health[index] = health[index] - 30;
                                }
                            }
                        }
                        // The boss takes 40 on every 5th frame and only shakes on even frames,
                        // e.g. frameCount 10 does both and frameCount 15 only damages.
                        if (this.boss != null && this.boss.active) {
                            if (this.frameCount % 5 == 0) {
                                this.boss.takeDamage(40);
                            }
                            if (this.frameCount % 2 == 0 && this.boss.vulnerable) {
                                this.boss.shaking = true;
                                break;
                            }
                        }
                        break;
                    // Kind 4 applies the same screen-wide damage as kind 3, but culls with the
                    // narrower 0..screenWidth horizontal bound.
                    case 4:
                        if (this.enemySpeed[i4] / 10 < -10 || this.enemyX2[i4] / 10 < 0 || this.enemyX2[i4] / 10 > this.screenWidth) {
                            this.enemyAlive2[i4] = false;
                        }
                        for (int i9 = 0; i9 < 20; i9++) {
                            if (this.enemyAlive[i9] && this.enemyType[i9] != 0) {
                                if (this.enemyHealth[i9] <= 0) {
                                    killEnemy(i9);
                                } else {
                                    int[] health = this.enemyHealth;
                                    int index = i9;
                                    health[index] = health[index] - 30;
                                }
                            }
                        }
                        if (this.boss != null && this.boss.active) {
                            if (this.frameCount % 5 == 0) {
                                this.boss.takeDamage(40);
                            }
                            if (this.frameCount % 2 == 0 && this.boss.vulnerable) {
                                this.boss.shaking = true;
                                break;
                            }
                        }
                        break;
                    // Kind 5 damages all enemies, and hits the boss only within the boss half
                    // width plus 50 px horizontally of the projectile.
                    case 5:
                        if (this.enemySpeed[i4] / 10 < -10 || this.enemyX2[i4] / 10 < 0 || this.enemyX2[i4] / 10 > this.screenWidth) {
                            this.enemyAlive2[i4] = false;
                        }
                        for (int i11 = 0; i11 < 20; i11++) {
                            if (this.enemyAlive[i11] && this.enemyType[i11] != 0) {
                                if (this.enemyHealth[i11] <= 0) {
                                    killEnemy(i11);
                                } else {
                                    int[] health = this.enemyHealth;
                                    int index = i11;
                                    health[index] = health[index] - 30;
                                }
                            }
                            if (this.boss != null && this.boss.active && Math.abs((this.enemyX2[i4] / 10) - this.boss.x) <= this.hitHalfWidths[this.stageNumber] + 50) {
                                if (this.frameCount % 5 == 0) {
                                    this.boss.takeDamage(15);
                                }
                                if (this.frameCount % 2 == 0 && this.boss.vulnerable) {
                                    this.boss.shaking = true;
                                }
                            }
                        }
                        break;
                }
            }
        }
        if (this.attackPattern == 2 && this.beamOn) {
            // Segments are 10 px tall, and one segment's worth is left for the tip. For example,
            // beamLength 85 gives 7 segments, with tops at playerY-20 down to playerY-80. A
            // beamLength under 20 draws no segments.
            int segmentCount = (this.beamLength / 10) - 1;
            for (int i13 = 0; i13 < segmentCount; i13++) {
                // The beam flickers between two strip frames every 2 frames. The second branch
                // shifts the image left by one clip width (3, 5, 8 or 12) to show the second
                // frame.
                if (this.frameCount % 4 < 2) {
                    // Only ammoCount 1..4 has a beam sprite; any other value draws no segments.
                    switch (this.ammoCount) {
                        case 1:
                            // The clip keeps segments between y=-10 and playerY-5, so nothing is
                            // drawn over the ship.
                            g.setClip(this.playerX - 1, -10, 3, this.playerY + 5);
                            g.drawImage(beamImages[0], this.playerX - 1, this.playerY - (10 * (i13 + 2)), 20);
                            break;
                        case 2:
                            g.setClip(this.playerX - 2, -10, 5, this.playerY + 5);
                            g.drawImage(beamImages[1], this.playerX - 2, this.playerY - (10 * (i13 + 2)), 20);
                            break;
                        case 3:
                            g.setClip(this.playerX - 4, -10, 8, this.playerY + 5);
                            g.drawImage(beamImages[2], this.playerX - 4, this.playerY - (10 * (i13 + 2)), 20);
                            break;
                        case 4:
                            g.setClip(this.playerX - 6, -10, 12, this.playerY + 5);
                            g.drawImage(beamImages[3], this.playerX - 6, this.playerY - (10 * (i13 + 2)), 20);
                            break;
                    }
                } else {
                    switch (this.ammoCount) {
                        case 1:
                            g.setClip(this.playerX - 1, -10, 3, this.playerY + 5);
                            g.drawImage(beamImages[0], (this.playerX - 1) - 3, this.playerY - (10 * (i13 + 2)), 20);
                            break;
                        case 2:
                            g.setClip(this.playerX - 2, -10, 5, this.playerY + 5);
                            g.drawImage(beamImages[1], (this.playerX - 2) - 5, this.playerY - (10 * (i13 + 2)), 20);
                            break;
                        case 3:
                            g.setClip(this.playerX - 4, -10, 8, this.playerY + 5);
                            g.drawImage(beamImages[2], (this.playerX - 4) - 8, this.playerY - (10 * (i13 + 2)), 20);
                            break;
                        case 4:
                            g.setClip(this.playerX - 6, -10, 12, this.playerY + 5);
                            g.drawImage(beamImages[3], (this.playerX - 6) - 12, this.playerY - (10 * (i13 + 2)), 20);
                            break;
                    }
                }
            }
            // Reset the clip before the tip; the segment clip is too narrow for it.
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            if (this.frameCount % 4 < 2) {
                // Anchor 3 is HCENTER|VCENTER. The tip sits half a segment above the last segment
                // index and is only shown on the first half of the 4-frame cycle.
                g.drawImage(beamTip, this.playerX, (this.playerY - (10 * segmentCount)) - 5, 3);
            }
        }
        for (int i14 = 0; i14 < this.enemyIds.length; i14++) {
            if (this.enemyAlive2[i14]) {
                switch (this.enemyKinds[i14]) {
                    case 0:
                        // Kinds 0 and 1 share one 10x13 strip. Kind 0 shows the first frame, and
                        // kind 1 shifts 10 px further left to show the second.
                        g.setClip((this.enemyX2[i14] / 10) - 6, (this.enemySpeed[i14] / 10) - 5, 10, 13);
                        g.drawImage(imgShot, (this.enemyX2[i14] / 10) - 6, (this.enemySpeed[i14] / 10) - 5, 20);
                        break;
                    case 1:
                        g.setClip((this.enemyX2[i14] / 10) - 6, (this.enemySpeed[i14] / 10) - 5, 10, 13);
                        g.drawImage(imgShot, (this.enemyX2[i14] / 10) - 16, (this.enemySpeed[i14] / 10) - 5, 20);
                        break;
                    case 2:
                        // Bomb flashes are 65x81 frames, alternating every 3 frames. Here the
                        // position is the top-left corner, not the centre.
                        g.setClip(this.enemyX2[i14] / 10, this.enemySpeed[i14] / 10, 65, 81);
                        if (this.frameCount % 6 < 3) {
                            g.drawImage(bombFlashImage2, this.enemyX2[i14] / 10, this.enemySpeed[i14] / 10, 20);
                            break;
                        } else {
                            g.drawImage(bombFlashImage2, (this.enemyX2[i14] / 10) - 65, this.enemySpeed[i14] / 10, 20);
                            break;
                        }
                    case 3:
                        g.setClip(this.enemyX2[i14] / 10, this.enemySpeed[i14] / 10, 65, 81);
                        if (this.frameCount % 6 < 3) {
                            g.drawImage(bombFlashImage1, this.enemyX2[i14] / 10, this.enemySpeed[i14] / 10, 20);
                            break;
                        } else {
                            g.drawImage(bombFlashImage1, (this.enemyX2[i14] / 10) - 65, this.enemySpeed[i14] / 10, 20);
                            break;
                        }
                    case 4:
                        // The explosion is a 5-frame strip of 42 px frames, 3 frames each over a
                        // 15-frame cycle. For example, frameCount % 15 == 7 shows the third frame
                        // at offset -84.
                        g.setClip(this.enemyX2[i14] / 10, this.enemySpeed[i14] / 10, 42, 38);
                        if (this.frameCount % 15 < 3) {
                            g.drawImage(explosionImage, this.enemyX2[i14] / 10, this.enemySpeed[i14] / 10, 20);
                            break;
                        } else if (this.frameCount % 15 < 6) {
                            g.drawImage(explosionImage, (this.enemyX2[i14] / 10) - 42, this.enemySpeed[i14] / 10, 20);
                            break;
                        } else if (this.frameCount % 15 < 9) {
                            g.drawImage(explosionImage, (this.enemyX2[i14] / 10) - 84, this.enemySpeed[i14] / 10, 20);
                            break;
                        } else if (this.frameCount % 15 < 12) {
                            g.drawImage(explosionImage, (this.enemyX2[i14] / 10) - 126, this.enemySpeed[i14] / 10, 20);
                            break;
                        } else {
                            g.drawImage(explosionImage, (this.enemyX2[i14] / 10) - 168, this.enemySpeed[i14] / 10, 20);
                            break;
                        }
                    case 5:
                        // The wall clip is a fixed 240x320 rather than the screen size fields.
                        g.setClip(0, 0, 240, 320);
                        for (int y1 = 0; y1 < 20; y1++) {
                            // 20 wall tiles at 23 px spacing, centred on the projectile x, cover y
                            // from 0 to 437.
                            g.drawImage(imgWall, this.enemyX2[i14] / 10, y1 * 23, 3);
                        }
                        break;
                    case 10:
                    case 11:
                        // Missiles (kinds 10 and 11) share a single 6x17 sprite.
                        g.setClip((this.enemyX2[i14] / 10) - 3, (this.enemySpeed[i14] / 10) - 7, 6, 17);
                        g.drawImage(imgMissile, (this.enemyX2[i14] / 10) - 3, (this.enemySpeed[i14] / 10) - 7, 20);
                        break;
                }
            }
        }
        // Restore the full-screen clip so later drawing is not limited to the last projectile's
        // box.
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
    }

    /**
     * Draws live enemies from their sprite strips, and advances the explosion of dead slots whose
     * timer is below 18. Counters advance per paint call, not per game tick.
     */
    private void drawEnemies(Graphics g) {
        for (int i = 0; i < this.enemyType.length; i++) {
            if (this.enemyAlive[i]) {
                switch (this.enemyType[i]) {
                    case 1:
                        g.setClip(this.enemyX[i] - 11, this.enemyY[i] - 10, 22, 21);
                        // Type 1 uses 22 px frames: phase 3 is frame 0 through phase 9 at frame 6.
                        // Any other phase draws nothing but the enemy still exists.
                        switch (this.enemyPhase[i]) {
                            case 3:
                                g.drawImage(enemyFrames[0], this.enemyX[i] - 11, this.enemyY[i] - 10, 20);
                                break;
                            case 4:
                                g.drawImage(enemyFrames[0], this.enemyX[i] - 33, this.enemyY[i] - 10, 20);
                                break;
                            case 5:
                                g.drawImage(enemyFrames[0], this.enemyX[i] - 55, this.enemyY[i] - 10, 20);
                                break;
                            case 6:
                                g.drawImage(enemyFrames[0], this.enemyX[i] - 77, this.enemyY[i] - 10, 20);
                                break;
                            case 7:
                                g.drawImage(enemyFrames[0], this.enemyX[i] - 99, this.enemyY[i] - 10, 20);
                                break;
                            case 8:
                                g.drawImage(enemyFrames[0], this.enemyX[i] - 121, this.enemyY[i] - 10, 20);
                                break;
                            case 9:
                                g.drawImage(enemyFrames[0], this.enemyX[i] - 143, this.enemyY[i] - 10, 20);
                                break;
                        }
                        break;
                    case 2:
                        // This clip starts at enemyX, not centred. Phase 2 shows frame 0, phase 1
                        // frame 1, and phases 4, 7 and 8 frames 2 to 4; other phases draw nothing.
                        g.setClip(this.enemyX[i], this.enemyY[i] - 17, 26, 26);
                        switch (this.enemyPhase[i]) {
                            case 1:
                                g.drawImage(enemyFrames[1], this.enemyX[i] - 26, this.enemyY[i] - 17, 20);
                                break;
                            case 2:
                                g.drawImage(enemyFrames[1], this.enemyX[i], this.enemyY[i] - 17, 20);
                                break;
                            case 4:
                                g.drawImage(enemyFrames[1], this.enemyX[i] - 52, this.enemyY[i] - 17, 20);
                                break;
                            case 7:
                                g.drawImage(enemyFrames[1], this.enemyX[i] - 78, this.enemyY[i] - 17, 20);
                                break;
                            case 8:
                                g.drawImage(enemyFrames[1], this.enemyX[i] - 104, this.enemyY[i] - 17, 20);
                                break;
                        }
                        break;
                    case 3:
                        g.setClip(this.enemyX[i] - 13, this.enemyY[i], 27, 21);
                        g.drawImage(enemyFrames[2], this.enemyX[i] - 13, this.enemyY[i], 20);
                        break;
                    case 4:
                        g.setClip(this.enemyX[i] - 24, this.enemyY[i] - 16, 49, 27);
                        switch (this.enemyPhase[i]) {
                            case 3:
                                g.drawImage(enemyFrames[3], this.enemyX[i] - 24, this.enemyY[i] - 16, 20);
                                break;
                            case 4:
                                g.drawImage(enemyFrames[3], this.enemyX[i] - 24, this.enemyY[i] - 16, 20);
                                break;
                            default:
                                g.drawImage(enemyFrames[3], this.enemyX[i] - 24, this.enemyY[i] - 16, 20);
                                break;
                        }
                        break;
                    case 5:
                        g.setClip(this.enemyX[i] - 13, this.enemyY[i], 27, 21);
                        g.drawImage(enemyFrames[4], this.enemyX[i] - 13, this.enemyY[i], 20);
                        break;
                    case 6:
                        g.setClip(this.enemyX[i] - 26, this.enemyY[i] - 8, 41, 28);
                        // Same phase-to-frame order as type 2, with 41 px frames: phase 2 is frame
                        // 0, phase 1 is frame 1, and phases 4, 7 and 8 follow.
                        switch (this.enemyPhase[i]) {
                            case 1:
                                g.drawImage(enemyFrames[5], this.enemyX[i] - 67, this.enemyY[i] - 8, 20);
                                break;
                            case 2:
                                g.drawImage(enemyFrames[5], this.enemyX[i] - 26, this.enemyY[i] - 8, 20);
                                break;
                            case 4:
                                g.drawImage(enemyFrames[5], this.enemyX[i] - 108, this.enemyY[i] - 8, 20);
                                break;
                            case 7:
                                g.drawImage(enemyFrames[5], this.enemyX[i] - 149, this.enemyY[i] - 8, 20);
                                break;
                            case 8:
                                g.drawImage(enemyFrames[5], this.enemyX[i] - 190, this.enemyY[i] - 8, 20);
                                break;
                        }
                        break;
                    case 7:
                        g.setClip(this.enemyX[i] - 10, this.enemyY[i] - 16, 20, 32);
                        g.drawImage(enemyFrames[6], this.enemyX[i] - 10, this.enemyY[i] - 16, 20);
                        break;
                    case 8:
                        g.setClip(this.enemyX[i] - 9, this.enemyY[i] - 11, 19, 22);
                        g.drawImage(enemyFrames[7], this.enemyX[i] - 9, this.enemyY[i] - 11, 20);
                        break;
                    case 9:
                        g.setClip(this.enemyX[i] - 20, this.enemyY[i] - 11, 34, 20);
                        // Same phase order again, with 34 px frames.
                        switch (this.enemyPhase[i]) {
                            case 1:
                                g.drawImage(enemyFrames[8], this.enemyX[i] - 54, this.enemyY[i] - 11, 20);
                                break;
                            case 2:
                                g.drawImage(enemyFrames[8], this.enemyX[i] - 20, this.enemyY[i] - 11, 20);
                                break;
                            case 4:
                                g.drawImage(enemyFrames[8], this.enemyX[i] - 88, this.enemyY[i] - 11, 20);
                                break;
                            case 7:
                                g.drawImage(enemyFrames[8], this.enemyX[i] - 122, this.enemyY[i] - 11, 20);
                                break;
                            case 8:
                                g.drawImage(enemyFrames[8], this.enemyX[i] - 156, this.enemyY[i] - 11, 20);
                                break;
                        }
                        break;
                    case 10:
                        g.setClip(this.enemyX[i] - 8, this.enemyY[i] - 12, 17, 24);
                        if (this.frameCount % 6 < 3) {
                            g.drawImage(enemyFrames[9], this.enemyX[i] - 8, this.enemyY[i] - 12, 20);
                            break;
                        }
                        g.drawImage(enemyFrames[9], this.enemyX[i] - 8, this.enemyY[i] - 12, 20);
                        break;
                    case 11:
                        g.setClip(this.enemyX[i] - 7, this.enemyY[i] - 8, 14, 17);
                        g.drawImage(enemyFrames[10], this.enemyX[i] - 7, this.enemyY[i] - 8, 20);
                        break;
                    case 12:
                        g.setClip(this.enemyX[i] - 14, this.enemyY[i] - 10, 25, 25);
                        g.drawImage(enemyFrames[11], this.enemyX[i] - 14, this.enemyY[i] - 10, 20);
                        break;
                    case 13:
                        // Two 22 px frames alternating every 3 frames.
                        g.setClip(this.enemyX[i] - 6, this.enemyY[i] - 29, 22, 58);
                        if (this.frameCount % 6 < 3) {
                            g.drawImage(enemyFrames[12], this.enemyX[i] - 6, this.enemyY[i] - 29, 20);
                            break;
                        }
                        g.drawImage(enemyFrames[12], this.enemyX[i] - 6 - 22, this.enemyY[i] - 29, 20);
                        break;
                    case 14:
                        // Two 27 px frames alternating every 3 frames.
                        g.setClip(this.enemyX[i] - 12, this.enemyY[i] - 56, 27, 105);
                        if (this.frameCount % 6 < 3) {
                            g.drawImage(enemyFrames[13], this.enemyX[i] - 12, this.enemyY[i] - 56, 20);
                            break;
                        }
                        g.drawImage(enemyFrames[13], this.enemyX[i] - 12 - 27, this.enemyY[i] - 56, 20);
                        break;
                    case 15:
                        g.setClip(this.enemyX[i] - 25, this.enemyY[i] - 24, 51, 49);
                        g.drawImage(enemyFrames[14], this.enemyX[i] - 25, this.enemyY[i] - 24, 20);
                        break;
                    case 16:
                        g.setClip(this.enemyX[i] - 11, this.enemyY[i] - 15, 23, 25);
                        g.drawImage(enemyFrames[15], this.enemyX[i] - 11, this.enemyY[i] - 15, 20);
                        break;
                    case 17:
                        g.setClip(this.enemyX[i] - 8, this.enemyY[i] - 11, 16, 22);
                        g.drawImage(enemyFrames[16], this.enemyX[i] - 8, this.enemyY[i] - 11, 20);
                        break;
                    case 18:
                        g.setClip(this.enemyX[i] - 10, this.enemyY[i] - 11, 21, 23);
                        g.drawImage(enemyFrames[17], this.enemyX[i] - 10, this.enemyY[i] - 11, 20);
                        break;
                }
            } else if (this.enemyTimer[i] < 18) {
                // explosion animation of a destroyed enemy, one frame per 3 ticks
                int frame = this.enemyTimer[i];
                int ex = this.enemyX[i];
                int ey = this.enemyY[i];
                // Explosion strip of 92x80 frames. Ticks 15..17 fall through every branch, leaving
                // a short blank before the slot becomes reusable.
                g.setClip(ex - 40, ey - 35, 92, 80);
                if (frame % 18 < 3) {
                    g.drawImage(bossShadow, ex - 40, ey - 35, 20);
                } else if (frame % 18 < 6) {
                    g.drawImage(bossShadow, ex - 40 - 92, ey - 35, 20);
                } else if (frame % 18 < 9) {
                    g.drawImage(bossShadow, ex - 40 - 184, ey - 35, 20);
                } else if (frame % 18 < 12) {
                    g.drawImage(bossShadow, ex - 40 - 276, ey - 35, 20);
                } else if (frame % 18 < 15) {
                    g.drawImage(bossShadow, ex - 40 - 368, ey - 35, 20);
                }
                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                this.explosionTicks++;
                // Each finished explosion adds 18 ticks. For example, 40 accumulated ticks give
                // enemiesKilled 2, with a third explosion part way through.
                this.enemiesKilled = this.explosionTicks / 18;
                // Once this reaches 18 the slot stops drawing, and spawnEnemy may reuse it if
                // enemyType is 0.
                this.enemyTimer[i]++;
            }
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
        }
    }

    /**
     * Fills the first reusable slot with the type's stats. If all 20 slots are busy the spawn is
     * dropped silently. type must be 0..18 or the table lookups throw
     * ArrayIndexOutOfBoundsException.
     */
    private void spawnEnemy(int type, int x2, int y2, int phase, int behavior) {
        // per-type hitbox width, hitbox height, score points and hit points
        int[] w2 = {0, 27, 25, 20, 46, 20, 25, 20, 18, 25, 16, 12, 25, 20, 18, 25, 21, 14, 18};
        int[] h2 = {0, 21, 17, 16, 33, 16, 17, 20, 20, 17, 24, 15, 25, 29, 56, 24, 22, 20, 20};
        int[] p2 = {0, 100, 100, 100, 200, 100, 150, 200, 500, 100, 150, 150, 150, 150, 200, 200, 100, 100, 100};
        int[] hp = {0, 2, 2, 10, 100, 12, 24, 2, 8000, 2, 8000, 8000, 8000, 12, 60, 80, 8000, 8000, 8000};
        for (int i2 = 0; i2 < 20; i2++) {
            // A slot is free only when it is empty and its explosion has finished, so spawning
            // never cuts off a death animation.
            if (this.enemyType[i2] == 0 && this.enemyTimer[i2] >= 18) {
                this.enemyAlive[i2] = true;
                // 99 keeps the timer at or above 18, so the dead-slot explosion branch in
                // drawEnemies stays off for this enemy.
                this.enemyTimer[i2] = 99;
                this.enemyType[i2] = type;
                this.enemyPhase[i2] = phase;
                this.enemyWidth[i2] = w2[type];
                this.enemyHeight[i2] = h2[type];
                this.enemyPoints[i2] = p2[type];
                this.enemyHealth[i2] = hp[type];
                this.enemyX[i2] = x2;
                this.enemyY[i2] = y2;
                this.enemyBehavior[i2] = behavior;
                // Per-slot age counter, reset so a reused slot starts fresh.
                this.bombAge[i2] = 0;
                return;
            }
        }
    }

    /**
     * Spawns with phase 2 and behavior 99 regardless of the phase argument passed in.
     */
    private void spawnDefaultEnemy(int type, int x2, int y2, int phase) {
        spawnEnemy(type, x2, y2, 2, 99);
    }

    private void addEnemy(int type, int x2, int y2, int phase, int behavior) {
        spawnEnemy(type, x2, y2, phase, behavior);
    }
}
