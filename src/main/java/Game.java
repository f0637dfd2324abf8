import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Canvas that drives the game loop on its own thread and caches most artwork in static fields, so
 * images survive across instances and are loaded only while their field is null.
 */
public final class Game extends Canvas implements Runnable{
    public Thread gameThread;
    private MainEngine engine;
    private int state = 0;
    private int frameCount = 0;
    private static Image titleBackground;
    private static Image sidePanelFrame;
    private static Image bannerLeft;
    /**
     * The loading screen draws its background and bar from loadingBackground and loadingBar, which
     * are filled here.
     */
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
    private static Image rewardFrame;
    private static Image clearanceImage;
    private static Image clearanceText;
    private static Image backgroundTile;
    private static Image cloudImage;
    private static Image roadImage;
    private static Image bigBombIcon;
    private static Image slotActiveIcon;
    private static Image largeBombIcon;
    private static Image bigBombText;
    private static Image bombIconB;
    private static Image bombIconC;
    private static Image resultStamp;
    private static Image resultBackground;
    private static Image bombImage;
    private int lives;
    private int badgeLevel;
    private int attackPattern;
    private int ammoCount;
    private int[] enemyId2;
    private int[] enemyType2;
    private int[] enemyHealth2;
    private int[] enemyTimer;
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
    public boolean running;
    private int altitude;
    private int frameCount_g2d;
    private int enemiesKilled;
    private boolean introShown;
    private int[] powerUps;
    private Image dialogCharacter;
    private Image dialogFrame;
    private Image cursorImage2;
    private int continueCount;
    private StringPool currentMenu2;
    private String[] dialogueLinesA;
    private String[] dialogueLinesB;

    /**
     * Resets the enemy tables, then loads the intro, plane, debris, loading and block images.
     * Images that are already cached are reused. state is set to 1 before loading begins.
     */
    private void loadImages() {
        state = 1;
        for (int i = 0; i < enemyId2.length; i++) {
            enemyType2[i] = 0;
            // Each enemy slot starts with type 0 and health -24. Both tables must be at least as
            // long as enemyId2.
            enemyHealth2[i] = -24;
        }
        // The loop count is fixed, so enemyTimer must hold at least 20 entries.
        for (int i = 0; i < 20; i++) {
            enemyTimer[i] = 99;
        }

        // All the images share one try block. The first failed load skips every image after it,
        // and those fields stay null until a later call retries them.
        try {
            if (introImage1 == null) {
                introImage1 = Image.createImage("/net.png");
            }
            if (introImage2 == null) {
                introImage2 = Image.createImage("/sp.png");
            }
            if (cpImage == null) {
                cpImage = Image.createImage("/cp.png");
            }
            if (sidePanelFrame == null) {
                sidePanelFrame = Image.createImage("/piantoukuangjia.png");
            }
            if (bannerLeft == null) {
                bannerLeft = Image.createImage("/feijibantou.png");
            }
            if (bannerRight == null) {
                bannerRight = Image.createImage("/feijibantou1.png");
            }
            if (planeImage == null) {
                planeImage = Image.createImage("/feiji.png");
            }
            if (planeImageAlt == null) {
                planeImageAlt = Image.createImage("/feiji1.png");
            }
            if (debrisImage1 == null) {
                debrisImage1 = Image.createImage("/suipian1.png");
            }
            if (debrisImage2 == null) {
                debrisImage2 = Image.createImage("/suipian2.png");
            }
            if (debrisImage3 == null) {
                debrisImage3 = Image.createImage("/suipian3.png");
            }
            if (debrisImage4 == null) {
                debrisImage4 = Image.createImage("/suipian4.png");
            }
            if (debrisImage5 == null) {
                debrisImage5 = Image.createImage("/suipian5.png");
            }
            if (debrisImage6 == null) {
                debrisImage6 = Image.createImage("/suipian6.png");
            }
            if (flashTextA == null) {
                flashTextA = Image.createImage("/feijibanshen1.png");
            }
            if (flashTextB == null) {
                flashTextB = Image.createImage("/feijibanshen2.png");
            }
            if (loadingBackground == null) {
                loadingBackground = Image.createImage("/loading1.png");
            }
            if (loadingBar == null) {
                loadingBar = Image.createImage("/loading2.png");
            }
            if (blockImage1 == null) {
                blockImage1 = Image.createImage("/duikuai1.png");
            }
            if (blockImage2 == null) {
                blockImage2 = Image.createImage("/duikuai2.png");
            }
            if (blockImage3 == null) {
                blockImage3 = Image.createImage("/duikuai3.png");
            }
            if (blockImage4 == null) {
                blockImage4 = Image.createImage("/duikuai4.png");
            }
            if (blockImage5 == null) {
                blockImage5 = Image.createImage("/duikuai5.png");
            }
            if (blockImage6 == null) {
                blockImage6 = Image.createImage("/duikuai6.png");
            }

        } catch (Exception e) {
            System.out.println("no photo of net||sp");
        }
    }
    /**
     * Switches to a scene: first frees images the new scene does not use, then loads the ones it
     * needs, and finally records the scene in state. A load failure is caught and ignored, so
     * state still changes and the images after the failed one stay null.
     */
    private void setScene(int scene) {
        switch (scene) {
            case 13:
                try {
                    if (clearanceImage == null) {
                        clearanceImage = Image.createImage("/tongguan.png");
                    }
                    if (clearanceText == null) {
                        clearanceText = Image.createImage("/tongguanzi.png");
                    }
                } catch (Exception e) {
                }
                break;

            // Releases most of the menu images before the stage images are loaded. menuFrame is
            // cleared here but stays set in case 15.
            case 8:
                menuFrame = null;
                menuBackground = null;
                buttonImage1 = null;
                buttonImage3 = null;
                buttonImage5 = null;
                buttonImage6 = null;
                buttonImage9 = null;
                menuItem1Selected = null;
                menuItem2Selected = null;
                menuItem5Selected = null;
                menuItem6Selected = null;
                menuItem3Selected = null;
                try {
                    if (backgroundTile == null) {
                        // The file name follows the stage number, so stage 3 loads "/stage3.png".
                        // Because it is loaded only while backgroundTile is null, a new stage
                        // shows its own tile only after backgroundTile has been cleared, as case
                        // 16 does.
                        backgroundTile = Image.createImage("/stage" + stageNumber + ".png");
                    }
                    if (cloudImage == null) {
                        cloudImage = Image.createImage("/yun.png");
                    }
                    if (roadImage == null) {
                        roadImage = Image.createImage("/dao.png");
                    }
                    if (bigBombIcon == null) {
                        bigBombIcon = Image.createImage("/bbombbiao.png");
                    }
                    if (slotActiveIcon == null) {
                        slotActiveIcon = Image.createImage("/sbombbiao.png");
                    }
                    if (largeBombIcon == null) {
                        largeBombIcon = Image.createImage("/lbombbiao.png");
                    }
                    if (bigBombText == null) {
                        bigBombText = Image.createImage("/bbombzi.png");
                    }
                    if (bombIconB == null) {
                        bombIconB = Image.createImage("/sbombzi.png");
                    }
                    if (bombIconC == null) {
                        bombIconC = Image.createImage("/lbombzi.png");
                    }
                    if (portraitB == null) {
                        portraitB = Image.createImage("/tishikuang.png");
                    }
                    if (endingSprite == null) {
                        endingSprite = Image.createImage("/tishizi.png");
                    }
                } catch (Exception e) {
                }
                break;
            case 2:
                sidePanelFrame = null;
                bannerLeft = null;
                bannerRight = null;
                planeImage = null;
                planeImageAlt = null;
                debrisImage1 = null;
                debrisImage2 = null;
                debrisImage3 = null;
                debrisImage4 = null;
                debrisImage5 = null;
                debrisImage6 = null;
                flashTextA = null;
                flashTextB = null;
                clearanceImage = null;
                clearanceText = null;
                // Asks for a collection after releasing the game-scene images, so their memory can
                // be reclaimed before the title and menu images are created.
                System.gc();
                try {
                    if (titleBackground == null) {
                        titleBackground = Image.createImage("/title.png");
                    }
                    // The menu and dialog images are loaded only inside this block, so they are
                    // tried only while rewardFrame is still null.
                    if (rewardFrame == null) {
                        rewardFrame = Image.createImage("/jianglikuang.png");
                        if (menuFrame == null) {
                            menuFrame = Image.createImage("/menu.png");
                        }
                        if (menuBackground == null) {
                            menuBackground = Image.createImage("/menu1.png");
                        }
                        if (dialogCharacter == null) {
                            dialogCharacter = Image.createImage("/DialogBoxCharacter.png");
                        }
                        if (cursorImage2 == null) {
                            cursorImage2 = Image.createImage("/DialogBoxArrow.png");
                        }
                        if (dialogFrame == null) {
                            dialogFrame = Image.createImage("/mingzi.png");
                        }
                    }
                } catch (Exception e) {
                }
                break;

            // Clears enemiesKilled and frameCount_g2d, which case 12 reads for the kill ratio.
            // Case 12 must therefore run before this scene is entered, or the ratio is lost.
            case 15:
                frameCount_g2d = 0;
                enemiesKilled = 0;
                menuBackground = null;
                buttonImage1 = null;
                buttonImage3 = null;
                buttonImage5 = null;
                buttonImage6 = null;
                buttonImage9 = null;
                menuItem1Selected = null;
                menuItem2Selected = null;
                menuItem5Selected = null;
                menuItem6Selected = null;
                menuItem3Selected = null;
                try {
                    if (backdropImage == null) {
                        backdropImage = Image.createImage("/chengji.png");
                    }
                    if (characterFrame1 == null) {
                        characterFrame1 = Image.createImage("/xianshida.png");
                    }
                    if (characterFrame4 == null) {
                        characterFrame4 = Image.createImage("/xianshixiao.png");
                    }
                    if (characterFrame3 == null) {
                        characterFrame3 = Image.createImage("/xianshizhong.png");
                    }
                    if (characterFrame2 == null) {
                        characterFrame2 = Image.createImage("/baojing.png");
                    }
                    if (bombSprite == null) {
                        bombSprite = Image.createImage("/leida.png");
                    }
                    if (characterHit == null) {
                        characterHit = Image.createImage("/leida1.png");
                    }
                    if (characterIdle == null) {
                        characterIdle = Image.createImage("/leida2.png");
                    }
                    if (characterSmile == null) {
                        characterSmile = Image.createImage("/leidabaojing.png");
                    }
                    if (resultStamp == null) {
                        resultStamp = Image.createImage("/tongji1.png");
                    }
                    if (resultBackground == null) {
                        resultBackground = Image.createImage("/tongji2.png");
                    }
                    if (bombImage == null) {
                        bombImage = Image.createImage("/bomb.png");
                    }
                } catch (Exception e) {
                }
                break;
            // Releases the title and stage backgrounds, then loads the full menu and button set.
            // The null checks keep any images that are still cached.
            case 16:
                titleBackground = null;
                backgroundTile = null;
                cloudImage = null;
                roadImage = null;
                try {
                    if (menuFrame == null) {
                        menuFrame = Image.createImage("/menu.png");
                    }
                    if (menuBackground == null) {
                        menuBackground = Image.createImage("/menu1.png");
                    }
                    if (buttonImage1 == null) {
                        buttonImage1 = Image.createImage("/anjian1.png");
                    }
                    if (buttonImage2 == null) {
                        buttonImage2 = Image.createImage("/anjian2.png");
                    }
                    if (buttonImage3 == null) {
                        buttonImage3 = Image.createImage("/anjian3.png");
                    }
                    if (buttonImage4 == null) {
                        buttonImage4 = Image.createImage("/anjian4.png");
                    }
                    if (buttonImage5 == null) {
                        buttonImage5 = Image.createImage("/anjian5.png");
                    }
                    if (buttonImage6 == null) {
                        buttonImage6 = Image.createImage("/anjian6.png");
                    }
                    if (buttonImage7 == null) {
                        buttonImage7 = Image.createImage("/anjian7.png");
                    }
                    if (buttonImage8 == null) {
                        buttonImage8 = Image.createImage("/anjian8.png");
                    }
                    if (menuItem1Selected == null) {
                        menuItem1Selected = Image.createImage("/shensuo1.png");
                    }
                    if (shrinkImage2 == null) {
                        shrinkImage2 = Image.createImage("/shensuo2.png");
                    }
                    if (menuItem2Selected == null) {
                        menuItem2Selected = Image.createImage("/shensuo3.png");
                    }
                    if (menuItem4Selected == null) {
                        menuItem4Selected = Image.createImage("/shensuo4.png");
                    }
                    if (menuItem5Selected == null) {
                        menuItem5Selected = Image.createImage("/shensuo5.png");
                    }
                    if (menuItem6Selected == null) {
                        menuItem6Selected = Image.createImage("/shensuo6.png");
                    }
                    if (menuItem7Selected == null) {
                        menuItem7Selected = Image.createImage("/shensuo7.png");
                    }
                    if (shrinkImage8 == null) {
                        shrinkImage8 = Image.createImage("/shensuo8.png");
                    }
                    if (buttonImage9 == null) {
                        buttonImage9 = Image.createImage("/anjian9.png");
                    }
                    if (menuItem3Selected == null) {
                        menuItem3Selected = Image.createImage("/shensuo9.png");
                    }
                } catch (Exception e) {
                }
                break;
            case 19:
                resetKeyFlags();
                introShown = false;
                break;

            // Rewards are granted in place by changing lives, attackPattern, ammoCount, badgeLevel
            // and powerUps. If this scene is entered twice for the same result, the rewards are
            // granted twice.
            case 12:
                // Stage 1 rewards by clear time, later stages by kill percentage
            	if (this.stageNumber == 1) {
					// Stage 1 ranks the clear by frameCount/24 in whole steps, because integer
					// division truncates. frameCount 359 gives 14, the first band. 360 gives 15,
					// the second. Every band sets lives to an absolute value, 5 or 6, while later
					// stages add one life with lives++.
					if(frameCount/24<15){
						currentMenu2 = parseTextTable(dialogueLinesA);
						loadMessage(continueCount, currentMenu2);
						lives = 5;
					}
					else if(frameCount/24>=15 && frameCount/24<=20){
						currentMenu2 = parseTextTable(dialogueLinesB);
						loadMessage(continueCount, currentMenu2);
						attackPattern = 1;
						lives = 5;
					}
					else if(frameCount/24>=21 && frameCount/24<=25)
					{
						currentMenu2 = parseTextTable(dialogueLinesB);
						loadMessage(continueCount, currentMenu2);
						ammoCount = 2;
						lives = 5;
					}
					else if(frameCount/24>=26 && frameCount/24<=30)
					{
						currentMenu2 = parseTextTable(dialogueLinesB);
						loadMessage(continueCount, currentMenu2);
						powerUps[0] = 1;
						lives = 5;
					}
					else if(frameCount/24>=31)
					{
						currentMenu2 = parseTextTable(dialogueLinesB);
						loadMessage(continueCount, currentMenu2);
						lives=6;
					}
				}
				if (this.stageNumber == 2) {
					// Kill ratio as a whole percentage, done in integer fixed point: scale by
					// 1024, divide, then shift right by 10. For example 45 kills at altitude 50
					// gives 45*1024*100/50 = 92160, and 92160>>10 = 90, which falls in the 86..90
					// band. The product enemiesKilled*102400 fits in an int only while
					// enemiesKilled is below 20972.
					if((((this.enemiesKilled*1024) * 100) / this.altitude)>>10<80)
					{
						// The lowest band loads the dialogueLinesA text, and every rewarded band
						// loads dialogueLinesB.
						currentMenu2 = parseTextTable(dialogueLinesA);
						loadMessage(continueCount, currentMenu2);
					}
					// These checks are separate ifs, not else-ifs, but the bands <80, 80..85,
					// 86..90, 91..95 and 96..100 do not overlap, so at most one branch runs. A
					// ratio above 100 matches none and gives no message or reward.
					if((((this.enemiesKilled*1024) * 100) / this.altitude)>>10>=80 && (((this.enemiesKilled*1024) * 100) / this.altitude)>>10<=85)
					{
						currentMenu2 = parseTextTable(dialogueLinesB);
						loadMessage(continueCount, currentMenu2);
						attackPattern = 2;
					}
					if((((this.enemiesKilled*1024) * 100) / this.altitude)>>10>=86 && (((this.enemiesKilled*1024) * 100) / this.altitude)>>10<=90)
					{
						currentMenu2 = parseTextTable(dialogueLinesB);
						loadMessage(continueCount, currentMenu2);
			            // Steps ammoCount up by one and caps it at 4. Values outside 1..4 are left
			            // unchanged.
			            if (ammoCount == 1) {
		                    ammoCount = 2;
		                } else if (ammoCount == 2) {
		                    ammoCount = 3;
		                } else if (ammoCount == 3) {
		                    ammoCount = 4;
		                } else if (ammoCount == 4) {
		                    ammoCount = 4;
		                }
					}	
					if((((this.enemiesKilled*1024) * 100) / this.altitude)>>10>=91 && (((this.enemiesKilled*1024) * 100) / this.altitude)>>10<=95)
					{
						currentMenu2 = parseTextTable(dialogueLinesB);
						loadMessage(continueCount, currentMenu2);
	                    // Raises badgeLevel by one, up to 3, and sets the powerUps slot that
	                    // matches the new level. At level 3 the flag in powerUps[2] is set again.
	                    // powerUps must have at least three entries.
	                    if (badgeLevel <= 0) {
	                        badgeLevel = 1;
	                        powerUps[0] = 1;
	                    } else if (badgeLevel == 1) {
	                        badgeLevel = 2;
	                        powerUps[1] = 1;
	                    } else if (badgeLevel == 2) {
	                        badgeLevel = 3;
	                        powerUps[2] = 1;
	                    } else if (badgeLevel == 3) {
	                        badgeLevel = 3;
	                        powerUps[2] = 1;
	                    }
					}	
	                if((((this.enemiesKilled*1024) * 100) / this.altitude)>>10>=96 && (((this.enemiesKilled*1024) * 100) / this.altitude)>>10<=100)
	                {
						currentMenu2 = parseTextTable(dialogueLinesB);
						loadMessage(continueCount, currentMenu2);
	                    lives++;
	                }	
				}
				if (this.stageNumber == 3) {
					if((((this.enemiesKilled*1024) * 100) / this.altitude)>>10<80)
					{
						currentMenu2 = parseTextTable(dialogueLinesA);
						loadMessage(continueCount, currentMenu2);
					}
					if((((this.enemiesKilled*1024) * 100) / this.altitude)>>10>=80 && (((this.enemiesKilled*1024) * 100) / this.altitude)>>10<=85)
					{
						currentMenu2 = parseTextTable(dialogueLinesB);
						loadMessage(continueCount, currentMenu2);
						attackPattern = 0;
					}
					if((((this.enemiesKilled*1024) * 100) / this.altitude)>>10>=86 && (((this.enemiesKilled*1024) * 100) / this.altitude)>>10<=90)
					{
						currentMenu2 = parseTextTable(dialogueLinesB);
						loadMessage(continueCount, currentMenu2);
			            if (ammoCount == 1) {
		                    ammoCount = 2;
		                } else if (ammoCount == 2) {
		                    ammoCount = 3;
		                } else if (ammoCount == 3) {
		                    ammoCount = 4;
		                } else if (ammoCount == 4) {
		                    ammoCount = 4;
		                }
					}	
					if((((this.enemiesKilled*1024) * 100) / this.altitude)>>10>=91 && (((this.enemiesKilled*1024) * 100) / this.altitude)>>10<=95)
					{
						currentMenu2 = parseTextTable(dialogueLinesB);
						loadMessage(continueCount, currentMenu2);
	                    if (badgeLevel <= 0) {
	                        badgeLevel = 1;
	                        powerUps[0] = 1;
	                    } else if (badgeLevel == 1) {
	                        badgeLevel = 2;
	                        powerUps[1] = 1;
	                    } else if (badgeLevel == 2) {
	                        badgeLevel = 3;
	                        powerUps[2] = 1;
	                    } else if (badgeLevel == 3) {
	                        badgeLevel = 3;
	                        powerUps[2] = 1;
	                    }
					}	
	                if((((this.enemiesKilled*1024) * 100) / this.altitude)>>10>=96 && (((this.enemiesKilled*1024) * 100) / this.altitude)>>10<=100)
	                {
						currentMenu2 = parseTextTable(dialogueLinesB);
						loadMessage(continueCount, currentMenu2);
	                    lives++;
	                }	
				}
				if (this.stageNumber == 4) {
					if((((this.enemiesKilled*1024) * 100) / this.altitude)>>10<80)
					{
						currentMenu2 = parseTextTable(dialogueLinesA);
						loadMessage(continueCount, currentMenu2);
					}
					if((((this.enemiesKilled*1024) * 100) / this.altitude)>>10>=80 && (((this.enemiesKilled*1024) * 100) / this.altitude)>>10<=85)
					{
						currentMenu2 = parseTextTable(dialogueLinesB);
						loadMessage(continueCount, currentMenu2);
						attackPattern = 1;
					}
					if((((this.enemiesKilled*1024) * 100) / this.altitude)>>10>=86 && (((this.enemiesKilled*1024) * 100) / this.altitude)>>10<=90)
					{
						currentMenu2 = parseTextTable(dialogueLinesB);
						loadMessage(continueCount, currentMenu2);
			            if (ammoCount == 1) {
		                    ammoCount = 2;
		                } else if (ammoCount == 2) {
		                    ammoCount = 3;
		                } else if (ammoCount == 3) {
		                    ammoCount = 4;
		                } else if (ammoCount == 4) {
		                    ammoCount = 4;
		                }
					}	
					if((((this.enemiesKilled*1024) * 100) / this.altitude)>>10>=91 && (((this.enemiesKilled*1024) * 100) / this.altitude)>>10<=95)
					{
						currentMenu2 = parseTextTable(dialogueLinesB);
						loadMessage(continueCount, currentMenu2);
	                    if (badgeLevel <= 0) {
	                        badgeLevel = 1;
	                        powerUps[0] = 1;
	                    } else if (badgeLevel == 1) {
	                        badgeLevel = 2;
	                        powerUps[1] = 1;
	                    } else if (badgeLevel == 2) {
	                        badgeLevel = 3;
	                        powerUps[2] = 1;
	                    } else if (badgeLevel == 3) {
	                        badgeLevel = 3;
	                        powerUps[2] = 1;
	                    }
					}	
	                if((((this.enemiesKilled*1024) * 100) / this.altitude)>>10>=96 && (((this.enemiesKilled*1024) * 100) / this.altitude)>>10<=100)
	                {
						currentMenu2 = parseTextTable(dialogueLinesB);
						loadMessage(continueCount, currentMenu2);
	                    lives++;
	                }	
				}
				break;
        }
        // Set last, after all loading, so state does not name the new scene until its resources
        // have been attempted.
        state = scene;
    }
}
