import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * Canvas that both renders and, through Runnable, drives the game. paint picks what to draw from
 * state, and most animations are timed by per-frame counters rather than by clock time.
 */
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
    private int fadeCounter = 0;
    private int frameCount = 0;
    private int counter = 0;
    private int deathTimer = 0;
    private final int screenWidth;
    private final int screenHeight;
    private int bestScore2 = 0;
    private boolean paused = false;
    private int flashTimer3;
    private static Image titleBackground;
    private static Image sidePanelFrame;
    private static Image bannerLeft;
    private static Image bannerRight;
    private static Image planeImage;
    private static Image planeImageAlt;
    private static Image debrisImage1;
    private static Image debrisImage2;
    private static Image debrisImage3;
    private static Image debrisImage4;
    private static Image debrisImage5;
    private static Image debrisImage6;
    private static Image flashTextA;
    private static Image flashTextB;
    private static Image loadingBackground;
    private static Image loadingBar;
    private static Image blockImage1;
    private static Image blockImage2;
    private static Image blockImage3;
    private static Image blockImage4;
    private static Image blockImage5;
    private static Image blockImage6;
    private static Image menuFrame;
    private static Image menuBackground;
    private static Image buttonImage1;
    private static Image buttonImage2;
    private static Image buttonImage3;
    private static Image buttonImage4;
    private static Image buttonImage5;
    private static Image buttonImage6;
    private static Image buttonImage7;
    private static Image buttonImage8;
    private static Image buttonImage9;
    private static Image menuItem1Selected;
    private static Image shrinkImage2;
    private static Image menuItem2Selected;
    private static Image menuItem4Selected;
    private static Image menuItem5Selected;
    private static Image menuItem6Selected;
    private static Image menuItem7Selected;
    private static Image shrinkImage8;
    private static Image menuItem3Selected;
    private static Image clearanceImage;
    private static Image clearanceText;
    private int currentMenu;
    private static Image muzzleFlash;
    private static Image cloudImage;
    private static Image bigBombText;
    private static Image bombIconB;
    private static Image bombIconC;
    private static Image resultStamp;
    private static Image resultBackground;
    private int bombActive;
    private int playerX;
    private int playerY;
    private boolean beamOn;
    private int animFrame;
    private int score;
    private int bestScore;
    private int fireTimer;
    private int bgScroll2;
    private int bgScroll3;
    private boolean moveUp;
    private boolean moveDown;
    private boolean moveLeft;
    private boolean moveRight;
    /**
     * Frame counter for the state-1 intro timeline. paint compares it against fixed thresholds up
     * to 550.
     */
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
    private int alertLevel;
    private int blinkCounter;
    private int blinkTimer;
    private static Image introImage1;
    private static Image introImage2;
    private static Image cpImage;
    private static Image backdropImage;
    private static Image characterFrame1;
    private static Image characterFrame4;
    private static Image characterFrame3;
    private static Image characterFrame2;
    private static Image bombSprite;
    private static Image characterHit;
    private static Image characterIdle;
    private static Image characterSmile;
    private static Image portraitB;
    private static Image endingSprite;
    private int stageNumber;
    /**
     * paint compares highScoreCount against this table's length to decide when the portrait
     * overlay appears.
     */
    private int[] highScoreTable;
    private int highScoreCount;
    private int bombCharge;
    private boolean stageCleared;
    public boolean soundEnabled;
    private boolean hudVisible;
    boolean appRunning;
    private int bannerTimer;
    private int animFrame2;
    private int altitude;
    private int enemiesKilled;
    private int bombBarOffset;
    private int[] powerUps;
    private static int displayHeight;
    private static int displayWidth;
    private Image dialogCharacter;
    private Image dialogFrame;
    private Image cursorImage2;
    /**
     * Selects one of the three stacked frames in the dialog images, so paint expects 0, 1 or 2.
     */
    private byte flags;
    private int continueAvailable;
    private StringBuffer messageBuffer;
    private int cursorBlink;

    /**
     * Redraws the screen for the current state on every repaint. When running is false it draws
     * only the overlay band and returns, so no state screen or background is drawn that frame.
     */
    protected final void paint(Graphics graphics) {
        graphics.setFont(Font.getFont(0, 0, Font.SIZE_SMALL));
        if (!running) {
            // Only a 55-pixel band is cleared, from screenHeight / 2 - 25 to screenHeight / 2 +
            // 30. With a 320-pixel screen that is rows 135 to 189, and nothing outside the band is
            // redrawn in this call.
            graphics.setColor(0x000000);
            graphics.fillRect(0, screenHeight / 2 - 25, screenWidth, 55);
            drawWhiteText("游戏暂停", screenWidth / 2, screenHeight / 2, Graphics.BOTTOM | Graphics.HCENTER, graphics);
            drawWhiteText("按右软键返回", screenWidth / 2, (screenHeight / 2) + 5, Graphics.TOP | Graphics.HCENTER, graphics);
            return;
        }
        // Runs for every state before the switch, so each case paints over it.
        drawBackground(graphics);
        switch (state) {
            case 1: {
                // logo and intro animation, timed by fuelLevel
                graphics.setColor(0xFFFFFF);
                // Fills two pixels past the right and bottom edges so the base colour leaves no
                // uncovered strip.
                graphics.fillRect(0, 0, screenWidth + 2, screenHeight + 2);
                // The phases are contiguous ranges of fuelLevel: below 68, 68-133, 134-199,
                // 200-259, then shorter steps up to 549. From 550 on, only the white fill above is
                // drawn.
                if (fuelLevel < 68) {
                    graphics.drawImage(introImage1, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                } else if (fuelLevel >= 68 && fuelLevel < 134) {
                    graphics.drawImage(introImage2, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                } else if (fuelLevel >= 134 && fuelLevel < 200) {
                    graphics.setColor(0x000000);
                    graphics.fillRect(0, 0, screenWidth + 2, screenHeight + 2);
                    graphics.drawImage(cpImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                } else if (fuelLevel >= 200 && fuelLevel < 260) {
                    graphics.drawImage(loadingBackground, 0, 0, 0);
                    // The bar grows two pixels per count from x 59, so blinkCounter 0 to 60 gives
                    // a width of 0 to 120. Outside that range the bar fill is skipped but its
                    // frame at 178 is still drawn.
                    if (blinkCounter <= 60 && blinkCounter >= 0) {
                        graphics.setColor(0xff9909);
                        graphics.fillRect(59, 270, blinkCounter * 2, 7);
                    }
                    graphics.drawImage(loadingBar, screenWidth / 2 - loadingBar.getWidth() / 2, 259, 0);
                    // blinkCounter % 40 is split into five 8-frame slices, each showing a
                    // different set of blocks, and 32-39 falls to the final else. For example,
                    // blinkCounter 45 gives 5, which is the first slice.
                    if (blinkCounter % 40 < 8) {
                        graphics.drawImage(blockImage1, 65, 198, 0);
                        graphics.drawImage(blockImage4, 170, 138, 0);
                        graphics.drawImage(blockImage6, 109, 8, 0);
                    } else if (blinkCounter % 40 >= 8 && blinkCounter % 40 < 16) {
                        graphics.drawImage(blockImage2, 74, 118, 0);
                        graphics.drawImage(blockImage3, 113, 84, 0);
                        graphics.drawImage(blockImage5, 160, 226, 0);
                    } else if (blinkCounter % 40 >= 16 && blinkCounter % 40 < 24) {
                        graphics.drawImage(blockImage5, 160, 226, 0);
                        graphics.drawImage(blockImage6, 109, 8, 0);
                    } else if (blinkCounter % 40 >= 24 && blinkCounter % 40 < 32) {
                        graphics.drawImage(blockImage2, 74, 118, 0);
                        graphics.drawImage(blockImage3, 113, 84, 0);
                        graphics.drawImage(blockImage4, 170, 138, 0);
                    } else {
                        graphics.drawImage(blockImage1, 65, 198, 0);
                        graphics.drawImage(blockImage5, 160, 226, 0);
                        graphics.drawImage(blockImage6, 109, 8, 0);
                    }
                } else if (fuelLevel >= 260 && fuelLevel < 320) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(255, 255, 255);
                    // Two copies of the side panel slide toward x 0 from -320 and +320 as hudX
                    // grows. At hudX 320 both sit at 0, matching the static pair drawn in the
                    // later phases.
                    graphics.drawImage(sidePanelFrame, -320 + hudX, 0, 0);
                    graphics.drawImage(sidePanelFrame, 320 - hudX, 0, 0);
                } else if (fuelLevel >= 320 && fuelLevel < 360) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(255, 255, 255);
                    // Both copies stay at 0,0 from here on, holding the end position of the slide.
                    graphics.drawImage(sidePanelFrame, 0, 0, 0);
                    graphics.drawImage(sidePanelFrame, 0, 0, 0);
                    // The banners move in opposite directions with hudY. The left one starts at x
                    // -70 and the right one at 233 (227 + 6).
                    graphics.drawImage(bannerLeft, -70 + hudY, 24, 0);
                    graphics.drawImage(bannerRight, 227 - hudY + 6, 24, 0);
                    // The planes appear for the last ten counts of this phase, 350 to 359, and are
                    // drawn in every following phase up to 489.
                    if (fuelLevel >= 350) {
                        graphics.drawImage(planeImage, 40, 24, 0);
                        graphics.drawImage(planeImageAlt, 123, 24, 0);
                    }
                } else if (fuelLevel >= 360 && fuelLevel < 370) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(255, 255, 255);
                    graphics.drawImage(sidePanelFrame, 0, 0, 0);
                    graphics.drawImage(sidePanelFrame, 0, 0, 0);
                    graphics.drawImage(planeImage, 40, 24, 0);
                    graphics.drawImage(planeImageAlt, 123, 24, 0);
                    // Each debris image enters in its own phase and keeps being drawn afterwards,
                    // so by 470 all six are on screen. Each image takes its offsets from its own
                    // pair of fields.
                    graphics.drawImage(debrisImage1, 0 + flyX, 0 + flashTimer2, 0);
                } else if (fuelLevel >= 370 && fuelLevel < 380) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(255, 255, 255);
                    graphics.drawImage(sidePanelFrame, 0, 0, 0);
                    graphics.drawImage(sidePanelFrame, 0, 0, 0);
                    graphics.drawImage(planeImage, 40, 24, 0);
                    graphics.drawImage(planeImageAlt, 123, 24, 0);
                    graphics.drawImage(debrisImage1, 0 + flyX, 0 + flashTimer2, 0);
                    graphics.drawImage(debrisImage2, 210 - cutsceneIndex, 0 + cutsceneTimer + 2, 0);
                } else if (fuelLevel >= 380 && fuelLevel < 405) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(255, 255, 255);
                    graphics.drawImage(sidePanelFrame, 0, 0, 0);
                    graphics.drawImage(sidePanelFrame, 0, 0, 0);
                    // The colour is still white from 239, so this fill makes a one-frame white
                    // flash at exactly 380. Switching to black afterwards does not affect the
                    // images drawn next. The same pattern gives flashes at 390, 413, 430, 465 and
                    // 482.
                    if (fuelLevel == 380) {
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        graphics.setColor(0, 0, 0);
                    }
                    if (fuelLevel == 390) {
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        graphics.setColor(0, 0, 0);
                    }
                    graphics.drawImage(planeImage, 40, 24, 0);
                    graphics.drawImage(planeImageAlt, 123, 24, 0);
                    graphics.drawImage(debrisImage1, 0 + flyX, 0 + flashTimer2, 0);
                    graphics.drawImage(debrisImage2, 210 - cutsceneIndex, 0 + cutsceneTimer + 2, 0);
                    graphics.drawImage(debrisImage3, 170 - dialogIndex, 220 - dialogTimer, 0);
                } else if (fuelLevel >= 405 && fuelLevel < 436) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(255, 255, 255);
                    graphics.drawImage(sidePanelFrame, 0, 0, 0);
                    graphics.drawImage(sidePanelFrame, 0, 0, 0);
                    if (fuelLevel == 413) {
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        graphics.setColor(0, 0, 0);
                    }
                    if (fuelLevel == 430) {
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        graphics.setColor(0, 0, 0);
                    }
                    graphics.drawImage(planeImage, 40, 24, 0);
                    graphics.drawImage(planeImageAlt, 123, 24, 0);
                    graphics.drawImage(debrisImage1, 0 + flyX, 0 + flashTimer2, 0);
                    graphics.drawImage(debrisImage2, 210 - cutsceneIndex, 0 + cutsceneTimer + 2, 0);
                    graphics.drawImage(debrisImage3, 170 - dialogIndex, 220 - dialogTimer, 0);
                    graphics.drawImage(debrisImage4, -26 + introX5, 270 - introY5, 0);
                } else if (fuelLevel >= 436 && fuelLevel < 470) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(255, 255, 255);
                    graphics.drawImage(sidePanelFrame, 0, 0, 0);
                    graphics.drawImage(sidePanelFrame, 0, 0, 0);
                    if (fuelLevel == 465) {
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        graphics.setColor(0, 0, 0);
                    }
                    graphics.drawImage(planeImage, 40, 24, 0);
                    graphics.drawImage(planeImageAlt, 123, 24, 0);
                    graphics.drawImage(debrisImage1, 0 + flyX, 0 + flashTimer2, 0);
                    graphics.drawImage(debrisImage2, 210 - cutsceneIndex, 0 + cutsceneTimer + 2, 0);
                    graphics.drawImage(debrisImage3, 170 - dialogIndex, 220 - dialogTimer, 0);
                    graphics.drawImage(debrisImage4, -26 + introX5, 270 - introY5, 0);
                    graphics.drawImage(debrisImage5, 199 - introX6, 73, 0);
                } else if (fuelLevel >= 470 && fuelLevel < 490) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(255, 255, 255);
                    graphics.drawImage(sidePanelFrame, 0, 0, 0);
                    graphics.drawImage(sidePanelFrame, 0, 0, 0);
                    if (fuelLevel == 482) {
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        graphics.setColor(0, 0, 0);
                    }
                    graphics.drawImage(planeImage, 40, 24, 0);
                    graphics.drawImage(planeImageAlt, 123, 24, 0);
                    graphics.drawImage(debrisImage1, 0 + flyX, 0 + flashTimer2, 0);
                    graphics.drawImage(debrisImage2, 210 - cutsceneIndex, 0 + cutsceneTimer + 2, 0);
                    graphics.drawImage(debrisImage3, 170 - dialogIndex, 220 - dialogTimer, 0);
                    graphics.drawImage(debrisImage4, -26 + introX5, 270 - introY5, 0);
                    graphics.drawImage(debrisImage5, 199 - introX6, 73, 0);
                    graphics.drawImage(debrisImage6, 96, -28 + introY6, 0);
                } else if (fuelLevel >= 490 && fuelLevel < 500) {
                    // From 490 to 549 the screen alternates every ten counts between the flash
                    // text and the debris. The first count of each step is filled red and the rest
                    // black, giving one red frame per step. The last step, 530-549, runs twenty
                    // counts.
                    if (fuelLevel == 490) {
                        graphics.setColor(255, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                    } else {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                    }
                    graphics.drawImage(flashTextA, 35, 17, 0);
                    graphics.drawImage(flashTextB, 122, 17, 0);
                } else if (fuelLevel >= 500 && fuelLevel < 510) {
                    if (fuelLevel == 500) {
                        graphics.setColor(255, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                    } else {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                    }
                    graphics.drawImage(debrisImage1, 0 + flyX, 0 + flashTimer2, 0);
                    graphics.drawImage(debrisImage2, 210 - cutsceneIndex, 0 + cutsceneTimer + 2, 0);
                    graphics.drawImage(debrisImage3, 170 - dialogIndex, 220 - dialogTimer, 0);
                    graphics.drawImage(debrisImage4, -26 + introX5, 270 - introY5, 0);
                    graphics.drawImage(debrisImage5, 199 - introX6, 73, 0);
                    graphics.drawImage(debrisImage6, 96, -28 + introY6, 0);
                } else if (fuelLevel >= 510 && fuelLevel < 520) {
                    if (fuelLevel == 510) {
                        graphics.setColor(255, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                    } else {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                    }
                    graphics.drawImage(flashTextA, 35, 17, 0);
                    graphics.drawImage(flashTextB, 122, 17, 0);
                } else if (fuelLevel >= 520 && fuelLevel < 530) {
                    if (fuelLevel == 520) {
                        graphics.setColor(255, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                    } else {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                    }
                    graphics.drawImage(debrisImage1, 0 + flyX, 0 + flashTimer2, 0);
                    graphics.drawImage(debrisImage2, 210 - cutsceneIndex, 0 + cutsceneTimer + 2, 0);
                    graphics.drawImage(debrisImage3, 170 - dialogIndex, 220 - dialogTimer, 0);
                    graphics.drawImage(debrisImage4, -26 + introX5, 270 - introY5, 0);
                    graphics.drawImage(debrisImage5, 199 - introX6, 73, 0);
                    graphics.drawImage(debrisImage6, 96, -28 + introY6, 0);
                } else if (fuelLevel >= 530 && fuelLevel < 550) {
                    if (fuelLevel == 530) {
                        graphics.setColor(255, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                    } else {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                    }
                    graphics.drawImage(flashTextA, 35, 17, 0);
                    graphics.drawImage(flashTextB, 122, 17, 0);
                }
                // Writes fuelLevel to the console on every frame of this state.
                System.out.println("logoCount=" + fuelLevel);
                return;
            }
            case 2: {
                graphics.drawImage(titleBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                // The prompt is visible three frames out of every six.
                if (blinkTimer % 6 < 3) {
                    drawOutlinedText(graphics, 0x00ffffff, 0x00000000, "按任意键进入游戏",
                            screenWidth / 2, screenHeight - 45, Graphics.TOP | Graphics.HCENTER);
                }
                // Restores a full-screen clip so later drawing is not confined to a narrower one.
                graphics.setClip(0, 0, screenWidth, screenHeight);
                return;
            }
            case 3: {
                drawWhiteText("关于 ", screenWidth / 2, 11, Graphics.TOP | Graphics.HCENTER, graphics);
                drawWhiteText("示例游戏工作室", screenWidth / 2, 45, Graphics.TOP | Graphics.HCENTER, graphics);
                drawWhiteText("客服电话：", screenWidth / 2, 74, Graphics.TOP | Graphics.HCENTER, graphics);
                drawWhiteText("0000-00000000", screenWidth / 2, 103, Graphics.TOP | Graphics.HCENTER, graphics);
                drawWhiteText("客服邮箱：", screenWidth / 2, 132, Graphics.TOP | Graphics.HCENTER, graphics);
                drawWhiteText("support@publisher.example", screenWidth / 2, 161, Graphics.TOP | Graphics.HCENTER, graphics);
                drawWhiteText("返回", screenWidth - 10, screenHeight - 10, Graphics.BOTTOM | Graphics.RIGHT, graphics);
                return;
            }
            case 10: {
                // Second background draw for this state; the one at 158 has already run.
                drawBackground(graphics);
                // Full-screen blue flash on every even bannerTimer above 0. The help text is drawn
                // on top of it.
                if (bannerTimer > 0 && bannerTimer % 2 == 0) {
                    graphics.setColor(0x0000ff);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                }
                drawWhiteText("操作方法", screenWidth / 2, 11, Graphics.TOP | Graphics.HCENTER, graphics);
                drawWhiteText("2或上：向上移动", screenWidth / 2, 38, Graphics.TOP | Graphics.HCENTER, graphics);
                drawWhiteText("8或下：向下移动", screenWidth / 2, 64, Graphics.TOP | Graphics.HCENTER, graphics);
                drawWhiteText("4或左：向左移动", screenWidth / 2, 90, Graphics.TOP | Graphics.HCENTER, graphics);
                drawWhiteText("6或右：向右移动", screenWidth / 2, 116, Graphics.TOP | Graphics.HCENTER, graphics);
                drawWhiteText("0：放炸弹,左软键", screenWidth / 2, 145, Graphics.TOP | Graphics.HCENTER, graphics);
                drawWhiteText(":呼出菜单/确定", screenWidth / 2, 172, Graphics.TOP | Graphics.HCENTER, graphics);
                drawWhiteText("右软键:暂停/返回", screenWidth / 2, 199, Graphics.TOP | Graphics.HCENTER, graphics);
                drawWhiteText("返回", screenWidth - 1, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT, graphics);
                return;
            }
            case 12:
                drawResultScreen(graphics);
                return;
            case 13: {
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(clearanceImage, 35, 39, 0);
                graphics.drawImage(clearanceText, 52, 155, 0);
                drawWhiteText("汤米·西范:“终于胜利了!”", 35, 206, 0, graphics);
                drawWhiteText("瑞秋:“汤米,你妈叫你回", 35, 236, 0, graphics);
                drawWhiteText("家吃饭。”", screenWidth / 2, 266, Graphics.TOP | Graphics.HCENTER, graphics);
                drawWhiteText("确认", 1, screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT, graphics);
                return;
            }
            case 8: {
                drawScrollingBackground(graphics);
                // Light-blue flash on even bombActive values 2 to 18, which gives nine flash
                // frames per bomb. Every tested powerUps[0] value sets the same colour, and any
                // other value leaves the colour already set.
                if (bombActive > 0 && bombActive < 20 && bombActive % 2 == 0) {
                    if (powerUps[0] == -1) {
                        graphics.setColor(76, 182, 255);
                    }
                    if (powerUps[0] == 0) {
                        graphics.setColor(76, 182, 255);
                    }
                    if (powerUps[0] == 1) {
                        graphics.setColor(76, 182, 255);
                    }
                    if (powerUps[0] == 2) {
                        graphics.setColor(76, 182, 255);
                    }
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    // Resets to white so later drawing that uses the current colour does not
                    // inherit the flash colour.
                    graphics.setColor(0xffffff);
                }
                if (boss != null) {
                    System.out.println("boosHP = " + boss.health);
                    // Clips to the boss box, patternA wide and patternB high, centred on boss.x,
                    // boss.y. boss.image is a horizontal strip, and the negative x offsets below
                    // choose which frame shows through the clip.
                    graphics.setClip(boss.x - boss.patternA / 2, boss.y - boss.patternB / 2, boss.patternA, boss.patternB);
                    if (boss.active) {
                        // The tile count selects the strip layout. With 2, frames sit at 0 and 78
                        // and the hit frame at 156. With 4, both halves use 0 and the hit frame is
                        // at 120. With 3 and 5 there is no cycling and the hit frame is at 160.
                        switch (getTileCount(boss.game)) {
                            case 2:
                                // getState(boss.game) % 8 switches frames every four draws. The
                                // counter advances only in cases 2 and 4.
                                if (getState(boss.game) % 8 < 4) {
                                    if (!boss.shaking) {
                                        graphics.drawImage(boss.image, boss.x - boss.patternA / 2, boss.y - boss.patternB / 2, 20);
                                    } else {
                                        graphics.drawImage(boss.image, boss.x - boss.patternA / 2 - 156, boss.y - boss.patternB / 2, 20);
                                    }
                                    setState(boss.game, getState(boss.game) + 1);
                                } else if (getState(boss.game) % 8 >= 4) {
                                    if (!boss.shaking) {
                                        graphics.drawImage(boss.image, boss.x - boss.patternA / 2 - 78,
                                                boss.y - boss.patternB / 2, 20);
                                    } else {
                                        graphics.drawImage(boss.image, boss.x - boss.patternA / 2 - 156, boss.y - boss.patternB / 2, 20);
                                    }
                                    setState(boss.game, getState(boss.game) + 1);
                                }
                                // shaking is cleared after one draw, so the hit frame shows only
                                // until shaking is set again.
                                boss.shaking = false;
                                break;
                            case 3:
                                if (!boss.shaking) {
                                    graphics.drawImage(boss.image, boss.x - boss.patternA / 2, boss.y - boss.patternB / 2, 20);
                                } else {
                                    graphics.drawImage(boss.image, boss.x - boss.patternA / 2 - 160, boss.y - boss.patternB / 2, 20);
                                }
                                boss.shaking = false;
                                break;
                            case 4:
                                if (getState(boss.game) % 8 < 4) {
                                    if (!boss.shaking) {
                                        graphics.drawImage(boss.image, boss.x - boss.patternA / 2, boss.y - boss.patternB / 2, 20);
                                    } else {
                                        graphics.drawImage(boss.image, boss.x - boss.patternA / 2 - 120, boss.y - boss.patternB / 2, 20);
                                    }
                                    setState(boss.game, getState(boss.game) + 1);
                                } else if (getState(boss.game) % 8 >= 4) {
                                    if (!boss.shaking) {
                                        graphics.drawImage(boss.image, boss.x - boss.patternA / 2, boss.y - boss.patternB / 2, 20);
                                    } else {
                                        graphics.drawImage(boss.image, boss.x - boss.patternA / 2 - 120, boss.y - boss.patternB / 2, 20);
                                    }
                                    setState(boss.game, getState(boss.game) + 1);
                                }
                                boss.shaking = false;
                                break;
                            case 5:
                                if (!boss.shaking) {
                                    graphics.drawImage(boss.image, boss.x - boss.patternA / 2, boss.y - boss.patternB / 2, 20);
                                } else {
                                    graphics.drawImage(boss.image, boss.x - boss.patternA / 2 - 160, boss.y - boss.patternB / 2, 20);
                                }
                                boss.shaking = false;
                                break;
                        }
                    } else if (boss.animFrame > 0 && boss.animFrame < 20) {
                        graphics.drawImage(boss.image, boss.x - boss.patternA / 2, boss.y - boss.patternB / 2, 20);
                    }
                    // Restores the clip using boss.game's screen size rather than screenWidth and
                    // screenHeight.
                    graphics.setClip(0, 0, getScreenWidth(boss.game), getScreenHeight(boss.game));
                    // While paused is set, boss.paint runs once per frame for flashTimer3 frames,
                    // advancing boss.animFrame each time.
                    if (paused && flashTimer3 > 0) {
                        boss.paint(graphics);
                        boss.animFrame++;
                        flashTimer3--;
                    }
                }
                drawEnemies(graphics);
                drawSprites(graphics);
                drawBullets(graphics);
                // The banner x is screenWidth + bigBombText height - bombBarOffset with an HCENTER
                // anchor, so it slides left as bombBarOffset grows. animFrame2 0, 1 or 2 picks the
                // image, and all three are positioned using bigBombText's height.
                if (bombActive > 0 && bombActive < 20) {
                    if (animFrame2 == 0) {
                        graphics.drawImage(bigBombText, screenWidth + bigBombText.getHeight() - bombBarOffset, screenHeight / 2 - bigBombText.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                    }
                    if (animFrame2 == 1) {
                        graphics.drawImage(bombIconB, screenWidth + bigBombText.getHeight() - bombBarOffset, screenHeight / 2 - bigBombText.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                    }
                    if (animFrame2 == 2) {
                        graphics.drawImage(bombIconC, screenWidth + bigBombText.getHeight() - bombBarOffset, screenHeight / 2 - bigBombText.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                // Clips to a 30 x 50 box around the player, from playerX - 15 to playerX + 15 and
                // from playerY - 20 to playerY + 30. muzzleFlash is centred at different x offsets
                // so that only one part of it falls inside the box.
                graphics.setClip(playerX - 15, playerY - 20, 30, 50);
                if (beamOn) {
                    // While fireTimer is above 0 the flash shows only on multiples of 4, so it
                    // blinks. Once fireTimer is 0 or less it shows every frame.
                    if (fireTimer > 0 && fireTimer % 4 == 0) {
                        // Direction priority is up, down, left, right, then none, with offsets
                        // +30, -60, -30, 0 and +60.
                        if (moveUp) {
                            graphics.drawImage(muzzleFlash, playerX + 30, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        } else if (moveDown) {
                            graphics.drawImage(muzzleFlash, playerX - 60, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        } else if (moveLeft) {
                            graphics.drawImage(muzzleFlash, playerX - 30, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        } else if (moveRight) {
                            graphics.drawImage(muzzleFlash, playerX, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        } else {
                            graphics.drawImage(muzzleFlash, playerX + 60, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        }
                        // With stageCleared, the +30 part is drawn as well, on top of the
                        // directional one.
                        if (stageCleared) {
                            graphics.drawImage(muzzleFlash, playerX + 30, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        }
                    } else if (fireTimer <= 0) {
                        if (moveUp) {
                            graphics.drawImage(muzzleFlash, playerX + 30, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        } else if (moveDown) {
                            graphics.drawImage(muzzleFlash, playerX - 60, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        } else if (moveLeft) {
                            graphics.drawImage(muzzleFlash, playerX - 30, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        } else if (moveRight) {
                            graphics.drawImage(muzzleFlash, playerX, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        } else {
                            graphics.drawImage(muzzleFlash, playerX + 60, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        }
                        if (stageCleared) {
                            graphics.drawImage(muzzleFlash, playerX + 30, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        }
                    }
                }
                // Must be reset before the HUD and overlays, or they would be cut to the player
                // box.
                graphics.setClip(0, 0, screenWidth, screenHeight);
                if (stageNumber == 1) {
                    // frameCount / 24 truncates; for example, frameCount 60 shows 2.
                    drawOutlinedText(graphics, 0x00ffffff, 0x00000000, "存活：" + (frameCount / 24) + " 秒", screenWidth / 2 - 5, 25,
                            Graphics.BOTTOM | Graphics.HCENTER);
                }
                // The spawn effect is drawn here whenever beamOn is false. While animFrame is
                // under 40 it is drawn a second time below.
                if (!beamOn) {
                    drawSpawnEffect(graphics);
                }
                // animFrame only counts up in this branch, so after 40 frames without beamOn only
                // the single draw above remains.
                if (!beamOn && animFrame < 40) {
                    drawSpawnEffect(graphics);
                    animFrame++;
                }
                paintBullets(graphics);
                // Shown only after frame 30, outside stage 1, and when highScoreCount is two or
                // three below the table length, e.g. 47 or 48 for a 50-entry table.
                if (frameCount > 30 && highScoreCount >= highScoreTable.length - 3 && highScoreCount <= highScoreTable.length - 2 && stageNumber != 1) {
                    graphics.drawImage(portraitB, screenWidth / 2, screenHeight / 2 - portraitB.getHeight() / 2,
                            Graphics.TOP | Graphics.HCENTER);
                    // The clip limits endingSprite to a 69 x 17 area, and the sprite blinks there
                    // three frames out of six.
                    graphics.setClip(screenWidth / 2 - endingSprite.getWidth() / 2, screenHeight / 2 - portraitB.getHeight() / 2 + 3, 69, 17);
                    if (frameCount % 6 < 3) {
                        graphics.drawImage(endingSprite, screenWidth / 2, screenHeight / 2 - portraitB.getHeight() / 2 + 3,
                                Graphics.TOP | Graphics.HCENTER);
                    }
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                }
                // In stage 1 the title shows from frame 16 while frameCount / 24 is below 2, which
                // means up to frame 47.
                if (stageNumber == 1 && frameCount > 15 && frameCount / 24 < 2) {
                    drawTitle(graphics);
                }
                // Later stages show the title for two highScoreCount values at a time: 28-29 and
                // 58-59 in stage 3, and 34-35 and 68-69 in stages 4 and 5.
                if (stageNumber == 3 && highScoreCount >= 28 && highScoreCount <= 29) {
                    drawTitle(graphics);
                }
                if (stageNumber == 3 && highScoreCount >= 58 && highScoreCount <= 59) {
                    drawTitle(graphics);
                }
                if (stageNumber == 4 && highScoreCount >= 34 && highScoreCount <= 35) {
                    drawTitle(graphics);
                }
                if (stageNumber == 4 && highScoreCount >= 68 && highScoreCount <= 69) {
                    drawTitle(graphics);
                }
                if (stageNumber == 5 && highScoreCount >= 34 && highScoreCount <= 35) {
                    drawTitle(graphics);
                }
                if (stageNumber == 5 && highScoreCount >= 68 && highScoreCount <= 69) {
                    drawTitle(graphics);
                }
                // A defeated boss is drawn again here, on top of enemies, bullets and effects.
                if (boss != null && boss.health <= 0) {
                    boss.paint(graphics);
                }
                if (stageNumber == 2 || stageNumber == 5) {
                    // % 640 loops the clouds vertically with a 640-pixel period, and Java's %
                    // keeps the sign of the scroll value. For non-negative values the first
                    // cloud's y stays within -148 to 491; bgScroll2 700, for example, gives -88.
                    graphics.drawImage(cloudImage, -74, bgScroll2 % 640 - 148, 0);
                    graphics.drawImage(cloudImage, screenWidth - cloudImage.getWidth() / 2, bgScroll3 % 640 - 320, 0);
                }
                if (stageNumber != 1) {
                    drawHud(graphics);
                }
                // A bombCharge of 40 or more shows the failure text, alternating white and red
                // every two frames.
                if (bombCharge >= 40) {
                    if (frameCount % 4 < 2) {
                        graphics.setColor(0xffffff);
                    } else {
                        graphics.setColor(0xff0000);
                    }
                    graphics.drawString("任务失败!", screenWidth / 2, screenHeight / 2 + 40, Graphics.TOP | Graphics.HCENTER);
                }
                // Results appear over the playfield only once deathTimer passes 10.
                if (stageCleared && deathTimer > 10) {
                    graphics.drawImage(resultBackground, (screenWidth - resultStamp.getWidth()) / 2,
                            (screenHeight - resultStamp.getWidth()) / 2, 0);
                    if (frameCount % 4 < 2) {
                        graphics.drawImage(resultStamp, (screenWidth - resultStamp.getWidth()) / 2, (screenHeight - resultStamp.getHeight()) / 2, 0);
                    }
                    drawWhiteText("共出现敌人：" + altitude, screenWidth / 2, screenHeight / 2 - 40, Graphics.TOP | Graphics.HCENTER, graphics);
                    drawWhiteText("共消灭敌人：" + enemiesKilled, screenWidth / 2, screenHeight / 2 - 10, Graphics.TOP | Graphics.HCENTER, graphics);
                    // Percentage in fixed point, (enemiesKilled << 10) * 100 / altitude >> 10. For
                    // 30 killed of 40: 30720 * 100 / 40 = 76800, and shifting right by 10 gives
                    // 75. The product fits in an int while enemiesKilled is at most 20971.
                    drawWhiteText("击破率：" + ((enemiesKilled << 10) * 100 / altitude >> 10) + "%", screenWidth / 2, screenHeight / 2 + 20, Graphics.TOP | Graphics.HCENTER, graphics);
                }
                return;
            }
            case 14: {
                // An alertLevel of 0 to 60 reuses the intro loading screen with the same bar and
                // block cycle. Any other value shows a black screen with a full orange bar inside
                // a green frame.
                if (alertLevel <= 60 && alertLevel >= 0) {
                    graphics.drawImage(loadingBackground, 0, 0, 0);
                    graphics.setColor(0xff9909);
                    // The bar width is alertLevel * 2, reaching 120 pixels at 60.
                    graphics.fillRect(59, 270, alertLevel * 2, 7);
                    graphics.drawImage(loadingBar, screenWidth / 2 - loadingBar.getWidth() / 2, 259, 0);
                    if (alertLevel % 40 < 8) {
                        graphics.drawImage(blockImage1, 65, 198, 0);
                        graphics.drawImage(blockImage4, 170, 138, 0);
                        graphics.drawImage(blockImage6, 109, 8, 0);
                    } else if (alertLevel % 40 >= 8 && alertLevel % 40 < 16) {
                        graphics.drawImage(blockImage2, 74, 118, 0);
                        graphics.drawImage(blockImage3, 113, 84, 0);
                        graphics.drawImage(blockImage5, 160, 226, 0);
                    } else if (alertLevel % 40 >= 16 && alertLevel % 40 < 24) {
                        graphics.drawImage(blockImage5, 160, 226, 0);
                        graphics.drawImage(blockImage6, 109, 8, 0);
                    } else if (alertLevel % 40 >= 24 && alertLevel % 40 < 32) {
                        graphics.drawImage(blockImage2, 74, 118, 0);
                        graphics.drawImage(blockImage3, 113, 84, 0);
                        graphics.drawImage(blockImage4, 170, 138, 0);
                    } else {
                        graphics.drawImage(blockImage1, 65, 198, 0);
                        graphics.drawImage(blockImage5, 160, 226, 0);
                        graphics.drawImage(blockImage6, 109, 8, 0);
                    }
                } else {
                    graphics.setColor(0x000000);
                    // Fills one pixel past every edge.
                    graphics.fillRect(-1, -1, screenWidth + 2, screenHeight + 2);
                    graphics.setColor(0x00ff00);
                    graphics.drawRect(screenWidth / 2 - 50 - 1, screenHeight / 2 + 30 - 1, 102, 10);
                    graphics.setColor(0xff9909);
                    graphics.fillRect(screenWidth / 2 - 50, screenHeight / 2 + 30, 100, 8);
                }
                return;
            }
            case 15: {
                graphics.drawImage(backdropImage, 0, 0, 0);
                graphics.drawImage(bombSprite, 150, 175, 0);
                // counter % 100 is split into ten-frame slices. From 70 to 99 no character frame
                // is drawn, leaving only the backdrop and bombSprite.
                if (counter % 100 < 10) {
                    graphics.drawImage(characterFrame1, 14, 56, 0);
                } else if (counter % 100 < 20) {
                    graphics.drawImage(characterFrame3, 170, 95, 0);
                } else if (counter % 100 < 30) {
                    graphics.drawImage(characterFrame4, 224, 100, 0);
                } else if (counter % 100 < 40) {
                    graphics.drawImage(characterHit, 150, 175, 0);
                } else if (counter % 100 < 50) {
                    graphics.drawImage(characterIdle, 150, 175, 0);
                    graphics.drawImage(characterFrame2, 12, 56, 0);
                } else if (counter % 100 < 60) {
                    graphics.drawImage(characterIdle, 150, 175, 0);
                    graphics.drawImage(characterSmile, 150, 175, 0);
                } else if (counter % 100 < 70) {
                    graphics.drawImage(characterIdle, 150, 175, 0);
                    graphics.drawImage(characterFrame2, 12, 56, 0);
                }
                // dialogCharacter and dialogFrame each hold three frames stacked vertically, and
                // flags selects one by its source y, flags * (height / 3). For example, a
                // 300-pixel-high image with flags 2 reads rows 200 to 299.
                drawClippedImage(graphics, dialogCharacter, 11, displayHeight - dialogCharacter.getHeight() / 3 - 155,
                        dialogCharacter.getWidth(), dialogCharacter.getHeight() / 3, 0, flags * (dialogCharacter.getHeight() / 3),
                        -1, 0, 0, 0);
                drawClippedImage(graphics, dialogFrame, 45, displayHeight - dialogFrame.getHeight() / 3 - 124,
                        dialogFrame.getWidth(), dialogFrame.getHeight() / 3, 0, flags * (dialogFrame.getHeight() / 3),
                        -1, 0, 0, 0);
                // The value returned by drawWrappedText is kept in continueAvailable. The cursor
                // shows when that value is non-zero or when hasMoreText() is true.
                continueAvailable = drawWrappedText(graphics, 20, 226, displayWidth - 50, 60, messageBuffer.toString(), 0x00ffffff, false, false);
                if (continueAvailable != 0 || hasMoreText()) {
                    graphics.drawImage(cursorImage2, displayWidth - cursorImage2.getWidth() - 10,
                            displayHeight - cursorImage2.getHeight() - 5 + cursorBlink - 20, 0);
                    // The cursor is drawn with cursorBlink at 0 to 6, which then wraps to 0,
                    // giving a seven-frame bob.
                    if (cursorBlink++ > 5) {
                        cursorBlink = 0;
                    }
                }
                return;
            }
            case 16: {
                // Prints currentMenu on each repaint of this screen.
                System.out.println(currentMenu);
                graphics.drawImage(menuBackground, 0, 0, 0);
                // hudVisible selects the three-item menu at fixed rows 57, 111 and 165, with
                // selection ids 7, 4 and 8. Otherwise seven items are stacked from y 36.
                if (hudVisible) {
                    if (currentMenu == 4) {
                        graphics.drawImage(menuItem4Selected, 24, 111, 0);
                    } else {
                        graphics.drawImage(buttonImage4, 24, 111, 0);
                    }
                    if (currentMenu == 7) {
                        graphics.drawImage(shrinkImage2, 24, 57, 0);
                    } else {
                        graphics.drawImage(buttonImage2, 24, 57, 0);
                    }
                    if (currentMenu == 8) {
                        graphics.drawImage(shrinkImage8, 24, 165, 0);
                    } else {
                        graphics.drawImage(buttonImage8, 24, 165, 0);
                    }
                } else {
                    // Rows are spaced by menuItem1Selected's height, so every item image is
                    // expected to share that height.
                    int height = menuItem1Selected.getHeight();
                    if (currentMenu == 1) {
                        graphics.drawImage(menuItem1Selected, 24, 36, 0);
                    } else {
                        graphics.drawImage(buttonImage1, 24, 36, 0);
                    }
                    if (currentMenu == 2) {
                        graphics.drawImage(menuItem2Selected, 24, 36 + height, 0);
                    } else {
                        graphics.drawImage(buttonImage3, 24, 36 + height, 0);
                    }
                    if (currentMenu == 3) {
                        graphics.drawImage(menuItem3Selected, 24, 36 + height * 2, 0);
                    } else {
                        graphics.drawImage(buttonImage9, 24, 36 + height * 2, 0);
                    }
                    if (currentMenu == 4) {
                        graphics.drawImage(menuItem4Selected, 24, 36 + height * 3, 0);
                    } else {
                        graphics.drawImage(buttonImage4, 24, 36 + height * 3, 0);
                    }
                    if (currentMenu == 5) {
                        graphics.drawImage(menuItem5Selected, 24, 36 + height * 4, 0);
                    } else {
                        graphics.drawImage(buttonImage5, 24, 36 + height * 4, 0);
                    }
                    if (currentMenu == 6) {
                        graphics.drawImage(menuItem6Selected, 24, 36 + height * 5, 0);
                    } else {
                        graphics.drawImage(buttonImage6, 24, 36 + height * 5, 0);
                    }
                    if (currentMenu == 7) {
                        graphics.drawImage(menuItem7Selected, 24, 36 + height * 6, 0);
                    } else {
                        graphics.drawImage(buttonImage7, 24, 36 + height * 6, 0);
                    }
                }
                // The frame is drawn last so it overlays the items.
                graphics.drawImage(menuFrame, 0, 0, 0);
                return;
            }
            case 17: {
                drawWhiteText("游戏设置", screenWidth / 2, 11, Graphics.TOP | Graphics.HCENTER, graphics);
                drawOutlinedText(graphics, 0x00ffffff, 0x00000000, "音乐设置", screenWidth / 2, screenHeight / 2 - 20, Graphics.BOTTOM | Graphics.HCENTER);
                drawWhiteText("开", screenWidth / 2 - 30, screenHeight / 2 + 20, Graphics.BOTTOM | Graphics.HCENTER, graphics);
                drawWhiteText("关", screenWidth / 2 + 30, screenHeight / 2 + 20, Graphics.BOTTOM | Graphics.HCENTER, graphics);
                // Highlights the current sound setting by redrawing its label over the plain one.
                if (soundEnabled) {
                    drawOutlinedText(graphics, 0x00ff6101, 0x00ffffff, "开", screenWidth / 2 - 30, screenHeight / 2 + 20, Graphics.BOTTOM | Graphics.HCENTER);
                } else if (!soundEnabled) {
                    drawOutlinedText(graphics, 0x00ff6101, 0x00ffffff, "关", screenWidth / 2 + 30, screenHeight / 2 + 20, Graphics.BOTTOM | Graphics.HCENTER);
                }
                drawWhiteText("返回", screenWidth - 1, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT, graphics);
                return;
            }
            case 18: {
                drawWhiteText("最高记录 ", screenWidth / 2, 11, Graphics.TOP | Graphics.HCENTER, graphics);
                StringBuffer buffer = new StringBuffer();
                buffer.append("最高得分： ");
                // Painting this screen raises bestScore and saves it when score is higher.
                // bestScore then equals score, so further repaints save again only after score
                // rises.
                if (score > bestScore) {
                    bestScore = score;
                    saveRecord();
                }
                drawWhiteText(buffer.append(bestScore).toString(), screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER, graphics);
                drawWhiteText("返回", screenWidth - 1, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT, graphics);
                return;
            }
            // break and return end the method the same way here.
            case 19:
                drawPauseScreen(graphics);
                break;
            case 20: {
                graphics.setFont(Font.getFont(0, 0, Font.SIZE_SMALL));
                graphics.setColor(0x000000);
                // Fills a fixed 240 x 320 area rather than screenWidth by screenHeight.
                graphics.fillRect(0, 0, 240, 320);
                graphics.setColor(0xffffff);
                // screenWidth >> 1 equals screenWidth / 2 for a non-negative width.
                graphics.drawString("是否退出游戏？", screenWidth >> 1, screenHeight / 2 - 10, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("是", 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                graphics.drawString("否", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            }
            case 21: {
                drawExitConfirm(graphics);
                return;
            }
            case 22: {
                drawPromo(graphics);
                return;
            }
            // States 22 and 23 draw the same screen.
            case 23: {
                drawPromo(graphics);
                return;
            }
            default:
                break;
        }
    }

}
