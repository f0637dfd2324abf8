import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class Game extends Canvas implements Runnable {

    private static Player mediaPlayer;
    private InputStream inputStream;
    private GameMidlet midlet;
    public Thread thread;
    private Random rng;
    private Boss boss;
    private Boss enemy;
    private boolean alive = true;
    private int frame = 0;
    private int counter = 0;
    private final int canvasWidth;
    private final int canvasHeight;
    private static Image imgBoss;
    private static Image bgImage;
    private static Image img3;
    private static Image img2;
    private static Image progBar;
    private static Image img0;
    private static Image cf_hudImage0;
    private static Image cf_hudImage1;
    private static Image cf_hudImage2;
    private static Image progIcq;
    private int playerX;
    private int playerY;
    private boolean upgrade;
    private int upXoffset;
    private int lives;
    private int muneLvl;
    private int score;
    private int playerHp;
    private int power;
    private int[] beamSlots;
    private int[] beamX;
    private int[] beamY;
    private int[] beamI;
    private int[] beamJ;
    private boolean[] beamActive;
    private int[] beamType;
    private int bgY1;
    private int curXoffset;
    private int bgY4;
    private static Image playerExpImage;
    private static Image progResultImg0;
    private static Image progResultImg1;
    private static Image cf_hudImage4;
    private static Image bigExpImage;
    private static Image progTextImage;
    private static Image img9;
    private static Image progImq;
    private static Image gpImage;
    private int level;
    private int atkInterval;
    public boolean soundOn;
    boolean show_;
    private boolean unlimitedLives;
    private int enemyTotal;
    private int killCount;
    private int[] cf_hudMunes0;
    private static int screenH;
    private static int screenW;
    private Image img8;
    private Image img10;
    private Image img11;
    private int currentPage;
    private StringBuffer sb;
    private int msIndex;

    // Kill rates below are percentages computed in 10-bit fixed point.
    private void drawResultScreen(Graphics g0) {
		drawBackground(g0);

		g0.drawImage(progTextImage, 0, 0, 0);
		g0.drawImage(img9, 150, 175, 0);
		drawClippedImage(g0, img8, 11, screenH - img8.getHeight() / 3 - 155, img8.getWidth(), img8.getHeight() / 3, 0,
				2 * (img8.getHeight() / 3), 0xffffffff, 0, 0, 0);
		drawClippedImage(g0, img10, 45, screenH - img10.getHeight() / 3 - 124, img10.getWidth(), img10.getHeight() / 3, 0,
				2 * (img10.getHeight() / 3), 0xffffffff, 0, 0, 0);
		g0.drawImage(imgBoss, 96, 55, 0);
		// drawWrappedText returns the page index used below. The arrow shows while the page is not
		// the first or more text remains.
		currentPage = drawWrappedText(g0, 20, 226, screenW - 50, 60, sb.toString(), 0xffffff, false, false);

		if (level == 1) {
			if (currentPage != 0 || hasMoreText()) {
				g0.drawImage(img11, screenW - img11.getWidth() - 10, screenH - img11.getHeight() - 5 + msIndex - 20, 0);
				// The indicator bobs down 0 to 6 pixels: msIndex is drawn at each value from 0 to
				// 6, then reset once the post-increment test sees 6.
				if (msIndex++ > 5) {
					msIndex = 0;
				}
			}

			// frame / 24 is shown as whole seconds, so frame 500 reads as 20. Levels 2 to 4 grade
			// the kill rate instead.
			if (frame / 24 < 15) {
				drawWhiteText(new StringBuffer("存活时间：").append(frame / 24).append("秒").toString(), 105,
						70, 0, g0);
			}
			if (frame / 24 >= 15 && frame / 24 <= 20) {
				g0.drawImage(imgBoss, 96, 55, 0);
				drawWhiteText(new StringBuffer("存活时间：").append(frame / 24).append("秒").toString(), 105,
						70, 0, g0);
				drawWhiteText("给予奖励：", 105, 105, 0, g0);
				g0.setClip(210, 105, 18, 18);
				g0.drawImage(progResultImg0, 174, 105, 0);
			}
			if (frame / 24 >= 21 && frame / 24 <= 25) {
				drawWhiteText(new StringBuffer("存活时间：").append(frame / 24).append("秒").toString(), 105,
						70, 0, g0);
				drawWhiteText("给予奖励：", 105, 105, 0, g0);
				g0.setClip(210, 105, 18, 18);
				g0.drawImage(progResultImg0, 210, 105, 0);
			}
			if (frame / 24 >= 26 && frame / 24 <= 30) {
				drawWhiteText(new StringBuffer("存活时间：").append(frame / 24).append("秒").toString(), 105,
						70, 0, g0);
				drawWhiteText("给予奖励：", 105, 105, 0, g0);
				g0.setClip(210, 105, 25, 24);
				g0.drawImage(progResultImg1, 185, 105, 0);
			}
			if (frame / 24 >= 30) {
				drawWhiteText(new StringBuffer("存活时间：").append(frame / 24).append("秒").toString(), 105,
						70, 0, g0);
				drawWhiteText("给予奖励：", 105, 105, 0, g0);
				g0.setClip(210, 105, 22, 19);
				g0.drawImage(img2, 210, 105, 0);
			}
			// The reward draws narrow the clip. It must be restored here, or the text drawn after
			// this block gets cut off.
			g0.setClip(0, 0, canvasWidth, canvasHeight);
		} else if (level == 2) {
			if (currentPage != 0 || hasMoreText()) {
				g0.drawImage(img11, screenW - img11.getWidth() - 10, screenH - img11.getHeight() - 5 + msIndex - 20, 0);
				if (msIndex++ > 5) {
					msIndex = 0;
				}
			}

			// The shift by 10 and back cancels, so this is killCount * 100 / enemyTotal rounded
			// down; for example 92 kills of 115 gives 94208 * 100 / 115 = 81920, and 81920 >> 10 =
			// 80. enemyTotal must be nonzero, and killCount must stay under about 20971 or the
			// product overflows int.
			if ((killCount << 10) * 100 / enemyTotal >> 10 < 80) {
				drawWhiteText(
						new StringBuffer("击破率：").append((killCount << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g0);
			}
			if ((killCount << 10) * 100 / enemyTotal >> 10 >= 80 && (killCount << 10) * 100 / enemyTotal >> 10 <= 85) {
				drawWhiteText(
						new StringBuffer("击破率：").append((killCount << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g0);
				drawWhiteText("给予奖励：", 105, 105, 0, g0);
				// The 18x18 clip at x 210 shows one cell of a strip of 18-pixel cells. The draw x
				// picks the cell: 156 shows cell 3, 174 cell 2, 192 cell 1 and 210 cell 0.
				g0.setClip(210, 105, 18, 18);
				g0.drawImage(progResultImg0, 156, 105, 0);
			}
			if ((killCount << 10) * 100 / enemyTotal >> 10 >= 86 && (killCount << 10) * 100 / enemyTotal >> 10 <= 90) {
				drawWhiteText(
						new StringBuffer("击破率：").append((killCount << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g0);
				drawWhiteText("给予奖励：", 105, 105, 0, g0);
				g0.setClip(210, 105, 18, 18);
				g0.drawImage(progResultImg0, 210, 105, 0);
			}
			if ((killCount << 10) * 100 / enemyTotal >> 10 >= 91 && (killCount << 10) * 100 / enemyTotal >> 10 <= 95) {
				drawWhiteText(
						new StringBuffer("击破率：").append((killCount << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g0);
				drawWhiteText("给予奖励：", 105, 105, 0, g0);
				// The 25-pixel clip with the image at x 185 shows the second 25-pixel cell of
				// progResultImg1.
				g0.setClip(210, 105, 25, 24);
				g0.drawImage(progResultImg1, 185, 105, 0);
			}
			if ((killCount << 10) * 100 / enemyTotal >> 10 >= 96) {
				drawWhiteText(
						new StringBuffer("击破率：").append((killCount << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g0);
				drawWhiteText("给予奖励：", 105, 105, 0, g0);
				g0.setClip(210, 105, 22, 19);
				g0.drawImage(img2, 210, 105, 0);
			}
			g0.setClip(0, 0, canvasWidth, canvasHeight);
		}
		if (level == 3) {
			if (currentPage != 0 || hasMoreText()) {
				g0.drawImage(img11, screenW - img11.getWidth() - 10, screenH - img11.getHeight() - 5 + msIndex - 20, 0);
				if (msIndex++ > 5) {
					msIndex = 0;
				}
			}

			if ((killCount << 10) * 100 / enemyTotal >> 10 < 80) {
				drawWhiteText(
						new StringBuffer("击破率：").append((killCount << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g0);
			}
			if ((killCount << 10) * 100 / enemyTotal >> 10 >= 80 && (killCount << 10) * 100 / enemyTotal >> 10 <= 85) {
				drawWhiteText(
						new StringBuffer("击破率：").append((killCount << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g0);
				drawWhiteText("给予奖励：", 105, 105, 0, g0);
				g0.setClip(210, 105, 18, 18);
				g0.drawImage(progResultImg0, 192, 105, 0);
			}
			if ((killCount << 10) * 100 / enemyTotal >> 10 >= 86 && (killCount << 10) * 100 / enemyTotal >> 10 <= 90) {
				drawWhiteText(
						new StringBuffer("击破率：").append((killCount << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g0);
				drawWhiteText("给予奖励：", 105, 105, 0, g0);
				g0.setClip(210, 105, 18, 18);
				g0.drawImage(progResultImg0, 210, 105, 0);
			}
			if ((killCount << 10) * 100 / enemyTotal >> 10 >= 91 && (killCount << 10) * 100 / enemyTotal >> 10 <= 95) {
				drawWhiteText(
						new StringBuffer("击破率：").append((killCount << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g0);
				drawWhiteText("给予奖励：", 105, 105, 0, g0);
				g0.setClip(210, 105, 25, 24);
				g0.drawImage(progResultImg1, 185, 105, 0);
			}
			if ((killCount << 10) * 100 / enemyTotal >> 10 >= 96) {
				drawWhiteText(
						new StringBuffer("击破率：").append((killCount << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g0);
				drawWhiteText("给予奖励：", 105, 105, 0, g0);
				g0.setClip(210, 105, 22, 19);
				g0.drawImage(img2, 210, 105, 0);
			}
			g0.setClip(0, 0, canvasWidth, canvasHeight);
		}
		if (level == 4) {
			if (currentPage != 0 || hasMoreText()) {
				g0.drawImage(img11, screenW - img11.getWidth() - 10, screenH - img11.getHeight() - 5 + msIndex - 20, 0);
				if (msIndex++ > 5) {
					msIndex = 0;
				}
			}

			if ((killCount << 10) * 100 / enemyTotal >> 10 < 80) {
				drawWhiteText(
						new StringBuffer("击破率：").append((killCount << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g0);
			}
			if ((killCount << 10) * 100 / enemyTotal >> 10 >= 80 && (killCount << 10) * 100 / enemyTotal >> 10 <= 85) {
				drawWhiteText(
						new StringBuffer("击破率：").append((killCount << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g0);
				drawWhiteText("给予奖励：", 105, 105, 0, g0);
				g0.setClip(210, 105, 18, 18);
				g0.drawImage(progResultImg0, 174, 105, 0);
			}
			if ((killCount << 10) * 100 / enemyTotal >> 10 >= 86 && (killCount << 10) * 100 / enemyTotal >> 10 <= 90) {
				drawWhiteText(
						new StringBuffer("击破率：").append((killCount << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g0);
				drawWhiteText("给予奖励：", 105, 105, 0, g0);
				g0.setClip(210, 105, 18, 18);
				g0.drawImage(progResultImg0, 210, 105, 0);
			}
			if ((killCount << 10) * 100 / enemyTotal >> 10 >= 91 && (killCount << 10) * 100 / enemyTotal >> 10 <= 95) {
				drawWhiteText(
						new StringBuffer("击破率：").append((killCount << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g0);
				drawWhiteText("给予奖励：", 105, 105, 0, g0);
				g0.setClip(210, 105, 25, 24);
				g0.drawImage(progResultImg1, 185, 105, 0);
			}
			if ((killCount << 10) * 100 / enemyTotal >> 10 >= 96) {
				drawWhiteText(
						new StringBuffer("击破率：").append((killCount << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g0);
				drawWhiteText("给予奖励：", 105, 105, 0, g0);
				g0.setClip(210, 105, 22, 19);
				g0.drawImage(img2, 210, 105, 0);
			}
			g0.setClip(0, 0, canvasWidth, canvasHeight);
		}
		// Anchor 36 is BOTTOM|LEFT, which places the label in the bottom-left corner.
		drawWhiteText("确定", 1, canvasHeight - 1, 36, g0);
	}

    private void drawBackground(Graphics g) {
        g.setColor(0x102040);
        // Filling one pixel past each edge leaves no unpainted border at the canvas edges.
        g.fillRect(-1, -1, canvasWidth + 2, canvasHeight + 2);
    }

    private void drawScrollingBackground(Graphics g0) {
		// While the enemy is inactive and its animFrame is between 21 and 39, the screen flashes
		// instead of drawing the background: black on frames 0 and 1 of every 4, white on frames 2
		// and 3. Nothing else is drawn on those frames.
		if (enemy != null && !enemy.active && enemy.animFrame > 20 && enemy.animFrame < 40) {
			if (enemy.animFrame % 4 == 0 || enemy.animFrame % 4 == 1) {
				g0.setColor(0, 0, 0);
			} else {
				g0.setColor(0xffffff);
			}
			g0.fillRect(0, 0, canvasWidth, canvasHeight);
			return;
		}
		if (level == 1) {
			// The first copy sits above the scroll point, and the rest stack downward from it.
			// With a height of 320 and bgY4 = 100, copies land at -220, 100, 420 and so on.
			g0.drawImage(bgImage, 0, 0 - (bgImage.getHeight() - bgY4 % bgImage.getHeight()), 20);
			for (int i = 0; i < bgImage.getHeight(); i++) {
				g0.drawImage(bgImage, 0, bgY4 % bgImage.getHeight() + i * bgImage.getHeight(), 20);
			}
			// Level 1 sets muneLvl to 0 on every frame, which hides the slot row and the blinking
			// marker in drawHud.
			muneLvl = 0;
			// bgImage and boss are set to null here, so bgImage must be loaded again before this
			// method draws the background.
			if (lives == 0) {
				setScene(12);
				bgImage = null;
				boss = null;
				return;
			}
		} else if (level == 2) {
			g0.drawImage(bgImage, 0, 0 - (bgImage.getHeight() - bgY1 % bgImage.getHeight()), 20);
			for (int i = 0; i < bgImage.getHeight(); i++) {
				g0.drawImage(bgImage, 0, bgY1 % bgImage.getHeight() + i * bgImage.getHeight(), 20);
			}
			if (atkInterval > 1) {
				// curXoffset counts from 0 to 640 and then restarts. The % 640 also maps 640 to 0,
				// so the two img3 copies scroll on a 640-pixel cycle.
				if (curXoffset == 640) {
					curXoffset = 0;
				} else {
					curXoffset++;
				}
				g0.drawImage(img3, -26, curXoffset % 640 - 80, 20);
				g0.drawImage(img3, canvasWidth - 58, curXoffset % 640 - 300, 20);
			}
			// Each level from 2 to 5 sets enemyTotal on every drawn frame. The kill rate on the
			// result screen divides by this value, so it has to run at least once before that
			// screen.
			enemyTotal = 115;
		} else if (level == 3) {
			g0.drawImage(bgImage, 0, 0 - (bgImage.getHeight() - bgY1 % bgImage.getHeight()), 20);
			for (int i = 0; i < bgImage.getHeight(); i++) {
				g0.drawImage(bgImage, 0, bgY1 % bgImage.getHeight() + i * bgImage.getHeight(), 20);
			}
			enemyTotal = 124;
		} else if (level == 4) {
			g0.drawImage(bgImage, 0, 0 - (bgImage.getHeight() - bgY1 % bgImage.getHeight()), 20);
			for (int i = 0; i < bgImage.getHeight(); i++) {
				g0.drawImage(bgImage, 0, bgY1 % bgImage.getHeight() + i * bgImage.getHeight(), 20);
			}
			enemyTotal = 112;
		} else if (level == 5) {
			g0.drawImage(bgImage, 0, 0 - (bgImage.getHeight() - bgY1 % bgImage.getHeight()), 20);
			for (int i = 0; i < bgImage.getHeight(); i++) {
				g0.drawImage(bgImage, 0, bgY1 % bgImage.getHeight() + i * bgImage.getHeight(), 20);
			}
			enemyTotal = 112;
		}
	}

    private void drawHud(Graphics g0) {
        if (!unlimitedLives) {
            // Anchor 36 is BOTTOM|LEFT, so the icon's bottom edge sits 2 pixels above the canvas
            // bottom.
            g0.drawImage(img2, 2, canvasHeight - 2, 36);
            drawOutlinedText(g0, 0x033bff, 0xffffff, new StringBuffer(" X ").append(lives).toString(), 2 + img2.getWidth() + 10, canvasHeight,
                    33);
        }
        // power 1 to 4 draws that many pips, 11 pixels apart. Case 4 is last, so the missing break
        // has no effect. Any other value draws no pips.
        switch (power) {
            case 1 : {
                g0.drawImage(cf_hudImage4, 5, canvasHeight - 40, 0);
                break;
            }
            case 2 : {
                g0.drawImage(cf_hudImage4, 5, canvasHeight - 40, 0);
                g0.drawImage(cf_hudImage4, 16, canvasHeight - 40, 0);
                break;
            }
            case 3 : {
                g0.drawImage(cf_hudImage4, 5, canvasHeight - 40, 0);
                g0.drawImage(cf_hudImage4, 16, canvasHeight - 40, 0);
                g0.drawImage(cf_hudImage4, 27, canvasHeight - 40, 0);
                break;
            }
            case 4 : {
                g0.drawImage(cf_hudImage4, 5, canvasHeight - 40, 0);
                g0.drawImage(cf_hudImage4, 16, canvasHeight - 40, 0);
                g0.drawImage(cf_hudImage4, 27, canvasHeight - 40, 0);
                g0.drawImage(cf_hudImage4, 38, canvasHeight - 40, 0);
            }
        }
        g0.setClip(0, 0, canvasWidth, canvasHeight);
        g0.drawImage(progBar, canvasWidth - 74, canvasHeight, 36);
        if (muneLvl > 0) {
            // Slot values 0, 1 and 2 pick the image; -1, the empty marker, draws nothing.
            for (int i = 0; i < cf_hudMunes0.length; i++) {
                if (i == 0) {
                    if (cf_hudMunes0[i] == 0) {
                        g0.drawImage(cf_hudImage0, canvasWidth - 74 + 2, canvasHeight - 25, 0);
                    } else if (cf_hudMunes0[i] == 1) {
                        g0.drawImage(cf_hudImage1, canvasWidth - 74 + 2, canvasHeight - 25, 0);
                    } else if (cf_hudMunes0[i] == 2) {
                        g0.drawImage(cf_hudImage2, canvasWidth - 74 + 2, canvasHeight - 25, 0);
                    }
                }
                if (i == 1) {
                    if (cf_hudMunes0[i] == 0) {
                        g0.drawImage(cf_hudImage0, 192, canvasHeight - 25, 0);
                    } else if (cf_hudMunes0[i] == 1) {
                        g0.drawImage(cf_hudImage1, 192, canvasHeight - 25, 0);
                    } else if (cf_hudMunes0[i] == 2) {
                        g0.drawImage(cf_hudImage2, 192, canvasHeight - 25, 0);
                    }
                }
                if (i == 2) {
                    if (cf_hudMunes0[i] == 0) {
                        g0.drawImage(cf_hudImage0, 215, canvasHeight - 25, 0);
                    } else if (cf_hudMunes0[i] == 1) {
                        g0.drawImage(cf_hudImage1, 215, canvasHeight - 25, 0);
                    } else if (cf_hudMunes0[i] == 2) {
                        g0.drawImage(cf_hudImage2, 215, canvasHeight - 25, 0);
                    }
                }
            }
        }
        // The marker shows on 3 of every 6 frames, and only while muneLvl is above 0.
        if (frame % 6 >= 3 || muneLvl <= 0) {
        } else {
            g0.drawImage(img0, 166, 293, 0);
        }
        g0.setClip(0, 0, canvasWidth, canvasHeight);
        g0.drawImage(progIcq, 166 - progIcq.getWidth(), 294, 0);
        g0.setColor(0xffffff);
        g0.drawString(new StringBuffer().append(score).toString(), 2, 0, 20);
        // The stage number shown is one less than level, so level 2 reads as stage 1.
        g0.drawString(new StringBuffer("第 ").append(level - 1).append(" 关").toString(), canvasWidth, 0, 24);
    }

    protected final void drawExplosion(Graphics g, int f0, int px, int py) {
        // playerExpImage is a horizontal strip of 30x38 frames. The clip shows one frame, and the
        // strip is shifted left by 30 per frame. Each frame lasts 3 ticks; for example, f0 = 7
        // shows frame 2 at an offset of -60. Ticks 15 to 17 of each 18-tick cycle draw nothing.
        g.setClip(px - 15, py - 19, 30, 38);
        if (f0 % 18 < 3) {
            g.drawImage(playerExpImage, px - 15, py - 19, 20);
        } else if (f0 % 18 < 6) {
            g.drawImage(playerExpImage, px - 15 - 30, py - 19, 20);
        } else if (f0 % 18 < 9) {
            g.drawImage(playerExpImage, px - 15 - 60, py - 19, 20);
        } else if (f0 % 18 < 12) {
            g.drawImage(playerExpImage, px - 15 - 90, py - 19, 20);
        } else if (f0 % 18 < 15) {
            g.drawImage(playerExpImage, px - 15 - 120, py - 19, 20);
        }
        g.setClip(0, 0, canvasWidth, canvasHeight);
    }

    protected final void drawBigExplosion(Graphics g, int frame, int px, int py) {
        // Same scheme with 35x54 frames, but six frames fill the whole 18-tick cycle, so there is
        // no blank gap.
        g.setClip(px - 17, py - 27, 35, 54);
        if (frame % 18 < 3) {
            g.drawImage(bigExpImage, px - 17, py - 27, 20);
        } else if (frame % 18 < 6) {
            g.drawImage(bigExpImage, px - 17 - 35, py - 27, 20);
        } else if (frame % 18 < 9) {
            g.drawImage(bigExpImage, px - 17 - 70, py - 27, 20);
        } else if (frame % 18 < 12) {
            g.drawImage(bigExpImage, px - 17 - 105, py - 27, 20);
        } else if (frame % 18 < 15) {
            g.drawImage(bigExpImage, px - 17 - 140, py - 27, 20);
        } else if (frame % 18 < 18) {
            g.drawImage(bigExpImage, px - 17 - 175, py - 27, 20);
        }
        g.setClip(0, 0, canvasWidth, canvasHeight);
    }

    private void pushSlot(int newMune) {
        // The three slots fill from left to right, with -1 marking an empty slot. When all three
        // are full, the oldest entry in slot 0 is dropped and the others shift left. Any other
        // pattern, such as slot 0 empty while slot 1 is filled, leaves the slots unchanged.
        if (cf_hudMunes0[2] == -1 && cf_hudMunes0[0] != -1 && cf_hudMunes0[1] != -1) {
            cf_hudMunes0[2] = newMune;
        } else if (cf_hudMunes0[2] == -1 && cf_hudMunes0[1] == -1 && cf_hudMunes0[0] != -1) {
            cf_hudMunes0[1] = newMune;
        } else if (cf_hudMunes0[2] == -1 && cf_hudMunes0[1] == -1 && cf_hudMunes0[0] == -1) {
            cf_hudMunes0[0] = newMune;
        } else if (cf_hudMunes0[0] != -1 && cf_hudMunes0[1] != -1 && cf_hudMunes0[2] != -1) {
            cf_hudMunes0[0] = cf_hudMunes0[1];
            cf_hudMunes0[1] = cf_hudMunes0[2];
            cf_hudMunes0[2] = newMune;
        }
    }

    private void drawTitle(Graphics g) {
        g.drawImage(progImq, canvasWidth / 2, canvasHeight / 2 - progImq.getHeight() / 2, 17);
        // The 69x17 clip, with gpImage drawn 17 pixels above it, shows the image's second 17-pixel
        // band. It blinks on 3 of every 6 frames.
        g.setClip(canvasWidth / 2 - gpImage.getWidth() / 2, canvasHeight / 2 - progImq.getHeight() / 2 + 3, 69, 17);
        if (frame % 6 < 3) {
            g.drawImage(gpImage, canvasWidth / 2, canvasHeight / 2 - progImq.getHeight() / 2 + 3 - 17, 17);
        }
        g.setClip(0, 0, canvasWidth, canvasHeight);
    }

    private void resetRound() {
        // Only a depleted player costs a life; unlimitedLives keeps the count. The slots refill
        // with 0, 1, 2, the values drawHud maps to its three slot images.
        if (playerHp <= 0) {
            if (!unlimitedLives) {
                lives -= 1;
            }
            upgrade = false;
            power = 1;
            cf_hudMunes0[0] = 0;
            cf_hudMunes0[1] = 1;
            cf_hudMunes0[2] = 2;
        }
    }

    private void drawSpawnEffect(Graphics g) {
        // The explosion plays for 18 ticks of upXoffset and then stops drawing.
        if (upXoffset < 18) {
            drawExplosion(g, upXoffset, playerX, playerY);
        }
    }

    // Takes the first free beam slot; positions are stored multiplied by 10.
    private void spawnProjectile(int speed, int i, int j) {
        // No shots spawn unless upgrade is set, and resetRound clears it when the player is
        // depleted.
        if (!upgrade) {
            return;
        }
        // The first inactive slot is used. If every slot is active, the shot is dropped. All the
        // beam arrays are indexed by slot and must be at least beamSlots.length long.
        for (int slot = 0; slot < beamSlots.length; slot++) {
            if (!beamActive[slot]) {
                beamActive[slot] = true;
                beamType[slot] = 1;
                // Stored at ten times the pixel value, so a player at x 12 starts the shot at 120.
                beamX[slot] = 10 * playerX;
                beamY[slot] = 10 * playerY;
                beamI[slot] = i;
                beamJ[slot] = j;
                break;
            }
        }
    }

    private void spawnProjectileAt(int bullet, int i, int j, int x, int y) {
        if (!upgrade) {
            return;
        }
        for (int slot = 0; slot < beamSlots.length; slot++) {
            if (!beamActive[slot]) {
                beamActive[slot] = true;
                beamType[slot] = bullet;
                beamX[slot] = x * 10;
                beamY[slot] = y * 10;
                beamI[slot] = i;
                beamJ[slot] = j;
                break;
            }
        }
    }
}
