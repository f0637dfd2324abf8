import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * Canvas that runs the game on its own thread: run() advances the current scene once per tick of
 * at least 40 ms, then requests a repaint.
 */
public final class Game extends Canvas implements Runnable
{
    /** Player for the background music. */
    private static Player musicPlayer;
    private InputStream musicStream;

    /** Reference to the midlet for application control. */
    private GameMidlet midlet;

    /** Thread running the scene state machine and rendering loop. */
    public Thread gameThread;

    private Random random;

    /** Boss waiting to enter once the wave script has run out. */
    private Boss pendingBoss;
    /** Boss currently on screen. */
    private Boss boss;

    /** Flag indicating if the loop should execute game logic. */
    private boolean running = true;

    //--- Screen and scene properties ---
    /** Current scene id. */
    private int state = 0;
    private int fadeCounter = 0;
    /** Tick counter of the gameplay scene, used for pacing waves and attacks. */
    private int frameCount = 0;
    /**
     * Counts ticks spent in scene 15.
     */
    private int counter = 0;
    /** Counts down after the stage is cleared before moving to the next scene. */
    private int deathTimer = 0;
    /** Screen width in pixels. */
    private final int screenWidth;
    /** Screen height in pixels. */
    private final int screenHeight;
    private int subState = 0;
    /**
     * Set on boss defeat and cleared on each tick of scene 14.
     */
    private boolean paused = false;
    /**
     * Set to 40 when the boss is defeated.
     */
    private int flashTimer3;

    private static Image phaseLabel;
    private static Image gameOverDetail;
    /**
     * Set to 1 when the lives run out.
     */
    private int endingType;
    private static Image backgroundTile;

    //--- Player data ---
    /** Bomb tick counter; 0 while no bomb is going off. */
    private int bombActive;
    /** Player ship horizontal position. */
    private int playerX;
    /** Player ship vertical position. */
    private int playerY;
    /** Horizontal positions of the two side guns. */
    private int[] ammoCounts;
    /** Vertical positions of the two side guns. */
    private int[] anchorY;
    /** Vertical movement step of the player ship. */
    private int maxHealth;
    /** Flag indicating whether the player ship is in play. */
    private boolean beamOn;
    private int animFrame;
    /** Ticks left of the player's entry movement. */
    private int flashTimer;
    /** Remaining player lives. */
    private int lives;
    /**
     * Set to 3 on respawn and when the stage 2 dialog is loaded.
     */
    private int badgeLevel;
    private int score;
    /**
     * Set to 60 on respawn and counted down to 0 on each gameplay tick.
     */
    private int fireTimer;
    /** Weapon type of the player. */
    private int attackPattern;
    /** Weapon level of the player. */
    private int ammoCount;

    /**
     * Its length sets how many player shot slots are moved each tick, so pShotKind, pShotX,
     * pShotY, pShotDx and pShotDy must be at least as long.
     */
    private int[] pShotState;
    /** Horizontal positions for player projectiles. */
    private int[] pShotX;
    /** Vertical positions for player projectiles. */
    private int[] pShotY;
    /** Horizontal velocities for player projectiles. */
    private int[] pShotDx;
    /** Vertical velocities for player projectiles. */
    private int[] pShotDy;
    /** Kinds of the player projectiles. */
    private int[] pShotKind;
    /** Cooldown before the player's weapon fires again. */
    private int attackCooldown;
    /** Cooldown before the side guns fire again. */
    private int explosionY;
    /**
     * Set to playerY + 40 every second tick while the weapon type is 2.
     */
    private int beamLength;

    /** Background scroll offsets for parallax layers. */
    private int bgScroll1;
    private int bgScroll2;
    private int bgScroll3;
    private int bgScroll4;
    private int bgScroll5;

    private boolean moveUp;
    private boolean moveDown;
    private boolean moveLeft;
    private boolean moveRight;

    //--- Enemy data ---
    private boolean[] eAlive;
    /**
     * eKind, eX, eY and eTick are indexed like eAlive. eTick counts ticks only while the slot is
     * alive.
     */
    private int[] eKind;
    private int[] eX;
    private int[] eY;
    private int[] eTick;

    /** Active flags for enemy projectiles. */
    private boolean[] eShotActive;
    private int[] eShotKind;
    /** Horizontal positions of enemy projectiles, in tenths of a pixel. */
    private int[] eShotX;
    /** Vertical positions of enemy projectiles, in tenths of a pixel. */
    private int[] eShotY;
    /**
     * Enemy bullet velocities in tenths of a pixel per tick, added to the positions unscaled; e.g.
     * 35 moves 3.5 px.
     */
    private int[] eShotDx;
    private int[] eShotDy;
    /** Last velocity computed for an aimed shot. */
    private int[] beamVec;

    //--- Intro animation ---
    private int fuelLevel;
    private int hudX;
    private int hudY;
    private int flyX;
    private int flashTimer2;
    private int cutsceneIndex;
    private int cutsceneTimer;
    private int dialogIndex;
    private int dialogTimer;
    private int introX5;
    private int introY5;
    private int introX6;
    private int introY6;
    /**
     * Tick counter of scene 14.
     */
    private int alertLevel;
    private int blinkCounter;
    private int blinkTimer;

    private static Image splashScreen;
    private static Image bombIcon;
    private static Image pauseToggle;

    private int stageNumber;

    /** Set once the wave script of the stage has been loaded. */
    private boolean fireHeld;
    private boolean fireKeyDown;

    /** Wave script of the current stage. */
    private int[] scoreTotals;
    /** Index of the next wave in the script. */
    private int highScoreCount;
    /** Set once the wave script has run out and the boss phase begins. */
    private boolean dialogOpen;
    /**
     * Latch that lets pendingBoss be taken only once.
     */
    private boolean nameEntry;
    /**
     * Ticks counted since lives reached 0; at 100 the game ends.
     */
    private int bombCharge;
    private boolean stageCleared;

    public boolean soundEnabled;

    private boolean hudVisible;

    /** Flag indicating whether the thread should continue running. */
    boolean appRunning;

    /**
     * Counts down to 0 in scene 10.
     */
    private int bannerTimer;
    private int bgWidth;

    /**
     * Music plays only while this and soundEnabled are both set.
     */
    private boolean introShown;

    /**
     * Passed to loadMessage with the stage dialog.
     */
    private int continueCount;

    private StringPool currentMenu;
    private String[] missionDialog;
    private String[] radioDialog;
    private String[] reprimandDialog;
    private String[] endingDialog;

    /**
     * Main loop running the scene state machine and rendering.
     *
     * Runs a game loop that updates state based on the current scene and
     * repaints the canvas.
     */
    public final void run() {
        // Target frame length in milliseconds, about 25 ticks per second. Every tick count in the
        // scenes is measured against it.
        long frameStart = 40L;
        long waitLoop = 0;
        long nextRender = 0;
        long timeNow = 0;

        while (appRunning) {
            // Taken at the top of the frame so the sleep below subtracts the scene update from the
            // 40 ms.
            nextRender = System.currentTimeMillis();
            // Gives other threads, such as the UI thread, a chance to run before the update.
            Thread.yield();
            // While running is false no scene advances, but music handling, repaint and frame
            // pacing go on.
            if (running) {
                // Scenes with no case here, such as 12, 13 and 16, do no work per tick and are
                // only repainted.
                switch (state) {

                    /**
                     * Intro animation: slides the title elements into place,
                     * then moves on to scene 2.
                     */
                    case 1:

                        // fuelLevel is the intro tick counter. Each block below starts at its own
                        // tick, and the scene ends after tick 550, about 22 s at 40 ms per tick.
                        fuelLevel++;

                        if(fuelLevel > 200)
                        {
                            // These conditions stay true, so every tick after 200 repeats this
                            // block: the splash references are dropped again and loadPhaseImages
                            // is called again.
                            splashScreen = null;
                            bombIcon = null;
                            pauseToggle = null;

                            loadPhaseImages();
                            // blinkCounter climbs once per tick from tick 201 to 260, up to 60. It
                            // is reset on every later tick, so it then stays 0.
                            blinkCounter++;
                        }

                         if(fuelLevel > 250)
                         {
                             // Each element moves by a fixed step per tick and is then pinned at
                             // its target.
                             if(hudX >= 320)
                                 hudX = 320;
                             else
                                 hudX += 5;
                         }

                        if(fuelLevel > 260)
                        {
                            blinkCounter = 0;
                        }

                        if(fuelLevel > 320)
                        {
                            if(hudY >= 110)
                                hudY = 110;
                            else
                                hudY += 5;
                        }

                        if(fuelLevel > 360)
                        {
                            phaseLabel = null;
                            gameOverDetail = null;

                            // A step that does not land on the target overshoots for one tick:
                            // flyX at 76 goes to 80, then is pinned to 78.
                            if(flyX >= 78)
                                flyX = 78;
                            else
                                flyX +=4;

                            if(flashTimer2 >= 67)
                                flashTimer2 = 67;
                            else
                                flashTimer2 +=3;
                        }

                        if(fuelLevel > 370)
                        {
                            if(cutsceneIndex >= 79)
                                cutsceneIndex = 79;
                            else
                                cutsceneIndex +=4;

                            if(cutsceneTimer >= 54)
                                cutsceneTimer = 54;
                            else
                                cutsceneTimer += 3;
                        }

                        if(fuelLevel > 380)
                        {
                            if(dialogIndex >= 37)
                                dialogIndex = 37;
                            else
                                dialogIndex +=3;

                            if(dialogTimer >= 129)
                                dialogTimer = 129;
                            else
                                dialogTimer += 4;
                        }

                        if(fuelLevel > 405)
                        {
                            if(introX5 >= 65)
                                introX5 = 65;
                            else
                                introX5 +=4;

                            if(introY5 >= 122)
                                introY5 = 122;
                            else
                                introY5 += 5;
                        }


                        if(fuelLevel > 436)
                        {
                            if(introX6 >= 116)
                                introX6 = 116;
                            else
                                introX6 +=4;
                        }


                        if(fuelLevel > 470)
                        {
                            if(introY6 >= 49)
                                introY6 = 49;
                            else
                                introY6 += 4;
                        }

                        if(fuelLevel > 550)
                        {
                            setScene(2);
                        }

                        break;

                        /** Waits for the fire key. */
                    case 2:

                        // Also forces hudVisible off on every tick of this scene.
                        blinkTimer++;
                        hudVisible = false;

                        if(fireKeyDown)
                        {
                            setScene(16);
                        }

                        break;

                        /** Main gameplay loop controlling player, enemies and bombs. */
                    case 8:

                        /** While a bomb is going off, clear enemy bullets every other tick and grow its effect. */
                        if (bombActive > 0 && bombActive < 20) {
                            // Clearing only on even counts means bombActive 2, 4 … 18 each sweep
                            // all bullets, nine sweeps in all. A bullet fired on an odd tick lives
                            // until the next sweep.
                            if(bombActive % 2 == 0)
                            {
                                // The fixed bound of 100 assumes the enemy bullet arrays hold at
                                // least 100 slots; the bullet update loop relies on the same size.
                                for(int shotIndex = 0; shotIndex < 100; shotIndex++) { eShotActive[shotIndex] = false; }
                            }

                        }

                        // bgWidth grows 15 per tick while bombActive is 1 to 19, up to 19 × 15 =
                        // 285. It drops back to 0 from 20 on.
                        if((bombActive > 0) && (bombActive < 20))
                            bgWidth += 15;

                        if (bombActive >= 20) { bgWidth = 0; }

                        /** Scroll the background layers. */
                        frameCount++;
                        // Each layer wraps by an equality test, so it resets only when its steps
                        // land exactly on the limit. bgScroll1 reaches 320 in 320 steps of 1;
                        // bgScroll3 reaches 640 in 160 steps of 4 from 0.
                        if (bgScroll1 == 320) bgScroll1 = 0; else bgScroll1++;
                        if (bgScroll2 == 640) bgScroll2 = 0; else bgScroll2 += 3;
                        if (bgScroll3 == 640) bgScroll3 = 0; else bgScroll3 += 4;
                        // The else binds only to the > 13 test. The step per tick by wave index
                        // is: up to 3 gives 1, 4–5 give 3, 6–10 give 6, 11–13 give 10, and above
                        // 13 gives 14.
                        if (bgScroll4 == 640) bgScroll4 = 0; else {
                            if(highScoreCount > 3) {bgScroll4 += 2;}
                            if(highScoreCount > 5) {bgScroll4 += 3;}
                            if(highScoreCount > 10) { bgScroll4 += 4; }
                            if(highScoreCount > 13) { bgScroll4 += 5; }
                            else { bgScroll4++; }
                        }

                        if (bgScroll5 == 640) bgScroll5 = 0; else bgScroll5 += 3;

                        if (stageNumber != 1) {

                            /** Bring the player back in once the delay has passed and lives remain. */
                            if (!beamOn && animFrame >= 40 && lives > 0) {
                                // animFrame reaching 40 is the respawn delay. Resetting it here
                                // makes the next respawn wait for it to climb again.
                                beamOn = true;
                                animFrame = 0;
                                badgeLevel = 3;
                                fireTimer = 60;
                                // flashTimer is decremented below before the entry move reads it,
                                // so the ship climbs on 19 ticks. 19 × 4 = 76 px from 20 below the
                                // bottom edge, ending 56 px above it.
                                flashTimer = 20;
                                playerX = screenWidth / 2;
                                playerY = screenHeight + 20;
                            }

                            /** Update timers. */
                            if (flashTimer > 0) flashTimer--;
                            if (fireTimer > 0) fireTimer--;

                            /** Fire the player's weapon when its cooldown runs out. */
                            attackCooldown--;

                            // The weapon fires once the count goes below 0. A cooldown of 5 fires
                            // every 6 ticks (240 ms at 40 ms per tick), 4 fires every 5 ticks, and
                            // 1 every 2.
                            if (attackCooldown < 0) {
                                switch (attackPattern) {
                                    case 0:
                                        /** Straight shots, more of them with each weapon level. */
                                        switch (ammoCount) {

                                            case 1:
                                                spawnProjectileAt(0, 0, -80,
                                                        playerX,
                                                        playerY - 16);
                                                attackCooldown = 5;
                                                break;

                                            case 2:
                                                spawnProjectileAt(0, 0, -80,
                                                        playerX - 5,
                                                        playerY - 16);
                                                spawnProjectileAt(0, 0, -80,
                                                        playerX + 5,
                                                        playerY - 16);

                                                attackCooldown = 5;
                                                break;

                                            case 3:
                                                spawnProjectileAt(0, 0, -80,
                                                        playerX,
                                                        playerY - 16);
                                                spawnProjectileAt(0, 0, -80,
                                                        playerX - 10,
                                                        playerY - 13);
                                                spawnProjectileAt(0, 0, -80,
                                                        playerX + 10,
                                                        playerY - 13);

                                                attackCooldown = 5;
                                                break;

                                            case 4:
                                                spawnProjectileAt(0, 0, -80,
                                                        playerX - 5,
                                                        playerY - 16);
                                                spawnProjectileAt(0, 0, -80,
                                                        playerX - 15,
                                                        playerY - 14);
                                                spawnProjectileAt(0, 0, -80,
                                                        playerX + 5,
                                                        playerY - 16);
                                                spawnProjectileAt(0, 0, -80,
                                                        playerX + 15,
                                                        playerY - 14);

                                                attackCooldown = 4;
                                                break;

                                        }
                                        break;

                                    case 1:
                                        switch (ammoCount) {
                                            case 1: spawnProjectile(1, -10, -120);
                                                spawnProjectile(1, 10, -120);
                                                break;

                                            case 2:
                                                spawnProjectile(1, 0, -130);
                                                spawnProjectile(1, -20, -120);
                                                spawnProjectile(1, 20, -120);
                                                break;

                                            case 3:
                                                spawnProjectile(1, -10, -120);
                                                spawnProjectile(1, 10, -120);
                                                spawnProjectile(1, -30, -110);
                                                spawnProjectile(1, 30, -110);
                                                break;

                                            case 4:
                                                spawnProjectile(1, 0, -130);
                                                spawnProjectile(1, -20, -120);
                                                spawnProjectile(1, 20, -120);
                                                spawnProjectile(1, -40, -110);
                                                spawnProjectile(1, 40, -110);
                                                break;
                                        }

                                        attackCooldown = 5; break;

                                    // Weapon type 2 spawns no shots here. It only resets
                                    // beamLength to 40 below the ship every 2 ticks.
                                    case 2: beamLength = playerY + 40;
                                        attackCooldown = 1; break;

                                    default: break;
                                }
                            }

                            /** Side guns fire a pair of shots every 20 ticks. */
                            if (explosionY > 0) explosionY--;
                            // explosionY counts 20 down to 0 before the next pair, so the side
                            // guns fire every 20 ticks (800 ms). The right gun sits at playerX +
                            // 8, playerY + 4 and the left one at playerX - 8, playerY + 8.
                            if (explosionY == 0) {
                                ammoCounts[0] = playerX + 8; anchorY[0] = playerY + 4;
                                ammoCounts[1] = playerX - 8; anchorY[1] = playerY + 8;
                                spawnProjectileAt(10, 0, -60,
                                        ammoCounts[0], anchorY[0]); spawnProjectileAt(10, 0, -60,
                                        ammoCounts[1], anchorY[1]);

                                explosionY = 20;
                            }

                            /** Move the player's shots. */
                            for (int shotIndex = 0; shotIndex < pShotState.length; shotIndex++) {

                                /** Kind 3 shots reverse their sideways direction. */
                                if (pShotKind[shotIndex] == 3) { if ((bombActive % 8) == 0) { pShotDx[shotIndex] = -pShotDx[shotIndex]; } }

                                // The kind 3 test above keys on bombActive. That is 0 while no
                                // bomb is going off, and 0 % 8 is 0, so those shots reverse on
                                // every such tick.
                                pShotX[shotIndex] += pShotDx[shotIndex];
                                pShotY[shotIndex] += pShotDy[shotIndex];
                            }

                            /** Update bomb animation progress. */
                            if (bombActive > 0) bombActive++;
                        }

                        else
                        {
                            /** Bring the player back in once the delay has passed and lives remain. */
                            if (!beamOn && animFrame >= 40 && lives > 0) {
                                // On stage 1 only respawn and timers run. The weapon, side guns,
                                // player shot movement and bomb counter of the other branch are
                                // skipped.
                                beamOn = true;
                                animFrame = 0;
                                badgeLevel = 3;
                                fireTimer = 60;
                                flashTimer = 20;
                                playerX = screenWidth / 2;
                                playerY = screenHeight + 20;
                            }

                            /** Update timers. */
                            if (flashTimer > 0) flashTimer--;
                            if (fireTimer > 0) fireTimer--;

                        }

                        /** Move the player into position. */
                        if (flashTimer > 0) playerY -= 4;

                        /** Move the player with the direction keys. */
                        if (beamOn && flashTimer <= 0) {
                            // maxHealth is the vertical step; the horizontal step is a fixed 7.
                            // Each bound is tested before the step, so the ship can pass it by up
                            // to one step for a tick and is pinned on the next: x 4 moving left
                            // goes to -3, then 3.
                            if (moveUp) { if (playerY <= 7) playerY = 7; else playerY -= maxHealth; }
                            if (moveDown) { if (playerY >= screenHeight - 7) playerY = screenHeight - 7; else playerY += maxHealth; }
                            if (moveLeft) { if (playerX <= 3) playerX = 3; else playerX -= 7; }
                            if (moveRight) { if (playerX >= screenWidth - 3) playerX = screenWidth - 3; else playerX += 7; }

                        }

                        /** Fly the player off the screen once the stage is cleared. */
                        if (stageCleared && deathTimer >= 4) { playerY -= 12; }


                        /** Every 30 ticks load the stage's wave script or spawn its next wave. */
                        if ((frameCount % 30) == 0)
                        {
                            // Loading takes one 30-tick slot, so the first wave spawns 30 ticks
                            // later. For a stage with no script, fireHeld stays false and the load
                            // is retried every 30 ticks, so no wave spawns and scoreTotals is
                            // never indexed.
                            if (!fireHeld)
                            {
                                switch (stageNumber)
                                {
                                    case 1:
                                    {
                                        // Each entry is one 30-tick slot. This script has 47
                                        // entries; those of stages 2 to 5 have 83, about 2490
                                        // ticks or 100 s at 40 ms per tick. Every script ends in
                                        // 0, the entry re-read once the index stops.
                                        scoreTotals = new int[] {
                                                8, 8, 10, 8, 10, 8, 10, 21, 8, 10, 22, 10, 21, 10, 22, 21, 22, 21, 10, 22,
                                                21, 10, 22, 21, 22, 21, 22, 10, 21, 22, 10, 21, 22, 21, 10, 22, 21, 22, 21, 22,
                                                21, 10, 22, 21, 22, 10, 0 };
                                        fireHeld = true;
                                        break;
                                    }

                                    case 2:
                                    {
                                        scoreTotals = new int[] {
                                                12, 0, 17, 16, 24, 0, 2, 0, 29, 3,
                                                0, 23, 0, 0, 15, 0, 23, 0, 28, 0,
                                                12, 0, 5, 24, 0, 0, 18, 0, 0, 24,
                                                4, 23, 0, 12, 0, 0, 15, 0, 0, 16,
                                                6, 0, 0, 13, 24, 0, 11, 0, 23, 0,
                                                2, 0, 7, 6, 0, 15, 0, 0, 23, 0,
                                                19, 0, 24, 6, 0, 9, 6, 0, 20, 0,
                                                0, 23, 14, 15, 0, 0, 24, 23, 6, 12,
                                                0, 0, 0 };
                                        fireHeld = true;
                                        break;
                                    }

                                    case 3:
                                    {
                                        scoreTotals = new int[] {
                                                29, 0, 16, 2, 0, 27, 0, 12, 0, 15,
                                                0, 19, 0, 2, 0, 28, 0, 0, 29, 6,
                                                0, 15, 0, 0, 2, 0, 18, 20, 0, 10,
                                                0, 2, 0, 6, 0, 15, 0, 0, 19, 0,
                                                16, 0, 0, 0, 11, 0, 0, 27, 0, 29,
                                                0, 0, 6, 0, 15, 0, 0, 28, 0, 21,
                                                0, 19, 0, 6, 0, 12, 0, 18, 0, 6,
                                                0, 20, 0, 29, 0, 27, 0, 0, 6, 12,
                                                0, 0, 0 };
                                        fireHeld = true;
                                        break;
                                    }

                                    case 4:
                                    {
                                        scoreTotals = new int[] {
                                                2, 0, 6, 0, 29, 0, 16, 0, 27, 0,
                                                0, 19, 0, 0, 28, 0, 0, 6, 0, 15,
                                                0, 12, 0, 0, 27, 0, 29, 0, 26, 0,
                                                2, 0, 6, 15, 0, 10, 0, 0, 19, 0,
                                                16, 0, 6, 0, 11, 0, 0, 27, 0, 0,
                                                29, 0, 0, 6, 0, 15, 0, 0, 28, 0,
                                                0, 19, 0, 6, 0, 12, 0, 18, 0, 21,
                                                0, 20, 0, 29, 0, 27, 0, 0, 6, 12,
                                                0, 0, 0 };
                                        fireHeld = true;
                                        break;
                                    }

                                    case 5:
                                    {
                                        scoreTotals = new int[] {
                                                29, 0, 15, 0, 2, 0, 16, 0, 27, 0,
                                                0, 19, 0, 0, 28, 0, 0, 6, 0, 15,
                                                0, 12, 0, 0, 27, 0, 29, 0, 26, 0,
                                                2, 0, 6, 15, 0, 21, 0, 0, 19, 0,
                                                16, 0, 15, 0, 11, 0, 0, 27, 0, 0,
                                                29, 0, 0, 6, 0, 15, 0, 0, 28, 0,
                                                0, 19, 0, 6, 0, 12, 0, 18, 0, 22,
                                                0, 20, 0, 29, 0, 27, 2, 0, 6, 12,
                                                0, 0, 0 };
                                        fireHeld = true;
                                        break;
                                    }

                                    default: {
                                        scoreTotals = null;
                                        break;
                                    }
                                }

                            }

                            else
                            {

                                /** Spawn the enemy group of the current wave. */
                                switch (scoreTotals[highScoreCount])
                                {
                                    // Values with no case here, such as 0 or 25, spawn nothing and
                                    // act as a 30-tick pause. Negative y starts enemies above the
                                    // top edge, and staggered values make them enter one after
                                    // another.
                                    case 1: addEnemy(1, -15, screenHeight / 5, 3, 1);
                                        addEnemy(1, -35, screenHeight / 5, 3, 2);
                                        addEnemy(1, -55, screenHeight / 5, 3, 3); break;

                                    case 2:
                                        // screenWidth / 5 * 2 evaluates as (screenWidth / 5) * 2,
                                        // so truncation comes first. On a 240-wide screen the
                                        // slots are 18, 66, 162 and 210, with the middle one left
                                        // empty.
                                        spawnDefaultEnemy(2, (screenWidth / 5) - 30, -20, 2);
                                        spawnDefaultEnemy(2, ((screenWidth / 5 * 2)) - 30, -30, 2);
                                        spawnDefaultEnemy(2, ((screenWidth / 5 * 4)) - 30, -50, 2);
                                        spawnDefaultEnemy(2, ((screenWidth / 5) * 5 ) - 30, -60, 2); break;

                                    case 3:
                                        spawnDefaultEnemy(3, 210, -30, 2);
                                        spawnDefaultEnemy(3, 210, -52, 2); break;

                                    case 4:
                                        spawnDefaultEnemy(3, 210, -40, 2);
                                        spawnDefaultEnemy(3, 210, -62, 2); break;

                                    case 5:
                                        spawnDefaultEnemy(5, 15, -60, 2);
                                        spawnDefaultEnemy(5, 15, -82, 2); break;

                                    case 6:
                                        spawnDefaultEnemy(6, 0, -20, 2);
                                        spawnDefaultEnemy(6, screenWidth, -20, 2); break;

                                    case 7:
                                        spawnDefaultEnemy(3, 210, -20, 2);
                                        spawnDefaultEnemy(3, 210, -42, 2); break;

                                    case 8:
                                        spawnDefaultEnemy(8, 10, -40, 2);
                                        spawnDefaultEnemy(10, 110, -20, 2);
                                        spawnDefaultEnemy(17, 160, -60, 2);
                                        spawnDefaultEnemy(18, 210, -40, 2); break;

                                    case 9:
                                        spawnDefaultEnemy(5, 15, -50, 2);
                                        spawnDefaultEnemy(5, 15, -72, 2); break;

                                    case 10:
                                            spawnDefaultEnemy(10, 8, -20, 2);
                                            spawnDefaultEnemy(8, 50, -40, 2);
                                            spawnDefaultEnemy(12, 84, -60, 2);
                                            spawnDefaultEnemy(17, 124, -80, 2);
                                            spawnDefaultEnemy(18, 160, -40, 2);
                                            spawnDefaultEnemy(12, 200, -20, 2);
                                            spawnDefaultEnemy(16, 230, -40, 2);
                                            break;

                                    case 11:

                                        spawnDefaultEnemy(2, (screenWidth / 5) - 30, -60, 2);
                                        spawnDefaultEnemy(2, ((screenWidth / 5 * 2)) - 30, -50, 2);
                                        spawnDefaultEnemy(2, ((screenWidth / 5 * 3)) - 30, -40, 2);
                                        spawnDefaultEnemy(2, ((screenWidth / 5 * 4)) - 30, -30, 2);
                                        spawnDefaultEnemy(2, ((screenWidth / 5) * 5 ) - 30, -20, 2); break;

                                    case 12:
                                            spawnDefaultEnemy(7, (screenWidth / 2), -20, 2);
                                            spawnDefaultEnemy(7, (screenWidth / 2 + 20), -40, 2);
                                            spawnDefaultEnemy(7, (screenWidth / 2 - 20), -40, 2);
                                            spawnDefaultEnemy(7, (screenWidth / 2 + 55), -60, 2);
                                            spawnDefaultEnemy(7, (screenWidth / 2 ), -60, 2);
                                            spawnDefaultEnemy(7, (screenWidth / 2 - 55), -60, 2);
                                        break;

                                    case 13:
                                        spawnDefaultEnemy(5, 15, -70, 2);
                                        spawnDefaultEnemy(5, 15, -92, 2); break;

                                    case 14:
                                        spawnDefaultEnemy(3, 210, -60, 2);
                                        spawnDefaultEnemy(3, 210, -82, 2); break;

                                    case 15:
                                        addEnemy(4, screenWidth / 2, -30, 2, 4); break;

                                    case 16:
                                        addEnemy(9, screenWidth / 3, -20, 2, 1);
                                        // (screenWidth / 3) << 1 doubles the third, e.g. 80 and
                                        // 160 on a 240-wide screen.
                                        addEnemy(9, (screenWidth / 3) << 1, -40, 2, 1);
                                        break;

                                    case 17:
                                        spawnDefaultEnemy(5, 15, -20, 2);
                                        spawnDefaultEnemy(5, 15, -42, 2);
                                        break;

                                    case 18:
                                        spawnDefaultEnemy(2, 20, -20, 2);
                                        spawnDefaultEnemy(2, 40, -40, 2);
                                        spawnDefaultEnemy(2, 60, -60, 2);
                                        spawnDefaultEnemy(2, 80, -80, 2);
                                        spawnDefaultEnemy(2, 100, -100, 2);
                                        break;

                                    case 19:
                                        spawnDefaultEnemy(7, (screenWidth - 20), -20, 2);
                                        spawnDefaultEnemy(7, (screenWidth - 40), -35, 2);
                                        spawnDefaultEnemy(7, (screenWidth - 60), -50, 2);
                                        spawnDefaultEnemy(7, (screenWidth - 80), -65, 2);
                                        spawnDefaultEnemy(7, (screenWidth - 100), -80, 2);
                                        break;

                                    case 20:
                                        spawnDefaultEnemy(2, (screenWidth - 30), -20, 2);
                                        spawnDefaultEnemy(2, (screenWidth - 50), -40, 2);
                                        spawnDefaultEnemy(2, (screenWidth - 70), -60, 2);
                                        spawnDefaultEnemy(2, (screenWidth - 90), -80, 2);
                                        spawnDefaultEnemy(2, (screenWidth - 110), -100, 2);
                                        break;

                                    case 21:
                                        spawnDefaultEnemy(12, 20, -60, 2);
                                        spawnDefaultEnemy(17, 50, -20, 2);
                                        spawnDefaultEnemy(11, 80, -60, 2);
                                        spawnDefaultEnemy(10, 120, -60, 2);
                                        spawnDefaultEnemy(8, 170, -60, 2);
                                        spawnDefaultEnemy(18, 210, -60, 2);
                                        spawnDefaultEnemy(10, 5, -20, 2);
                                        break;

                                    case 22:
                                        spawnDefaultEnemy(11, 15, -20, 2);
                                        spawnDefaultEnemy(10, 45, -60, 2);
                                        spawnDefaultEnemy(8, 75, -20, 2);
                                        spawnDefaultEnemy(18, 110, -80, 2);
                                        spawnDefaultEnemy(17, 140, -20, 2);
                                        spawnDefaultEnemy(18, 170, -40, 2);
                                        spawnDefaultEnemy(16, 210, -60, 2);
                                        spawnDefaultEnemy(8, 230, -40, 2);
                                        break;

                                    case 23:
                                        spawnDefaultEnemy(13, 80, -70, 2);
                                        spawnDefaultEnemy(13, 160, -50, 2);
                                        break;

                                    case 24:
                                        addEnemy(14, screenWidth / 2, -70, 2, 0); break;

                                    case 26:
                                        addEnemy(15, screenWidth - 80, -50, 2, 0); break;

                                    case 27:
                                        addEnemy(15, 80, -50, 2, 0); break;

                                    case 28:
                                        spawnDefaultEnemy(7, 20, -20, 2);
                                        spawnDefaultEnemy(7, 40, -35, 2);
                                        spawnDefaultEnemy(7, 60, -50, 2);
                                        spawnDefaultEnemy(7, 80, -65, 2);
                                        spawnDefaultEnemy(7, 100, -80, 2);
                                        break;

                                    case 29:
                                        spawnDefaultEnemy(7, 40, -20, 2);
                                        spawnDefaultEnemy(7, 90, -40, 2);
                                        spawnDefaultEnemy(7, 140, -20, 2);
                                        spawnDefaultEnemy(7, 190, -40, 2);
                                        break;
                                }

                                /**
                                 * Advance to the next wave. Once the script is done the boss
                                 * phase begins, or stage 1 ends directly.
                                 */
                                if (highScoreCount >= (scoreTotals.length - 1))
                                {
                                    // This runs only at the last entry, which is re-read every 30
                                    // ticks because the index stops advancing there. The else
                                    // branch is reached only when a boss is present or the stage
                                    // is already cleared.
                                    if (boss == null && (!stageCleared)) { dialogOpen = true; }

                                    else if (stageNumber == 1)
                                    {
                                        dialogOpen = false;
                                        stageCleared = true;
                                        setScene(12);
                                        backgroundTile = null;
                                        pendingBoss = null;
                                    }
                                }

                                else { highScoreCount++; }

                            }
                        }

                        // Enemies move before the attack checks below, so the height tests see
                        // this tick's positions.
                        updateEnemies();

                        /** Update enemy attack patterns. */
                        for (int enemyIndex = 0; enemyIndex < eAlive.length; enemyIndex++) {
                            if (eAlive[enemyIndex])
                            {
                                // eTick is bumped before the tests, so the first value seen is 1.
                                // Kind 4 fires at 40, 80 …, kind 6 at 35, 70 …, kind 14 at 60, 120
                                // … and kind 15 at 30, 60 …. Kind 2 fires once at 25, kind 9 once
                                // at 30 and kind 13 once at 60.
                                eTick[enemyIndex]++;

                                switch (eKind[enemyIndex])
                                {
                                    case 2:
                                    {
                                        if (eTick[enemyIndex] == 25)
                                        {
                                            beamVec = computeVelocity(eX[enemyIndex], eY[enemyIndex], playerX, playerY, 4);
                                            spawnBullet(5, (eX[enemyIndex]), eY[enemyIndex] + 10,
                                                    beamVec[0], beamVec[1]);
                                        }
                                        break;
                                    }

                                    case 3:
                                    {

                                        /** Fires at the player from two fixed heights. */
                                        if (!(eX[enemyIndex] >= (screenWidth / 4) && eX[enemyIndex] <= ((screenWidth / 4) << 1)
                                                && (frameCount % 20) == 0)
                                                && ((eY[enemyIndex] == 64) || eY[enemyIndex] == (screenHeight/2)))
                                        {
                                            // The negation above covers only the band-and-tick
                                            // test. The enemy fires on every tick it sits at y 64
                                            // or screenHeight / 2, except on ticks where
                                            // frameCount is a multiple of 20 while x lies between
                                            // screenWidth / 4 and twice that (60 to 120 on a
                                            // 240-wide screen).
                                            beamVec = computeVelocity(eX[enemyIndex], eY[enemyIndex], playerX, playerY, 4);
                                            spawnBullet(5, (eX[enemyIndex] - 10), eY[enemyIndex] + 3,
                                                    beamVec[0], beamVec[1]);
                                        }

                                        break;
                                    }

                                    case 4:
                                    {

                                        if (eTick[enemyIndex] >= 24)
                                        {
                                            if ((eTick[enemyIndex] % 40) == 0)
                                            {
                                                /** Spread of four bullets. */
                                                spawnBullet(6, eX[enemyIndex] - 5, eY[enemyIndex],
                                                        -5, 35);
                                                spawnBullet(6, eX[enemyIndex] + 5, eY[enemyIndex],
                                                        5, 35);
                                                spawnBullet(6, eX[enemyIndex] - 15, eY[enemyIndex] - 5,
                                                        -15, 25); spawnBullet(6, eX[enemyIndex] + 15, eY[enemyIndex] - 5,
                                                        15, 25); } }
                                        break;
                                    }

                                    case 5:
                                    {
                                        /** Fires at the player from two fixed heights. */
                                        if ((eY[enemyIndex] == 64) || eY[enemyIndex] == ( screenHeight/2))
                                        {
                                            // The heights are compared for equality. An enemy
                                            // whose steps skip 64 and screenHeight / 2 never
                                            // fires, and one that rests there fires on every tick.
                                            beamVec = computeVelocity(eX[enemyIndex], eY[enemyIndex], playerX, playerY, 4);
                                            spawnBullet(5, eX[enemyIndex] - 10, eY[enemyIndex] + 3,
                                                    beamVec[0], beamVec[1]);
                                        }
                                        break;
                                    }

                                    case 6:

                                        if (eTick[enemyIndex] >= 24 && (eTick[enemyIndex] % 35) == 0)
                                        {
                                            // Only the horizontal part of the aim is used, here
                                            // and for kinds 9, 13 and 14. The vertical speed is
                                            // fixed at 40 (50 for kind 9).
                                            beamVec = computeVelocity(eX[enemyIndex], eY[enemyIndex], playerX, playerY + 9, 4);
                                            spawnBullet(5, eX[enemyIndex], eY[enemyIndex], beamVec[0], 40);
                                        }
                                        break;

                                    case 9:
                                    {
                                        if (eTick[enemyIndex] == 30)
                                        {
                                            beamVec = computeVelocity
                                                    (eX[enemyIndex], eY[enemyIndex], playerX, playerY + 9, 4);
                                            spawnBullet(5, eX[enemyIndex], eY[enemyIndex], beamVec[0], 50);
                                        }
                                        break;
                                    }

                                    case 13:
                                        if (eTick[enemyIndex] == 60)
                                        {
                                            beamVec = computeVelocity(
                                                    eX[enemyIndex], eY[enemyIndex],
                                                    playerX, playerY, 4); spawnBullet(5, eX[enemyIndex], eY[enemyIndex] + 5, beamVec[0], 40);
                                        }
                                        break;

                                    case 14:
                                    {
                                        if (eTick[enemyIndex] >= 24 && (eTick[enemyIndex] % 60) == 0) {
                                            beamVec = computeVelocity(eX[enemyIndex], eY[enemyIndex], playerX, playerY, 4);
                                            spawnBullet(5, eX[enemyIndex], eY[enemyIndex] + 5, beamVec[0], 40); } break; }

                                    case 15:

                                        if ((eTick[enemyIndex] >= 30) && (eTick[enemyIndex] % 30) == 0)
                                        {
                                            spawnBullet(5, eX[enemyIndex] - 5, eY[enemyIndex],
                                                    -5, 50);
                                            spawnBullet(5, eX[enemyIndex] + 5, eY[enemyIndex],
                                                    5, 50);
                                            spawnBullet(5, eX[enemyIndex] - 15, eY[enemyIndex] - 5,
                                                    -15, 40); spawnBullet(5, eX[enemyIndex] + 15, eY[enemyIndex] - 5,
                                                    15, 40); }

                                        break;

                                    default:
                                        break;
                                }
                            }
                        }

                        /** Update bullets */
                        for (int shotIndex = 0; shotIndex < 100; shotIndex++) {
                            // Positions are in tenths of a pixel, and /10 truncates toward zero,
                            // so -9 to 9 all read as column 0. A kind 2 bullet flips eShotDx on
                            // each tick it reads at or past a side edge.
                            if (eShotActive[shotIndex])
                            {
                                /** Kind 2 bullets bounce off the side edges. */
                                if ((eShotKind[shotIndex] == 2)
                                        && (((eShotX[shotIndex] / 10)) <= 0 || ((eShotX[shotIndex] / 10) >= (screenWidth ))))
                                { eShotDx[shotIndex] = -eShotDx[shotIndex]; }

                                /** Kind 4 bullets aim again at the player when they reach the bottom. */
                                if ((eShotKind[shotIndex] == 4) && (!(eShotY[shotIndex] / 10 < screenHeight ))) {
                                    // This re-aims on every tick the bullet reads at or below the
                                    // bottom edge. computeVelocity's result goes into eShotDx and
                                    // eShotDy unscaled, so it is in tenths of a pixel per tick,
                                    // like the positions.
                                    beamVec = computeVelocity(eShotX[shotIndex] / 10, eShotY[shotIndex] / 10,
                                            playerX, playerY, 4); eShotDx[shotIndex] = beamVec[0]; eShotDy[shotIndex] = beamVec[1]; }

                                eShotX[shotIndex] += eShotDx[shotIndex]; eShotY[shotIndex] += eShotDy[shotIndex];
                            }
                        }

                        /** Bring in the boss once the wave script has run out. */
                        if (dialogOpen && (boss == null) && (!stageCleared))
                        {
                            // nameEntry is a one-shot latch. pendingBoss is moved into boss only
                            // the first time, so once the boss is dropped it is not brought back.
                            if (!nameEntry) {
                                boss = pendingBoss;
                                pendingBoss = null; }

                            nameEntry = true;

                        }

                        /** Drop the boss once its destruction animation is over. */
                        if(boss != null && (boss.animFrame >= 40))
                        {
                            boss = null;
                        }

                        /** Update boss behaviour if active. */
                        if (dialogOpen && boss != null)
                        {
                            if (boss.burst > 0) { boss.burst--; }

                            if (boss.active) {

                                /** Move boss into position for fighting. */
                                if (boss.y < 50) { boss.y += 1; }

                                else if (boss.y >= 50)
                                {
                                    // vulnerable is set on every tick the boss is at or past y 50,
                                    // after a descent of 1 px per tick.
                                    boss.vulnerable = true;

                                    // getTileCount of the owner picks the sway: between x 100 and
                                    // 140 for results 2 to 5, and 26 to 150 for 1. Any other
                                    // result leaves moveSpeed and stepSize unchanged. The y tests
                                    // are equalities, so stepSize changes only when y lands
                                    // exactly on 53 or 56.
                                    switch (getTileCount(boss.owner)) {
                                        case 5: if ((boss.x >= 140)) boss.moveSpeed = -1; if ((boss.x <= 100)) boss.moveSpeed = 1; if (boss.y == 53) boss.stepSize = 2;
                                            if (boss.y == 56) boss.stepSize = -2; break;

                                        case 4: if ((boss.x >= 140)) boss.moveSpeed = -1; if ((boss.x <= 100)) boss.moveSpeed = 1; if (boss.y == 53) boss.stepSize = 2;
                                            if (boss.y == 56) boss.stepSize = -2; break;

                                        case 3: if ((boss.x >= 140)) boss.moveSpeed = -1; if ((boss.x <= 100)) boss.moveSpeed = 1;
                                            if (boss.y == 56) { boss.stepSize = 0; } break;

                                        case 2: if ((boss.x >= 140)) boss.moveSpeed = -1; if ((boss.x <= 100)) boss.moveSpeed = 1;
                                            if (boss.y == 56) { boss.stepSize = 0; } break;

                                        case 1: if ((boss.x >= 150)) boss.moveSpeed = -1; if ((boss.x <= 26)) boss.moveSpeed = 1;
                                            if (boss.y == 53) boss.stepSize = 2; if (boss.y == 56) boss.stepSize = -2; break;
                                    }

                                    // The step applies on every third frameCount tick, so crossing
                                    // 100 to 140 at 1 px takes 120 ticks. The bounds are checked
                                    // on every tick.
                                    if ((boss.owner.frameCount % 3) == 0) { boss.x += boss.moveSpeed; boss.y += boss.stepSize; }
                                }
                            }

                            /** Boss patterns loop around once they have finished. */
                            if (boss.vulnerable)
                            {
                                // tick runs from 0 to reach inclusive, a cycle of reach + 1 ticks,
                                // and advances only while vulnerable. The reset tests equality, so
                                // a tick already above reach keeps climbing.
                                if (boss.tick == boss.reach) {
                                    boss.tick = 0; }

                                else {
                                    boss.tick++; }
                            }

                            /** Pick the boss attack for the stage from its pattern tick. */
                            switch (stageNumber) {

                                // drawAttack is called on every tick inside a window, and the gaps
                                // between windows are pauses. A window that starts past reach
                                // never runs, and a stage with no case here, such as 1, gives the
                                // boss no attacks.
                                case 2:

                                    if ((boss.tick >= 40) && (boss.tick < 100))
                                    {
                                        boss.drawAttack(1);
                                    }

                                    else if ((boss.tick >= 120) && boss.tick < 180)
                                    {boss.drawAttack(10); }

                                    else if ((boss.tick >= 280) && boss.tick < 320) {
                                        boss.drawAttack(0);
                                    }

                                    break;

                                case 3:

                                    // Stage 3 windows are 31–59, 120–179, 200–259 and 280–359.
                                    if (((boss.tick > 30) && (boss.tick < 60)))
                                    {
                                        boss.drawAttack(2);
                                    }

                                    else if ((boss.tick >= 120) && (boss.tick < 180))
                                    {
                                        boss.drawAttack(5);
                                    }

                                    else if ((boss.tick >= 200) && boss.tick < 260)
                                    {boss.drawAttack(10); }

                                    else if ((boss.tick >= 280) && (boss.tick < 360))
                                    {
                                        boss.drawAttack(0);
                                    }

                                    break;

                                case 4:
                                    if ((boss.tick > 0) && (boss.tick < 20))
                                    {
                                        boss.drawAttack(12);
                                    }

                                    else if ((boss.tick >= 40) && (boss.tick < 100))
                                    {
                                        boss.drawAttack(1);
                                    }

                                    else if ((boss.tick >= 120) && (boss.tick < 180))
                                    {
                                        boss.drawAttack(5);
                                    }

                                    else if ((boss.tick >= 200) && boss.tick < 260)
                                    {boss.drawAttack(10); }

                                    break;

                                case 5:

                                    if ((boss.tick >= 30) && (boss.tick < 100))
                                    {
                                        boss.drawAttack(0);
                                    }

                                    else if ((boss.tick >= 120) && boss.tick < 180)
                                    {boss.drawAttack(12); }

                                    else if ((boss.tick >= 200) && (boss.tick < 260))
                                    {
                                        boss.drawAttack(10);
                                    }

                                    else if ((boss.tick >= 280) && (boss.tick < 360))
                                    {
                                        boss.drawAttack(7);
                                    }

                                    break;
                            }

                            /**
                             * When the boss dies, award its score once and clear the stage
                             * at the end of its destruction animation.
                             */
                            if (boss.health < 0)
                            {
                                // Only health below 0 ends the boss; 0 still counts as alive.
                                // defeated is set right after this block, so the score and the
                                // owner's flags are applied on the first such tick only.
                                if (!boss.defeated)
                                {
                                    boss.active = false; boss.owner.score += boss.scoreValue; boss.owner.paused = true; boss.owner.flashTimer3 = 40;
                                }

                                boss.defeated = true;

                                // The stage clears only when animFrame is seen at exactly 39. The
                                // earlier check drops the boss once animFrame reaches 40, so a
                                // count that skips 39 never sets stageCleared. deathTimer 120 is
                                // about 4.8 s at 40 ms per tick.
                                if (boss.animFrame == 39)
                                { boss.owner.stageCleared = true; boss.owner.deathTimer = 120; }

                            }

                        }

                        updateSprites();

                        checkSpriteHits();

                        /** Game over once the lives have run out and the delay has passed. */
                        if (lives == 0)
                        {
                            // The test is for exactly 0 lives. bombCharge counts the ticks since
                            // then; after 100 (4 s at 40 ms per tick) the game leaves for scene 16
                            // with endingType 1.
                            if (bombCharge >= 100) { endingType = 1; setScene(16);
                            hudVisible = false;
                                releaseStage();
                            }
                            else
                            { bombCharge++; }

                        }

                        checkCollisions();

                        /** Move on once the stage is cleared and its timer has run out. */
                        if (stageCleared)
                        {
                            // deathTimer is decremented before the test, so a value of 120 changes
                            // scene on the 120th tick. Until it drops below 4, the ship flies up
                            // 12 px per tick.
                            if (deathTimer > 0) deathTimer--;
                            if (deathTimer == 0)
                            {
                                // Only setScene(13) belongs to the else. With no braces,
                                // backgroundTile = null runs after either scene change, for every
                                // stage.
                                if (stageNumber < 5) setScene(12);

                                else setScene(13); backgroundTile = null; 
                            }
                        }

                        break;

                    case 10:

                        if (bannerTimer > 0)
                            bannerTimer--;

                        break;

                    case 14:

                        alertLevel++;
                        paused = false;
                        // runTransition runs while alertLevel is 1 to 60, which is 60 ticks or 2.4
                        // s at 40 ms per tick. The next tick resets the game.
                        if (alertLevel > 0) { if (alertLevel <= 60) { runTransition(); } }

                        if (alertLevel > 60)
                        {
                            // resetGame runs first, so the dialog is chosen from stageNumber as it
                            // stands afterwards. Stage 1 loads no dialog, and only stage 2 also
                            // sets badgeLevel to 3.
                            resetGame();
                            setScene(15);

                            if(stageNumber == 2) {badgeLevel = 3; currentMenu = parseTextTable(missionDialog); loadMessage(continueCount, currentMenu); }
                            if(stageNumber == 3) {currentMenu = parseTextTable(radioDialog); loadMessage(continueCount, currentMenu); }
                            if(stageNumber == 4) {currentMenu = parseTextTable(reprimandDialog); loadMessage(continueCount, currentMenu); }
                            if(stageNumber == 5) {currentMenu = parseTextTable(endingDialog); loadMessage(continueCount, currentMenu); }

                        }

                        break;

                    case 15:
                        counter++;

                        break;

                    default:
                        break;

                }

            }

            /** Loop the music while it is enabled, else stop it. */
            if (introShown && soundEnabled)
            {

                try
                {
                    // setLoopCount(-1) asks for endless looping. This runs every frame. Once the
                    // player is started, setLoopCount throws IllegalStateException before start()
                    // is reached. The empty catch also absorbs the NullPointerException of a null
                    // musicPlayer.
                    musicPlayer.setLoopCount(-1);
                    musicPlayer.start();
                }

                catch (Exception ignored) {}

            }

            else { stopMusic(); }

            // repaint only queues a paint on the UI thread, so the time measured below covers the
            // update, not the drawing.
            repaint();

            // smooths out the frame rate by checking the elapsed time.
            timeNow = System.currentTimeMillis();

            waitLoop = (timeNow - nextRender);

            if (waitLoop < frameStart) {
                try {
                    // This pads the frame to 40 ms: an update of 15 ms sleeps 25 ms, and one of 40
                    // ms or more does not sleep. An interrupt only shortens that frame.
                    Thread.sleep(frameStart - waitLoop);
                } catch (Exception ignored) {}
            }
        }

        // Ensure that the game instance is released properly when the loop terminates.
        try {
            // destroyApp(false) lets the midlet refuse by throwing. The exception is swallowed,
            // and notifyDestroyed, in the same try, is then skipped.
            midlet.destroyApp(false);
            midlet.notifyDestroyed();
        } catch (Exception ignore) {
        }
    }
}
