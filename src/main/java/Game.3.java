import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class Game extends Canvas implements Runnable {
    private static Player musicPlayer;
    private InputStream resourceStream;
    private GameMidlet midlet;

    public Thread gameThread;
    private Random random;

    private Boss player;
    private Boss boss;
    private boolean running = true;

    private int state = 0;
    private int frameCount = 0;
    private int counter = 0;
    private final int screenWidth;
    private final int screenHeight;
    private boolean paused = false;

    private int currentMenu;
    /**
     * Static, so images loaded once serve every Game instance.
     */
    private static Image muzzleFlash;
    private static Image backgroundTile;
    private static Image bonusIcon;
    private static Image hudPanel;
    private static Image cursorImage;
    private static Image imgShot;
    private static Image imgMissile;
    private static Image[] beamImages = new Image[4];
    private static Image beamTip;
    private static Image bombFlashImage1;
    private static Image bombFlashImage2;
    private static Image explosionImage;
    private static Image imgWall;
    private int bombActive;
    private int playerX;
    private int playerY;
    private boolean beamOn;
    private int animFrame;
    private int flashTimer;
    private int lives;
    private int badgeLevel;
    private int score;
    private int fireTimer;
    private int attackPattern;
    private int ammoCount;
    private boolean[] enemyAlive2;
    private int bgScroll1;
    private int scrollTimer;
    private int bgScroll2;
    private int bgScroll3;
    private int bgScroll4;
    private int bgScroll5;
    private boolean moveUp;
    private boolean moveDown;
    private boolean moveLeft;
    private boolean moveRight;
    private static Image[] enemyFrames = new Image[18];
    private static Image bombPImage;
    private static Image bossShadow;
    private boolean[] enemyAlive;
    private int[] enemyType;
    private int[] enemyX;
    private int[] enemyY;
    private int[] enemyWidth;
    private int[] enemyHeight;
    private int[] enemyBehavior;
    private int[] enemyTimer;
    private Image[] enemyShotImages;
    private boolean[] bulletActive;
    private boolean[] active;
    private static Image cloudSprite;
    private static Image bombImage2;
    private static Image ammoIcon;
    private static Image bigExplosionImage;
    private int fuelLevel;
    private int alertLevel;
    private int blinkTimer;
    private int stageNumber;
    private boolean fireHeld;
    private boolean fireKeyDown;
    private int highScoreCount;
    private boolean dialogOpen;
    private boolean nameEntry;
    private int bombCharge;
    private boolean stageCleared;
    public boolean soundEnabled;
    private boolean hudVisible;
    boolean appRunning;
    private final int[] cheatCode;
    private int cheatIndex;
    private boolean cheatActive;
    private int bannerTimer;
    private int animFrame2;
    private int explosionTicks;
    private int enemiesKilled;
    private int savedState;
    private boolean introShown;
    private int[] powerUps;
    private int continueAvailable;
    private int continueCount;
    private StringPool currentMenu2;
    private String[] introDialog;
    private Image backImage;
    private int confirmAction;

    private void resetKeyFlags() {
        moveUp = false;
        moveDown = false;
        moveLeft = false;
        moveRight = false;
    }

    /**
     * When the canvas is hidden while running, scene 8 pauses in place. Any other scene except 19
     * is stored in savedState, music stops and scene 19 is shown. Skipping 19 keeps savedState
     * from being overwritten with 19, which would make the return to it (keyPressed, state 19)
     * lead back to 19.
     */
    public final void hideNotify() {
        if (running) {
            if (state == 8) {
                togglePause();
            } else if (state != 19) {
                savedState = state;
                stopMusic();
                setScene(19);
            }
        }
    }

    /**
     * Key flags are cleared on both edges so a direction held across a pause doesn't keep moving.
     * introShown follows running. Music is stopped on pausing but not restarted here on resume.
     */
    private void togglePause() {
        resetKeyFlags();
        if (running) {
            running = false;
            introShown = false;
            stopMusic();
        } else {
            running = true;
            introShown = true;
        }
    }

    /**
     * The fill is a fixed 240 by 320, while the text centres on the real screen size. Anchor 17 is
     * HCENTER|TOP, and the font is the small plain system font.
     */
    private void drawPauseScreen(Graphics graphics) {
        graphics.setFont(Font.getFont(0, 0, 8));
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(16777215);
        graphics.drawString("游戏暂停", screenWidth >> 1, screenHeight / 2 - 10, 17);
        graphics.drawString("按任意键恢复", screenWidth >> 1, screenHeight / 2 + 10, 17);
    }

    /**
     * Needs musicPlayer set before any call. A MediaException is swallowed, so a failed stop
     * leaves the caller unaffected.
     */
    private static void stopMusic() {
        try {
            musicPlayer.stop();
        } catch (MediaException e) {
        }
    }

    // Loads one batch of images for each range of the loading counter.
    private void loadPhaseImages() {
        // Each five-wide band of fuelLevel from 205 to 254 loads one group, so repeated calls
        // spread the loading across many ticks. Values outside 205..254 load nothing. The null
        // checks skip images already held; the fields are static, so loaded images outlive this
        // instance. One failure jumps to the catch and skips the rest of the band for that call.
        // Later calls in the same band retry whatever is still null.
        try {
            if (fuelLevel >= 205 && fuelLevel < 210) {
                if (muzzleFlash == null) {
                    muzzleFlash = Image.createImage("/p.png");
                }
                if (imgShot == null) {
                    imgShot = Image.createImage("/tshot.png");
                }
                if (imgMissile == null) {
                    imgMissile = Image.createImage("/subShot.png");
                }
            }

            if (fuelLevel >= 210 && fuelLevel < 215) {
                if (bonusIcon == null) {
                    bonusIcon = Image.createImage("/lifeicon.png");
                }
                if (hudPanel == null) {
                    hudPanel = Image.createImage("/jinengkuang.png");
                }
                if (cursorImage == null) {
                    cursorImage = Image.createImage("/kuangguangbiao.png");
                }
                if (bombPImage == null) {
                    bombPImage = Image.createImage("/bomb_p.png");
                }
            }

            if (fuelLevel >= 215 && fuelLevel < 220) {
                if (bombFlashImage1 == null) {
                    bombFlashImage1 = Image.createImage("/bdazhao1.png");
                }
                if (bombFlashImage2 == null) {
                    bombFlashImage2 = Image.createImage("/bdazhao2.png");
                }
                if (explosionImage == null) {
                    explosionImage = Image.createImage("/sbaozha.png");
                }
            }

            if (fuelLevel >= 220 && fuelLevel < 225 && imgWall == null) {
                imgWall = Image.createImage("/sa3.png");
            }

            if (fuelLevel >= 225 && fuelLevel < 230) {
                if (bossShadow == null) {
                    bossShadow = Image.createImage("/ebomb2.png");
                }
                if (bigExplosionImage == null) {
                    bigExplosionImage = Image.createImage("/bomb_boss.png");
                }
            }

            if (fuelLevel >= 230 && fuelLevel < 235) {
                for (int i = 0; i < 4; ++i) {
                    if (beamImages[i] == null) {
                        beamImages[i] = Image.createImage("/jg_" + i + ".png");
                    }
                }
                if (beamTip == null) {
                    beamTip = Image.createImage("/lazerHit.png");
                }
            }

            if (fuelLevel >= 235 && fuelLevel < 245) {
                // Slot 0 of enemyFrames is never filled; frames are e1 to e17 in slots 1 to 17.
                for (int i = 1; i < 18; ++i) {
                    if (enemyFrames[i] == null) {
                        enemyFrames[i] = Image.createImage("/e" + i + ".png");
                    }
                }
            }

            // Needs enemyX, enemyY and enemyShotImages allocated, the last with at least 8 slots.
            // The shot images carry no null check, so every call in 245..249 loads all eight again
            // and replaces the earlier ones.
            if (fuelLevel >= 245 && fuelLevel < 250) {
                for (int i = 0; i < enemyX.length; ++i) {
                    enemyX[i] = 0;
                    enemyY[i] = 0;
                }

                for (int i = 0; i < 8; ++i) {
                    enemyShotImages[i] = Image.createImage("/eshot" + i + ".png");
                }
            }

            if (fuelLevel >= 250 && fuelLevel < 255) {
                if (cloudSprite == null) {
                    cloudSprite = Image.createImage("/item.png");
                }
                if (bombImage2 == null) {
                    bombImage2 = Image.createImage("/item1.png");
                }
                if (ammoIcon == null) {
                    ammoIcon = Image.createImage("/LV.png");
                }
            }
        } catch (Exception e) {
            System.out.println("no photo");
        }
    }

    /**
     * Loads only while null, so releaseStage must clear it for the next stage's image to replace
     * it. A failed load leaves it null without notice.
     */
    private void loadStageBackground() {
        try {
            if (backgroundTile == null) {
                backgroundTile = Image.createImage("/stage" + stageNumber + ".png");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starting a round. Needs enemyAlive2 with at least 30 slots, the enemy arrays 20,
     * bulletActive 100 and active 10. playerY starts 20 below the screen height, outside the
     * visible area. An existing player is kept; releaseStage nulls it to force a new one.
     */
    private void resetGame() {
        stageCleared = false;
        running = true;
        beamOn = true;
        playerX = screenWidth / 2;
        playerY = screenHeight + 20;
        moveUp = false;
        moveDown = false;
        moveLeft = false;
        moveRight = false;
        animFrame = 0;
        fireTimer = 60;
        flashTimer = 20;
        fireHeld = false;
        bombCharge = 0;
        highScoreCount = 0;
        dialogOpen = false;
        nameEntry = false;
        boss = null;
        if (player == null) {
            player = new Boss(this);
        }

        for (int i = 0; i < 30; ++i) {
            enemyAlive2[i] = false;
        }

        for (int i = 0; i < 20; ++i) {
            enemyAlive[i] = false;
            enemyType[i] = 0;
            enemyTimer[i] = 99;
            enemyBehavior[i] = 99;
        }

        for (int i = 0; i < 100; ++i) {
            bulletActive[i] = false;
        }

        for (int i = 0; i < 10; ++i) {
            active[i] = false;
        }
    }

    private void releaseStage() {
        player = null;
        backgroundTile = null;
    }

    /**
     * Enemy types 0, 3, 5, 13 and 14 never collide, and nothing collides while beamOn is false.
     * The test is a box of half the enemy size plus 4 across and 6 down. For example, a 20 by 30
     * enemy hits when |dx| <= 14 and |dy| <= 21. The loop keeps going after a hit, so resetRound
     * can run more than once in one call.
     */
    private void checkCollisions() {
        for (int i = 0; i < 20; ++i) {
            if (enemyType[i] != 0 && enemyType[i] != 3 && enemyType[i] != 5 && enemyType[i] != 13 && enemyType[i] != 14
                    && enemyAlive[i] && beamOn && Math.abs(enemyX[i] - playerX) <= enemyWidth[i] / 2 + 4
                    && Math.abs(enemyY[i] - playerY) <= enemyHeight[i] / 2 + 6) {
                resetRound();
            }
        }

        // The boss uses a fixed box of 27 pixels each way around its centre.
        if (boss != null && boss.alive && beamOn && Math.abs(boss.x - playerX) <= 27 && Math.abs(boss.y - playerY) <= 27) {
            resetRound();
        }
    }

    /**
     * Dispatch by scene number. The negative codes are device soft and arrow keys; here -1 to -4
     * pair with digits 2, 8, 4 and 6 (codes 50, 56, 52, 54) for up, down, left and right, and -5
     * with 5 (53) as select.
     */
    protected final void keyPressed(int keyCode) {
        switch (state) {
            case 2:
                fireKeyDown = true;
                return;
            case 3:
                switch (keyCode) {
                    case -7:
                        setScene(16);
                        break;
                    default:
                        break;
                }
                return;
            case 8:
                switch (keyCode) {
                    case -7:
                        togglePause();
                        return;

                    case -6:
                        // Below 40 bombCharge the key opens the menu with the current entry kept.
                        // At 40 or more it selects entry 1 with hudVisible cleared, which is the
                        // main menu. The main-menu flags are set even while paused; only the scene
                        // change needs running.
                        if (bombCharge < 40) {
                            if (running) {
                                resetKeyFlags();
                                setScene(16);
                            }
                        } else {
                            currentMenu = 1;
                            if (running) {
                                setScene(16);
                            }
                            hudVisible = false;
                        }
                        break;
                    case -4:
                    case 54:
                        if (running) {
                            moveRight = true;
                        }
                        break;
                    case -3:
                    case 52:
                        if (running) {
                            moveLeft = true;
                        }
                        break;
                    case -2:
                    case 56:
                        if (running) {
                            moveDown = true;
                        }
                        break;
                    case -1:
                    case 50:
                        if (running) {
                            moveUp = true;
                        }
                        break;
                    case 48:
                        if (running) {
                            // Key 0 fires the special attack only with badgeLevel above 0 and
                            // beamOn set. powerUps is a three-slot queue: slot 0 picks the pattern
                            // (0, 1 or 2), then the queue shifts left and -1 fills the tail. A new
                            // game sets the queue to 0,1,2 and badgeLevel to 3, so the three uses
                            // play the three patterns in order.
                            if (badgeLevel > 0 && beamOn) {
                                fireTimer = 30;
                                bombActive = 1;

                                if (powerUps[0] == 0) {
                                    animFrame2 = 0;
                                    spawnProjectileAt(3, 0, -150, 6, screenHeight);
                                    spawnProjectileAt(2, 0, -130, 90, screenHeight - 30);
                                    spawnProjectileAt(3, 0, -150, 168, screenHeight);
                                    spawnProjectileAt(2, 0, -150, 42, screenHeight - 10 - 100);
                                    spawnProjectileAt(3, 0, -150, 126, screenHeight - 10 - 100);
                                }

                                if (powerUps[0] == 1) {
                                    animFrame2 = 1;
                                    spawnProjectileAt(4, -100, 80, 166, -12);
                                    spawnProjectileAt(4, -100, 80, 187, 142);
                                    spawnProjectileAt(4, -100, 80, 118, 68);
                                    spawnProjectileAt(4, -100, 80, 207, 76);
                                    spawnProjectileAt(4, -100, 80, 89, 0);
                                }

                                if (powerUps[0] == 2) {
                                    animFrame2 = 2;
                                    spawnProjectileAt(5, 160, 0, 0, 320);
                                }

                                --badgeLevel;
                                powerUps[0] = -1;
                                powerUps[0] = powerUps[1];
                                powerUps[1] = powerUps[2];
                                powerUps[2] = -1;
                            }
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 10:
                switch (keyCode) {
                    case -7:
                        setScene(16);
                        break;
                    default:
                        break;
                }
                return;
            case 12:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        // From stage 5 onward the key leads to scene 13 instead of another stage.
                        if (stageNumber >= 5) {
                            setScene(13);
                        } else {
                            // With continueAvailable at 0 the dialog moves to the next page. Once
                            // the text runs out the stage advances before scene 14 opens, and
                            // continueCount returns to 0 so the next dialog starts at its first
                            // page. A nonzero continueAvailable takes the loadMessageSuffix path
                            // and leaves continueCount unchanged.
                            if (continueAvailable == 0) {
                                if (hasMoreText()) {
                                    ++continueCount;
                                    loadMessage(continueCount, currentMenu2);
                                } else {
                                    ++stageNumber;
                                    alertLevel = 0;
                                    setScene(14);
                                    continueCount = 0;
                                    System.out.println("没有了");
                                }
                            } else {
                                loadMessageSuffix(continueCount, currentMenu2);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 13:
                switch (keyCode) {
                    case -6:
                        currentMenu = 1;
                        setScene(2);
                        hudVisible = false;
                        break;
                    default:
                        break;
                }
                return;
            case 15:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        if (continueAvailable == 0) {
                            if (hasMoreText()) {
                                ++continueCount;
                                loadMessage(continueCount, currentMenu2);
                            } else {
                                setScene(8);
                                continueCount = 0;
                                System.out.println("没有了");
                            }
                        } else {
                            loadMessageSuffix(continueCount, currentMenu2);
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 16:
                // hudVisible selects the in-game menu (entries 7, 4, 8) over the main menu
                // (entries 1 to 7).
                if (hudVisible) {
                    switch (keyCode) {
                        case -6:
                        case -5:
                        case 53:
                            switch (currentMenu) {
                                case 4:
                                    setScene(17);
                                    break;
                                case 7:
                                    if (hudVisible) {
                                        setScene(8);
                                    }
                                    break;
                                case 8:
                                    setScene(21);
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (keyCode) {
                        case -6:
                        case -5:
                        case 53:
                            switch (currentMenu) {
                                // Starting a new game calls releaseStage first, so resetGame
                                // builds a new player and the stage 1 background is loaded fresh.
                                // powerUps must be set before animFrame2 copies slot 0.
                                // currentMenu 7 with hudVisible true makes a later return to scene
                                // 16 show the in-game menu, whose entry 7 resumes scene 8. The
                                // dialog starts at continueCount as it stands, which the
                                // end-of-text paths reset to 0.
                                case 1:
                                    releaseStage();
                                    currentMenu = 7;
                                    hudVisible = true;
                                    bgScroll1 = 0;
                                    scrollTimer = 0;
                                    bgScroll2 = 0;
                                    bgScroll3 = 0;
                                    bgScroll4 = 0;
                                    bgScroll5 = 0;
                                    stageNumber = 1;
                                    score = 0;
                                    lives = 1;
                                    badgeLevel = 3;
                                    attackPattern = 0;
                                    ammoCount = 1;
                                    stageCleared = false;
                                    paused = false;
                                    explosionTicks = 0;
                                    enemiesKilled = 0;
                                    frameCount = 0;
                                    powerUps[0] = 0;
                                    powerUps[1] = 1;
                                    powerUps[2] = 2;
                                    animFrame2 = powerUps[0];
                                    resetGame();
                                    alertLevel = 0;
                                    currentMenu2 = parseTextTable(introDialog);
                                    loadMessage(continueCount, currentMenu2);
                                    setScene(15);
                                    System.gc();
                                    break;
                                case 2:
                                    setScene(18);
                                    break;
                                case 3:
                                    // notifyDestroyed runs whether or not platformRequest threw.
                                    try {
                                        ((MIDlet) midlet).platformRequest(loadBaseUrl());
                                    } catch (ConnectionNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    ((MIDlet) midlet).notifyDestroyed();
                                    appRunning = false;
                                    break;
                                case 4:
                                    setScene(17);
                                    break;
                                case 5:
                                    setScene(10);
                                    break;
                                case 6:
                                    setScene(3);
                                    break;
                                case 7:
                                    setScene(20);
                                    break;
                            }

                            break;
                        default:
                            break;
                    }
                }
                return;
            case 17:
                switch (keyCode) {
                    case -7:
                        setScene(16);
                        break;
                    case -4:
                    case 54:
                        // In scene 17, right turns sound off and left turns it on.
                        soundEnabled = false;
                        break;
                    case -3:
                    case 52:
                        soundEnabled = true;
                        break;
                    default:
                        break;
                }
                return;
            case 18:
                switch (keyCode) {
                    case -7:
                        setScene(16);
                        break;
                    default:
                        break;
                }
                return;
            // Any key leaves scene 19 for the scene hideNotify stored.
            case 19:
                introShown = true;
                setScene(savedState);
                return;
            case 20:
                break;
            case 21:
                switch (keyCode) {
                    case -22:
                    case -7:
                        if (running) {
                            setScene(16);
                        }
                        break;
                    case -21:
                    case -20:
                    case -6:
                    case -5:
                    case 53:
                        hudVisible = false;
                        setScene(16);
                        currentMenu = 1;
                        break;
                    default:
                        break;
                }
                return;
            case 22:
                switch (keyCode) {
                    case -22:
                    case -7:
                        switch (confirmAction) {
                            case 1:
                                setScene(16);
                                confirmAction = 0;
                                break;
                            case 2:
                                ((MIDlet) midlet).notifyDestroyed();
                                appRunning = false;
                                break;
                            default:
                                break;
                        }
                        break;
                    case -21:
                    case -6:
                    case -5:
                        switch (confirmAction) {
                            case 1:
                            case 2:
                                try {
                                    ((MIDlet) midlet).platformRequest(loadBaseUrl());
                                } catch (ConnectionNotFoundException e) {
                                    e.printStackTrace();
                                }
                                ((MIDlet) midlet).notifyDestroyed();
                                appRunning = false;
                                confirmAction = 0;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                return;
        }

        // Soft keys shared by the states that break out of the switch above.
        switch (keyCode) {
            case -7:
                hudVisible = false;
                setScene(16);
                break;
            // back.png is loaded again on every press and replaces backImage.
            case -6:
                setScene(22);
                confirmAction = 2;

                try {
                    backImage = Image.createImage("/back.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Movement flags are cleared only while running; togglePause clears them on either edge
     * anyway.
     */
    protected final void keyReleased(int keyCode) {
        switch (state) {
            case 8:
                if (running) {
                    switch (keyCode) {
                        case -4:
                        case 54:
                            moveRight = false;
                            break;
                        case -3:
                        case 52:
                            moveLeft = false;
                            break;
                        case -2:
                        case 56:
                            moveDown = false;
                            break;
                        case -1:
                        case 50:
                            moveUp = false;
                    }
                }
                break;
            case 9:
            case 11:
            case 13:
            case 15:
            case 17:
            case 18:
            case 20:
            case 22:
            default:
                break;
            case 10:
                if (cheatActive) {
                    return;
                }

                // Tracks progress through the cheat key sequence.
                switch (keyCode) {
                    // A press of 50 at the start moves the index to 1 first, so that same press is
                    // then compared with cheatCode[1].
                    case 50:
                        if (cheatIndex == 0) {
                            cheatIndex = 1;
                        }
                        break;
                    default:
                        break;
                }

                // A mismatch resets the index to 0 without testing the key against the first entry
                // again. cheatCode needs at least 10 entries, since indices 0 to 9 are read here.
                if (cheatCode[cheatIndex] == keyCode) {
                    ++cheatIndex;
                } else {
                    cheatIndex = 0;
                }

                // Ten matched keys in a row set the flag and start a 20-tick banner.
                if (cheatIndex > 9) {
                    if (!cheatActive) {
                        cheatActive = true;
                    } else {
                        cheatActive = false;
                    }
                    bannerTimer = 20;
                }
                break;
            case 16:
                // The in-game menu cycles 7, 4, 8 going down and the reverse going up. Resetting
                // blinkTimer restarts the highlight blink on the new entry.
                if (hudVisible) {
                    switch (keyCode) {
                        case -2:
                        case 56:
                            if (currentMenu == 7) {
                                currentMenu = 4;
                            } else if (currentMenu == 4) {
                                currentMenu = 8;
                            } else if (currentMenu == 8) {
                                currentMenu = 7;
                            }
                            blinkTimer = 0;
                            break;
                        case -1:
                        case 50:
                            if (currentMenu == 7) {
                                currentMenu = 8;
                            } else if (currentMenu == 8) {
                                currentMenu = 4;
                            } else if (currentMenu == 4) {
                                currentMenu = 7;
                            }
                            blinkTimer = 0;
                            return;
                        default:
                            break;
                    }
                } else {
                    // The main menu steps down through 1 to 7 and wraps from 7 to 1; up wraps from
                    // 1 to 7.
                    switch (keyCode) {
                        case -2:
                        case 56:
                            if (currentMenu == 7) {
                                currentMenu = 1;
                            } else if (currentMenu == 6) {
                                currentMenu = 7;
                            } else if (currentMenu == 1) {
                                currentMenu = 2;
                            } else if (currentMenu == 2) {
                                currentMenu = 3;
                            } else if (currentMenu == 3) {
                                currentMenu = 4;
                            } else if (currentMenu == 4) {
                                currentMenu = 5;
                            } else if (currentMenu == 5) {
                                currentMenu = 6;
                            } else {
                                ++currentMenu;
                            }
                            blinkTimer = 0;
                            break;
                        case -1:
                        case 50:
                            if (currentMenu == 1) {
                                currentMenu = 7;
                            } else if (currentMenu == 7) {
                                currentMenu = 6;
                            } else if (currentMenu == 6) {
                                currentMenu = 5;
                            } else if (currentMenu == 5) {
                                currentMenu = 4;
                            } else if (currentMenu == 4) {
                                currentMenu = 3;
                            } else if (currentMenu == 3) {
                                currentMenu = 2;
                            } else if (currentMenu == 2) {
                                currentMenu = 1;
                            } else {
                                --currentMenu;
                            }
                            blinkTimer = 0;
                            return;
                    }
                }
        }
    }
}
