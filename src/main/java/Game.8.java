import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class Game extends Canvas implements Runnable {

    private static Player player;
    private InputStream inputStream;
    private GameMidlet midlet;
    public Thread thread;
    private Random random;
    private Boss primaryBoss;
    private Boss boss;
    private boolean running = true;
    private int state = 0;
    private int fadeCounter = 0;
    private int frameCount = 0;
    private int counter = 0;
    private int deathTimer = 0;
    private final int screenWidth;
    private final int screenHeight;
    private final int[] spreadX;
    private final int[] spreadY;
    private final int[] spawnWidths;
    private final int[] spawnLeftEdges;
    private int playerX;
    private int playerY;
    private boolean beamOn;
    private int badgeLevel;
    private int score;
    private int bestScore;
    private int fireTimer;
    private int attackPattern;
    private int ammoCount;
    private int bgScroll1;
    private int[] aimVelocity;
    private static final int SPRITE_CLOUDAMMO = 0;
    private static final int SPRITE_WINDMILL = 1;
    private static final int SPRITE_BOMB = 4;
    /**
     * Slot table for falling pickups. spriteType, spriteX, spriteY, spriteState, debrisX, debrisY
     * and debrisSpeed are parallel arrays indexed by the same slot, and every loop is bounded by
     * active.length, so none of them may be shorter than this one.
     */
    private boolean[] active;
    private static Image cloudSprite;
    private static Image bombImage2;
    private int[] spriteType;
    private int[] spriteX;
    private int[] spriteY;
    private int[] spriteState;
    private int[] debrisX;
    private int[] debrisY;
    private int[] debrisSpeed;
    private int stageNumber;
    public boolean soundEnabled;
    boolean appRunning;
    private int charWidth;
    private int lineHeight;
    private byte flags;
    private int continueAvailable;
    private StringBuffer messageBuffer;
    private int continueCount;
    private StringPool currentMenu2;
    /**
     * This initializer also stores the small plain system font into defaultFont as a side effect,
     * so that font is set as soon as the class loads.
     */
    private static int fontHeight = (Game.defaultFont = Font.getFont(0, 0, 8)).getHeight();
    private Image backImage;

    /**
     * draws any active sprite objects<br> each sprite type is drawn differently
     * @param graphics the graphics object to use
     */
    private void drawSprites(Graphics graphics) {
        for (int i = 0; i < Game.this.active.length; ++i) {
            // The clip is set for every slot, active or not, so each sprite shows only one 18x18
            // cell of its strip image. The clip is reset to the full screen once the loop
            // finishes.
            graphics.setClip(Game.this.spriteX[i] - 9, Game.this.spriteY[i] - 9, 18, 18);
            if (Game.this.active[i]) {
                switch (Game.this.spriteType[i]) {
                    case SPRITE_CLOUDAMMO:
                        graphics.drawImage(Game.cloudSprite, Game.this.spriteX[i] - 9, Game.this.spriteY[i] - 9, 20);
                        break;

                    case SPRITE_WINDMILL:
                        // The windmill cycles every 150 frames through the strip cells at offsets
                        // 18, 36 and 54: values 0..50, 51..100 and 101..149. checkSpriteHits uses
                        // the same thresholds so the attack pattern matches the cell on screen,
                        // and the two must change together.
                        if (Game.this.frameCount % 150 <= 50) {
                            graphics.drawImage(Game.cloudSprite, Game.this.spriteX[i] - 9 - 18, Game.this.spriteY[i] - 9, 20);
                        } else if (Game.this.frameCount % 150 <= 100) {
                            graphics.drawImage(Game.cloudSprite, Game.this.spriteX[i] - 9 - 36, Game.this.spriteY[i] - 9, 20);
                        } else if (Game.this.frameCount % 150 <= 150) {
                            graphics.drawImage(Game.cloudSprite, Game.this.spriteX[i] - 9 - 54, Game.this.spriteY[i] - 9, 20);
                        }
                        break;

                    case SPRITE_BOMB:
                        // Bomb cells are 25x21 with three frames of 40 ticks each. The thresholds
                        // must stay in step with the pushSlot choice in checkSpriteHits.
                        graphics.setClip(Game.this.spriteX[i] - 13, Game.this.spriteY[i] - 11, 25, 21);
                        if (Game.this.frameCount % 120 < 40) {
                            graphics.drawImage(Game.bombImage2, Game.this.spriteX[i] - 13, Game.this.spriteY[i] - 11, 20);
                        } else if (Game.this.frameCount % 120 < 80) {
                            graphics.drawImage(Game.bombImage2, Game.this.spriteX[i] - 13 - 25, Game.this.spriteY[i] - 11, 20);
                        } else if (Game.this.frameCount % 120 < 120) {
                            graphics.drawImage(Game.bombImage2, Game.this.spriteX[i] - 13 - 50, Game.this.spriteY[i] - 11, 20);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
        graphics.setClip(0, 0, Game.this.screenWidth, Game.this.screenHeight);
    }

    /**
     * activates the first free sprite slot
     * @param type The sprite type to spawn
     * @param x    the x position to spawn the sprite at
     * @param y    the y position to spawn the sprite at
     */
    private void spawnSprite(int type, int x, int y) {
        // If every slot is in use, the spawn is silently dropped.
        for (int i = 0; i < Game.this.active.length; ++i) {
            if (!Game.this.active[i]) {
                Game.this.active[i] = true;
                Game.this.spriteType[i] = type;
                // Every sprite starts its loop in state 8 with 4 steps left.
                Game.this.spriteState[i] = 8;
                Game.this.debrisSpeed[i] = 4;
                Game.this.spriteX[i] = x;
                Game.this.spriteY[i] = y;
                return;
            }
        }
    }

    /**
     * updates sprite object movement for all active sprites
     */
    private void updateSprites() {
        for (int i = 0; i < Game.this.active.length; ++i) {
            // Movement runs only on even frames. Because debrisSpeed is reset to 4 each time it
            // reaches 0, it stays at 0 or above for all loop states, so a sprite stops only if its
            // state falls outside the switch.
            if (Game.this.active[i] && Game.this.frameCount % 2 == 0 && Game.this.debrisSpeed[i] >= 0) {
                --(Game.this.debrisSpeed[i]);
                // States form the loop 8, 7, 4, 1, 2, 3, 6, 9 and back to 8, with four moves each.
                // Over one full loop of 32 moves (64 frames), x sums to 0 and y sums to +12, so
                // the sprite circles while drifting down.
                switch (Game.this.spriteState[i]) {
                    case 8:
                        Game.this.debrisX[i] = 0;
                        Game.this.debrisY[i] = -3;
                        if (Game.this.debrisSpeed[i] == 0) {
                            Game.this.spriteState[i] = 7;
                            Game.this.debrisSpeed[i] = 4;
                        }
                        break;

                    case 9:
                        Game.this.debrisX[i] = 2;
                        Game.this.debrisY[i] = -2;
                        if (Game.this.debrisSpeed[i] == 0) {
                            Game.this.spriteState[i] = 8;
                            Game.this.debrisSpeed[i] = 4;
                        }
                        break;

                    case 7:
                        Game.this.debrisX[i] = -2;
                        Game.this.debrisY[i] = -2;
                        if (Game.this.debrisSpeed[i] == 0) {
                            Game.this.spriteState[i] = 4;
                            Game.this.debrisSpeed[i] = 4;
                        }
                        break;

                    case 4:
                        Game.this.debrisX[i] = -3;
                        Game.this.debrisY[i] = 0;
                        if (Game.this.debrisSpeed[i] == 0) {
                            Game.this.spriteState[i] = 1;
                            Game.this.debrisSpeed[i] = 4;
                        }
                        break;

                    case 1:
                        Game.this.debrisX[i] = -2;
                        Game.this.debrisY[i] = 3;
                        if (Game.this.debrisSpeed[i] == 0) {
                            Game.this.spriteState[i] = 2;
                            Game.this.debrisSpeed[i] = 4;
                        }
                        break;

                    case 2:
                        Game.this.debrisX[i] = 0;
                        Game.this.debrisY[i] = 4;
                        if (Game.this.debrisSpeed[i] == 0) {
                            Game.this.spriteState[i] = 3;
                            Game.this.debrisSpeed[i] = 4;
                        }
                        break;

                    case 3:
                        Game.this.debrisX[i] = 2;
                        Game.this.debrisY[i] = 3;
                        if (Game.this.debrisSpeed[i] == 0) {
                            Game.this.spriteState[i] = 6;
                            Game.this.debrisSpeed[i] = 4;
                        }
                        break;

                    case 6:
                        Game.this.debrisX[i] = 3;
                        Game.this.debrisY[i] = 0;
                        if (Game.this.debrisSpeed[i] == 0) {
                            Game.this.spriteState[i] = 9;
                            Game.this.debrisSpeed[i] = 4;
                        }
                        break;

                    default:
                        break;
                }
                int[] axis = Game.this.spriteX;
                axis[i] += Game.this.debrisX[i];
                axis = Game.this.spriteY;
                axis[i] += Game.this.debrisY[i];
                // The outer test already requires an even frame, so this adds one pixel of fall on
                // every move. That makes the net drop per loop 12 + 32 = 44 pixels.
                if (Game.this.frameCount % 2 == 0) {
                    axis = Game.this.spriteY;
                    ++axis[i];
                }
            }
        }
    }

    /**
     * while the beam is on, checks if player overlaps any sprite objects and applies the correct effect when they do;
     * sprites that fall below the screen are deactivated
     */
    private void checkSpriteHits() {
        for (int i = 0; i < Game.this.active.length; ++i) {
            // Pickups register only while the beam is on. The hit box reaches 14 pixels sideways
            // and 18 pixels vertically from the player.
            if (Game.this.beamOn && Game.this.active[i] && Math.abs(Game.this.playerX - Game.this.spriteX[i]) <= 14 && Math.abs(Game.this.playerY - Game.this.spriteY[i]) <= 18) {
                switch (Game.this.spriteType[i]) {
                    case SPRITE_CLOUDAMMO:
                        // Ammo is capped at 4, and a pickup at the cap gives 1000 points instead.
                        if (Game.this.ammoCount >= 4) {
                            Game.this.score += 1000;
                        } else {
                            ++(Game.this.ammoCount);
                        }
                        break;

                    case SPRITE_WINDMILL:
                        if (Game.this.frameCount % 150 <= 50) {
                            Game.this.attackPattern = 0;
                            Game.this.score += 500;
                        } else if (Game.this.frameCount % 150 <= 100) {
                            Game.this.attackPattern = 1;
                            Game.this.score += 500;
                        } else if (Game.this.frameCount % 150 <= 150) {
                            Game.this.attackPattern = 2;
                            Game.this.score += 500;
                        }
                        break;

                    case SPRITE_BOMB:
                        if (Game.this.frameCount % 120 < 40) {
                            Game.this.pushSlot(0);
                            // Badge level is capped at 3, and a pickup at the cap gives 500 points
                            // instead. pushSlot runs whether or not the cap is reached.
                            if (Game.this.badgeLevel >= 3) {
                                Game.this.badgeLevel = 3;
                                Game.this.score += 500;
                            } else {
                                ++(Game.this.badgeLevel);
                            }
                        } else if (Game.this.frameCount % 120 < 80) {
                            Game.this.pushSlot(1);
                            if (Game.this.badgeLevel >= 3) {
                                Game.this.badgeLevel = 3;
                                Game.this.score += 500;
                            } else {
                                ++(Game.this.badgeLevel);
                            }
                        } else if (Game.this.frameCount % 120 < 120) {
                            Game.this.pushSlot(2);
                            if (Game.this.badgeLevel >= 3) {
                                Game.this.badgeLevel = 3;
                                Game.this.score += 500;
                            } else {
                                ++(Game.this.badgeLevel);
                            }
                        }
                        break;

                    default:
                        break;
                }
                // Any pickup restarts the fire timer at 30 and frees the slot.
                Game.this.fireTimer = 30;
                Game.this.active[i] = false;
            }
            // This check runs for all slots, active or not. Anything 10 or more pixels below the
            // screen bottom is freed.
            if (Game.this.spriteY[i] >= Game.this.screenHeight + 10) {
                Game.this.active[i] = false;
            }
        }
    }

    /**
     * computes a velocity along the x and y axis pointing from the origin towards the target; the dominant axis gets
     * a magnitude of 9, the other one is scaled to match, and both are then multiplied by 4
     * @param originX the x coordinate to start from
     * @param originY the y coordinate to start from
     * @param targetX the x coordinate to aim at
     * @param targetY the y coordinate to aim at
     * @param speed   unused
     * @return an array holding the movement along the x and y axis
     */
    public static int[] computeVelocity(int originX, int originY, int targetX, int targetY, int speed) {
        int velX = 0;
        int velY = 0;

        // The divisor is always the strictly larger axis distance, so it is never zero. Equal
        // distances, including origin equal to target, take the diagonal branch.
        if (Math.abs(originX - targetX) > Math.abs(originY - targetY)) {
            if (targetX < originX) {
                velX = -9;
            } else {
                velX = 9;
            }
            if (targetY < originY) {
                // Integer division truncates before the sign is applied. For example, origin (0,0)
                // to target (30,10) gives (9,3), which becomes (36,12) after the shift below.
                velY = -(Math.abs(originY - targetY) * 9 / Math.abs(originX - targetX));
            } else {
                velY = Math.abs(originY - targetY) * 9 / Math.abs(originX - targetX);
            }
        } else if (Math.abs(originX - targetX) < Math.abs(originY - targetY)) {
            if (targetY < originY) {
                velY = -9;
            } else {
                velY = 9;
            }
            if (targetX < originX) {
                velX = -(Math.abs(originX - targetX) * 9 / Math.abs(originY - targetY));
            } else {
                velX = Math.abs(originX - targetX) * 9 / Math.abs(originY - targetY);
            }
        } else {
            if (targetY < originY) {
                velY = -9;
            } else {
                velY = 9;
            }
            if (targetX < originX) {
                velX = -9;
            } else {
                velX = 9;
            }
        }

        // Shifting by 2 multiplies by 4, so each axis ends up between -36 and 36.
        velX <<= 2;
        velY <<= 2;

        return new int[]{velX, velY};
    }

    /**
     * draws white text at the specified coordinates, using the specified anchor
     * @param text     the <code>String</code> to draw
     * @param x        the x coordinate to draw the text at
     * @param y        the y coordinate to draw the text at
     * @param anchor   the position to draw the text by ( uses the same constants as the <code>graphics</code> class for top, bottom, center, etc. )<br>(<i>anchor
     *                 constants</i>)
     * @param graphics the graphics object to use
     */
    private static void drawWhiteText(String text, int x, int y, int anchor, Graphics graphics) {
        graphics.setColor(0x00FFFFFF);
        graphics.drawString(text, x, y, anchor);
    }

    /**
     * draws text with a black drop shadow, an outline in <b>fontInnerColor</b> and the text itself in <b>fontOuterColor</b>
     * @param graphics       the graphics object to use
     * @param fontInnerColor the color to use as the text outline
     * @param fontOuterColor the color to use as the text itself
     * @param text           the <code>String</code> to draw
     * @param x              the x position to draw the text at
     * @param y              the y position to draw the text at
     * @param anchor         drawing anchor (<i>anchor constants</i>)
     */
    private static void drawOutlinedText(Graphics graphics, int fontInnerColor, int fontOuterColor, String text, int x, int y, int anchor) {
        // Draw order matters: shadow first, then the four one-pixel outline copies, then the main
        // text on top.
        graphics.setColor(0);
        graphics.drawString(text, x + 2, y + 2, anchor);
        graphics.setColor(fontInnerColor);
        graphics.drawString(text, x - 1, y, anchor);
        graphics.drawString(text, x + 1, y, anchor);
        graphics.drawString(text, x, y - 1, anchor);
        graphics.drawString(text, x, y + 1, anchor);
        graphics.setColor(fontOuterColor);
        graphics.drawString(text, x, y, anchor);
    }

    /**
     * Each line must look like "number：text" with a full-width colon. Without the colon,
     * substring(0, -1) throws. The number is cast to a byte, so values outside -128..127 wrap.
     * Only the first colon splits the line.
     */
    private StringPool parseTextTable(String[] lines) {
        StringPool source = new StringPool(lines.length);
        for (int i = 0; i < lines.length; i++) {
            int sepIndex = lines[i].indexOf("：");
            source.bytes[i] = (byte) Integer.parseInt(lines[i].substring(0, sepIndex));
            source.strings[i] = lines[i].substring(sepIndex + 1);
        }

        String[] textArr = source.strings;
        System.out.println("文字长度: " + textArr.length);
        for (int i = 0; i < textArr.length; i++) {
            System.out.println(textArr[i]);
        }
        return source;
    }

    private void loadMessage(int continuePosition, StringPool tables) {
        this.flags = tables.bytes[continuePosition];
        this.messageBuffer.delete(0, this.messageBuffer.length()).append(tables.strings[continuePosition]);
        // continueAvailable counts characters of this entry not yet shown, and it starts at the
        // full length.
        this.continueAvailable = tables.strings[continuePosition].length();
    }

    private void loadMessageSuffix(int continuePosition, StringPool tables) {
        // This keeps the last continueAvailable characters of the entry. continueAvailable must
        // not exceed the entry's length or substring throws.
        this.messageBuffer.delete(0, this.messageBuffer.length()).append(
                tables.strings[continuePosition].substring(tables.strings[continuePosition].length() - this.continueAvailable));
    }

    /**
     * Only dstX, dstY, clipW, clipH and srcX are used. srcX shifts the image up, so it selects a
     * vertical offset into the image. Nothing is drawn and the clip is left untouched if image or
     * graphics is null.
     */
    private void drawClippedImage(Graphics graphics, Image image, int dstX, int dstY, int clipW, int clipH, int unused1, int srcX, int srcY, int unused2, int unused3,
            int anchor) {
        if (image == null || graphics == null) {
            return;
        }
        graphics.setClip(dstX, dstY, clipW, clipH);
        graphics.drawImage(image, dstX, dstY - srcX, 0);
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
    }

    private int drawWrappedText(Graphics graphics, int startX, int startY, int lineWidth, int totalWidth, String text, int color, boolean flipX, boolean flipY) {
        int processed = 0;
        int lineH = 0;
        int lineCount = 0;
        int yOffset = 0;
        String line = null;

        int charsLeft = text.length();
        int len = charsLeft;
        // Example: lineWidth 200 and charWidth 12 give 15 characters per line, and lineHeight 15
        // gives at most 4 lines. lineWidth - 10 must be at least charWidth, or wrapAt is 0 and the
        // loop test divides by zero.
        int wrapAt = (lineWidth - 10) / this.charWidth;
        int maxLines = 60 / this.lineHeight;

        while (processed / wrapAt < maxLines) {
            // Empty text draws nothing and returns 0.
            if (charsLeft == 0) {
                break;
            }
            if (len <= wrapAt) {
                line = text.substring(processed, len);
            } else if (wrapAt + processed >= len) {
                line = text.substring(processed, len);
            } else {
                line = text.substring(processed, wrapAt + processed);
            }
            graphics.setColor(color);
            // Position is fixed at x 25 and y 231 plus the line index times (lineHeight + 2). The
            // start, width, color flags and other position arguments do not move it.
            graphics.drawString(line, 25, 231 + processed / wrapAt * (this.lineHeight + 2), 20);
            if (processed + wrapAt < len) {
                charsLeft = len - processed - wrapAt;
            } else {
                charsLeft = 0;
            }
            processed += wrapAt;
        }
        // Returns how many characters did not fit, or 0 when everything was drawn.
        return charsLeft;
    }

    private boolean hasMoreText() {
        StringPool source = this.currentMenu2;
        // This is false only when continueCount is the last index of the table. For example, with
        // 5 strings and continueCount 4 it returns false, and an index past the end still returns
        // true.
        int remaining = this.continueCount + 1 - source.strings.length;
        if (remaining != 0) {
            return true;
        }
        return false;
    }

    private void saveRecord() {
        try {
            // The store holds a single record with bestScore as a 4-byte big-endian int. The first
            // save adds it, which gives record id 1 in a new store, and later saves overwrite id
            // 1. Any failure is only logged and the score stays unsaved.
            RecordStore recordStore = RecordStore.openRecordStore("dycxj", true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeInt(this.bestScore);
            byte[] data = bos.toByteArray();
            if (recordStore.getNumRecords() > 0) {
                recordStore.setRecord(1, data, 0, data.length);
            } else {
                recordStore.addRecord(data, 0, data.length);
            }
            bos.close();
            recordStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Can't save Role RMS");
        }
    }

    private void drawExitConfirm(Graphics graphics) {
        graphics.setFont(Font.getFont(0, 0, 8));
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(0x00FFFFFF);
        // Anchor 17 centers the text horizontally at its top edge. Anchors 36 and 40 pin the two
        // choices to the bottom-left and bottom-right corners, beside the soft keys.
        graphics.drawString("返回主菜单？", this.screenWidth >> 1, (this.screenHeight / 2) - 10, 17);
        graphics.drawString("是", 0, this.screenHeight, 36);
        graphics.drawString("否", this.screenWidth, this.screenHeight, 40);
    }

    private void drawPromo(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(-1);
        graphics.setFont(Font.getFont(0, 0, 8));
        graphics.drawImage(this.backImage, 0, 0, 0);
        // The three lines sit centered around mid-screen, spaced fontHeight + 2 apart.
        graphics.drawString("更多精彩游戏", this.screenWidth >> 1, (this.screenHeight >> 1) - Game.fontHeight - 2, 17);
        graphics.drawString("尽在游戏频道", this.screenWidth >> 1, this.screenHeight >> 1, 17);
        graphics.drawString("wap.moregames.example", this.screenWidth >> 1, (this.screenHeight >> 1) + Game.fontHeight + 2, 17);
        graphics.drawString("确定", 0, this.screenHeight, 36);
        graphics.drawString("退出", this.screenWidth, this.screenHeight, 40);
    }

    private String loadBaseUrl() {
        String url = "http://portal.example/gamecms/go/jpgd";
        InputStream is = null;
        DataInputStream dis = null;
        try {
            is = this.getClass().getResourceAsStream("/u");
            if (is != null) {
                dis = new DataInputStream(is);
                String s = dis.readUTF();
                url = new StringBuffer(String.valueOf(url)).append(s).toString();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }

    /**
     * Static accessors whose names do not match the fields they return. These return stageNumber,
     * not a tile count, and the methods below them return fadeCounter, spawnWidths and so on.
     */
    static int getTileCount(Game Game) {
        return Game.stageNumber;
    }

    static int getScreenWidth(Game Game) {
        return Game.screenWidth;
    }

    /**
     * Returns the live array, not a copy, so changes made by the caller show up here.
     */
    static int[] getTargetX(Game Game) {
        return Game.spawnWidths;
    }

    static int[] getTargetY(Game Game) {
        return Game.spawnLeftEdges;
    }

    static int getState(Game Game) {
        return Game.fadeCounter;
    }

    static void setState(Game Game, int state) {
        Game.fadeCounter = state;
    }

    static int getScreenHeight(Game Game) {
        return Game.screenHeight;
    }

    static Random getRandom(Game Game) {
        return Game.random;
    }

    static int[] getXPositions(Game Game) {
        return Game.spreadX;
    }

    static int[] getYPositions(Game Game) {
        return Game.spreadY;
    }

    static Boss getPartner(Game Game) {
        return Game.boss;
    }

    /**
     * Stores the caller's array itself, so later changes to it by the caller affect aimVelocity.
     */
    static void setPathPoints(Game Game, int[] pathPoints) {
        Game.aimVelocity = pathPoints;
    }

    static int[] getPathPoints(Game Game) {
        return Game.aimVelocity;
    }

    static int getPointerX(Game Game) {
        return Game.playerX;
    }
}
