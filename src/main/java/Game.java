/*
 * Runs a vertically scrolling shooter on a full-screen MIDP canvas as a scene state machine keyed
 * by the state field. The constructor sizes the fixed-slot parallel arrays, prepares the MIDI
 * player and the saved best score, and calls loadImages, which puts the canvas into the intro
 * scene. gameThread executes run, which every 40 ms advances the logic of the current scene and
 * calls repaint. paint draws that scene, and during gameplay it also resolves player shots and
 * enemy bullets, counts finished explosions and advances death animations. Key handlers and run
 * change scenes only through setScene, which loads the static images the next scene needs and
 * drops others before assigning state. Gameplay in state 8 spawns waves from a per-stage script
 * and drives a Boss object, while the result, loading and briefing scenes (12, 14 and 15) carry
 * the player from one stage to the next.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * The canvas is its own Runnable: run is the body of gameThread, while keyPressed, keyReleased,
 * hideNotify and paint are called by the platform. Both threads therefore read and write the same
 * fields without locking.
 */
public final class Game extends Canvas implements Runnable{
    /** Player for the background music. */
    private static Player musicPlayer;
    /**
     * Stream of the MIDI resource, opened in the constructor and passed to Manager.createPlayer.
     */
    private InputStream resourceStream;

    /** Reference to the midlet for application control. */
    private GameMidlet midlet;

    /** Thread running the scene state machine and rendering loop. */
    public Thread gameThread;

    /**
     * Random source created once in the constructor and handed out by getRandom.
     */
    private Random random;

    /** Boss waiting to enter once the wave script has run out. */
    private Boss pendingBoss;
    /** Boss currently on screen. */
    private Boss boss;

    /** Flag indicating if the loop should execute game logic. */
    public boolean running = true;

    //--- Screen and scene properties ---
    /** Current scene id. */
    private int state = 0;
    /**
     * Drives the two-frame boss animation in paint for stages 2 and 4. Each boss draw in those
     * stages adds one, and the value modulo 8 picks the frame, so each frame lasts four draws. It
     * is read and written through getBossFrameCounter and setBossFrameCounter.
     */
    private int bossFrameCounter = 0;
    /** Tick counter of the gameplay scene, used for pacing waves and attacks. */
    private int frameCount = 0;
    /**
     * Counts ticks spent in the briefing scene 15, and paint uses briefingTicks % 100 to step the
     * radar and indicator animation. Only run changes it, and only by adding one, so the cycle
     * continues across briefings instead of restarting.
     */
    private int briefingTicks = 0;
    /** Counts down after the stage is cleared before moving to the next scene. */
    private int stageClearTimer = 0;
    /** Screen width in pixels. */
    private final int screenWidth;
    /** Screen height in pixels. */
    private final int screenHeight;
    private int sessionBestScore = 0;
    /**
     * Set through boss.owner on the first tick the boss's health is below zero, and cleared on
     * every loading tick and on a new game. While it is true, paint plays the boss death
     * explosion, and paintBullets removes every enemy bullet that is not touching the ship or a
     * side gun.
     */
    private boolean bossDefeated = false;
    /**
     * Frames of the boss death explosion still to play, set to 40 when the boss is defeated. paint
     * decrements it and advances boss.deathFrame on each frame it draws, so the destruction is
     * paced by repaints rather than by run ticks.
     */
    private int bossDeathFrames;

    /**
     * Left half of the plane used in the intro. paint draws both halves while introTicks is 320 to
     * 359, and run sets both to null from tick 361.
     */
    private static Image slidingPlaneLeft;
    private static Image slidingPlaneRight;
    /** Selected menu entry: 1 to 7 on the main menu, 7, 4 or 8 on the in-game menu. */
    private int currentMenu;
    /**
     * Stage background tile, loaded from /stage plus stageNumber plus .png. It is set to null
     * whenever a stage ends or the game leaves gameplay, so the next load reads the file for the
     * new stage number; drawScrollingBackground needs it loaded before it draws.
     */
    private static Image backgroundTile;

    //--- Player data ---
    /** Bomb tick counter; 0 while no bomb is going off. */
    private int bombTicks;
    /** Player ship horizontal position. */
    private int playerX;
    /** Player ship vertical position. */
    private int playerY;
    /** Horizontal positions of the two side guns. */
    private int[] sideGunX;
    /** Vertical positions of the two side guns. */
    private int[] sideGunY;
    /** Vertical movement step of the player ship. */
    private int playerStepY;
    /** Flag indicating whether the player ship is in play. */
    private boolean playerAlive;
    /**
     * Frames since the ship was lost. paint advances it while it is below 40 and draws the
     * explosion during the first 18, and run brings the ship back once it reaches 40, provided
     * lives remain.
     */
    private int deathFrame;
    /** Ticks left of the player's entry movement. */
    private int entryTimer;
    /** Remaining player lives. */
    private int lives;
    /**
     * Bombs the player can still set off with key 0; drawHud shows the queue icons only while it
     * is above 0. Respawn and the stage 2 briefing set it to 3, each bomb takes one, a bomb pickup
     * adds one up to 3, and stage 1 forces it to 0 on every drawn frame.
     */
    private int bombStock;
    /**
     * Raised by killEnemy, by pickups taken at their caps, by the windmill pickup and by the
     * boss's scoreValue. It is compared with bestScore only while the high-score scene 18 is
     * painted.
     */
    private int score;
    /**
     * While above 0, hitPlayer ignores hits and paint blinks the ship. Respawn and a new round set
     * it to 60, each bomb and each pickup to 30, and run lowers it by one per unpaused gameplay
     * tick.
     */
    private int invulnerableTimer;
    /** Weapon type of the player. */
    private int attackPattern;
    /** Weapon level of the player. */
    private int weaponLevel;

    /**
     * Its length, 30, bounds every player-shot loop; the state of each slot is kept in pShotActive
     * and the other pShot arrays.
     */
    private int[] pShotSlots;
    /**
     * Projectile x in tenths of a pixel, like pShotY: spawning multiplies the pixel position by 10
     * and every reader divides by 10.
     */
    private int[] pShotX;
    /**
     * Projectile y in tenths of a pixel; every use divides it by 10 and treats it as a vertical
     * position.
     */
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
    private int sideGunCooldown;
    /**
     * Beam length in pixels upward from the ship, used with attack pattern 2. run sets it to
     * playerY + 40 whenever the beam fires, drawPlayerShots shortens it to the gap to an enemy or
     * the boss in the beam's column, and the drawing uses beamLength / 10 - 1 segments. For
     * example, playerY 280 gives 320 and 31 segments.
     */
    private int beamLength;

    /** Background scroll offsets for parallax layers. */
    private int bgScroll1;
    /**
     * Scroll counters advanced once per gameplay tick. Stages 2 to 5 scroll the tile with
     * bgScroll1 and stage 1 with bgScroll4; paint places the clouds of stages 2 and 5 with
     * bgScroll2 and bgScroll3.
     */
    private int bgScroll2;
    private int bgScroll3;
    private int bgScroll4;
    private int bgScroll5;

    /**
     * Direction flags, set by keyPressed and cleared by keyReleased during gameplay. run moves the
     * ship while they are set, and paint also uses them to pick the ship frame. resetKeyFlags
     * clears all four so that a key held across a scene change stops moving the ship.
     */
    private boolean moveUp;
    private boolean moveDown;
    private boolean moveLeft;
    private boolean moveRight;

   /**
    * Enemy slots, twenty in all. A slot can be reused only when enemyType is 0 and enemyTimer is
    * 18 or more, so a killed enemy keeps its slot until its 18-frame explosion has been drawn.
    */
   private boolean[] enemyAlive;
    /**
     * enemyType, enemyX, enemyY and enemyAge are indexed like enemyAlive. enemyAge counts ticks only while the slot is
     * alive.
     */
    private int[] enemyType;
    private int[] enemyX;
    private int[] enemyY;
    private int[] enemyAge;

   // bullet positions are kept in tenths of a pixel
   private boolean[] bulletActive;
    /**
     * Enemy bullet kind. Kind 2 bounces off the side edges, kind 3 bursts into sixteen bullets,
     * kind 4 re-aims once it reaches the bottom, and kinds 1 to 7 each have their own sprite and
     * clip in paintBullets.
     */
    private int[] bulletType;
    /** Horizontal positions of enemy projectiles, in tenths of a pixel. */
    private int[] bulletX;
    /** Vertical positions of enemy projectiles, in tenths of a pixel. */
    private int[] bulletY;
    /**
     * Bullet velocities in tenths of a pixel per tick, added to bulletX and bulletY each tick. An
     * aimed shot from computeVelocity has its larger component at 36, which is 3.6 pixels per
     * tick.
     */
    private int[] bulletDx;
    private int[] bulletDy;
    /** Last velocity computed for an aimed shot. */
    private int[] aimVelocity;
    /**
     * Counts ticks of the intro scene 1. run starts each animation step from it and paint chooses
     * the frame from it; only run changes it, by adding one, so the intro plays once.
     */
    private int introTicks;
    /**
     * Slide of the intro frame pair. It grows by 5 per tick from intro tick 251 and is held at
     * 320, which it reaches after 64 steps.
     */
    private int introFrameSlide;
    /**
     * Slide of the two plane halves. It grows by 5 per tick from intro tick 321 and is held at
     * 110.
     */
    private int planeSlide;
    /**
     * Offsets that bring the intro debris images into place. Each pair starts moving at its own
     * intro tick and is pinned at its own limit, and paint adds them to or subtracts them from
     * fixed starting points.
     */
    private int debris1OffsetX;
    private int debris1OffsetY;
    private int debris2OffsetX;
    private int debris2OffsetY;
    private int debris3OffsetX;
    private int debris3OffsetY;
    private int debris4OffsetX;
    private int debris4OffsetY;
    private int debris5OffsetX;
    private int debris6OffsetY;
    /**
     * Counts ticks of the loading scene 14. keyPressed sets it to 0 before entering that scene,
     * and the scene resets the game once the count passes 60.
     */
    private int loadingTicks;
    /**
     * Fill count of the intro loading bar; paint draws the bar introLoadingTicks * 2 pixels wide.
     */
    private int introLoadingTicks;
    /**
     * Ticks since the title was shown or the menu selection last moved. The title prompt shows
     * while blinkTimer % 6 is below 3, so it blinks on a six-tick cycle.
     */
    private int blinkTimer;

    private static Image introImage1;
    private static Image introImage2;
    private static Image introImage3;

    /**
     * Current stage, 1 to 5. Stage 1 is a survival stage without weapons, rewarded by survival
     * time, and stages 2 to 5 are graded by kill ratio. It also indexes bossWidths, bossHeights,
     * hitHalfWidths and hitHalfHeights, which have six entries, so it must stay within 0 to 5
     * while those are read.
     */
    private int stageNumber;

    /** Set once the wave script of the stage has been loaded. */
    private boolean waveScriptLoaded;
    /**
     * Set by keyPressed on the title and consumed by run on the next tick, so the move to the menu
     * happens on the game thread.
     */
    private boolean titleKeyPressed;
    /**
     * paint compares waveIndex against this table's length to decide when the portrait
     * overlay appears.
     */
    private int[] waveScript;
    /** Index of the next wave in the script. */
    private int waveIndex;
    /** Set once the wave script has run out and the boss phase begins. */
    private boolean bossPhase;
    /**
     * Set on the first tick of the boss phase; run reads it as a latch so that pendingBoss is
     * moved into boss only once.
     */
    private boolean bossTaken;
    /**
     * Ticks since lives reached 0. From 40 paint shows the failure text and the left soft key
     * returns to the main menu, and at 100 run leaves for the menu by itself. resetGame sets it
     * back to 0.
     */
    private int gameOverTicks;
    /**
     * Set when the stage is won, either by the boss's death at deathFrame 39 or in stage 1 when
     * the script runs out with the boss installed. While it is set, the ship flies upward and
     * stageClearTimer counts down to the next scene.
     */
    private boolean stageCleared;

    /**
     * Toggled in the settings scene 17. run keeps the music playing only while both this flag and
     * musicAllowed are true, and stops it otherwise.
     */
    public boolean soundEnabled;

    /**
     * Chooses which menu scene 16 shows and handles: true for the three-entry in-game menu with
     * ids 7, 4 and 8, false for the seven-entry main menu. Starting a new game sets it, and the
     * title tick, game over, the ending and the exit-confirm paths clear it.
     */
    private boolean inGameMenu;

    /** Flag indicating whether the thread should continue running. */
    boolean appRunning;

    /**
     * Ticks left of the blue flash in the help scene 10 after the cheat sequence completes. run
     * counts it down, and paint flashes on its even values.
     */
    private int cheatFlashTimer;
    /**
     * Horizontal offset of the bomb banner that paint slides across the screen; run grows and
     * resets it from bombTicks.
     */
    private int bombBannerOffset;

    /**
     * Second music switch next to soundEnabled. The pause scene 19 and togglePause clear it so the
     * music stays stopped, and resuming sets it again.
     */
    private boolean musicAllowed;

    /**
     * Index of the dialog entry being shown from currentDialog. keyPressed steps it forward and
     * sets it back to 0 when a dialog ends.
     */
    private int dialogLine;

    /**
     * Parsed dialog shown by the briefing and result scenes, built by parseTextTable from one of
     * the String tables below.
     */
    private StringPool currentDialog;
    /**
     * Dialog tables. Each entry is a speaker digit, a full-width colon and the text;
     * parseTextTable splits them, and the digit picks the portrait and name frame drawn for that
     * line.
     */
    private String[] missionDialog;
    private String[] radioDialog;
    private String[] reprimandDialog;
    private String[] finalStageDialog;
    /**
     * The images are static, so they live as long as the class and are shared by every instance.
     * setScene and run load each one when first needed and set some back to null when a scene is
     * left, so the heap holds only the images of the current and nearby scenes.
     */
    private static Image titleBackground;
    private static Image introFrame;
    private static Image planeImage;
    private static Image planeImageAlt;
    private static Image debrisImage1;
    private static Image debrisImage2;
    private static Image debrisImage3;
    private static Image debrisImage4;
    private static Image debrisImage5;
    private static Image debrisImage6;
    private static Image planeHalfLeft;
    private static Image planeHalfRight;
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
    private static Image inGameMenuItem7Selected;
    private static Image menuItem2Selected;
    private static Image menuItem4Selected;
    private static Image menuItem5Selected;
    private static Image menuItem6Selected;
    private static Image menuItem7Selected;
    private static Image menuItem8Selected;
    private static Image menuItem3Selected;
    private static Image rewardFrame;
    private static Image clearanceImage;
    private static Image clearanceText;
    private static Image cloudImage;
    private static Image roadImage;
    private static Image bigBombIcon;
    private static Image smallBombIcon;
    private static Image largeBombIcon;
    private static Image bigBombText;
    private static Image smallBombText;
    private static Image largeBombText;
    private static Image resultStamp;
    private static Image resultBackground;
    private static Image bombImage;
    /**
     * Explosion frame counter per enemy slot. 99 means no explosion; killEnemy sets it to 0,
     * drawEnemies advances it once per drawn frame while it is below 18, and spawnEnemy reuses a
     * slot only from 18 on.
     */
    private int[] enemyTimer;
    private static Image backdropImage;
    private static Image indicatorLarge;
    private static Image indicatorSmall;
    private static Image indicatorMedium;
    private static Image alarmIndicator;
    private static Image radarImage;
    private static Image radarFrame1;
    private static Image radarFrame2;
    private static Image radarAlarm;
    private static Image hintBox;
    private static Image hintText;
    /**
     * Enemy count of the stage, the divisor of the kill ratio. drawScrollingBackground writes it
     * on every drawn frame of stages 2 to 5.
     */
    private int enemyTotal;
    /**
     * Total of enemy explosion frames drawn. Each kill adds 18 frames, so explosionTicks / 18 is
     * the kill count, and a kill whose explosion is still playing is not yet counted in full.
     */
    private int explosionTicks;
    private int enemiesKilled;
    /**
     * Three-slot queue of bomb kinds. Each entry is 0, 1 or 2 for the three bomb patterns, or -1
     * for an empty slot; slot 0 is the next bomb fired, and drawHud draws one icon per filled
     * slot.
     */
    private int[] bombQueue;
    private static Image dialogCharacter;
    private static Image namePlate;
    private static Image dialogArrow;
    private String[] poorResultDialog;
    private String[] goodResultDialog;
    private static Image playerImage;
    private static Image lifeIcon;
    private static Image hudPanel;
    private static Image cursorImage;
    private static Image imgShot;
    private static Image imgMissile;
    /**
     * Four beam strips, one per weapon level, loaded from jg_0 to jg_3 during the intro.
     */
    private static Image[] beamImages = new Image[4];
    private static Image beamTip;
    private static Image bombFlashImage1;
    private static Image bombFlashImage2;
    private static Image explosionImage;
    private static Image imgWall;
    /**
     * Marks the player-shot slots in flight. spawnProjectile and spawnProjectileAt take the first
     * false entry, and the hit and bounds tests in drawPlayerShots set entries back to false.
     */
    private boolean[] pShotActive;
    /**
     * Scroll counter of the road images in stage 2; drawScrollingBackground advances it once per
     * drawn frame after waveIndex passes 1.
     */
    private int roadScroll;
    /**
     * Enemy sprites. loadPhaseImages fills entries 1 to 17 from e1.png to e17.png, and drawEnemies
     * draws enemy type t with enemyFrames[t - 1].
     */
    private static Image[] enemyFrames = new Image[18];
    private static Image smallExplosionImage;
    private static Image enemyExplosionImage;
    /**
     * Hit box size per enemy slot, copied from spawnEnemy's table by type. Shots test against half
     * of each dimension, and checkCollisions adds 4 and 6 pixels for the ship.
     */
    private int[] enemyWidth;
    private int[] enemyHeight;
    /**
     * What each slot drops when killed. SPRITE_CLOUDAMMO, SPRITE_WINDMILL and SPRITE_BOMB spawn
     * that pickup; any other value, such as the 99 used by spawnDefaultEnemy, drops nothing.
     */
    private int[] enemyDrop;
    /**
     * Sprites of enemy bullet kinds 0 to 7, loaded from eshot0 to eshot7; paintBullets indexes it
     * by bulletType.
     */
    private Image[] enemyShotImages;
    /**
     * Slot table for falling pickups. spriteType, spriteX, spriteY, spriteState, spriteDx, spriteDy
     * and spriteStepsLeft are parallel arrays indexed by the same slot, and every loop is bounded by
     * spriteActive.length, so none of them may be shorter than this one.
     */
    private boolean[] spriteActive;
    /**
     * Pickup strips: pickupImage holds 18-pixel cells and bombPickupImage 25-pixel cells, and
     * clipping to a single cell selects the frame.
     */
    private static Image pickupImage;
    private static Image bombPickupImage;
    private static Image weaponLevelIcon;
    private static Image bigExplosionImage;
    /**
     * Key codes that keyReleased matches one by one in the help scene; ten matches in a row toggle
     * cheatActive.
     */
    private final int[] cheatCode;
    /**
     * Position reached in cheatCode; a key that does not match sets it back to 0.
     */
    private int cheatIndex;
    /**
     * While set, hitPlayer still takes the ship out but keeps the life count, and drawHud hides
     * the lives display.
     */
    private boolean cheatActive;
    /**
     * Pattern of the bomb going off, copied from bombQueue[0] when key 0 fires; paint uses it to
     * pick the banner image.
     */
    private int bombKind;
    /**
     * Scene to return to when any key is pressed in the pause scene 19; hideNotify saves it before
     * entering that scene.
     */
    private int savedState;
    /**
     * Characters of the current dialog entry that did not fit in the text box. paint sets it from
     * drawWrappedText, and keyPressed shows the remainder with loadMessageSuffix while it is
     * non-zero, or moves to the next entry when it is 0.
     */
    private int unshownChars;
    private String[] introDialog;
    private Image backImage;
    /**
     * Selects what the confirm scene 22 does. On key -7, 1 returns to the menu and 2 ends the
     * application; on keys -21, -6 and -5 both values open the request from loadBaseUrl and end
     * the application. The shared soft-key code sets it to 2.
     */
    private int confirmAction;
    /**
     * Highest score, read from the record store at start and saved again by saveRecord when the
     * high-score scene sees a higher score.
     */
    private int bestScore;
    /**
     * Static copies of the screen size, set in the constructor; the dialog drawing uses them to
     * place the portrait, the text and the arrow.
     */
    private static int displayHeight;
    private static int displayWidth;
    /**
     * Speaker index of the current dialog entry, 0 to 2. It picks one of the three stacked frames
     * in dialogCharacter and namePlate.
     */
    private byte speaker;
    /**
     * Text currently shown in the dialog box: loadMessage fills it with a whole entry and
     * loadMessageSuffix with the part that did not fit.
     */
    private StringBuffer messageBuffer;
    /**
     * Vertical bob of the dialog arrow in pixels, 0 to 6.
     */
    private int cursorBob;
    /**
     * Half widths and heights of the boss hit box by stage, half of bossWidths and bossHeights.
     * drawPlayerShots tests shots against them, and the kind 5 wall uses the half width plus 50.
     */
    private final int[] hitHalfWidths;
    private final int[] hitHalfHeights;
    /**
     * Movement phase per slot. updateEnemies switches on it to pick each enemy's path step, and
     * drawEnemies reuses it as the animation frame for the types that have several frames.
     */
    private int[] enemyPhase;
    /**
     * Hit points per slot, taken from spawnEnemy's table. Shots subtract from it, and a hit kills
     * only when health is already at 0 or below (below 0 for the beam).
     */
    private int[] enemyHealth;
    /**
     * Score for killing the enemy in each slot, added by killEnemy.
     */
    private int[] enemyPoints;
   /**
    * Ring of 35 direction vectors. paintBullets uses the even entries for the sixteen-way burst,
    * and getSpreadX and getSpreadY hand the same arrays to other code.
    */
   private final int[] spreadX;
   private final int[] spreadY;

   /**
    * Length of every enemy-bullet array; spawnBullet drops a bullet when all 100 slots are active.
    */
   private static final int MAX_BULLETS = 100;

   /**
    * Enemy type codes stored in enemyType, with 0 marking a free slot. spawnEnemy's tables are
    * indexed by these values, and drawEnemies and updateEnemies switch on them.
    */
   private static final int ENEMY_TYPE_SPEEDER = 1;
   private static final int ENEMY_TYPE_SLOWER = 2;
   private static final int ENEMY_TYPE_SHOTTER = 3;
   private static final int ENEMY_TYPE_TRACKER = 4;
   private static final int ENEMY_TYPE_HL = 5;
   private static final int ENEMY_TYPE_DOUBLE_TRACKER = 6;
   private static final int ENEMY_TYPE_BIG_ONE = 7;
   private static final int ENEMY_TYPE_SNAKE = 8;
   private static final int ENEMY_TYPE_WORM = 9;
   private static final int ENEMY_TYPE_BALLS = 10;
   private static final int ENEMY_TYPE_TRAGIC = 11;
   private static final int ENEMY_TYPE_ALL_EVIL = 12;
   private static final int ENEMY_TYPE_MINI_BOSS = 13;
   private static final int ENEMY_TYPE_BIG_BOSS = 14;
   private static final int ENEMY_TYPE_J_BOSS = 15;
   private static final int ENEMY_TYPE_JK_BOSS = 16;
   private static final int ENEMY_TYPE_JE_BOSS = 17;
   private static final int ENEMY_TYPE_JB_BOSS = 18;
   /**
    * Last movement step per enemy slot. updateEnemies writes it before adding it to the position,
    * so it holds only the most recent step.
    */
   private int[] enemyDx;
   private int[] enemyDy;
    /**
     * Boss box sizes by stage. getBossWidths and getBossHeights return these arrays themselves
     * rather than copies.
     */
    private final int[] bossWidths;
    private final int[] bossHeights;
    /**
     * Pickup kinds stored in spriteType. killEnemy treats the same values as enemyDrop codes, so a
     * drop of 0, 1 or 4 spawns that pickup.
     */
    private static final int SPRITE_CLOUDAMMO = 0;
    private static final int SPRITE_WINDMILL = 1;
    private static final int SPRITE_BOMB = 4;
    private int[] spriteType;
    private int[] spriteX;
    private int[] spriteY;
    /**
     * spriteState is the step of the looping pickup path in updateSprites, and spriteStepsLeft
     * counts the moves left in that step.
     */
    private int[] spriteState;
    private int[] spriteDx;
    private int[] spriteDy;
    private int[] spriteStepsLeft;
    /**
     * Width of one CJK glyph and the line height of the default font, measured once.
     * drawWrappedText uses them to decide how many characters fit on a line and how many lines fit
     * in the box.
     */
    private int charWidth;
    private int lineHeight;
    /**
     * Font shared by all instances: face 0, style 0, size 8, which is Font.SIZE_SMALL. fontHeight
     * spaces the lines of the promotion screen.
     */
    private static Font defaultFont = Font.getFont(0, 0, 8);
    private static int fontHeight = defaultFont.getHeight();

    /**
     * Sets up the state the scenes read, the music and the saved best score, then starts the intro
     * (loadImages sets state 1). The thread is created here and started by Menu.
     */
    public Game(GameMidlet midlet) {
        this.midlet = midlet;
        // Full-screen mode is set before the size is read, so the width and height below are taken
        // after the change.
        setFullScreenMode(true);
        // The size is stored both in the final instance fields and in the static display fields
        // that the dialog drawing uses.
        screenWidth = displayWidth = getWidth();
        screenHeight = displayHeight = getHeight();
        random = new Random();
        messageBuffer = new StringBuffer();
        appRunning = true;
        musicAllowed = true;
        // Measuring a CJK character gives the width drawWrappedText divides the box width by;
        // every glyph of the dialog text is taken to be this wide.
        charWidth = defaultFont.charWidth('中');
        lineHeight = defaultFont.getHeight();
        // The ship moves 7 pixels per tick vertically, the same as the fixed horizontal step in
        // run.
        playerStepY = 7;
        // The main menu opens with its first entry selected.
        currentMenu = 1;

        // Thirty player-shot slots. Every pShot array needs this length, because the shot loops
        // are bounded by pShotSlots.length.
        pShotSlots = new int[30];
        pShotX = new int[30];
        pShotY = new int[30];
        pShotDx = new int[30];
        pShotDy = new int[30];
        pShotKind = new int[30];
        pShotActive = new boolean[30];

        // Twenty enemy slots. resetGame, checkCollisions, drawPlayerShots and spawnEnemy loop to a
        // literal 20, so every enemy array has to keep this length.
        enemyAlive = new boolean[20];
        enemyType = new int[20];
        enemyX = new int[20];
        enemyY = new int[20];
        enemyPhase = new int[20];
        enemyWidth = new int[20];
        enemyHeight = new int[20];
        enemyHealth = new int[20];
        enemyPoints = new int[20];
        enemyDrop = new int[20];
        enemyTimer = new int[20];
        enemyDx = new int[20];
        enemyDy = new int[20];
        enemyAge = new int[20];

        bulletActive = new boolean[MAX_BULLETS];
        bulletType = new int[MAX_BULLETS];
        bulletX = new int[MAX_BULLETS];
        bulletY = new int[MAX_BULLETS];
        bulletDx = new int[MAX_BULLETS];
        bulletDy = new int[MAX_BULLETS];

        // Ten pickup slots; every sprite array shares the length of spriteActive.
        spriteActive = new boolean[10];
        spriteType = new int[10];
        spriteX = new int[10];
        spriteY = new int[10];
        spriteState = new int[10];
        spriteDx = new int[10];
        spriteDy = new int[10];
        spriteStepsLeft = new int[10];

        // bombQueue has the three slots that keyPressed, pushSlot and drawHud address by index.
        // The side guns are two points, and the eight enemy shot images match eshot0 to eshot7.
        bombQueue = new int[3];
        sideGunX = new int[2];
        sideGunY = new int[2];
        enemyShotImages = new Image[8];

        // 32 directions around a ring, about 10 tenths of a pixel long; 16 to 31 point downward,
        // and 32 to 34 repeat 0 to 2 for the patterns that read past the ring.
        spreadX = new int[] {10, 10, 9, 8, 7, 6, 4, 2, 0, -2, -4, -6, -7, -8, -9, -10,
                -10, -10, -9, -8, -7, -6, -4, -2, 0, 2, 4, 6, 7, 8, 9, 10, 10, 10, 9};
        spreadY = new int[] {0, -2, -4, -6, -7, -8, -9, -10, -10, -10, -9, -8, -7, -6, -4, -2,
                0, 2, 4, 6, 7, 8, 9, 10, 10, 10, 9, 8, 7, 6, 4, 2, 0, -2, -4};
        // Boss box and hit box by stage 1 to 5; the widths match the frames of boss_N.png.
        bossWidths = new int[] {0, 78, 78, 160, 120, 160};
        bossHeights = new int[] {0, 60, 60, 80, 70, 80};
        hitHalfWidths = new int[] {0, 39, 39, 80, 60, 80};
        hitHalfHeights = new int[] {0, 30, 30, 40, 35, 40};
        // Ten key codes matched in order by keyReleased in the help scene.
        cheatCode = new int[] {49, 51, 55, 57, 49, 51, 55, 57, 53, 53};

        // Each entry is a speaker digit, a full-width colon and a line of text. parseTextTable
        // splits at the first full-width colon, so every entry must contain one.
        introDialog = new String[] {
                "2：西范，敌军大举来袭，你的战机还没装上武器。",
                "0：没有武器？那我怎么打？",
                "2：这一关只要活下来，坚持得越久，奖励越多。",
                "1：汤米，当心敌人的子弹，祝你好运！" };
        missionDialog = new String[] {
                "2：武器已经装好，这次要击落敌人的空中要塞。",
                "0：明白，终于可以还手了！",
                "1：击破率越高奖励越多，按0键可以放炸弹。" };
        radioDialog = new String[] {
                "1：西范，收到请回答，前方发现敌军舰队。",
                "0：收到，马上过去。" };
        reprimandDialog = new String[] {
                "2：西范！上次你差点丢了飞机，这次给我小心点！",
                "0：是，长官……" };
        finalStageDialog = new String[] {
                "2：这是最后一战，敌军总部就在前面。",
                "0：交给我吧！",
                "1：汤米，一定要平安回来。" };
        poorResultDialog = new String[] {
                "2：表现太差了，这次没有奖励。",
                "0：下次一定做得更好。" };
        goodResultDialog = new String[] {
                "2：干得好！这是给你的奖励。",
                "0：谢谢长官，我会继续努力！" };

        // Music setup. Any exception while opening or realizing the player is caught and printed,
        // and construction continues.
        try {
            resourceStream = getClass().getResourceAsStream("/music.mid");
            // The stream is handed to a MIDI player that is realized at once; playback starts
            // later from run while music is both allowed and enabled.
            musicPlayer = Manager.createPlayer(resourceStream, "audio/midi");
            musicPlayer.realize();
        } catch (Exception e) {
            System.out.println("no music");
        }

        // Reads back the single record that saveRecord writes.
        try {
            // Opens the record store, creating it when missing. Record 1 holds the best score as
            // one int written by saveRecord, and any failure leaves bestScore at 0.
            RecordStore recordStore = RecordStore.openRecordStore("dycxj", true);
            if (recordStore.getNumRecords() > 0) {
                bestScore = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(1))).readInt();
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("Can't load Role RMS");
        }

        // The thread is built around this canvas, and run becomes its body once it is started.
        gameThread = new Thread(this);
        // loadImages sets state 1, so the first tick after the thread starts plays the intro.
        loadImages();
    }

    /**
     * Puts the canvas into the intro scene and prepares the slots. Each enemy timer is set to 99,
     * which spawnEnemy reads as free and drawEnemies as no explosion, and each intro image is
     * loaded only while its static field is still null, so a later instance reuses images already
     * loaded.
     */
    private void loadImages() {
        state = 1;
        for (int i = 0; i < pShotSlots.length; i++) {
            pShotX[i] = 0;
            // Each player shot slot starts at x 0 and y -24 tenths, off screen. Both tables must be at least as
            // long as pShotSlots.
            pShotY[i] = -24;
        }
        for (int i = 0; i < 20; i++) {
            enemyTimer[i] = 99;
        }

        // All loads share one try block: the first missing resource stops the rest, leaving those
        // fields null, and only a console line reports it.
        try {
            if (introImage1 == null) {
                introImage1 = Image.createImage("/net.png");
            }
            if (introImage2 == null) {
                introImage2 = Image.createImage("/sp.png");
            }
            if (introImage3 == null) {
                introImage3 = Image.createImage("/cp.png");
            }
            if (introFrame == null) {
                introFrame = Image.createImage("/piantoukuangjia.png");
            }
            if (slidingPlaneLeft == null) {
                slidingPlaneLeft = Image.createImage("/feijibantou.png");
            }
            if (slidingPlaneRight == null) {
                slidingPlaneRight = Image.createImage("/feijibantou1.png");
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
            if (planeHalfLeft == null) {
                planeHalfLeft = Image.createImage("/feijibanshen1.png");
            }
            if (planeHalfRight == null) {
                planeHalfRight = Image.createImage("/feijibanshen2.png");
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
     * Changes the scene after doing its entry work. Depending on the target it loads the images
     * that scene draws, sets images it no longer needs to null, or grants the stage rewards; state
     * is assigned only at the end, so the cases still see the previous scene. Scenes without a
     * case only change state.
     */
    private void setScene(int scene) {
        switch (scene) {
            // Ending scene: loads the clearance picture and caption, and a failure leaves them
            // null.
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

            // Gameplay: menu images are dropped and the HUD, bomb banner and hint images loaded.
            // The stage tile is loaded only when loadStageBackground has not already done so.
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
                    if (smallBombIcon == null) {
                        smallBombIcon = Image.createImage("/sbombbiao.png");
                    }
                    if (largeBombIcon == null) {
                        largeBombIcon = Image.createImage("/lbombbiao.png");
                    }
                    if (bigBombText == null) {
                        bigBombText = Image.createImage("/bbombzi.png");
                    }
                    if (smallBombText == null) {
                        smallBombText = Image.createImage("/sbombzi.png");
                    }
                    if (largeBombText == null) {
                        largeBombText = Image.createImage("/lbombzi.png");
                    }
                    if (hintBox == null) {
                        hintBox = Image.createImage("/tishikuang.png");
                    }
                    if (hintText == null) {
                        hintText = Image.createImage("/tishizi.png");
                    }
                } catch (Exception e) {
                }
                break;
            // Title: frees the intro images and requests garbage collection before the title
            // picture is decoded.
            case 2:
                introFrame = null;
                slidingPlaneLeft = null;
                slidingPlaneRight = null;
                planeImage = null;
                planeImageAlt = null;
                debrisImage1 = null;
                debrisImage2 = null;
                debrisImage3 = null;
                debrisImage4 = null;
                debrisImage5 = null;
                debrisImage6 = null;
                planeHalfLeft = null;
                planeHalfRight = null;
                clearanceImage = null;
                clearanceText = null;
                System.gc();
                try {
                    if (titleBackground == null) {
                        titleBackground = Image.createImage("/title.png");
                    }
                    if (rewardFrame == null) {
                        // The menu, dialog and name images are loaded only inside this check, so
                        // they come in together with rewardFrame on a visit to the title while
                        // rewardFrame is still null.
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
                        if (dialogArrow == null) {
                            dialogArrow = Image.createImage("/DialogBoxArrow.png");
                        }
                        if (namePlate == null) {
                            namePlate = Image.createImage("/mingzi.png");
                        }
                    }
                } catch (Exception e) {
                }
                break;

            // Clears enemiesKilled and explosionTicks, from which drawEnemies derives it.
            // Case 12 reads enemiesKilled for the kill ratio, so it must therefore run before this scene is entered, or the ratio is lost.
            case 15:
                explosionTicks = 0;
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
                    if (indicatorLarge == null) {
                        indicatorLarge = Image.createImage("/xianshida.png");
                    }
                    if (indicatorSmall == null) {
                        indicatorSmall = Image.createImage("/xianshixiao.png");
                    }
                    if (indicatorMedium == null) {
                        indicatorMedium = Image.createImage("/xianshizhong.png");
                    }
                    if (alarmIndicator == null) {
                        alarmIndicator = Image.createImage("/baojing.png");
                    }
                    if (radarImage == null) {
                        radarImage = Image.createImage("/leida.png");
                    }
                    if (radarFrame1 == null) {
                        radarFrame1 = Image.createImage("/leida1.png");
                    }
                    if (radarFrame2 == null) {
                        radarFrame2 = Image.createImage("/leida2.png");
                    }
                    if (radarAlarm == null) {
                        radarAlarm = Image.createImage("/leidabaojing.png");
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
            // Menu: drops the title and stage images and loads every button image, plain and
            // selected, for both menus.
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
                    if (inGameMenuItem7Selected == null) {
                        inGameMenuItem7Selected = Image.createImage("/shensuo2.png");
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
                    if (menuItem8Selected == null) {
                        menuItem8Selected = Image.createImage("/shensuo8.png");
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
            // Pause scene entered from hideNotify: the movement keys are cleared and musicAllowed
            // is set to false, so run stops the music on its next tick.
            case 19:
                resetKeyFlags();
                musicAllowed = false;
                break;

            // Rewards are granted in place by changing lives, attackPattern, weaponLevel, bombStock
            // and bombQueue. If this scene is entered twice for the same result, the rewards are
            // granted twice.
            case 12:
                // Stage 1 rewards by clear time, later stages by kill percentage
            	if (this.stageNumber == 1) {
					// Stage 1 grades survival time, frameCount / 24 in whole seconds. For example,
					// frameCount 560 gives 23, which falls in 21 to 25 and sets weaponLevel to 2.
					// Every band sets lives to 5 except 31 seconds and above, which sets 6.
					if(frameCount/24<15){
						currentDialog = parseTextTable(poorResultDialog);
						loadMessage(dialogLine, currentDialog);
						lives = 5;
					}
					else if(frameCount/24>=15 && frameCount/24<=20){
						currentDialog = parseTextTable(goodResultDialog);
						loadMessage(dialogLine, currentDialog);
						// attackPattern 1 is the fan of kind 1 shots; the result screen shows the
						// matching pickup cell for this band.
						attackPattern = 1;
						lives = 5;
					}
					else if(frameCount/24>=21 && frameCount/24<=25)
					{
						currentDialog = parseTextTable(goodResultDialog);
						loadMessage(dialogLine, currentDialog);
						weaponLevel = 2;
						lives = 5;
					}
					else if(frameCount/24>=26 && frameCount/24<=30)
					{
						currentDialog = parseTextTable(goodResultDialog);
						loadMessage(dialogLine, currentDialog);
						// This band sets bombQueue[0] to 1 without changing bombStock.
						bombQueue[0] = 1;
						lives = 5;
					}
					else if(frameCount/24>=31)
					{
						currentDialog = parseTextTable(goodResultDialog);
						loadMessage(dialogLine, currentDialog);
						lives=6;
					}
				}
				// Stages 2 to 4 grade the kill ratio in five bands: under 80 gives nothing, 80 to
				// 85 a weapon type, 86 to 90 a weapon level, 91 to 95 a bomb and 96 to 100 a life.
				// enemyTotal must not be 0 here, or the division throws.
				if (this.stageNumber == 2) {
					// Kill ratio as a whole percentage, done in integer fixed point: scale by
					// 1024, divide, then shift right by 10. For example 45 kills of enemyTotal 50
					// gives 45*1024*100/50 = 92160, and 92160>>10 = 90, which falls in the 86..90
					// band. The product enemiesKilled*102400 fits in an int only while
					// enemiesKilled is below 20972.
					if((((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10<80)
					{
						// The lowest band loads the poorResultDialog text, and every rewarded band
						// loads goodResultDialog.
						currentDialog = parseTextTable(poorResultDialog);
						loadMessage(dialogLine, currentDialog);
					}
					if((((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10>=80 && (((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10<=85)
					{
						currentDialog = parseTextTable(goodResultDialog);
						loadMessage(dialogLine, currentDialog);
						// attackPattern 2 is the beam, which run and drawPlayerShots handle
						// through beamLength.
						attackPattern = 2;
					}
					if((((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10>=86 && (((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10<=90)
					{
						currentDialog = parseTextTable(goodResultDialog);
						loadMessage(dialogLine, currentDialog);
			            // Steps weaponLevel up by one and caps it at 4. Values outside 1..4 are left
			            // unchanged.
			            if (weaponLevel == 1) {
		                    weaponLevel = 2;
		                } else if (weaponLevel == 2) {
		                    weaponLevel = 3;
		                } else if (weaponLevel == 3) {
		                    weaponLevel = 4;
		                } else if (weaponLevel == 4) {
		                    weaponLevel = 4;
		                }
					}	
					if((((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10>=91 && (((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10<=95)
					{
						currentDialog = parseTextTable(goodResultDialog);
						loadMessage(dialogLine, currentDialog);
	                    // Raises bombStock by one, up to 3, and sets the bombQueue slot for the
	                    // new stock to 1. At 3, bombQueue[2] is set to 1 again.
	                    // bombQueue must have at least three entries.
	                    if (bombStock <= 0) {
	                        bombStock = 1;
	                        bombQueue[0] = 1;
	                    } else if (bombStock == 1) {
	                        bombStock = 2;
	                        bombQueue[1] = 1;
	                    } else if (bombStock == 2) {
	                        bombStock = 3;
	                        bombQueue[2] = 1;
	                    } else if (bombStock == 3) {
	                        bombStock = 3;
	                        bombQueue[2] = 1;
	                    }
					}	
	                if((((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10>=96 && (((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10<=100)
	                {
						currentDialog = parseTextTable(goodResultDialog);
						loadMessage(dialogLine, currentDialog);
	                    // lives is raised without a cap.
	                    lives++;
	                }	
				}
				if (this.stageNumber == 3) {
					if((((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10<80)
					{
						currentDialog = parseTextTable(poorResultDialog);
						loadMessage(dialogLine, currentDialog);
					}
					if((((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10>=80 && (((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10<=85)
					{
						currentDialog = parseTextTable(goodResultDialog);
						loadMessage(dialogLine, currentDialog);
						// Stage 3 awards attackPattern 0, the straight shots; stage 2 gives the
						// beam and stage 4 the fan.
						attackPattern = 0;
					}
					if((((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10>=86 && (((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10<=90)
					{
						currentDialog = parseTextTable(goodResultDialog);
						loadMessage(dialogLine, currentDialog);
			            if (weaponLevel == 1) {
		                    weaponLevel = 2;
		                } else if (weaponLevel == 2) {
		                    weaponLevel = 3;
		                } else if (weaponLevel == 3) {
		                    weaponLevel = 4;
		                } else if (weaponLevel == 4) {
		                    weaponLevel = 4;
		                }
					}	
					if((((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10>=91 && (((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10<=95)
					{
						currentDialog = parseTextTable(goodResultDialog);
						loadMessage(dialogLine, currentDialog);
	                    if (bombStock <= 0) {
	                        bombStock = 1;
	                        bombQueue[0] = 1;
	                    } else if (bombStock == 1) {
	                        bombStock = 2;
	                        bombQueue[1] = 1;
	                    } else if (bombStock == 2) {
	                        bombStock = 3;
	                        bombQueue[2] = 1;
	                    } else if (bombStock == 3) {
	                        bombStock = 3;
	                        bombQueue[2] = 1;
	                    }
					}	
	                if((((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10>=96 && (((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10<=100)
	                {
						currentDialog = parseTextTable(goodResultDialog);
						loadMessage(dialogLine, currentDialog);
	                    lives++;
	                }	
				}
				if (this.stageNumber == 4) {
					if((((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10<80)
					{
						currentDialog = parseTextTable(poorResultDialog);
						loadMessage(dialogLine, currentDialog);
					}
					if((((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10>=80 && (((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10<=85)
					{
						currentDialog = parseTextTable(goodResultDialog);
						loadMessage(dialogLine, currentDialog);
						attackPattern = 1;
					}
					if((((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10>=86 && (((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10<=90)
					{
						currentDialog = parseTextTable(goodResultDialog);
						loadMessage(dialogLine, currentDialog);
			            if (weaponLevel == 1) {
		                    weaponLevel = 2;
		                } else if (weaponLevel == 2) {
		                    weaponLevel = 3;
		                } else if (weaponLevel == 3) {
		                    weaponLevel = 4;
		                } else if (weaponLevel == 4) {
		                    weaponLevel = 4;
		                }
					}	
					if((((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10>=91 && (((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10<=95)
					{
						currentDialog = parseTextTable(goodResultDialog);
						loadMessage(dialogLine, currentDialog);
	                    if (bombStock <= 0) {
	                        bombStock = 1;
	                        bombQueue[0] = 1;
	                    } else if (bombStock == 1) {
	                        bombStock = 2;
	                        bombQueue[1] = 1;
	                    } else if (bombStock == 2) {
	                        bombStock = 3;
	                        bombQueue[2] = 1;
	                    } else if (bombStock == 3) {
	                        bombStock = 3;
	                        bombQueue[2] = 1;
	                    }
					}	
	                if((((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10>=96 && (((this.enemiesKilled*1024) * 100) / this.enemyTotal)>>10<=100)
	                {
						currentDialog = parseTextTable(goodResultDialog);
						loadMessage(dialogLine, currentDialog);
	                    lives++;
	                }	
				}
				// Stage 5 has no case here, because run sends a cleared stage 5 to scene 13 rather
				// than 12.
				break;
        }
        // Assigned after the case work, so run sees the new scene only once its images have been
        // loaded.
        state = scene;
    }

    /**
     * Main loop running the scene state machine and rendering.
     *
     * Runs a game loop that updates state based on the current scene and
     * repaints the canvas.
     */
    public final void run() {
        // Target frame time of 40 ms, about 25 ticks per second; the tick counts used below are
        // timed by it.
        long frameLength = 40L;
        long elapsed = 0;
        long frameStart = 0;

        while (appRunning) {
            frameStart = System.currentTimeMillis();
            // Yields once per tick so that other threads, such as the one delivering key events,
            // get a turn.
            Thread.yield();
            // While paused, the scene logic is skipped, but the music check and repaint below
            // still run on every tick.
            if (running) {
                switch (state) {

                    /**
                     * Intro animation: slides the title elements into place,
                     * then moves on to scene 2.
                     */
                    case 1:

                        // Each block below starts at its own
                        // tick, and the scene ends after tick 550, about 22 s at 40 ms per tick.
                        introTicks++;

                        // From tick 201 the three logos are no longer drawn, so they are released,
                        // and loadPhaseImages is called on each tick; it loads only while
                        // introTicks is 205 to 254.
                        if(introTicks > 200)
                        {
                            introImage1 = null;
                            introImage2 = null;
                            introImage3 = null;

                            loadPhaseImages();
                            // introLoadingTicks climbs once per tick from tick 201 to 260, up to 60. It
                            // is reset on every later tick, so it then stays 0.
                            introLoadingTicks++;
                        }

                         // From tick 251 the frame pair slides in.
                         if(introTicks > 250)
                         {
                             if(introFrameSlide >= 320)
                                 introFrameSlide = 320;
                             else
                                 introFrameSlide += 5;
                         }

                        if(introTicks > 260)
                        {
                            introLoadingTicks = 0;
                        }

                        if(introTicks > 320)
                        {
                            if(planeSlide >= 110)
                                planeSlide = 110;
                            else
                                planeSlide += 5;
                        }

                        if(introTicks > 360)
                        {
                            slidingPlaneLeft = null;
                            slidingPlaneRight = null;

                            // A step that does not land on the target overshoots for one tick:
                            // debris1OffsetX at 76 goes to 80, then is pinned to 78.
                            if(debris1OffsetX >= 78)
                                debris1OffsetX = 78;
                            else
                                debris1OffsetX +=4;

                            if(debris1OffsetY >= 67)
                                debris1OffsetY = 67;
                            else
                                debris1OffsetY +=3;
                        }

                        if(introTicks > 370)
                        {
                            // debris2 moves from tick 371. X steps 0, 4 … 76, 80 and is then
                            // pinned to 79; Y steps by 3 and lands on 54 exactly.
                            if(debris2OffsetX >= 79)
                                debris2OffsetX = 79;
                            else
                                debris2OffsetX +=4;

                            if(debris2OffsetY >= 54)
                                debris2OffsetY = 54;
                            else
                                debris2OffsetY += 3;
                        }

                        if(introTicks > 380)
                        {
                            // debris3 moves from tick 381. X steps by 3 past 37 to 39 and is then
                            // pinned to 37; Y steps by 4 past 129 to 132 and is then pinned to
                            // 129.
                            if(debris3OffsetX >= 37)
                                debris3OffsetX = 37;
                            else
                                debris3OffsetX +=3;

                            if(debris3OffsetY >= 129)
                                debris3OffsetY = 129;
                            else
                                debris3OffsetY += 4;
                        }

                        if(introTicks > 405)
                        {
                            if(debris4OffsetX >= 65)
                                debris4OffsetX = 65;
                            else
                                debris4OffsetX +=4;

                            if(debris4OffsetY >= 122)
                                debris4OffsetY = 122;
                            else
                                debris4OffsetY += 5;
                        }


                        if(introTicks > 436)
                        {
                            if(debris5OffsetX >= 116)
                                debris5OffsetX = 116;
                            else
                                debris5OffsetX +=4;
                        }


                        if(introTicks > 470)
                        {
                            if(debris6OffsetY >= 49)
                                debris6OffsetY = 49;
                            else
                                debris6OffsetY += 4;
                        }

                        // After tick 550 the title takes over; setScene changes state, so this
                        // branch runs once.
                        if(introTicks > 550)
                        {
                            setScene(2);
                        }

                        break;

                        /** Waits for any key. */
                    case 2:

                        // Also forces inGameMenu off on every tick of this scene.
                        blinkTimer++;
                        inGameMenu = false;

                        // The flag set on the event thread is consumed here, and the menu is
                        // entered on the game thread.
                        if(titleKeyPressed)
                        {
                            titleKeyPressed = false;
                            setScene(16);
                        }

                        break;

                        /** Main gameplay loop controlling player, enemies and bombs. */
                    case 8:

                        /** While a bomb is going off, clear enemy bullets every other tick and grow its effect. */
                        if (bombTicks > 0 && bombTicks < 20) {
                            // Clearing only on even counts means bombTicks 2, 4 … 18 each sweep
                            // all bullets, nine sweeps in all. A bullet fired on an odd tick lives
                            // until the next sweep.
                            if(bombTicks % 2 == 0)
                            {
                                for(int shotIndex = 0; shotIndex < MAX_BULLETS; shotIndex++) { bulletActive[shotIndex] = false; }
                            }

                        }

                        // bombBannerOffset grows 15 per tick while bombTicks is 1 to 19, up to 19 × 15 =
                        // 285. It drops back to 0 from 20 on.
                        if((bombTicks > 0) && (bombTicks < 20))
                            bombBannerOffset += 15;

                        if (bombTicks >= 20) { bombBannerOffset = 0; }

                        /** Scroll the background layers. */
                        frameCount++;
                        // bgScroll1 steps by 1 from 0 and wraps after it reaches 320, a 321-tick
                        // cycle. bgScroll3 steps by 4 and lands on 640, so it wraps after 160
                        // steps.
                        if (bgScroll1 == 320) bgScroll1 = 0; else bgScroll1++;
                        if (bgScroll2 == 640) bgScroll2 = 0; else bgScroll2 += 3;
                        if (bgScroll3 == 640) bgScroll3 = 0; else bgScroll3 += 4;
                        // The step of bgScroll4 adds up across the thresholds: waveIndex 4 gives 2
                        // + 1 = 3, 6 gives 2 + 3 + 1 = 6, 11 gives 2 + 3 + 4 + 1 = 10, and 14 or
                        // more gives 2 + 3 + 4 + 5 = 14 pixels per tick. Stage 1 scrolls its tile
                        // with this counter, so its background speeds up as the waves advance.
                        if (bgScroll4 == 640) bgScroll4 = 0; else {
                            if(waveIndex > 3) {bgScroll4 += 2;}
                            if(waveIndex > 5) {bgScroll4 += 3;}
                            if(waveIndex > 10) { bgScroll4 += 4; }
                            if(waveIndex > 13) { bgScroll4 += 5; }
                            else { bgScroll4++; }
                        }

                        if (bgScroll5 == 640) bgScroll5 = 0; else bgScroll5 += 3;

                        // Stages 2 to 5 take the armed branch. Stage 1 only respawns the ship and
                        // counts its timers in the else branch, so its ship never fires, its shots
                        // don't move and bombTicks doesn't advance.
                        if (stageNumber != 1) {

                            /** Bring the player back in once the delay has passed and lives remain. */
                            if (!playerAlive && deathFrame >= 40 && lives > 0) {
                                // deathFrame reaching 40 is the respawn delay. Resetting it here
                                // makes the next respawn wait for it to climb again.
                                playerAlive = true;
                                deathFrame = 0;
                                bombStock = 3;
                                invulnerableTimer = 60;
                                // entryTimer is decremented below before the entry move reads it,
                                // so the ship climbs on 19 ticks. 19 × 4 = 76 px from 20 below the
                                // bottom edge, ending 56 px above it.
                                entryTimer = 20;
                                playerX = screenWidth / 2;
                                playerY = screenHeight + 20;
                            }

                            /** Update timers. */
                            if (entryTimer > 0) entryTimer--;
                            if (invulnerableTimer > 0) invulnerableTimer--;

                            /** Fire the player's weapon when its cooldown runs out. */
                            attackCooldown--;

                            // attackCooldown is lowered before this test, so a cooldown of 5 fires
                            // every sixth tick, 4 every fifth tick and the beam's 1 every second
                            // tick.
                            if (attackCooldown < 0) {
                                switch (attackPattern) {
                                    case 0:
                                        /** Straight shots, more of them with each weapon level. */
                                        switch (weaponLevel) {

                                            case 1:
                                                // Kind 0 shots start 16 pixels above the ship and
                                                // climb 80 tenths, 8 pixels, per tick; higher levels
                                                // add side-by-side shots at the same speed.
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

                                    // Fan shots start at the ship itself. At level 4 dx spreads
                                    // them up to 4 pixels sideways per tick, while dy of -110 to
                                    // -130 climbs 11 to 13 pixels per tick.
                                    case 1:
                                        switch (weaponLevel) {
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

                                    // The beam only has its length set here; its damage and
                                    // drawing happen in drawPlayerShots during paint.
                                    case 2: beamLength = playerY + 40;
                                        attackCooldown = 1; break;

                                    default: break;
                                }
                            }

                            /** Side guns fire a pair of shots every 20 ticks. */
                            if (sideGunCooldown > 0) sideGunCooldown--;
                            // sideGunCooldown counts 20 down to 0 before the next pair, so the side
                            // guns fire every 20 ticks (800 ms). The right gun sits at playerX +
                            // 8, playerY + 4 and the left one at playerX - 8, playerY + 8.
                            if (sideGunCooldown == 0) {
                                sideGunX[0] = playerX + 8; sideGunY[0] = playerY + 4;
                                sideGunX[1] = playerX - 8; sideGunY[1] = playerY + 8;
                                // Side gun shots are kind 10 and climb 6 pixels per tick. The gun
                                // points stay in sideGunX and sideGunY until the next pair, and
                                // paintBullets removes enemy bullets near them.
                                spawnProjectileAt(10, 0, -60,
                                        sideGunX[0], sideGunY[0]); spawnProjectileAt(10, 0, -60,
                                        sideGunX[1], sideGunY[1]);

                                sideGunCooldown = 20;
                            }

                            /** Move the player's shots. */
                            for (int shotIndex = 0; shotIndex < pShotSlots.length; shotIndex++) {

                                /** Kind 3 shots reverse their sideways direction. */
                                if (pShotKind[shotIndex] == 3) { if ((bombTicks % 8) == 0) { pShotDx[shotIndex] = -pShotDx[shotIndex]; } }

                                // The kind 3 test above keys on bombTicks. That is 0 while no
                                // bomb is going off, and 0 % 8 is 0, so those shots reverse on
                                // every such tick.
                                pShotX[shotIndex] += pShotDx[shotIndex];
                                // The loop does not test pShotActive, so inactive slots keep
                                // drifting too; spawning overwrites position and velocity before a
                                // slot is reused.
                                pShotY[shotIndex] += pShotDy[shotIndex];
                            }

                            /** Update bomb animation progress. */
                            if (bombTicks > 0) bombTicks++;
                        }

                        else
                        {
                            /** Bring the player back in once the delay has passed and lives remain. */
                            if (!playerAlive && deathFrame >= 40 && lives > 0) {
                                playerAlive = true;
                                deathFrame = 0;
                                bombStock = 3;
                                invulnerableTimer = 60;
                                entryTimer = 20;
                                playerX = screenWidth / 2;
                                playerY = screenHeight + 20;
                            }

                            /** Update timers. */
                            if (entryTimer > 0) entryTimer--;
                            if (invulnerableTimer > 0) invulnerableTimer--;

                        }

                        /** Move the player into position. */
                        if (entryTimer > 0) playerY -= 4;

                        /** Move the player with the direction keys. */
                        if (playerAlive && entryTimer <= 0) {
                            // playerStepY is the vertical step; the horizontal step is a fixed 7.
                            // Each bound is tested before the step, so the ship can pass it by up
                            // to one step for a tick and is pinned on the next: x 4 moving left
                            // goes to -3, then 3.
                            if (moveUp) { if (playerY <= 7) playerY = 7; else playerY -= playerStepY; }
                            if (moveDown) { if (playerY >= screenHeight - 7) playerY = screenHeight - 7; else playerY += playerStepY; }
                            if (moveLeft) { if (playerX <= 3) playerX = 3; else playerX -= 7; }
                            if (moveRight) { if (playerX >= screenWidth - 3) playerX = screenWidth - 3; else playerX += 7; }

                        }

                        /** Fly the player off the screen once the stage is cleared. */
                        if (stageCleared && stageClearTimer >= 4) { playerY -= 12; }


                        /** Every 30 ticks load the stage's wave script or spawn its next wave. */
                        if ((frameCount % 30) == 0)
                        {
                            // Loading takes one 30-tick slot, so the first wave spawns 30 ticks
                            // later. For a stage with no script, waveScriptLoaded stays false and the load
                            // is retried every 30 ticks, so no wave spawns and waveScript is
                            // never indexed.
                            if (!waveScriptLoaded)
                            {
                                switch (stageNumber)
                                {
                                    case 1:
                                    {
                                        // Stage 1 script of 47 wave codes, one per 30 ticks, about
                                        // 56 s in all. Each code is matched by the switch below,
                                        // and 0 or a code without a case spawns nothing.
                                        waveScript = new int[] {
                                                8, 8, 10, 8, 10, 8, 10, 21, 8, 10, 22, 10, 21, 10, 22, 21, 22, 21, 10, 22,
                                                21, 10, 22, 21, 22, 21, 22, 10, 21, 22, 10, 21, 22, 21, 10, 22, 21, 22, 21, 22,
                                                21, 10, 22, 21, 22, 10, 0 };
                                        waveScriptLoaded = true;
                                        break;
                                    }

                                    case 2:
                                    {
                                        // The scripts of stages 2 to 5 each hold 83 codes, about
                                        // 100 s at 30 ticks per code, with the 0 entries acting as
                                        // pauses.
                                        waveScript = new int[] {
                                                12, 0, 17, 16, 24, 0, 2, 0, 29, 3,
                                                0, 23, 0, 0, 15, 0, 23, 0, 28, 0,
                                                12, 0, 5, 24, 0, 0, 18, 0, 0, 24,
                                                4, 23, 0, 12, 0, 0, 15, 0, 0, 16,
                                                6, 0, 0, 13, 24, 0, 11, 0, 23, 0,
                                                2, 0, 7, 6, 0, 15, 0, 0, 23, 0,
                                                19, 0, 24, 6, 0, 9, 6, 0, 20, 0,
                                                0, 23, 14, 15, 0, 0, 24, 23, 6, 12,
                                                0, 0, 0 };
                                        waveScriptLoaded = true;
                                        break;
                                    }

                                    case 3:
                                    {
                                        waveScript = new int[] {
                                                29, 0, 16, 2, 0, 27, 0, 12, 0, 15,
                                                0, 19, 0, 2, 0, 28, 0, 0, 29, 6,
                                                0, 15, 0, 0, 2, 0, 18, 20, 0, 10,
                                                0, 2, 0, 6, 0, 15, 0, 0, 19, 0,
                                                16, 0, 0, 0, 11, 0, 0, 27, 0, 29,
                                                0, 0, 6, 0, 15, 0, 0, 28, 0, 21,
                                                0, 19, 0, 6, 0, 12, 0, 18, 0, 6,
                                                0, 20, 0, 29, 0, 27, 0, 0, 6, 12,
                                                0, 0, 0 };
                                        waveScriptLoaded = true;
                                        break;
                                    }

                                    case 4:
                                    {
                                        waveScript = new int[] {
                                                2, 0, 6, 0, 29, 0, 16, 0, 27, 0,
                                                0, 19, 0, 0, 28, 0, 0, 6, 0, 15,
                                                0, 12, 0, 0, 27, 0, 29, 0, 26, 0,
                                                2, 0, 6, 15, 0, 10, 0, 0, 19, 0,
                                                16, 0, 6, 0, 11, 0, 0, 27, 0, 0,
                                                29, 0, 0, 6, 0, 15, 0, 0, 28, 0,
                                                0, 19, 0, 6, 0, 12, 0, 18, 0, 21,
                                                0, 20, 0, 29, 0, 27, 0, 0, 6, 12,
                                                0, 0, 0 };
                                        waveScriptLoaded = true;
                                        break;
                                    }

                                    case 5:
                                    {
                                        waveScript = new int[] {
                                                29, 0, 15, 0, 2, 0, 16, 0, 27, 0,
                                                0, 19, 0, 0, 28, 0, 0, 6, 0, 15,
                                                0, 12, 0, 0, 27, 0, 29, 0, 26, 0,
                                                2, 0, 6, 15, 0, 21, 0, 0, 19, 0,
                                                16, 0, 15, 0, 11, 0, 0, 27, 0, 0,
                                                29, 0, 0, 6, 0, 15, 0, 0, 28, 0,
                                                0, 19, 0, 6, 0, 12, 0, 18, 0, 22,
                                                0, 20, 0, 29, 0, 27, 2, 0, 6, 12,
                                                0, 0, 0 };
                                        waveScriptLoaded = true;
                                        break;
                                    }

                                    default: {
                                        waveScript = null;
                                        break;
                                    }
                                }

                            }

                            else
                            {

                                /** Spawn the enemy group of the current wave. */
                                switch (waveScript[waveIndex])
                                {
                                    // Wave 1 uses addEnemy so that it keeps phase 3, the start of
                                    // the speeder path, and drops 1, 2 and 3; of those, only drop
                                    // 1 matches a pickup kind.
                                    case 1: addEnemy(1, -15, screenHeight / 5, 3, 1);
                                        addEnemy(1, -35, screenHeight / 5, 3, 2);
                                        addEnemy(1, -55, screenHeight / 5, 3, 3); break;

                                    case 2:
                                        // spawnDefaultEnemy always passes phase 2 and no drop,
                                        // whatever phase is given here.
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
                                        // The pair enters at the two side edges, and updateEnemies
                                        // steers each one toward the centre line.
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
                                        // A tracker carrying drop 4, so killing it releases a bomb
                                        // pickup.
                                        addEnemy(4, screenWidth / 2, -30, 2, 4); break;

                                    case 16:
                                        // Two worms at one and two thirds of the width, each
                                        // carrying drop 1, the weapon-type pickup.
                                        addEnemy(9, screenWidth / 3, -20, 2, 1);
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
                                        // A big boss at mid-width carrying drop 0, the
                                        // weapon-level pickup.
                                        addEnemy(14, screenWidth / 2, -70, 2, 0); break;

                                    case 26:
                                        // Codes 26 and 27 bring in a J boss near the right or left
                                        // edge, also with drop 0.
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
                                if (waveIndex >= (waveScript.length - 1))
                                {
                                    // The last entry is revisited every 30 ticks. The first time,
                                    // with no boss in place, bossPhase starts and the boss is
                                    // installed further down; in stage 1, once the boss is in
                                    // place, the next visit clears the stage and opens the
                                    // results, while stages 2 to 5 do nothing more here.
                                    if (boss == null && (!stageCleared)) { bossPhase = true; }

                                    else if (stageNumber == 1)
                                    {
                                        bossPhase = false;
                                        stageCleared = true;
                                        setScene(12);
                                        backgroundTile = null;
                                        pendingBoss = null;
                                    }
                                }

                                else { waveIndex++; }

                            }
                        }

                        // Enemies move before the attacks are checked, so the fire tests see this
                        // tick's positions.
                        updateEnemies();

                        /** Update enemy attack patterns. */
                        for (int enemyIndex = 0; enemyIndex < enemyAlive.length; enemyIndex++) {
                            if (enemyAlive[enemyIndex])
                            {
                                // enemyAge is bumped before the tests, so the first value seen is 1.
                                // Kind 4 fires at 40, 80 …, kind 6 at 35, 70 …, kind 14 at 60, 120
                                // … and kind 15 at 30, 60 …. Kind 2 fires once at 25, kind 9 once
                                // at 30 and kind 13 once at 60.
                                enemyAge[enemyIndex]++;

                                switch (enemyType[enemyIndex])
                                {
                                    case ENEMY_TYPE_SLOWER:
                                    {
                                        if (enemyAge[enemyIndex] == 25)
                                        {
                                            // aimVelocity is a shared field that each aimed shot
                                            // overwrites; the bullet copies both components at the
                                            // moment it is fired.
                                            aimVelocity = computeVelocity(enemyX[enemyIndex], enemyY[enemyIndex], playerX, playerY, 4);
                                            spawnBullet(5, (enemyX[enemyIndex]), enemyY[enemyIndex] + 10,
                                                    aimVelocity[0], aimVelocity[1]);
                                        }
                                        break;
                                    }

                                    case ENEMY_TYPE_SHOTTER:
                                    {

                                        /** Fires at the player from two fixed heights. */
                                        if (!(enemyX[enemyIndex] >= (screenWidth / 4) && enemyX[enemyIndex] <= ((screenWidth / 4) << 1)
                                                && (frameCount % 20) == 0)
                                                && ((enemyY[enemyIndex] == 64) || enemyY[enemyIndex] == (screenHeight/2)))
                                        {
                                            aimVelocity = computeVelocity(enemyX[enemyIndex], enemyY[enemyIndex], playerX, playerY, 4);
                                            spawnBullet(5, (enemyX[enemyIndex] - 10), enemyY[enemyIndex] + 3,
                                                    aimVelocity[0], aimVelocity[1]);
                                        }

                                        break;
                                    }

                                    case ENEMY_TYPE_TRACKER:
                                    {

                                        if (enemyAge[enemyIndex] >= 24)
                                        {
                                            if ((enemyAge[enemyIndex] % 40) == 0)
                                            {
                                                /** Spread of four bullets. */
                                                spawnBullet(6, enemyX[enemyIndex] - 5, enemyY[enemyIndex],
                                                        -5, 35);
                                                // The four bullets fan out 0.5 and 1.5 pixels
                                                // sideways while falling 3.5 and 2.5 pixels per
                                                // tick.
                                                spawnBullet(6, enemyX[enemyIndex] + 5, enemyY[enemyIndex],
                                                        5, 35);
                                                spawnBullet(6, enemyX[enemyIndex] - 15, enemyY[enemyIndex] - 5,
                                                        -15, 25); spawnBullet(6, enemyX[enemyIndex] + 15, enemyY[enemyIndex] - 5,
                                                        15, 25); } }
                                        break;
                                    }

                                    case ENEMY_TYPE_HL:
                                    {
                                        /** Fires at the player from two fixed heights. */
                                        if ((enemyY[enemyIndex] == 64) || enemyY[enemyIndex] == ( screenHeight/2))
                                        {
                                            aimVelocity = computeVelocity(enemyX[enemyIndex], enemyY[enemyIndex], playerX, playerY, 4);
                                            spawnBullet(5, enemyX[enemyIndex] - 10, enemyY[enemyIndex] + 3,
                                                    aimVelocity[0], aimVelocity[1]);
                                        }
                                        break;
                                    }

                                    case ENEMY_TYPE_DOUBLE_TRACKER:

                                        if (enemyAge[enemyIndex] >= 24 && (enemyAge[enemyIndex] % 35) == 0)
                                        {
                                            aimVelocity = computeVelocity(enemyX[enemyIndex], enemyY[enemyIndex], playerX, playerY + 9, 4);
                                            // Only the horizontal part of the aim is used; the
                                            // fall is fixed at 40 tenths, 4 pixels per tick.
                                            spawnBullet(5, enemyX[enemyIndex], enemyY[enemyIndex], aimVelocity[0], 40);
                                        }
                                        break;

                                    case ENEMY_TYPE_WORM:
                                    {
                                        if (enemyAge[enemyIndex] == 30)
                                        {
                                            aimVelocity = computeVelocity
                                                    (enemyX[enemyIndex], enemyY[enemyIndex], playerX, playerY + 9, 4);
                                            // As for the double tracker, only the horizontal aim
                                            // is kept, and the fall is fixed at 5 pixels per tick.
                                            spawnBullet(5, enemyX[enemyIndex], enemyY[enemyIndex], aimVelocity[0], 50);
                                        }
                                        break;
                                    }

                                    case ENEMY_TYPE_MINI_BOSS:
                                        if (enemyAge[enemyIndex] == 60)
                                        {
                                            aimVelocity = computeVelocity(
                                                    enemyX[enemyIndex], enemyY[enemyIndex],
                                                    playerX, playerY, 4); spawnBullet(5, enemyX[enemyIndex], enemyY[enemyIndex] + 5, aimVelocity[0], 40);
                                        }
                                        break;

                                    case ENEMY_TYPE_BIG_BOSS:
                                    {
                                        if (enemyAge[enemyIndex] >= 24 && (enemyAge[enemyIndex] % 60) == 0) {
                                            aimVelocity = computeVelocity(enemyX[enemyIndex], enemyY[enemyIndex], playerX, playerY, 4);
                                            spawnBullet(5, enemyX[enemyIndex], enemyY[enemyIndex] + 5, aimVelocity[0], 40); } break; }

                                    case ENEMY_TYPE_J_BOSS:

                                        if ((enemyAge[enemyIndex] >= 30) && (enemyAge[enemyIndex] % 30) == 0)
                                        {
                                            // J bosses fire the same four-bullet fan as the
                                            // tracker, but falling faster, at 5 and 4 pixels per
                                            // tick.
                                            spawnBullet(5, enemyX[enemyIndex] - 5, enemyY[enemyIndex],
                                                    -5, 50);
                                            spawnBullet(5, enemyX[enemyIndex] + 5, enemyY[enemyIndex],
                                                    5, 50);
                                            spawnBullet(5, enemyX[enemyIndex] - 15, enemyY[enemyIndex] - 5,
                                                    -15, 40); spawnBullet(5, enemyX[enemyIndex] + 15, enemyY[enemyIndex] - 5,
                                                    15, 40); }

                                        break;

                                    default:
                                        break;
                                }
                            }
                        }

                        /** Update bullets */
                        for (int shotIndex = 0; shotIndex < MAX_BULLETS; shotIndex++) {
                            // Positions are in tenths of a pixel, and /10 truncates toward zero,
                            // so -9 to 9 all read as column 0. A kind 2 bullet flips bulletDx on
                            // each tick it reads at or past a side edge.
                            if (bulletActive[shotIndex])
                            {
                                /** Kind 2 bullets bounce off the side edges. */
                                if ((bulletType[shotIndex] == 2)
                                        && (((bulletX[shotIndex] / 10)) <= 0 || ((bulletX[shotIndex] / 10) >= (screenWidth ))))
                                { bulletDx[shotIndex] = -bulletDx[shotIndex]; }

                                /** Kind 4 bullets aim again at the player when they reach the bottom. */
                                if ((bulletType[shotIndex] == 4) && (!(bulletY[shotIndex] / 10 < screenHeight ))) {
                                    // This re-aims on every tick the bullet reads at or below the
                                    // bottom edge. computeVelocity's result goes into bulletDx and
                                    // bulletDy unscaled, so it is in tenths of a pixel per tick,
                                    // like the positions.
                                    aimVelocity = computeVelocity(bulletX[shotIndex] / 10, bulletY[shotIndex] / 10,
                                            playerX, playerY, 4); bulletDx[shotIndex] = aimVelocity[0]; bulletDy[shotIndex] = aimVelocity[1]; }

                                // Each active bullet moves by its velocity in tenths once per
                                // tick; paintBullets handles removal off screen and hits.
                                bulletX[shotIndex] += bulletDx[shotIndex]; bulletY[shotIndex] += bulletDy[shotIndex];
                            }
                        }

                        /** Bring in the boss once the wave script has run out. */
                        if (bossPhase && (boss == null) && (!stageCleared))
                        {
                            // bossTaken is a one-shot latch. pendingBoss is moved into boss only
                            // the first time, so once the boss is dropped it is not brought back.
                            if (!bossTaken) {
                                boss = pendingBoss;
                                pendingBoss = null; }

                            bossTaken = true;

                        }

                        /** Drop the boss once its destruction animation is over. */
                        if(boss != null && (boss.deathFrame >= 40))
                        {
                            // A boss whose death count has reached 40 is dropped. paint advances
                            // deathFrame, so the drop depends on the frames drawn.
                            boss = null;
                        }

                        /** Update boss behaviour if active. */
                        if (bossPhase && boss != null)
                        {
                            // burst is counted down on every boss-phase tick, whether or not the
                            // boss is active.
                            if (boss.burst > 0) { boss.burst--; }

                            // An active boss descends 1 pixel per tick to y 50, and only then
                            // becomes vulnerable and starts swaying.
                            if (boss.active) {

                                /** Move boss into position for fighting. */
                                if (boss.y < 50) { boss.y += 1; }

                                else if (boss.y >= 50)
                                {
                                    boss.vulnerable = true;

                                    // The stage number picks the sway: between x 100 and
                                    // 140 for stages 2 to 5, and 26 to 150 for 1. Any other
                                    // stage leaves dx and dy unchanged. The y tests
                                    // are equalities, so dy changes only when y lands
                                    // exactly on 53 or 56.
                                    switch (getStageNumber(boss.owner)) {
                                        case 5: if ((boss.x >= 140)) boss.dx = -1; if ((boss.x <= 100)) boss.dx = 1; if (boss.y == 53) boss.dy = 2;
                                            if (boss.y == 56) boss.dy = -2; break;

                                        case 4: if ((boss.x >= 140)) boss.dx = -1; if ((boss.x <= 100)) boss.dx = 1; if (boss.y == 53) boss.dy = 2;
                                            if (boss.y == 56) boss.dy = -2; break;

                                        case 3: if ((boss.x >= 140)) boss.dx = -1; if ((boss.x <= 100)) boss.dx = 1;
                                            if (boss.y == 56) { boss.dy = 0; } break;

                                        case 2: if ((boss.x >= 140)) boss.dx = -1; if ((boss.x <= 100)) boss.dx = 1;
                                            if (boss.y == 56) { boss.dy = 0; } break;

                                        case 1: if ((boss.x >= 150)) boss.dx = -1; if ((boss.x <= 26)) boss.dx = 1;
                                            if (boss.y == 53) boss.dy = 2; if (boss.y == 56) boss.dy = -2; break;
                                    }

                                    // The sway applies one step of dx and dy on every third tick
                                    // of frameCount.
                                    if ((boss.owner.frameCount % 3) == 0) { boss.x += boss.dx; boss.y += boss.dy; }
                                }
                            }

                            /** Boss patterns loop around once they have finished. */
                            if (boss.vulnerable)
                            {
                                // tick runs from 0 to lastTick inclusive, a cycle of lastTick + 1 ticks,
                                // and advances only while vulnerable. The reset tests equality, so
                                // a tick already above lastTick keeps climbing.
                                if (boss.tick == boss.lastTick) {
                                    boss.tick = 0; }

                                else {
                                    // tick advances only while the boss is vulnerable, so the
                                    // attack schedule below starts once the boss has arrived.
                                    boss.tick++; }
                            }

                            /** Pick the boss attack for the stage from its pattern tick. */
                            switch (stageNumber) {

                                // fireAttack is called on every tick inside a window, and the gaps
                                // between windows are pauses. A window that starts past lastTick
                                // never runs, and a stage with no case here, such as 1, gives the
                                // boss no attacks.
                                case 2:

                                    // Stage 2 windows: attack 1 for ticks 40 to 99, attack 10 for
                                    // 120 to 179 and attack 0 for 280 to 319.
                                    if ((boss.tick >= 40) && (boss.tick < 100))
                                    {
                                        boss.fireAttack(1);
                                    }

                                    else if ((boss.tick >= 120) && boss.tick < 180)
                                    {boss.fireAttack(10); }

                                    else if ((boss.tick >= 280) && boss.tick < 320) {
                                        boss.fireAttack(0);
                                    }

                                    break;

                                case 3:

                                    if (((boss.tick > 30) && (boss.tick < 60)))
                                    {
                                        boss.fireAttack(2);
                                    }

                                    else if ((boss.tick >= 120) && (boss.tick < 180))
                                    {
                                        boss.fireAttack(5);
                                    }

                                    else if ((boss.tick >= 200) && boss.tick < 260)
                                    {boss.fireAttack(10); }

                                    else if ((boss.tick >= 280) && (boss.tick < 360))
                                    {
                                        boss.fireAttack(0);
                                    }

                                    break;

                                case 4:
                                    if ((boss.tick > 0) && (boss.tick < 20))
                                    {
                                        boss.fireAttack(12);
                                    }

                                    else if ((boss.tick >= 40) && (boss.tick < 100))
                                    {
                                        boss.fireAttack(1);
                                    }

                                    else if ((boss.tick >= 120) && (boss.tick < 180))
                                    {
                                        boss.fireAttack(5);
                                    }

                                    else if ((boss.tick >= 200) && boss.tick < 260)
                                    {boss.fireAttack(10); }

                                    break;

                                case 5:

                                    if ((boss.tick >= 30) && (boss.tick < 100))
                                    {
                                        boss.fireAttack(0);
                                    }

                                    else if ((boss.tick >= 120) && boss.tick < 180)
                                    {boss.fireAttack(12); }

                                    else if ((boss.tick >= 200) && (boss.tick < 260))
                                    {
                                        boss.fireAttack(10);
                                    }

                                    else if ((boss.tick >= 280) && (boss.tick < 360))
                                    {
                                        boss.fireAttack(7);
                                    }

                                    break;
                            }

                            /**
                             * When the boss dies, award its score once and clear the stage
                             * at the end of its destruction animation.
                             */
                            if (boss.health < 0)
                            {
                                // On the first tick below zero health the boss stops being active,
                                // its scoreValue is added and the 40-frame death explosion starts
                                // in paint; defeated is set right after, so later ticks skip this
                                // block.
                                if (!boss.defeated)
                                {
                                    boss.active = false; boss.owner.score += boss.scoreValue; boss.owner.bossDefeated = true; boss.owner.bossDeathFrames = 40;
                                }

                                boss.defeated = true;

                                // The stage clears only when deathFrame is seen at exactly 39. The
                                // earlier check drops the boss once deathFrame reaches 40, so a
                                // count that skips 39 never sets stageCleared. stageClearTimer 120 is
                                // about 4.8 s at 40 ms per tick.
                                if (boss.deathFrame == 39)
                                { boss.owner.stageCleared = true; boss.owner.stageClearTimer = 120; }

                            }

                        }

                        // Pickups move before the pickup test, and collisions with enemies and the
                        // boss are tested after the game-over check.
                        updateSprites();

                        checkSpriteHits();

                        /** Game over once the lives have run out and the delay has passed. */
                        if (lives == 0)
                        {
                            // The test is for exactly 0 lives. gameOverTicks counts the ticks since
                            // then; after 100 (4 s at 40 ms per tick) the game leaves for scene 16
                            // with currentMenu 1.
                            if (gameOverTicks >= 100) { currentMenu = 1; setScene(16);
                            // With game over the menu opens as the main menu, and releaseStage
                            // drops the background and pending boss so that the next game starts
                            // fresh.
                            inGameMenu = false;
                                releaseStage();
                            }
                            else
                            { gameOverTicks++; }

                        }

                        checkCollisions();

                        /** Move on once the stage is cleared and its timer has run out. */
                        if (stageCleared)
                        {
                            // stageClearTimer is decremented before the test, so a value of 120 changes
                            // scene on the 120th tick. Until it drops below 4, the ship flies up
                            // 12 px per tick.
                            if (stageClearTimer > 0) stageClearTimer--;
                            // When the timer reaches 0, stages 1 to 4 go to the result scene 12
                            // and stage 5 to the ending 13; the tile is released either way.
                            if (stageClearTimer == 0)
                            {
                                if (stageNumber < 5) setScene(12);

                                else setScene(13); backgroundTile = null; 
                            }
                        }

                        break;

                    case 10:

                        if (cheatFlashTimer > 0)
                            cheatFlashTimer--;

                        break;

                    case 14:

                        loadingTicks++;
                        // bossDefeated is cleared on every loading tick, so enemy bullets are no
                        // longer swept when the next stage starts.
                        bossDefeated = false;
                        // loadStageBackground runs while loadingTicks is 1 to 60, which is 60 ticks or 2.4
                        // s at 40 ms per tick. The next tick resets the game.
                        if (loadingTicks > 0) { if (loadingTicks <= 60) { loadStageBackground(); } }

                        if (loadingTicks > 60)
                        {
                            // resetGame runs first, so the dialog is chosen from stageNumber as it
                            // stands afterwards. Stage 1 loads no dialog, and only stage 2 also
                            // sets bombStock to 3.
                            resetGame();
                            // setScene(15) loads the briefing images before the dialog is chosen
                            // below.
                            setScene(15);

                            if(stageNumber == 2) {bombStock = 3; currentDialog = parseTextTable(missionDialog); loadMessage(dialogLine, currentDialog); }
                            if(stageNumber == 3) {currentDialog = parseTextTable(radioDialog); loadMessage(dialogLine, currentDialog); }
                            if(stageNumber == 4) {currentDialog = parseTextTable(reprimandDialog); loadMessage(dialogLine, currentDialog); }
                            if(stageNumber == 5) {currentDialog = parseTextTable(finalStageDialog); loadMessage(dialogLine, currentDialog); }

                        }

                        break;

                    case 15:
                        briefingTicks++;

                        break;

                    default:
                        break;

                }

            }

            /** Loop the music while it is enabled, else stop it. */
            if (musicAllowed && soundEnabled)
            {

                try
                {
                    // setLoopCount(-1) asks for endless looping. On a started player it throws
                    // IllegalStateException, which the catch swallows, so start is reached only
                    // while the player is stopped, and calling this every tick keeps the music
                    // going.
                    musicPlayer.setLoopCount(-1);
                    musicPlayer.start();
                }

                catch (Exception ignored) {}

            }

            else { stopMusic(); }

            // repaint only schedules paint on the UI thread. paint also changes state, such as
            // deathFrame, enemy timers, kills and the boss death count, so those advance per drawn
            // frame rather than per tick.
            repaint();

            // smooths out the frame rate by checking the elapsed time.
            elapsed = System.currentTimeMillis() - frameStart;

            // Sleeps off what is left of the 40 ms; a tick that took longer is followed at once by
            // the next one, without catching up.
            if (elapsed < frameLength) {
                try {
                    Thread.sleep(frameLength - elapsed);
                } catch (Exception ignored) {}
            }
        }

        // Ensure that the game instance is released properly when the loop terminates.
        try {
            // When appRunning is cleared the loop ends, and the application is destroyed and
            // reports that it has ended.
            midlet.destroyApp(false);
            midlet.notifyDestroyed();
        } catch (Exception ignore) {
        }
    }

    /**
     * Clears the four direction flags; used by togglePause, by the pause scene and when the menu
     * is opened from gameplay.
     */
    private void resetKeyFlags() {
        moveUp = false;
        moveDown = false;
        moveLeft = false;
        moveRight = false;
    }

    /**
     * Called by the platform when the canvas stops being shown. In gameplay it pauses through
     * togglePause; in any other scene except 19 it saves the scene, stops the music and shows
     * scene 19. Nothing happens while already paused.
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
     * musicAllowed follows running. Music is stopped on pausing but not restarted here on resume.
     */
    private void togglePause() {
        resetKeyFlags();
        if (running) {
            running = false;
            musicAllowed = false;
            stopMusic();
        } else {
            running = true;
            musicAllowed = true;
        }
    }

    /**
     * Black screen with two centred lines for scene 19. The fill covers a fixed 240 by 320 area,
     * and anchor 17 is HCENTER | TOP.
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
     * Stops playback and ignores MediaException; it is static because musicPlayer is static.
     */
    private static void stopMusic() {
        try {
            musicPlayer.stop();
        } catch (MediaException e) {
        }
    }

    // Loads one batch of images for each range of the loading counter.
    private void loadPhaseImages() {
        // Each five-wide band of introTicks from 205 to 254 loads one group, so repeated calls
        // spread the loading across many ticks. Values outside 205..254 load nothing. The null
        // checks skip images already held; the fields are static, so loaded images outlive this
        // instance. One failure jumps to the catch and skips the rest of the band for that call.
        // Later calls in the same band retry whatever is still null.
        try {
            if (introTicks >= 205 && introTicks < 210) {
                if (playerImage == null) {
                    playerImage = Image.createImage("/p.png");
                }
                if (imgShot == null) {
                    imgShot = Image.createImage("/tshot.png");
                }
                if (imgMissile == null) {
                    imgMissile = Image.createImage("/subShot.png");
                }
            }

            if (introTicks >= 210 && introTicks < 215) {
                if (lifeIcon == null) {
                    lifeIcon = Image.createImage("/lifeicon.png");
                }
                if (hudPanel == null) {
                    hudPanel = Image.createImage("/jinengkuang.png");
                }
                if (cursorImage == null) {
                    cursorImage = Image.createImage("/kuangguangbiao.png");
                }
                if (smallExplosionImage == null) {
                    smallExplosionImage = Image.createImage("/bomb_p.png");
                }
            }

            if (introTicks >= 215 && introTicks < 220) {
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

            if (introTicks >= 220 && introTicks < 225 && imgWall == null) {
                imgWall = Image.createImage("/sa3.png");
            }

            if (introTicks >= 225 && introTicks < 230) {
                if (enemyExplosionImage == null) {
                    enemyExplosionImage = Image.createImage("/ebomb2.png");
                }
                if (bigExplosionImage == null) {
                    bigExplosionImage = Image.createImage("/bomb_boss.png");
                }
            }

            if (introTicks >= 230 && introTicks < 235) {
                for (int i = 0; i < 4; ++i) {
                    if (beamImages[i] == null) {
                        beamImages[i] = Image.createImage("/jg_" + i + ".png");
                    }
                }
                if (beamTip == null) {
                    beamTip = Image.createImage("/lazerHit.png");
                }
            }

            if (introTicks >= 235 && introTicks < 245) {
                for (int i = 1; i < 18; ++i) {
                    if (enemyFrames[i] == null) {
                        enemyFrames[i] = Image.createImage("/e" + i + ".png");
                    }
                }
            }

            if (introTicks >= 245 && introTicks < 250) {
                // Enemy positions are cleared here, and the eight enemy shot images are loaded
                // without a null check, so they are loaded again on each tick of this band.
                for (int i = 0; i < enemyX.length; ++i) {
                    enemyX[i] = 0;
                    enemyY[i] = 0;
                }

                for (int i = 0; i < 8; ++i) {
                    enemyShotImages[i] = Image.createImage("/eshot" + i + ".png");
                }
            }

            if (introTicks >= 250 && introTicks < 255) {
                if (pickupImage == null) {
                    pickupImage = Image.createImage("/item.png");
                }
                if (bombPickupImage == null) {
                    bombPickupImage = Image.createImage("/item1.png");
                }
                if (weaponLevelIcon == null) {
                    weaponLevelIcon = Image.createImage("/LV.png");
                }
            }
        } catch (Exception e) {
            System.out.println("no photo");
        }
    }

    /**
     * Loads the tile of the current stageNumber when none is held, ignoring a missing file. The
     * loading scene calls it on each of its first 60 ticks, so only the first call does any work.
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
     * Starting a round. Needs pShotActive with at least 30 slots, the enemy arrays 20,
     * bulletActive MAX_BULLETS and spriteActive 10. playerY starts 20 below the screen height, outside the
     * visible area. An existing player is kept; releaseStage nulls it to force a new one.
     */
    private void resetGame() {
        stageCleared = false;
        running = true;
        playerAlive = true;
        playerX = screenWidth / 2;
        playerY = screenHeight + 20;
        moveUp = false;
        moveDown = false;
        moveLeft = false;
        moveRight = false;
        deathFrame = 0;
        invulnerableTimer = 60;
        entryTimer = 20;
        waveScriptLoaded = false;
        gameOverTicks = 0;
        waveIndex = 0;
        bossPhase = false;
        bossTaken = false;
        boss = null;
        if (pendingBoss == null) {
            pendingBoss = new Boss(this);
        }

        for (int i = 0; i < 30; ++i) {
            pShotActive[i] = false;
        }

        // Enemy slots are freed with timer 99 and drop 99, so no explosion is drawn and no pickup
        // is pending.
        for (int i = 0; i < 20; ++i) {
            enemyAlive[i] = false;
            enemyType[i] = 0;
            enemyTimer[i] = 99;
            enemyDrop[i] = 99;
        }

        for (int i = 0; i < MAX_BULLETS; ++i) {
            bulletActive[i] = false;
        }

        for (int i = 0; i < 10; ++i) {
            spriteActive[i] = false;
        }
    }

    /**
     * Drops the pending boss and the stage tile. It runs when a new game starts and on game over,
     * so the next resetGame builds a new Boss and the next stage load reads its tile again.
     */
    private void releaseStage() {
        pendingBoss = null;
        backgroundTile = null;
    }

    /**
     * Enemy types 0, 3, 5, 13 and 14 never collide, and nothing collides while playerAlive is false.
     * The test is a box of half the enemy size plus 4 across and 6 down. For example, a 20 by 30
     * enemy hits when |dx| <= 14 and |dy| <= 21. The loop keeps going after a hit, so hitPlayer
     * can run more than once in one call.
     */
    private void checkCollisions() {
        for (int i = 0; i < 20; ++i) {
            if (enemyType[i] != 0 && enemyType[i] != ENEMY_TYPE_SHOTTER && enemyType[i] != ENEMY_TYPE_HL && enemyType[i] != ENEMY_TYPE_MINI_BOSS && enemyType[i] != ENEMY_TYPE_BIG_BOSS
                    && enemyAlive[i] && playerAlive && Math.abs(enemyX[i] - playerX) <= enemyWidth[i] / 2 + 4
                    && Math.abs(enemyY[i] - playerY) <= enemyHeight[i] / 2 + 6) {
                hitPlayer();
            }
        }

        // The boss touches the ship only while active, within 27 pixels of its centre on both
        // axes, whatever the stage's boss size.
        if (boss != null && boss.active && playerAlive && Math.abs(boss.x - playerX) <= 27 && Math.abs(boss.y - playerY) <= 27) {
            hitPlayer();
        }
    }

    /**
     * Handles key presses by scene; most cases change scene through setScene and return. Scenes 20
     * and 22 break out instead and fall into the shared soft-key switch at the end, and any other
     * scene returns without action.
     */
    protected final void keyPressed(int keyCode) {
        switch (state) {
            case 2:
                titleKeyPressed = true;
                return;
            // About scene: key -7 returns to the menu.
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
                    // Key -7 pauses or resumes gameplay, and paint shows the pause overlay while
                    // running is false.
                    case -7:
                        togglePause();
                        return;

                    case -6:
                        // Below 40 gameOverTicks the key opens the menu with the current entry kept.
                        // At 40 or more it selects entry 1 with inGameMenu cleared, which is the
                        // main menu. The main-menu flags are set even while paused; only the scene
                        // change needs running.
                        if (gameOverTicks < 40) {
                            if (running) {
                                resetKeyFlags();
                                setScene(16);
                            }
                        } else {
                            currentMenu = 1;
                            if (running) {
                                setScene(16);
                            }
                            inGameMenu = false;
                        }
                        break;
                    case -4:
                    // Movement takes both the -1 to -4 codes and the number keys with codes 50,
                    // 52, 54 and 56, and is ignored while paused.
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
                            // Key 0 fires the special attack only with bombStock above 0 and
                            // playerAlive set. bombQueue is a three-slot queue: slot 0 picks the pattern
                            // (0, 1 or 2), then the queue shifts left and -1 fills the tail. A new
                            // game sets the queue to 0,1,2 and bombStock to 3, so the three uses
                            // play the three patterns in order.
                            if (bombStock > 0 && playerAlive) {
                                // A bomb grants 30 ticks of invulnerability and starts bombTicks,
                                // which drives the bullet sweeps, the flash and the banner.
                                invulnerableTimer = 30;
                                bombTicks = 1;

                                if (bombQueue[0] == 0) {
                                    bombKind = 0;
                                    // Pattern 0: five flames of kinds 2 and 3 rising from the
                                    // bottom at 13 to 15 pixels per tick.
                                    spawnProjectileAt(3, 0, -150, 6, screenHeight);
                                    spawnProjectileAt(2, 0, -130, 90, screenHeight - 30);
                                    spawnProjectileAt(3, 0, -150, 168, screenHeight);
                                    spawnProjectileAt(2, 0, -150, 42, screenHeight - 10 - 100);
                                    spawnProjectileAt(3, 0, -150, 126, screenHeight - 10 - 100);
                                }

                                if (bombQueue[0] == 1) {
                                    bombKind = 1;
                                    // Pattern 1: five kind 4 explosions moving 10 pixels left and
                                    // 8 down per tick from scattered points.
                                    spawnProjectileAt(4, -100, 80, 166, -12);
                                    spawnProjectileAt(4, -100, 80, 187, 142);
                                    spawnProjectileAt(4, -100, 80, 118, 68);
                                    spawnProjectileAt(4, -100, 80, 207, 76);
                                    spawnProjectileAt(4, -100, 80, 89, 0);
                                }

                                if (bombQueue[0] == 2) {
                                    bombKind = 2;
                                    // Pattern 2: a single kind 5 wall at x 0 sweeping right at 16
                                    // pixels per tick.
                                    spawnProjectileAt(5, 160, 0, 0, 320);
                                }

                                --bombStock;
                                bombQueue[0] = -1;
                                // The queue shifts left by one and its tail empties; starting from
                                // 0, 1, 2 the queue becomes 1, 2, -1 and the next bomb is pattern
                                // 1.
                                bombQueue[0] = bombQueue[1];
                                bombQueue[1] = bombQueue[2];
                                bombQueue[2] = -1;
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
                        // From stage 5 on, the result key goes to the ending scene.
                        if (stageNumber >= 5) {
                            setScene(13);
                        } else {
                            // With unshownChars at 0 the dialog moves to the next page. Once
                            // the text runs out the stage advances before scene 14 opens, and
                            // dialogLine returns to 0 so the next dialog starts at its first
                            // page. A nonzero unshownChars takes the loadMessageSuffix path
                            // and leaves dialogLine unchanged.
                            if (unshownChars == 0) {
                                if (hasMoreText()) {
                                    ++dialogLine;
                                    loadMessage(dialogLine, currentDialog);
                                } else {
                                    ++stageNumber;
                                    loadingTicks = 0;
                                    setScene(14);
                                    dialogLine = 0;
                                    System.out.println("没有了");
                                }
                            } else {
                                loadMessageSuffix(dialogLine, currentDialog);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return;
            // In the ending scene key -6 returns to the title with the main menu's first entry
            // selected.
            case 13:
                switch (keyCode) {
                    case -6:
                        currentMenu = 1;
                        setScene(2);
                        inGameMenu = false;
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
                        if (unshownChars == 0) {
                            if (hasMoreText()) {
                                ++dialogLine;
                                loadMessage(dialogLine, currentDialog);
                            } else {
                                // When the briefing text runs out gameplay starts, and setScene(8)
                                // loads the HUD images first.
                                setScene(8);
                                dialogLine = 0;
                                System.out.println("没有了");
                            }
                        } else {
                            loadMessageSuffix(dialogLine, currentDialog);
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 16:
                // inGameMenu selects the in-game menu (entries 7, 4, 8) over the main menu
                // (entries 1 to 7).
                if (inGameMenu) {
                    switch (keyCode) {
                        case -6:
                        case -5:
                        case 53:
                            switch (currentMenu) {
                                case 4:
                                    // In-game menu: entry 4 opens settings, 7 resumes gameplay and
                                    // 8 asks whether to return to the main menu.
                                    setScene(17);
                                    break;
                                case 7:
                                    if (inGameMenu) {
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
                                // bombQueue must be set before bombKind copies slot 0.
                                // currentMenu 7 with inGameMenu true makes a later return to scene
                                // 16 show the in-game menu, whose entry 7 resumes scene 8. The
                                // dialog starts at dialogLine as it stands, which the
                                // end-of-text paths reset to 0.
                                case 1:
                                    releaseStage();
                                    currentMenu = 7;
                                    inGameMenu = true;
                                    bgScroll1 = 0;
                                    roadScroll = 0;
                                    bgScroll2 = 0;
                                    bgScroll3 = 0;
                                    bgScroll4 = 0;
                                    bgScroll5 = 0;
                                    stageNumber = 1;
                                    score = 0;
                                    lives = 1;
                                    bombStock = 3;
                                    attackPattern = 0;
                                    weaponLevel = 1;
                                    stageCleared = false;
                                    bossDefeated = false;
                                    explosionTicks = 0;
                                    enemiesKilled = 0;
                                    frameCount = 0;
                                    bombQueue[0] = 0;
                                    bombQueue[1] = 1;
                                    bombQueue[2] = 2;
                                    bombKind = bombQueue[0];
                                    resetGame();
                                    loadingTicks = 0;
                                    currentDialog = parseTextTable(introDialog);
                                    loadMessage(dialogLine, currentDialog);
                                    setScene(15);
                                    System.gc();
                                    break;
                                case 2:
                                    // Main menu entries 2 to 7 open the high score, the external
                                    // request, settings, help, about and the exit prompt.
                                    setScene(18);
                                    break;
                                case 3:
                                    try {
                                        // Asks the platform to open the address built by
                                        // loadBaseUrl, then ends the application; a
                                        // ConnectionNotFoundException is printed and the exit goes
                                        // ahead.
                                        midlet.platformRequest(loadBaseUrl());
                                    } catch (ConnectionNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    midlet.notifyDestroyed();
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
                        // Settings: keys -4 and 54 turn the music off, keys -3 and 52 turn it on.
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
            case 19:
                // Any key leaves the pause scene and allows music again. The saved scene is
                // entered through setScene, so its entry work runs again; returning to 8, for
                // example, reloads any HUD images that were missing.
                musicAllowed = true;
                setScene(savedState);
                return;
            // Scene 20 handles no key itself; the break sends every key to the shared soft-key
            // switch below.
            case 20:
                break;
            case 21:
                switch (keyCode) {
                    // Exit confirm 21: key -7 or -22 goes back to the menu as it was, and the
                    // other listed keys return to the main menu with its first entry selected.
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
                        inGameMenu = false;
                        setScene(16);
                        currentMenu = 1;
                        break;
                    default:
                        break;
                }
                return;
            // Scene 22 ends with break, so after the action below the shared soft-key switch also
            // runs with the same key.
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
                                midlet.notifyDestroyed();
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
                                    midlet.platformRequest(loadBaseUrl());
                                } catch (ConnectionNotFoundException e) {
                                    e.printStackTrace();
                                }
                                midlet.notifyDestroyed();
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
            // Shared soft keys, reached only from scenes 20 and 22: -7 shows the main menu, and -6
            // opens the confirm scene 22 with confirmAction 2 and loads its back image.
            case -7:
                inGameMenu = false;
                setScene(16);
                break;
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
     * Handles key releases: it clears movement flags in gameplay, tracks the cheat sequence in the
     * help scene and moves the menu selection in scene 16, so the menu moves on release rather
     * than on press.
     */
    protected final void keyReleased(int keyCode) {
        switch (state) {
            case 8:
                // Flags are cleared only while running; togglePause clears them all on resume, so
                // a key released during the pause does not stay held.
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
                    // Key code 50 at position 0 moves the position to 1 before the comparison
                    // below.
                    case 50:
                        if (cheatIndex == 0) {
                            cheatIndex = 1;
                        }
                        break;
                    default:
                        break;
                }

                // Each released key is compared with the code at cheatIndex; a match advances the
                // position and any other key restarts at 0.
                if (cheatCode[cheatIndex] == keyCode) {
                    ++cheatIndex;
                } else {
                    cheatIndex = 0;
                }

                // Ten matched keys in a row set the flag and start a 20-tick flash.
                if (cheatIndex > 9) {
                    if (!cheatActive) {
                        cheatActive = true;
                    } else {
                        cheatActive = false;
                    }
                    cheatFlashTimer = 20;
                }
                break;
            case 16:
                // The in-game menu cycles 7, 4, 8 going down and the reverse going up. Resetting
                // blinkTimer restarts the title prompt's blink phase.
                if (inGameMenu) {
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
                    switch (keyCode) {
                        case -2:
                        case 56:
                            // The main menu cycles 1 to 7 and back to 1 going down and the reverse
                            // going up; a value outside 1 to 7 steps by one.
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

    /**
     * Draws the current scene. During gameplay it also advances the player death count and the
     * boss death explosion, resolves player shots and enemy bullets against their targets and
     * counts finished explosions, and in the high-score scene it saves a new best score, so those
     * effects follow the paint rate.
     */
    protected final void paint(Graphics graphics) {
        graphics.setFont(Font.getFont(0, 0, Font.SIZE_SMALL));
        // While paused only a black band and two lines of text are drawn, and the scene itself is
        // not painted.
        if (!running) {
            graphics.setColor(0x000000);
            graphics.fillRect(0, screenHeight / 2 - 25, screenWidth, 55);
            drawWhiteText("游戏暂停", screenWidth / 2, screenHeight / 2, Graphics.BOTTOM | Graphics.HCENTER, graphics);
            drawWhiteText("按右软键返回", screenWidth / 2, (screenHeight / 2) + 5, Graphics.TOP | Graphics.HCENTER, graphics);
            return;
        }
        // Every scene starts from the dark blue fill, so scenes that draw only text get it as
        // their background.
        drawBackground(graphics);
        switch (state) {
            case 1: {
                // logo and intro animation, timed by introTicks
                graphics.setColor(0xFFFFFF);
                graphics.fillRect(0, 0, screenWidth + 2, screenHeight + 2);
                // The phases are contiguous ranges of introTicks: below 68, 68-133, 134-199,
                // 200-259, then shorter steps up to 549. From 550 on, only the white fill above is
                // drawn.
                if (introTicks < 68) {
                    graphics.drawImage(introImage1, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                } else if (introTicks >= 68 && introTicks < 134) {
                    graphics.drawImage(introImage2, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                } else if (introTicks >= 134 && introTicks < 200) {
                    graphics.setColor(0x000000);
                    graphics.fillRect(0, 0, screenWidth + 2, screenHeight + 2);
                    graphics.drawImage(introImage3, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                } else if (introTicks >= 200 && introTicks < 260) {
                    // From tick 200 the loading screen shows while loadPhaseImages runs.
                    graphics.drawImage(loadingBackground, 0, 0, 0);
                    // The bar grows two pixels per count from x 59, so introLoadingTicks 0 to 60 gives
                    // a width of 0 to 120. Outside that range the bar fill is skipped but
                    // loadingBar is still drawn.
                    if (introLoadingTicks <= 60 && introLoadingTicks >= 0) {
                        graphics.setColor(0xff9909);
                        graphics.fillRect(59, 270, introLoadingTicks * 2, 7);
                    }
                    graphics.drawImage(loadingBar, screenWidth / 2 - loadingBar.getWidth() / 2, 259, 0);
                    // introLoadingTicks % 40 is split into five 8-frame slices, each showing a
                    // different set of blocks, and 32-39 falls to the final else. For example,
                    // introLoadingTicks 45 gives 5, which is the first slice.
                    if (introLoadingTicks % 40 < 8) {
                        graphics.drawImage(blockImage1, 65, 198, 0);
                        graphics.drawImage(blockImage4, 170, 138, 0);
                        graphics.drawImage(blockImage6, 109, 8, 0);
                    } else if (introLoadingTicks % 40 >= 8 && introLoadingTicks % 40 < 16) {
                        graphics.drawImage(blockImage2, 74, 118, 0);
                        graphics.drawImage(blockImage3, 113, 84, 0);
                        graphics.drawImage(blockImage5, 160, 226, 0);
                    } else if (introLoadingTicks % 40 >= 16 && introLoadingTicks % 40 < 24) {
                        graphics.drawImage(blockImage5, 160, 226, 0);
                        graphics.drawImage(blockImage6, 109, 8, 0);
                    } else if (introLoadingTicks % 40 >= 24 && introLoadingTicks % 40 < 32) {
                        graphics.drawImage(blockImage2, 74, 118, 0);
                        graphics.drawImage(blockImage3, 113, 84, 0);
                        graphics.drawImage(blockImage4, 170, 138, 0);
                    } else {
                        graphics.drawImage(blockImage1, 65, 198, 0);
                        graphics.drawImage(blockImage5, 160, 226, 0);
                        graphics.drawImage(blockImage6, 109, 8, 0);
                    }
                } else if (introTicks >= 260 && introTicks < 320) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(255, 255, 255);
                    // Two copies of the intro frame slide toward x 0 from -320 and +320 as introFrameSlide
                    // grows. At introFrameSlide 320 both sit at 0, matching the static pair drawn in the
                    // later phases.
                    graphics.drawImage(introFrame, -320 + introFrameSlide, 0, 0);
                    graphics.drawImage(introFrame, 320 - introFrameSlide, 0, 0);
                } else if (introTicks >= 320 && introTicks < 360) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(255, 255, 255);
                    graphics.drawImage(introFrame, 0, 0, 0);
                    graphics.drawImage(introFrame, 0, 0, 0);
                    // The sliding planes move in opposite directions with planeSlide. The left one starts at x
                    // -70 and the right one at 233 (227 + 6).
                    graphics.drawImage(slidingPlaneLeft, -70 + planeSlide, 24, 0);
                    graphics.drawImage(slidingPlaneRight, 227 - planeSlide + 6, 24, 0);
                    if (introTicks >= 350) {
                        graphics.drawImage(planeImage, 40, 24, 0);
                        graphics.drawImage(planeImageAlt, 123, 24, 0);
                    }
                } else if (introTicks >= 360 && introTicks < 370) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(255, 255, 255);
                    graphics.drawImage(introFrame, 0, 0, 0);
                    graphics.drawImage(introFrame, 0, 0, 0);
                    graphics.drawImage(planeImage, 40, 24, 0);
                    graphics.drawImage(planeImageAlt, 123, 24, 0);
                    // Each debris image enters in its own phase and keeps being drawn afterwards,
                    // so by 470 all six are on screen. Debris 1 to 4 take their offsets from their
                    // own pair of fields, 5 and 6 one offset each.
                    graphics.drawImage(debrisImage1, 0 + debris1OffsetX, 0 + debris1OffsetY, 0);
                } else if (introTicks >= 370 && introTicks < 380) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(255, 255, 255);
                    graphics.drawImage(introFrame, 0, 0, 0);
                    graphics.drawImage(introFrame, 0, 0, 0);
                    graphics.drawImage(planeImage, 40, 24, 0);
                    graphics.drawImage(planeImageAlt, 123, 24, 0);
                    graphics.drawImage(debrisImage1, 0 + debris1OffsetX, 0 + debris1OffsetY, 0);
                    graphics.drawImage(debrisImage2, 210 - debris2OffsetX, 0 + debris2OffsetY + 2, 0);
                } else if (introTicks >= 380 && introTicks < 405) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(255, 255, 255);
                    graphics.drawImage(introFrame, 0, 0, 0);
                    graphics.drawImage(introFrame, 0, 0, 0);
                    // The colour is still white from the setColor above, so this fill makes a one-frame white
                    // flash at exactly 380. Switching to black afterwards does not affect the
                    // images drawn next. The same pattern gives flashes at 390, 413, 430, 465 and
                    // 482.
                    if (introTicks == 380) {
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        graphics.setColor(0, 0, 0);
                    }
                    if (introTicks == 390) {
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        graphics.setColor(0, 0, 0);
                    }
                    graphics.drawImage(planeImage, 40, 24, 0);
                    graphics.drawImage(planeImageAlt, 123, 24, 0);
                    graphics.drawImage(debrisImage1, 0 + debris1OffsetX, 0 + debris1OffsetY, 0);
                    graphics.drawImage(debrisImage2, 210 - debris2OffsetX, 0 + debris2OffsetY + 2, 0);
                    graphics.drawImage(debrisImage3, 170 - debris3OffsetX, 220 - debris3OffsetY, 0);
                } else if (introTicks >= 405 && introTicks < 436) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(255, 255, 255);
                    graphics.drawImage(introFrame, 0, 0, 0);
                    graphics.drawImage(introFrame, 0, 0, 0);
                    if (introTicks == 413) {
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        graphics.setColor(0, 0, 0);
                    }
                    if (introTicks == 430) {
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        graphics.setColor(0, 0, 0);
                    }
                    graphics.drawImage(planeImage, 40, 24, 0);
                    graphics.drawImage(planeImageAlt, 123, 24, 0);
                    graphics.drawImage(debrisImage1, 0 + debris1OffsetX, 0 + debris1OffsetY, 0);
                    graphics.drawImage(debrisImage2, 210 - debris2OffsetX, 0 + debris2OffsetY + 2, 0);
                    graphics.drawImage(debrisImage3, 170 - debris3OffsetX, 220 - debris3OffsetY, 0);
                    graphics.drawImage(debrisImage4, -26 + debris4OffsetX, 270 - debris4OffsetY, 0);
                } else if (introTicks >= 436 && introTicks < 470) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(255, 255, 255);
                    graphics.drawImage(introFrame, 0, 0, 0);
                    graphics.drawImage(introFrame, 0, 0, 0);
                    if (introTicks == 465) {
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        graphics.setColor(0, 0, 0);
                    }
                    graphics.drawImage(planeImage, 40, 24, 0);
                    graphics.drawImage(planeImageAlt, 123, 24, 0);
                    graphics.drawImage(debrisImage1, 0 + debris1OffsetX, 0 + debris1OffsetY, 0);
                    graphics.drawImage(debrisImage2, 210 - debris2OffsetX, 0 + debris2OffsetY + 2, 0);
                    graphics.drawImage(debrisImage3, 170 - debris3OffsetX, 220 - debris3OffsetY, 0);
                    graphics.drawImage(debrisImage4, -26 + debris4OffsetX, 270 - debris4OffsetY, 0);
                    graphics.drawImage(debrisImage5, 199 - debris5OffsetX, 73, 0);
                } else if (introTicks >= 470 && introTicks < 490) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(255, 255, 255);
                    graphics.drawImage(introFrame, 0, 0, 0);
                    graphics.drawImage(introFrame, 0, 0, 0);
                    if (introTicks == 482) {
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        graphics.setColor(0, 0, 0);
                    }
                    graphics.drawImage(planeImage, 40, 24, 0);
                    graphics.drawImage(planeImageAlt, 123, 24, 0);
                    graphics.drawImage(debrisImage1, 0 + debris1OffsetX, 0 + debris1OffsetY, 0);
                    graphics.drawImage(debrisImage2, 210 - debris2OffsetX, 0 + debris2OffsetY + 2, 0);
                    graphics.drawImage(debrisImage3, 170 - debris3OffsetX, 220 - debris3OffsetY, 0);
                    graphics.drawImage(debrisImage4, -26 + debris4OffsetX, 270 - debris4OffsetY, 0);
                    graphics.drawImage(debrisImage5, 199 - debris5OffsetX, 73, 0);
                    graphics.drawImage(debrisImage6, 96, -28 + debris6OffsetY, 0);
                } else if (introTicks >= 490 && introTicks < 500) {
                    // Ticks 490 to 549 alternate the split plane and the debris every ten ticks,
                    // each block opening with a one-tick red flash.
                    if (introTicks == 490) {
                        graphics.setColor(255, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                    } else {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                    }
                    graphics.drawImage(planeHalfLeft, 35, 17, 0);
                    graphics.drawImage(planeHalfRight, 122, 17, 0);
                } else if (introTicks >= 500 && introTicks < 510) {
                    if (introTicks == 500) {
                        graphics.setColor(255, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                    } else {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                    }
                    graphics.drawImage(debrisImage1, 0 + debris1OffsetX, 0 + debris1OffsetY, 0);
                    graphics.drawImage(debrisImage2, 210 - debris2OffsetX, 0 + debris2OffsetY + 2, 0);
                    graphics.drawImage(debrisImage3, 170 - debris3OffsetX, 220 - debris3OffsetY, 0);
                    graphics.drawImage(debrisImage4, -26 + debris4OffsetX, 270 - debris4OffsetY, 0);
                    graphics.drawImage(debrisImage5, 199 - debris5OffsetX, 73, 0);
                    graphics.drawImage(debrisImage6, 96, -28 + debris6OffsetY, 0);
                } else if (introTicks >= 510 && introTicks < 520) {
                    if (introTicks == 510) {
                        graphics.setColor(255, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                    } else {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                    }
                    graphics.drawImage(planeHalfLeft, 35, 17, 0);
                    graphics.drawImage(planeHalfRight, 122, 17, 0);
                } else if (introTicks >= 520 && introTicks < 530) {
                    if (introTicks == 520) {
                        graphics.setColor(255, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                    } else {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                    }
                    graphics.drawImage(debrisImage1, 0 + debris1OffsetX, 0 + debris1OffsetY, 0);
                    graphics.drawImage(debrisImage2, 210 - debris2OffsetX, 0 + debris2OffsetY + 2, 0);
                    graphics.drawImage(debrisImage3, 170 - debris3OffsetX, 220 - debris3OffsetY, 0);
                    graphics.drawImage(debrisImage4, -26 + debris4OffsetX, 270 - debris4OffsetY, 0);
                    graphics.drawImage(debrisImage5, 199 - debris5OffsetX, 73, 0);
                    graphics.drawImage(debrisImage6, 96, -28 + debris6OffsetY, 0);
                } else if (introTicks >= 530 && introTicks < 550) {
                    if (introTicks == 530) {
                        graphics.setColor(255, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                    } else {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                    }
                    graphics.drawImage(planeHalfLeft, 35, 17, 0);
                    graphics.drawImage(planeHalfRight, 122, 17, 0);
                }
                // Writes introTicks to the console on every frame of this state.
                System.out.println("logoCount=" + introTicks);
                return;
            }
            case 2: {
                // Title picture with the blinking prompt; the clip is then reset to the full
                // screen.
                graphics.drawImage(titleBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                if (blinkTimer % 6 < 3) {
                    drawOutlinedText(graphics, 0x00ffffff, 0x00000000, "按任意键进入游戏",
                            screenWidth / 2, screenHeight - 45, Graphics.TOP | Graphics.HCENTER);
                }
                graphics.setClip(0, 0, screenWidth, screenHeight);
                return;
            }
            case 3: {
                // About text drawn in white over the background fill.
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
                // Second background draw for this state; the one before the switch has already run.
                drawBackground(graphics);
                // Full-screen blue flash on every even cheatFlashTimer above 0. The help text is drawn
                // on top of it.
                if (cheatFlashTimer > 0 && cheatFlashTimer % 2 == 0) {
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
                // Ending picture, caption and closing lines on black.
                graphics.drawImage(clearanceImage, 35, 39, 0);
                graphics.drawImage(clearanceText, 52, 155, 0);
                drawWhiteText("汤米·西范:“终于胜利了!”", 35, 206, 0, graphics);
                drawWhiteText("瑞秋:“汤米,你妈叫你回", 35, 236, 0, graphics);
                drawWhiteText("家吃饭。”", screenWidth / 2, 266, Graphics.TOP | Graphics.HCENTER, graphics);
                drawWhiteText("确认", 1, screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT, graphics);
                return;
            }
            case 8: {
                // The stage background goes first; during the boss's late death frames it is
                // replaced by a flashing fill.
                drawScrollingBackground(graphics);
                // Light-blue flash on even bombTicks values 2 to 18, which gives nine flash
                // frames per bomb. Every tested bombQueue[0] value sets the same colour, and any
                // other value leaves the colour already set.
                if (bombTicks > 0 && bombTicks < 20 && bombTicks % 2 == 0) {
                    if (bombQueue[0] == -1) {
                        graphics.setColor(76, 182, 255);
                    }
                    if (bombQueue[0] == 0) {
                        graphics.setColor(76, 182, 255);
                    }
                    if (bombQueue[0] == 1) {
                        graphics.setColor(76, 182, 255);
                    }
                    if (bombQueue[0] == 2) {
                        graphics.setColor(76, 182, 255);
                    }
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(0xffffff);
                }
                if (boss != null) {
                    // Prints the boss's health on every drawn frame.
                    System.out.println("boosHP = " + boss.health);
                    // Clips to the boss box, width wide and height high, centred on boss.x,
                    // boss.y. boss.image is a horizontal strip, and the negative x offsets below
                    // choose which frame shows through the clip.
                    graphics.setClip(boss.x - boss.width / 2, boss.y - boss.height / 2, boss.width, boss.height);
                    if (boss.active) {
                        // The stage number selects the strip layout. With 2, frames sit at 0 and 78
                        // and the hit frame at 156. With 4, both halves use 0 and the hit frame is
                        // at 120. With 3 and 5 there is no cycling and the hit frame is at 160.
                        switch (getStageNumber(boss.owner)) {
                            case 2:
                                // getBossFrameCounter(boss.owner) % 8 switches frames every four draws. The
                                // counter advances only in cases 2 and 4.
                                if (getBossFrameCounter(boss.owner) % 8 < 4) {
                                    if (!boss.hitFlash) {
                                        graphics.drawImage(boss.image, boss.x - boss.width / 2, boss.y - boss.height / 2, 20);
                                    } else {
                                        graphics.drawImage(boss.image, boss.x - boss.width / 2 - 156, boss.y - boss.height / 2, 20);
                                    }
                                    setBossFrameCounter(boss.owner, getBossFrameCounter(boss.owner) + 1);
                                } else if (getBossFrameCounter(boss.owner) % 8 >= 4) {
                                    if (!boss.hitFlash) {
                                        graphics.drawImage(boss.image, boss.x - boss.width / 2 - 78,
                                                boss.y - boss.height / 2, 20);
                                    } else {
                                        graphics.drawImage(boss.image, boss.x - boss.width / 2 - 156, boss.y - boss.height / 2, 20);
                                    }
                                    setBossFrameCounter(boss.owner, getBossFrameCounter(boss.owner) + 1);
                                }
                                // hitFlash is cleared after one draw, so the hit frame shows only
                                // until hitFlash is set again.
                                boss.hitFlash = false;
                                break;
                            case 3:
                                if (!boss.hitFlash) {
                                    graphics.drawImage(boss.image, boss.x - boss.width / 2, boss.y - boss.height / 2, 20);
                                } else {
                                    graphics.drawImage(boss.image, boss.x - boss.width / 2 - 160, boss.y - boss.height / 2, 20);
                                }
                                boss.hitFlash = false;
                                break;
                            case 4:
                                if (getBossFrameCounter(boss.owner) % 8 < 4) {
                                    if (!boss.hitFlash) {
                                        graphics.drawImage(boss.image, boss.x - boss.width / 2, boss.y - boss.height / 2, 20);
                                    } else {
                                        graphics.drawImage(boss.image, boss.x - boss.width / 2 - 120, boss.y - boss.height / 2, 20);
                                    }
                                    setBossFrameCounter(boss.owner, getBossFrameCounter(boss.owner) + 1);
                                } else if (getBossFrameCounter(boss.owner) % 8 >= 4) {
                                    if (!boss.hitFlash) {
                                        graphics.drawImage(boss.image, boss.x - boss.width / 2, boss.y - boss.height / 2, 20);
                                    } else {
                                        graphics.drawImage(boss.image, boss.x - boss.width / 2 - 120, boss.y - boss.height / 2, 20);
                                    }
                                    setBossFrameCounter(boss.owner, getBossFrameCounter(boss.owner) + 1);
                                }
                                boss.hitFlash = false;
                                break;
                            case 5:
                                if (!boss.hitFlash) {
                                    graphics.drawImage(boss.image, boss.x - boss.width / 2, boss.y - boss.height / 2, 20);
                                } else {
                                    graphics.drawImage(boss.image, boss.x - boss.width / 2 - 160, boss.y - boss.height / 2, 20);
                                }
                                boss.hitFlash = false;
                                break;
                        }
                    } else if (boss.deathFrame > 0 && boss.deathFrame < 20) {
                        // Once the boss is no longer active, its first frame is still drawn while
                        // deathFrame is 1 to 19.
                        graphics.drawImage(boss.image, boss.x - boss.width / 2, boss.y - boss.height / 2, 20);
                    }
                    // Restores the clip using boss.owner's screen size rather than screenWidth and
                    // screenHeight.
                    graphics.setClip(0, 0, getScreenWidth(boss.owner), getScreenHeight(boss.owner));
                    // While bossDefeated is set, boss.drawDeathExplosion runs once per frame for bossDeathFrames frames,
                    // advancing boss.deathFrame each time.
                    if (bossDefeated && bossDeathFrames > 0) {
                        boss.drawDeathExplosion(graphics);
                        boss.deathFrame++;
                        bossDeathFrames--;
                    }
                }
                // The draw order is also the resolution order: enemies, then pickups, then player
                // shots, which apply their hits to the enemies drawn just before.
                drawEnemies(graphics);
                drawSprites(graphics);
                drawPlayerShots(graphics);
                // The banner x is screenWidth + bigBombText height - bombBannerOffset with an HCENTER
                // anchor, so it slides left as bombBannerOffset grows. bombKind 0, 1 or 2 picks the
                // image, and all three are positioned using bigBombText's height.
                if (bombTicks > 0 && bombTicks < 20) {
                    if (bombKind == 0) {
                        graphics.drawImage(bigBombText, screenWidth + bigBombText.getHeight() - bombBannerOffset, screenHeight / 2 - bigBombText.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                    }
                    if (bombKind == 1) {
                        graphics.drawImage(smallBombText, screenWidth + bigBombText.getHeight() - bombBannerOffset, screenHeight / 2 - bigBombText.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                    }
                    if (bombKind == 2) {
                        graphics.drawImage(largeBombText, screenWidth + bigBombText.getHeight() - bombBannerOffset, screenHeight / 2 - bigBombText.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                // Clips to a 30 x 50 box around the player, from playerX - 15 to playerX + 15 and
                // from playerY - 20 to playerY + 30. playerImage is centred at different x offsets
                // so that only one part of it falls inside the box.
                graphics.setClip(playerX - 15, playerY - 20, 30, 50);
                // Both the blinking and the steady draw use the same frame choice: moving up,
                // down, left, right or flying level picks one of five 30-pixel columns through the
                // clip.
                if (playerAlive) {
                    // While invulnerableTimer is above 0 the flash shows only on multiples of 4, so it
                    // blinks. Once invulnerableTimer is 0 or less it shows every frame.
                    if (invulnerableTimer > 0 && invulnerableTimer % 4 == 0) {
                        if (moveUp) {
                            graphics.drawImage(playerImage, playerX + 30, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        } else if (moveDown) {
                            graphics.drawImage(playerImage, playerX - 60, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        } else if (moveLeft) {
                            graphics.drawImage(playerImage, playerX - 30, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        } else if (moveRight) {
                            graphics.drawImage(playerImage, playerX, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        } else {
                            graphics.drawImage(playerImage, playerX + 60, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        }
                        if (stageCleared) {
                            graphics.drawImage(playerImage, playerX + 30, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        }
                    } else if (invulnerableTimer <= 0) {
                        if (moveUp) {
                            graphics.drawImage(playerImage, playerX + 30, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        } else if (moveDown) {
                            graphics.drawImage(playerImage, playerX - 60, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        } else if (moveLeft) {
                            graphics.drawImage(playerImage, playerX - 30, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        } else if (moveRight) {
                            graphics.drawImage(playerImage, playerX, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        } else {
                            graphics.drawImage(playerImage, playerX + 60, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        }
                        if (stageCleared) {
                            graphics.drawImage(playerImage, playerX + 30, playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                        }
                    }
                }
                graphics.setClip(0, 0, screenWidth, screenHeight);
                // Stage 1 shows the survival time in whole seconds, frameCount / 24.
                if (stageNumber == 1) {
                    drawOutlinedText(graphics, 0x00ffffff, 0x00000000, "存活：" + (frameCount / 24) + " 秒", screenWidth / 2 - 5, 25,
                            Graphics.BOTTOM | Graphics.HCENTER);
                }
                // The player's explosion is drawn here whenever playerAlive is false. While deathFrame is
                // under 40 it is drawn a second time below.
                if (!playerAlive) {
                    drawPlayerExplosion(graphics);
                }
                // deathFrame only counts up in this branch, so after 40 frames without playerAlive only
                // the single draw above remains.
                if (!playerAlive && deathFrame < 40) {
                    drawPlayerExplosion(graphics);
                    deathFrame++;
                }
                // Enemy bullets are drawn after the ship; paintBullets also applies their hits on
                // the ship.
                paintBullets(graphics);
                // Shown only after frame 30, outside stage 1, and when waveIndex is two or
                // three below the table length, e.g. 47 or 48 for a 50-entry table.
                if (frameCount > 30 && waveIndex >= waveScript.length - 3 && waveIndex <= waveScript.length - 2 && stageNumber != 1) {
                    graphics.drawImage(hintBox, screenWidth / 2, screenHeight / 2 - hintBox.getHeight() / 2,
                            Graphics.TOP | Graphics.HCENTER);
                    // The clip limits hintText to a 69 x 17 area, and the sprite blinks there
                    // three frames out of six.
                    graphics.setClip(screenWidth / 2 - hintText.getWidth() / 2, screenHeight / 2 - hintBox.getHeight() / 2 + 3, 69, 17);
                    if (frameCount % 6 < 3) {
                        graphics.drawImage(hintText, screenWidth / 2, screenHeight / 2 - hintBox.getHeight() / 2 + 3,
                                Graphics.TOP | Graphics.HCENTER);
                    }
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                }
                // In stage 1 the hint shows from frame 16 while frameCount / 24 is below 2, which
                // means up to frame 47.
                if (stageNumber == 1 && frameCount > 15 && frameCount / 24 < 2) {
                    drawHint(graphics);
                }
                // Later stages show the hint for two waveIndex values at a time: 28-29 and
                // 58-59 in stage 3, and 34-35 and 68-69 in stages 4 and 5.
                if (stageNumber == 3 && waveIndex >= 28 && waveIndex <= 29) {
                    drawHint(graphics);
                }
                if (stageNumber == 3 && waveIndex >= 58 && waveIndex <= 59) {
                    drawHint(graphics);
                }
                if (stageNumber == 4 && waveIndex >= 34 && waveIndex <= 35) {
                    drawHint(graphics);
                }
                if (stageNumber == 4 && waveIndex >= 68 && waveIndex <= 69) {
                    drawHint(graphics);
                }
                if (stageNumber == 5 && waveIndex >= 34 && waveIndex <= 35) {
                    drawHint(graphics);
                }
                if (stageNumber == 5 && waveIndex >= 68 && waveIndex <= 69) {
                    drawHint(graphics);
                }
                if (boss != null && boss.health <= 0) {
                    // While the boss's health is 0 or below, drawDeathExplosion is also called
                    // here on every frame, besides the counted call above.
                    boss.drawDeathExplosion(graphics);
                }
                if (stageNumber == 2 || stageNumber == 5) {
                    // Stages 2 and 5 draw clouds over the playfield, scrolled by bgScroll2 and
                    // bgScroll3.
                    graphics.drawImage(cloudImage, -74, bgScroll2 % 640 - 148, 0);
                    graphics.drawImage(cloudImage, screenWidth - cloudImage.getWidth() / 2, bgScroll3 % 640 - 320, 0);
                }
                if (stageNumber != 1) {
                    // Stage 1 has no HUD.
                    drawHud(graphics);
                }
                // A gameOverTicks of 40 or more shows the failure text, alternating white and red
                // every two frames.
                if (gameOverTicks >= 40) {
                    if (frameCount % 4 < 2) {
                        graphics.setColor(0xffffff);
                    } else {
                        graphics.setColor(0xff0000);
                    }
                    graphics.drawString("任务失败!", screenWidth / 2, screenHeight / 2 + 40, Graphics.TOP | Graphics.HCENTER);
                }
                // Results appear over the playfield only once stageClearTimer passes 10.
                if (stageCleared && stageClearTimer > 10) {
                    graphics.drawImage(resultBackground, (screenWidth - resultStamp.getWidth()) / 2,
                            (screenHeight - resultStamp.getHeight()) / 2, 0);
                    // The stamp blinks over its background every two frames; the counts below come
                    // from enemyTotal and enemiesKilled.
                    if (frameCount % 4 < 2) {
                        graphics.drawImage(resultStamp, (screenWidth - resultStamp.getWidth()) / 2, (screenHeight - resultStamp.getHeight()) / 2, 0);
                    }
                    drawWhiteText("共出现敌人：" + enemyTotal, screenWidth / 2, screenHeight / 2 - 40, Graphics.TOP | Graphics.HCENTER, graphics);
                    drawWhiteText("共消灭敌人：" + enemiesKilled, screenWidth / 2, screenHeight / 2 - 10, Graphics.TOP | Graphics.HCENTER, graphics);
                    // Percentage in fixed point, (enemiesKilled << 10) * 100 / enemyTotal >> 10. For
                    // 30 killed of 40: 30720 * 100 / 40 = 76800, and shifting right by 10 gives
                    // 75. The product fits in an int while enemiesKilled is at most 20971.
                    drawWhiteText("击破率：" + ((enemiesKilled << 10) * 100 / enemyTotal >> 10) + "%", screenWidth / 2, screenHeight / 2 + 20, Graphics.TOP | Graphics.HCENTER, graphics);
                }
                return;
            }
            case 14: {
                // A loadingTicks value of 0 to 60 reuses the intro loading screen with the same bar and
                // block cycle. Any other value shows a black screen with a full orange bar inside
                // a green frame.
                if (loadingTicks <= 60 && loadingTicks >= 0) {
                    graphics.drawImage(loadingBackground, 0, 0, 0);
                    graphics.setColor(0xff9909);
                    // The bar width is loadingTicks * 2, reaching 120 pixels at 60.
                    graphics.fillRect(59, 270, loadingTicks * 2, 7);
                    graphics.drawImage(loadingBar, screenWidth / 2 - loadingBar.getWidth() / 2, 259, 0);
                    if (loadingTicks % 40 < 8) {
                        graphics.drawImage(blockImage1, 65, 198, 0);
                        graphics.drawImage(blockImage4, 170, 138, 0);
                        graphics.drawImage(blockImage6, 109, 8, 0);
                    } else if (loadingTicks % 40 >= 8 && loadingTicks % 40 < 16) {
                        graphics.drawImage(blockImage2, 74, 118, 0);
                        graphics.drawImage(blockImage3, 113, 84, 0);
                        graphics.drawImage(blockImage5, 160, 226, 0);
                    } else if (loadingTicks % 40 >= 16 && loadingTicks % 40 < 24) {
                        graphics.drawImage(blockImage5, 160, 226, 0);
                        graphics.drawImage(blockImage6, 109, 8, 0);
                    } else if (loadingTicks % 40 >= 24 && loadingTicks % 40 < 32) {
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
                    graphics.fillRect(-1, -1, screenWidth + 2, screenHeight + 2);
                    graphics.setColor(0x00ff00);
                    graphics.drawRect(screenWidth / 2 - 50 - 1, screenHeight / 2 + 30 - 1, 102, 10);
                    graphics.setColor(0xff9909);
                    graphics.fillRect(screenWidth / 2 - 50, screenHeight / 2 + 30, 100, 8);
                }
                return;
            }
            case 15: {
                // Briefing: backdrop and radar, with one animated element per ten-tick slice.
                graphics.drawImage(backdropImage, 0, 0, 0);
                graphics.drawImage(radarImage, 150, 175, 0);
                // briefingTicks % 100 is split into ten-frame slices. From 70 to 99 no indicator or radar frame
                // is drawn, leaving only the backdrop and radarImage.
                if (briefingTicks % 100 < 10) {
                    graphics.drawImage(indicatorLarge, 14, 56, 0);
                } else if (briefingTicks % 100 < 20) {
                    graphics.drawImage(indicatorMedium, 170, 95, 0);
                } else if (briefingTicks % 100 < 30) {
                    graphics.drawImage(indicatorSmall, 224, 100, 0);
                } else if (briefingTicks % 100 < 40) {
                    graphics.drawImage(radarFrame1, 150, 175, 0);
                } else if (briefingTicks % 100 < 50) {
                    graphics.drawImage(radarFrame2, 150, 175, 0);
                    graphics.drawImage(alarmIndicator, 12, 56, 0);
                } else if (briefingTicks % 100 < 60) {
                    graphics.drawImage(radarFrame2, 150, 175, 0);
                    graphics.drawImage(radarAlarm, 150, 175, 0);
                } else if (briefingTicks % 100 < 70) {
                    graphics.drawImage(radarFrame2, 150, 175, 0);
                    graphics.drawImage(alarmIndicator, 12, 56, 0);
                }
                // dialogCharacter and namePlate each hold three frames stacked vertically, and
                // speaker selects one by its source y, speaker * (height / 3). For example, a
                // 300-pixel-high image with speaker 2 reads rows 200 to 299.
                drawClippedImage(graphics, dialogCharacter, 11, displayHeight - dialogCharacter.getHeight() / 3 - 155,
                        dialogCharacter.getWidth(), dialogCharacter.getHeight() / 3, 0, speaker * (dialogCharacter.getHeight() / 3),
                        -1, 0, 0, 0);
                drawClippedImage(graphics, namePlate, 45, displayHeight - namePlate.getHeight() / 3 - 124,
                        namePlate.getWidth(), namePlate.getHeight() / 3, 0, speaker * (namePlate.getHeight() / 3),
                        -1, 0, 0, 0);
                // The value returned by drawWrappedText is kept in unshownChars. The cursor
                // shows when that value is non-zero or when hasMoreText() is true.
                unshownChars = drawWrappedText(graphics, 20, 226, displayWidth - 50, 60, messageBuffer.toString(), 0x00ffffff, false, false);
                if (unshownChars != 0 || hasMoreText()) {
                    graphics.drawImage(dialogArrow, displayWidth - dialogArrow.getWidth() - 10,
                            displayHeight - dialogArrow.getHeight() - 5 + cursorBob - 20, 0);
                    // The cursor is drawn with cursorBob at 0 to 6, which then wraps to 0,
                    // giving a seven-frame bob.
                    if (cursorBob++ > 5) {
                        cursorBob = 0;
                    }
                }
                return;
            }
            case 16: {
                System.out.println(currentMenu);
                // Each entry is drawn with its highlighted image when selected and its plain image
                // otherwise.
                graphics.drawImage(menuBackground, 0, 0, 0);
                // inGameMenu selects the three-item menu at fixed rows 57, 111 and 165, with
                // selection ids 7, 4 and 8. Otherwise seven items are stacked from y 36.
                if (inGameMenu) {
                    if (currentMenu == 4) {
                        graphics.drawImage(menuItem4Selected, 24, 111, 0);
                    } else {
                        graphics.drawImage(buttonImage4, 24, 111, 0);
                    }
                    if (currentMenu == 7) {
                        graphics.drawImage(inGameMenuItem7Selected, 24, 57, 0);
                    } else {
                        graphics.drawImage(buttonImage2, 24, 57, 0);
                    }
                    if (currentMenu == 8) {
                        graphics.drawImage(menuItem8Selected, 24, 165, 0);
                    } else {
                        graphics.drawImage(buttonImage8, 24, 165, 0);
                    }
                } else {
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
                // The frame is drawn last, so it overlaps the buttons.
                graphics.drawImage(menuFrame, 0, 0, 0);
                return;
            }
            case 17: {
                drawWhiteText("游戏设置", screenWidth / 2, 11, Graphics.TOP | Graphics.HCENTER, graphics);
                drawOutlinedText(graphics, 0x00ffffff, 0x00000000, "音乐设置", screenWidth / 2, screenHeight / 2 - 20, Graphics.BOTTOM | Graphics.HCENTER);
                drawWhiteText("开", screenWidth / 2 - 30, screenHeight / 2 + 20, Graphics.BOTTOM | Graphics.HCENTER, graphics);
                drawWhiteText("关", screenWidth / 2 + 30, screenHeight / 2 + 20, Graphics.BOTTOM | Graphics.HCENTER, graphics);
                // The current setting is drawn again in orange with a white outline, over the
                // plain white label.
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
                // The best score is updated and saved while this scene is painted, so a higher
                // score is written on the first frame the scene shows.
                if (score > bestScore) {
                    bestScore = score;
                    saveRecord();
                }
                drawWhiteText(buffer.append(bestScore).toString(), screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER, graphics);
                drawWhiteText("返回", screenWidth - 1, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT, graphics);
                return;
            }
            case 19:
                // Ends with break rather than return; nothing follows the switch, so the effect is
                // the same.
                drawPauseScreen(graphics);
                break;
            case 20: {
                graphics.setFont(Font.getFont(0, 0, Font.SIZE_SMALL));
                graphics.setColor(0x000000);
                // Exit prompt of scene 20; the fill covers a fixed 240 by 320 area.
                graphics.fillRect(0, 0, 240, 320);
                graphics.setColor(0xffffff);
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
                // Scenes 22 and 23 share the promotion screen.
                drawPromo(graphics);
                return;
            }
            case 23: {
                drawPromo(graphics);
                return;
            }
            default:
                break;
        }
    }

    // Kill rates below are percentages computed in 10-bit fixed point.
    private void drawResultScreen(Graphics g) {
		drawBackground(g);

		g.drawImage(backdropImage, 0, 0, 0);
		g.drawImage(radarImage, 150, 175, 0);
		// The portrait and name plate use frame 2 here, not the speaker of the current line.
		drawClippedImage(g, dialogCharacter, 11, displayHeight - dialogCharacter.getHeight() / 3 - 155, dialogCharacter.getWidth(), dialogCharacter.getHeight() / 3, 0,
				2 * (dialogCharacter.getHeight() / 3), 0xffffffff, 0, 0, 0);
		drawClippedImage(g, namePlate, 45, displayHeight - namePlate.getHeight() / 3 - 124, namePlate.getWidth(), namePlate.getHeight() / 3, 0,
				2 * (namePlate.getHeight() / 3), 0xffffffff, 0, 0, 0);
		// rewardFrame is drawn for every stage, before the reward line.
		g.drawImage(rewardFrame, 96, 55, 0);
		// drawWrappedText returns how many characters did not fit. The arrow shows while some
		// remain or more text follows.
		unshownChars = drawWrappedText(g, 20, 226, displayWidth - 50, 60, messageBuffer.toString(), 0xffffff, false, false);

		if (stageNumber == 1) {
			if (unshownChars != 0 || hasMoreText()) {
				g.drawImage(dialogArrow, displayWidth - dialogArrow.getWidth() - 10, displayHeight - dialogArrow.getHeight() - 5 + cursorBob - 20, 0);
				// The indicator bobs down 0 to 6 pixels: cursorBob is drawn at each value from 0 to
				// 6, then reset once the post-increment test sees 6.
				if (cursorBob++ > 5) {
					cursorBob = 0;
				}
			}

			// frameCount / 24 is shown as whole seconds, so frameCount 500 reads as 20. Stages 2 to 4 grade
			// the kill rate instead.
			if (frameCount / 24 < 15) {
				drawWhiteText(new StringBuffer("存活时间：").append(frameCount / 24).append("秒").toString(), 105,
						70, 0, g);
			}
			if (frameCount / 24 >= 15 && frameCount / 24 <= 20) {
				g.drawImage(rewardFrame, 96, 55, 0);
				drawWhiteText(new StringBuffer("存活时间：").append(frameCount / 24).append("秒").toString(), 105,
						70, 0, g);
				drawWhiteText("给予奖励：", 105, 105, 0, g);
				// Each reward icon is one cell shown through a clip at x 210. Placing pickupImage
				// at 174 shows the cell 36 pixels in, the frame drawSprites shows for attack
				// pattern 1, which is what this band awards in case 12.
				g.setClip(210, 105, 18, 18);
				g.drawImage(pickupImage, 174, 105, 0);
			}
			if (frameCount / 24 >= 21 && frameCount / 24 <= 25) {
				drawWhiteText(new StringBuffer("存活时间：").append(frameCount / 24).append("秒").toString(), 105,
						70, 0, g);
				drawWhiteText("给予奖励：", 105, 105, 0, g);
				g.setClip(210, 105, 18, 18);
				// At x 210 the first cell shows, the frame of the weapon-level pickup, matching
				// the weapon level awarded for 21 to 25 seconds.
				g.drawImage(pickupImage, 210, 105, 0);
			}
			if (frameCount / 24 >= 26 && frameCount / 24 <= 30) {
				drawWhiteText(new StringBuffer("存活时间：").append(frameCount / 24).append("秒").toString(), 105,
						70, 0, g);
				drawWhiteText("给予奖励：", 105, 105, 0, g);
				g.setClip(210, 105, 25, 24);
				// At x 185 the 25-pixel clip shows bombPickupImage's second cell, the frame of a
				// kind 1 bomb pickup, matching the bombQueue[0] value of 1 awarded here.
				g.drawImage(bombPickupImage, 185, 105, 0);
			}
			if (frameCount / 24 >= 30) {
				drawWhiteText(new StringBuffer("存活时间：").append(frameCount / 24).append("秒").toString(), 105,
						70, 0, g);
				drawWhiteText("给予奖励：", 105, 105, 0, g);
				g.setClip(210, 105, 22, 19);
				g.drawImage(lifeIcon, 210, 105, 0);
			}
			g.setClip(0, 0, screenWidth, screenHeight);
		} else if (stageNumber == 2) {
			if (unshownChars != 0 || hasMoreText()) {
				g.drawImage(dialogArrow, displayWidth - dialogArrow.getWidth() - 10, displayHeight - dialogArrow.getHeight() - 5 + cursorBob - 20, 0);
				if (cursorBob++ > 5) {
					cursorBob = 0;
				}
			}

			// The shift by 10 and back cancels, so this is enemiesKilled * 100 / enemyTotal rounded
			// down; for example 92 kills of 115 gives 94208 * 100 / 115 = 81920, and 81920 >> 10 =
			// 80. enemyTotal must be nonzero, and enemiesKilled must stay under about 20971 or the
			// product overflows int.
			if ((enemiesKilled << 10) * 100 / enemyTotal >> 10 < 80) {
				drawWhiteText(
						new StringBuffer("击破率：").append((enemiesKilled << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g);
			}
			if ((enemiesKilled << 10) * 100 / enemyTotal >> 10 >= 80 && (enemiesKilled << 10) * 100 / enemyTotal >> 10 <= 85) {
				drawWhiteText(
						new StringBuffer("击破率：").append((enemiesKilled << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g);
				drawWhiteText("给予奖励：", 105, 105, 0, g);
				g.setClip(210, 105, 18, 18);
				// pickupImage at 156 shows the cell 54 pixels in, the windmill frame for attack
				// pattern 2, matching the beam stage 2 awards for this band.
				g.drawImage(pickupImage, 156, 105, 0);
			}
			if ((enemiesKilled << 10) * 100 / enemyTotal >> 10 >= 86 && (enemiesKilled << 10) * 100 / enemyTotal >> 10 <= 90) {
				drawWhiteText(
						new StringBuffer("击破率：").append((enemiesKilled << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g);
				drawWhiteText("给予奖励：", 105, 105, 0, g);
				g.setClip(210, 105, 18, 18);
				g.drawImage(pickupImage, 210, 105, 0);
			}
			if ((enemiesKilled << 10) * 100 / enemyTotal >> 10 >= 91 && (enemiesKilled << 10) * 100 / enemyTotal >> 10 <= 95) {
				drawWhiteText(
						new StringBuffer("击破率：").append((enemiesKilled << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g);
				drawWhiteText("给予奖励：", 105, 105, 0, g);
				// The 25-pixel clip with the image at x 185 shows the second 25-pixel cell of
				// bombPickupImage.
				g.setClip(210, 105, 25, 24);
				g.drawImage(bombPickupImage, 185, 105, 0);
			}
			if ((enemiesKilled << 10) * 100 / enemyTotal >> 10 >= 96) {
				drawWhiteText(
						new StringBuffer("击破率：").append((enemiesKilled << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g);
				drawWhiteText("给予奖励：", 105, 105, 0, g);
				g.setClip(210, 105, 22, 19);
				g.drawImage(lifeIcon, 210, 105, 0);
			}
			g.setClip(0, 0, screenWidth, screenHeight);
		}
		if (stageNumber == 3) {
			if (unshownChars != 0 || hasMoreText()) {
				g.drawImage(dialogArrow, displayWidth - dialogArrow.getWidth() - 10, displayHeight - dialogArrow.getHeight() - 5 + cursorBob - 20, 0);
				if (cursorBob++ > 5) {
					cursorBob = 0;
				}
			}

			if ((enemiesKilled << 10) * 100 / enemyTotal >> 10 < 80) {
				drawWhiteText(
						new StringBuffer("击破率：").append((enemiesKilled << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g);
			}
			if ((enemiesKilled << 10) * 100 / enemyTotal >> 10 >= 80 && (enemiesKilled << 10) * 100 / enemyTotal >> 10 <= 85) {
				drawWhiteText(
						new StringBuffer("击破率：").append((enemiesKilled << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g);
				drawWhiteText("给予奖励：", 105, 105, 0, g);
				g.setClip(210, 105, 18, 18);
				// At 192 the cell 18 pixels in shows, the frame for attack pattern 0, which stage
				// 3 awards for this band.
				g.drawImage(pickupImage, 192, 105, 0);
			}
			if ((enemiesKilled << 10) * 100 / enemyTotal >> 10 >= 86 && (enemiesKilled << 10) * 100 / enemyTotal >> 10 <= 90) {
				drawWhiteText(
						new StringBuffer("击破率：").append((enemiesKilled << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g);
				drawWhiteText("给予奖励：", 105, 105, 0, g);
				g.setClip(210, 105, 18, 18);
				g.drawImage(pickupImage, 210, 105, 0);
			}
			if ((enemiesKilled << 10) * 100 / enemyTotal >> 10 >= 91 && (enemiesKilled << 10) * 100 / enemyTotal >> 10 <= 95) {
				drawWhiteText(
						new StringBuffer("击破率：").append((enemiesKilled << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g);
				drawWhiteText("给予奖励：", 105, 105, 0, g);
				g.setClip(210, 105, 25, 24);
				g.drawImage(bombPickupImage, 185, 105, 0);
			}
			if ((enemiesKilled << 10) * 100 / enemyTotal >> 10 >= 96) {
				drawWhiteText(
						new StringBuffer("击破率：").append((enemiesKilled << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g);
				drawWhiteText("给予奖励：", 105, 105, 0, g);
				g.setClip(210, 105, 22, 19);
				g.drawImage(lifeIcon, 210, 105, 0);
			}
			g.setClip(0, 0, screenWidth, screenHeight);
		}
		if (stageNumber == 4) {
			if (unshownChars != 0 || hasMoreText()) {
				g.drawImage(dialogArrow, displayWidth - dialogArrow.getWidth() - 10, displayHeight - dialogArrow.getHeight() - 5 + cursorBob - 20, 0);
				if (cursorBob++ > 5) {
					cursorBob = 0;
				}
			}

			if ((enemiesKilled << 10) * 100 / enemyTotal >> 10 < 80) {
				drawWhiteText(
						new StringBuffer("击破率：").append((enemiesKilled << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g);
			}
			if ((enemiesKilled << 10) * 100 / enemyTotal >> 10 >= 80 && (enemiesKilled << 10) * 100 / enemyTotal >> 10 <= 85) {
				drawWhiteText(
						new StringBuffer("击破率：").append((enemiesKilled << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g);
				drawWhiteText("给予奖励：", 105, 105, 0, g);
				g.setClip(210, 105, 18, 18);
				// At 174 the cell for attack pattern 1 shows, which stage 4 awards for this band.
				g.drawImage(pickupImage, 174, 105, 0);
			}
			if ((enemiesKilled << 10) * 100 / enemyTotal >> 10 >= 86 && (enemiesKilled << 10) * 100 / enemyTotal >> 10 <= 90) {
				drawWhiteText(
						new StringBuffer("击破率：").append((enemiesKilled << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g);
				drawWhiteText("给予奖励：", 105, 105, 0, g);
				g.setClip(210, 105, 18, 18);
				g.drawImage(pickupImage, 210, 105, 0);
			}
			if ((enemiesKilled << 10) * 100 / enemyTotal >> 10 >= 91 && (enemiesKilled << 10) * 100 / enemyTotal >> 10 <= 95) {
				drawWhiteText(
						new StringBuffer("击破率：").append((enemiesKilled << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g);
				drawWhiteText("给予奖励：", 105, 105, 0, g);
				g.setClip(210, 105, 25, 24);
				g.drawImage(bombPickupImage, 185, 105, 0);
			}
			if ((enemiesKilled << 10) * 100 / enemyTotal >> 10 >= 96) {
				drawWhiteText(
						new StringBuffer("击破率：").append((enemiesKilled << 10) * 100 / enemyTotal >> 10).append("%").toString(), 105,
						70, 0, g);
				drawWhiteText("给予奖励：", 105, 105, 0, g);
				g.setClip(210, 105, 22, 19);
				g.drawImage(lifeIcon, 210, 105, 0);
			}
			g.setClip(0, 0, screenWidth, screenHeight);
		}
		// Anchor 36 is BOTTOM | LEFT, so the label sits in the lower left corner.
		drawWhiteText("确定", 1, screenHeight - 1, 36, g);
	}

    /**
     * Dark blue fill reaching one pixel past each edge.
     */
    private void drawBackground(Graphics g) {
        g.setColor(0x102040);
        g.fillRect(-1, -1, screenWidth + 2, screenHeight + 2);
    }

    /**
     * Draws the gameplay background and sets per-stage values: stage 1 clears bombStock and ends
     * the stage when the lives run out, and stages 2 to 5 set enemyTotal.
     */
    private void drawScrollingBackground(Graphics g) {
		// While the boss is inactive and its deathFrame is between 21 and 39, the screen flashes
		// instead of drawing the background: black on frames 0 and 1 of every 4, white on frames 2
		// and 3. Nothing else is drawn on those frames.
		if (boss != null && !boss.active && boss.deathFrame > 20 && boss.deathFrame < 40) {
			if (boss.deathFrame % 4 == 0 || boss.deathFrame % 4 == 1) {
				g.setColor(0, 0, 0);
			} else {
				g.setColor(0xffffff);
			}
			g.fillRect(0, 0, screenWidth, screenHeight);
			return;
		}
		if (stageNumber == 1) {
			// The first copy sits above the scroll point, and the rest stack downward from it.
			// With a height of 320 and bgScroll4 = 100, copies land at -220, 100, 420 and so on.
			g.drawImage(backgroundTile, 0, 0 - (backgroundTile.getHeight() - bgScroll4 % backgroundTile.getHeight()), 20);
			// Copies stack downward from the scroll point, one copy per pixel of tile height;
			// those below the screen are clipped away.
			for (int i = 0; i < backgroundTile.getHeight(); i++) {
				g.drawImage(backgroundTile, 0, bgScroll4 % backgroundTile.getHeight() + i * backgroundTile.getHeight(), 20);
			}
			// Stage 1 sets bombStock to 0 on every frame, which hides the slot row and the blinking
			// marker in drawHud.
			bombStock = 0;
			// backgroundTile and pendingBoss are set to null here, so backgroundTile must be loaded again before this
			// method draws the background.
			if (lives == 0) {
				// Stage 1 ends on losing its last life: the result scene opens at once, without
				// the game-over delay that run applies in other stages.
				setScene(12);
				backgroundTile = null;
				pendingBoss = null;
				return;
			}
		} else if (stageNumber == 2) {
			// Stages 2 to 5 scroll by bgScroll1, one pixel per tick.
			g.drawImage(backgroundTile, 0, 0 - (backgroundTile.getHeight() - bgScroll1 % backgroundTile.getHeight()), 20);
			for (int i = 0; i < backgroundTile.getHeight(); i++) {
				g.drawImage(backgroundTile, 0, bgScroll1 % backgroundTile.getHeight() + i * backgroundTile.getHeight(), 20);
			}
			if (waveIndex > 1) {
				// roadScroll counts from 0 to 640 and then restarts. The % 640 also maps 640 to 0,
				// so the two roadImage copies scroll on a 640-pixel cycle.
				if (roadScroll == 640) {
					roadScroll = 0;
				} else {
					roadScroll++;
				}
				g.drawImage(roadImage, -26, roadScroll % 640 - 80, 20);
				g.drawImage(roadImage, screenWidth - 58, roadScroll % 640 - 300, 20);
			}
			// Each stage from 2 to 5 sets enemyTotal on every drawn frame. The kill rate on the
			// result screen divides by this value, so it has to run at least once before that
			// screen.
			enemyTotal = 115;
		} else if (stageNumber == 3) {
			g.drawImage(backgroundTile, 0, 0 - (backgroundTile.getHeight() - bgScroll1 % backgroundTile.getHeight()), 20);
			for (int i = 0; i < backgroundTile.getHeight(); i++) {
				g.drawImage(backgroundTile, 0, bgScroll1 % backgroundTile.getHeight() + i * backgroundTile.getHeight(), 20);
			}
			enemyTotal = 124;
		} else if (stageNumber == 4) {
			g.drawImage(backgroundTile, 0, 0 - (backgroundTile.getHeight() - bgScroll1 % backgroundTile.getHeight()), 20);
			for (int i = 0; i < backgroundTile.getHeight(); i++) {
				g.drawImage(backgroundTile, 0, bgScroll1 % backgroundTile.getHeight() + i * backgroundTile.getHeight(), 20);
			}
			enemyTotal = 112;
		} else if (stageNumber == 5) {
			g.drawImage(backgroundTile, 0, 0 - (backgroundTile.getHeight() - bgScroll1 % backgroundTile.getHeight()), 20);
			for (int i = 0; i < backgroundTile.getHeight(); i++) {
				g.drawImage(backgroundTile, 0, bgScroll1 % backgroundTile.getHeight() + i * backgroundTile.getHeight(), 20);
			}
			enemyTotal = 112;
		}
	}

    /**
     * Draws the lives, the weapon level pips, the bomb panel with the queued bomb icons, the score
     * and the stage label; the lives are hidden while cheatActive is set.
     */
    private void drawHud(Graphics g) {
        if (!cheatActive) {
            // Anchor 36 is BOTTOM | LEFT and 33 is BOTTOM | HCENTER, so the icon and the count sit
            // on the bottom edge.
            g.drawImage(lifeIcon, 2, screenHeight - 2, 36);
            drawOutlinedText(g, 0x033bff, 0xffffff, new StringBuffer(" X ").append(lives).toString(), 2 + lifeIcon.getWidth() + 10, screenHeight,
                    33);
        }
        // weaponLevel 1 to 4 draws that many pips, 11 pixels apart. Case 4 is last, so the missing break
        // has no effect. Any other value draws no pips.
        switch (weaponLevel) {
            case 1 : {
                g.drawImage(weaponLevelIcon, 5, screenHeight - 40, 0);
                break;
            }
            case 2 : {
                g.drawImage(weaponLevelIcon, 5, screenHeight - 40, 0);
                g.drawImage(weaponLevelIcon, 16, screenHeight - 40, 0);
                break;
            }
            case 3 : {
                g.drawImage(weaponLevelIcon, 5, screenHeight - 40, 0);
                g.drawImage(weaponLevelIcon, 16, screenHeight - 40, 0);
                g.drawImage(weaponLevelIcon, 27, screenHeight - 40, 0);
                break;
            }
            case 4 : {
                g.drawImage(weaponLevelIcon, 5, screenHeight - 40, 0);
                g.drawImage(weaponLevelIcon, 16, screenHeight - 40, 0);
                g.drawImage(weaponLevelIcon, 27, screenHeight - 40, 0);
                g.drawImage(weaponLevelIcon, 38, screenHeight - 40, 0);
            }
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(hudPanel, screenWidth - 74, screenHeight, 36);
        if (bombStock > 0) {
            // Slot 0 is drawn at screenWidth - 72 and slots 1 and 2 at fixed x 192 and 215; an
            // empty slot holding -1 draws nothing.
            for (int i = 0; i < bombQueue.length; i++) {
                if (i == 0) {
                    if (bombQueue[i] == 0) {
                        g.drawImage(bigBombIcon, screenWidth - 74 + 2, screenHeight - 25, 0);
                    } else if (bombQueue[i] == 1) {
                        g.drawImage(smallBombIcon, screenWidth - 74 + 2, screenHeight - 25, 0);
                    } else if (bombQueue[i] == 2) {
                        g.drawImage(largeBombIcon, screenWidth - 74 + 2, screenHeight - 25, 0);
                    }
                }
                if (i == 1) {
                    if (bombQueue[i] == 0) {
                        g.drawImage(bigBombIcon, 192, screenHeight - 25, 0);
                    } else if (bombQueue[i] == 1) {
                        g.drawImage(smallBombIcon, 192, screenHeight - 25, 0);
                    } else if (bombQueue[i] == 2) {
                        g.drawImage(largeBombIcon, 192, screenHeight - 25, 0);
                    }
                }
                if (i == 2) {
                    if (bombQueue[i] == 0) {
                        g.drawImage(bigBombIcon, 215, screenHeight - 25, 0);
                    } else if (bombQueue[i] == 1) {
                        g.drawImage(smallBombIcon, 215, screenHeight - 25, 0);
                    } else if (bombQueue[i] == 2) {
                        g.drawImage(largeBombIcon, 215, screenHeight - 25, 0);
                    }
                }
            }
        }
        // The marker shows on 3 of every 6 frames, and only while bombStock is above 0.
        if (frameCount % 6 >= 3 || bombStock <= 0) {
        } else {
            g.drawImage(cursorImage, 166, 293, 0);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        // The bomb picture is drawn in the same place whether or not bombs remain.
        g.drawImage(bombImage, 166 - bombImage.getWidth(), 294, 0);
        g.setColor(0xffffff);
        // Anchor 20 is TOP | LEFT for the score, and 24 is TOP | RIGHT for the stage label.
        g.drawString(new StringBuffer().append(score).toString(), 2, 0, 20);
        // The stage number shown is one less than stageNumber, so stageNumber 2 reads as stage 1.
        g.drawString(new StringBuffer("第 ").append(stageNumber - 1).append(" 关").toString(), screenWidth, 0, 24);
    }

    protected final void drawExplosion(Graphics g, int frame, int px, int py) {
        // smallExplosionImage is a horizontal strip of 30x38 frames. The clip shows one frame, and the
        // strip is shifted left by 30 per frame. Each frame lasts 3 ticks; for example, frame = 7
        // shows frame 2 at an offset of -60. Ticks 15 to 17 of each 18-tick cycle draw nothing.
        g.setClip(px - 15, py - 19, 30, 38);
        if (frame % 18 < 3) {
            g.drawImage(smallExplosionImage, px - 15, py - 19, 20);
        } else if (frame % 18 < 6) {
            g.drawImage(smallExplosionImage, px - 15 - 30, py - 19, 20);
        } else if (frame % 18 < 9) {
            g.drawImage(smallExplosionImage, px - 15 - 60, py - 19, 20);
        } else if (frame % 18 < 12) {
            g.drawImage(smallExplosionImage, px - 15 - 90, py - 19, 20);
        } else if (frame % 18 < 15) {
            g.drawImage(smallExplosionImage, px - 15 - 120, py - 19, 20);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Same stepping as drawExplosion, with 35 by 54 cells, except that ticks 15 to 17 of each
     * cycle show a sixth cell at -175 instead of nothing.
     */
    protected final void drawBigExplosion(Graphics g, int frame, int px, int py) {
        g.setClip(px - 17, py - 27, 35, 54);
        if (frame % 18 < 3) {
            g.drawImage(bigExplosionImage, px - 17, py - 27, 20);
        } else if (frame % 18 < 6) {
            g.drawImage(bigExplosionImage, px - 17 - 35, py - 27, 20);
        } else if (frame % 18 < 9) {
            g.drawImage(bigExplosionImage, px - 17 - 70, py - 27, 20);
        } else if (frame % 18 < 12) {
            g.drawImage(bigExplosionImage, px - 17 - 105, py - 27, 20);
        } else if (frame % 18 < 15) {
            g.drawImage(bigExplosionImage, px - 17 - 140, py - 27, 20);
        } else {
            g.drawImage(bigExplosionImage, px - 17 - 175, py - 27, 20);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Adds a bomb kind to the queue: into the first empty slot when the empty slots are at the
     * tail, or, with all three full, by dropping slot 0 and appending. With 1, -1, -1 and kind 2
     * the result is 1, 2, -1; with 0, 1, 2 and kind 0 it is 1, 2, 0. Other layouts, such as an
     * empty middle slot, are left unchanged.
     */
    private void pushSlot(int kind) {
        if (bombQueue[2] == -1 && bombQueue[0] != -1 && bombQueue[1] != -1) {
            bombQueue[2] = kind;
        } else if (bombQueue[2] == -1 && bombQueue[1] == -1 && bombQueue[0] != -1) {
            bombQueue[1] = kind;
        } else if (bombQueue[2] == -1 && bombQueue[1] == -1 && bombQueue[0] == -1) {
            bombQueue[0] = kind;
        } else if (bombQueue[0] != -1 && bombQueue[1] != -1 && bombQueue[2] != -1) {
            bombQueue[0] = bombQueue[1];
            bombQueue[1] = bombQueue[2];
            bombQueue[2] = kind;
        }
    }

    /**
     * Draws the hint box centred, with the hint text blinking inside a clip.
     */
    private void drawHint(Graphics g) {
        g.drawImage(hintBox, screenWidth / 2, screenHeight / 2 - hintBox.getHeight() / 2, 17);
        // The 69x17 clip, with hintText drawn 17 pixels above it, shows the image's second 17-pixel
        // band. It blinks on 3 of every 6 frames.
        g.setClip(screenWidth / 2 - hintText.getWidth() / 2, screenHeight / 2 - hintBox.getHeight() / 2 + 3, 69, 17);
        if (frameCount % 6 < 3) {
            g.drawImage(hintText, screenWidth / 2, screenHeight / 2 - hintBox.getHeight() / 2 + 3 - 17, 17);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    private void hitPlayer() {
        // Only a hit while invulnerableTimer is 0 or below costs a life; cheatActive keeps the count. The slots refill
        // with 0, 1, 2, the values drawHud maps to its three slot images.
        if (invulnerableTimer <= 0) {
            if (!cheatActive) {
                lives -= 1;
            }
            // The ship leaves play at once; run brings it back after paint has counted deathFrame
            // up to 40. bombStock is not changed here, since respawn sets it to 3.
            playerAlive = false;
            weaponLevel = 1;
            bombQueue[0] = 0;
            bombQueue[1] = 1;
            bombQueue[2] = 2;
        }
    }

    private void drawPlayerExplosion(Graphics g) {
        // The explosion plays for 18 ticks of deathFrame and then stops drawing.
        if (deathFrame < 18) {
            drawExplosion(g, deathFrame, playerX, playerY);
        }
    }

    // Takes the first free player-shot slot; positions are stored multiplied by 10.
    private void spawnProjectile(int unusedKind, int dx, int dy) {
        // No shots spawn unless playerAlive is set, and hitPlayer clears it when the ship is
        // lost.
        if (!playerAlive) {
            return;
        }
        // The first inactive slot is used. If every slot is active, the shot is dropped. All the
        // player-shot arrays are indexed by slot and must be at least pShotSlots.length long.
        for (int slot = 0; slot < pShotSlots.length; slot++) {
            if (!pShotActive[slot]) {
                pShotActive[slot] = true;
                pShotKind[slot] = 1;
                pShotX[slot] = 10 * playerX;
                pShotY[slot] = 10 * playerY;
                pShotDx[slot] = dx;
                pShotDy[slot] = dy;
                break;
            }
        }
    }

    /**
     * Like spawnProjectile, but with the caller's kind and a start point in pixels, stored times
     * 10. For a level 1 shot with the ship at (120, 280) the slot gets x 1200, y 2640 and dy -80.
     * Nothing spawns while the ship is out or all 30 slots are in use.
     */
    private void spawnProjectileAt(int kind, int dx, int dy, int x, int y) {
        if (!playerAlive) {
            return;
        }
        for (int slot = 0; slot < pShotSlots.length; slot++) {
            if (!pShotActive[slot]) {
                pShotActive[slot] = true;
                pShotKind[slot] = kind;
                pShotX[slot] = x * 10;
                pShotY[slot] = y * 10;
                pShotDx[slot] = dx;
                pShotDy[slot] = dy;
                break;
            }
        }
    }

    /**
     * Applies the beam and player shots to enemies and the boss, then draws the beam and every
     * active shot. The damage is dealt here, during paint, once per drawn frame.
     */
    private void drawPlayerShots(Graphics g) {
        // The beam only exists for attack pattern 2 while playerAlive. weaponLevel is both the damage per
        // frame and the beam width class (1..4).
        if (this.attackPattern == 2 && this.playerAlive) {
            for (int enemy = 0; enemy < 20; enemy++) {
                // An enemy is in the beam when it is above the ship, no more than half its width
                // plus 4 above the top edge, and within half its width plus 4 sideways. Every
                // matching slot sets beamLength, so the last match in slot order decides the drawn
                // length.
                if (this.enemyAlive[enemy] && this.enemyType[enemy] != 0 && this.enemyY[enemy] <= this.playerY && this.enemyY[enemy] >= (-((this.enemyWidth[enemy] >> 1) + 4)) && Math.abs(this.playerX - this.enemyX[enemy]) <= (this.enemyWidth[enemy] >> 1) + 4) {
                    this.beamLength = this.playerY - this.enemyY[enemy];
                    // A hit enemy loses weaponLevel each frame and is only killed on a later frame,
                    // once its health is already below zero.
                    if (this.enemyHealth[enemy] < 0) {
                        killEnemy(enemy);
                    } else {
                        this.enemyHealth[enemy] -= this.weaponLevel;
                    }
                }
            }
            // The boss is in the beam when its centre is above the ship and within the stage's hit
            // half-width; it takes weaponLevel damage per frame.
            if (this.boss != null && this.boss.active && Math.abs(this.playerX - this.boss.x) <= this.hitHalfWidths[this.stageNumber] && this.boss.y <= this.playerY) {
                this.beamLength = this.playerY - this.boss.y;
                this.boss.takeDamage(this.weaponLevel);
                if (this.boss.vulnerable) {
                    this.boss.hitFlash = true;
                }
            }
        }
        for (int shot = 0; shot < this.pShotSlots.length; shot++) {
            if (this.pShotActive[shot]) {
                switch (this.pShotKind[shot]) {
                    case 0:
                    case 1:
                    case 10:
                    case 11:
                        // A shot that leaves the screen is deactivated, but it is still tested for
                        // hits on this frame.
                        if (this.pShotY[shot] / 10 < -10 || this.pShotX[shot] / 10 < 0 || this.pShotX[shot] / 10 > this.screenWidth) {
                            this.pShotActive[shot] = false;
                        }
                        for (int enemy = 0; enemy < 20; enemy++) {
                            // A hit removes the shot. An enemy with health above 0 loses 6, and
                            // one at 0 or below dies on the next hit: 10 hit points take three
                            // damaging hits, 10 to 4 to -2, and a fourth hit kills.
                            if (this.enemyAlive[enemy] && this.enemyType[enemy] != 0 && Math.abs((this.pShotX[shot] / 10) - this.enemyX[enemy]) <= this.enemyWidth[enemy] >> 1 && Math.abs((this.pShotY[shot] / 10) - this.enemyY[enemy]) <= this.enemyHeight[enemy] >> 1) {
                                this.pShotActive[shot] = false;
                                if (this.enemyHealth[enemy] <= 0) {
                                    killEnemy(enemy);
                                } else {
                                    this.enemyHealth[enemy] -= 6;
                                }
                            }
                        }
                        if (this.boss != null && this.boss.active && Math.abs((this.pShotX[shot] / 10) - this.boss.x) <= this.hitHalfWidths[this.stageNumber] && Math.abs((this.pShotY[shot] / 10) - this.boss.y) <= this.hitHalfHeights[this.stageNumber]) {
                            this.pShotActive[shot] = false;
                            this.boss.takeDamage(6);
                            if (this.boss.vulnerable) {
                                this.boss.hitFlash = true;
                                // This break ends the switch for this shot only; the loop goes on
                                // with the next slot.
                                break;
                            }
                        }
                        break;
                    case 3:
                        if (this.pShotY[shot] / 10 < -10 || this.pShotX[shot] / 10 < -10 || this.pShotX[shot] / 10 > this.screenWidth + 10) {
                            this.pShotActive[shot] = false;
                        }
                        // Bomb kinds 3, 4 and 5 strike every live enemy on each frame regardless
                        // of position, taking 30 per frame until the enemy is at 0 or below and
                        // killing it on the following frame.
                        for (int enemy = 0; enemy < 20; enemy++) {
                            if (this.enemyAlive[enemy] && this.enemyType[enemy] != 0) {
                                if (this.enemyHealth[enemy] <= 0) {
                                    killEnemy(enemy);
                                } else {
                                    this.enemyHealth[enemy] -= 30;
                                }
                            }
                        }
                        if (this.boss != null && this.boss.active) {
                            // The boss takes 40 damage on frames where frameCount is a multiple of
                            // 5, and the hit flash shows on even frames.
                            if (this.frameCount % 5 == 0) {
                                this.boss.takeDamage(40);
                            }
                            if (this.frameCount % 2 == 0 && this.boss.vulnerable) {
                                this.boss.hitFlash = true;
                                break;
                            }
                        }
                        break;
                    case 4:
                        if (this.pShotY[shot] / 10 < -10 || this.pShotX[shot] / 10 < 0 || this.pShotX[shot] / 10 > this.screenWidth) {
                            this.pShotActive[shot] = false;
                        }
                        for (int enemy = 0; enemy < 20; enemy++) {
                            if (this.enemyAlive[enemy] && this.enemyType[enemy] != 0) {
                                if (this.enemyHealth[enemy] <= 0) {
                                    killEnemy(enemy);
                                } else {
                                    this.enemyHealth[enemy] -= 30;
                                }
                            }
                        }
                        if (this.boss != null && this.boss.active) {
                            if (this.frameCount % 5 == 0) {
                                this.boss.takeDamage(40);
                            }
                            if (this.frameCount % 2 == 0 && this.boss.vulnerable) {
                                this.boss.hitFlash = true;
                                break;
                            }
                        }
                        break;
                    case 5:
                        if (this.pShotY[shot] / 10 < -10 || this.pShotX[shot] / 10 < 0 || this.pShotX[shot] / 10 > this.screenWidth) {
                            this.pShotActive[shot] = false;
                        }
                        for (int enemy = 0; enemy < 20; enemy++) {
                            if (this.enemyAlive[enemy] && this.enemyType[enemy] != 0) {
                                if (this.enemyHealth[enemy] <= 0) {
                                    killEnemy(enemy);
                                } else {
                                    this.enemyHealth[enemy] -= 30;
                                }
                            }
                        }
                        // The wall hits the boss only within 50 pixels beyond its hit half-width,
                        // for 15 on every fifth frame.
                        if (this.boss != null && this.boss.active && Math.abs((this.pShotX[shot] / 10) - this.boss.x) <= this.hitHalfWidths[this.stageNumber] + 50) {
                            if (this.frameCount % 5 == 0) {
                                this.boss.takeDamage(15);
                            }
                            if (this.frameCount % 2 == 0 && this.boss.vulnerable) {
                                this.boss.hitFlash = true;
                            }
                        }
                        break;
                }
            }
        }
        if (this.attackPattern == 2 && this.playerAlive) {
            // Each segment is 10 pixels, drawn upward from 20 pixels above the ship, with the tip
            // image at the far end.
            int segmentCount = (this.beamLength / 10) - 1;
            for (int segment = 0; segment < segmentCount; segment++) {
                // Two-frame shimmer: in the second half of each four-frame cycle the strip is
                // shifted left by the clip width, showing its second column.
                if (this.frameCount % 4 < 2) {
                    // Only weaponLevel 1..4 has a beam sprite; any other value draws no segments.
                    switch (this.weaponLevel) {
                        case 1:
                            g.setClip(this.playerX - 1, -10, 3, this.playerY + 5);
                            g.drawImage(beamImages[0], this.playerX - 1, this.playerY - (10 * (segment + 2)), 20);
                            break;
                        case 2:
                            g.setClip(this.playerX - 2, -10, 5, this.playerY + 5);
                            g.drawImage(beamImages[1], this.playerX - 2, this.playerY - (10 * (segment + 2)), 20);
                            break;
                        case 3:
                            g.setClip(this.playerX - 4, -10, 8, this.playerY + 5);
                            g.drawImage(beamImages[2], this.playerX - 4, this.playerY - (10 * (segment + 2)), 20);
                            break;
                        case 4:
                            g.setClip(this.playerX - 6, -10, 12, this.playerY + 5);
                            g.drawImage(beamImages[3], this.playerX - 6, this.playerY - (10 * (segment + 2)), 20);
                            break;
                    }
                } else {
                    switch (this.weaponLevel) {
                        case 1:
                            g.setClip(this.playerX - 1, -10, 3, this.playerY + 5);
                            g.drawImage(beamImages[0], (this.playerX - 1) - 3, this.playerY - (10 * (segment + 2)), 20);
                            break;
                        case 2:
                            g.setClip(this.playerX - 2, -10, 5, this.playerY + 5);
                            g.drawImage(beamImages[1], (this.playerX - 2) - 5, this.playerY - (10 * (segment + 2)), 20);
                            break;
                        case 3:
                            g.setClip(this.playerX - 4, -10, 8, this.playerY + 5);
                            g.drawImage(beamImages[2], (this.playerX - 4) - 8, this.playerY - (10 * (segment + 2)), 20);
                            break;
                        case 4:
                            g.setClip(this.playerX - 6, -10, 12, this.playerY + 5);
                            g.drawImage(beamImages[3], (this.playerX - 6) - 12, this.playerY - (10 * (segment + 2)), 20);
                            break;
                    }
                }
            }
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            if (this.frameCount % 4 < 2) {
                // Anchor 3 is HCENTER | VCENTER, which centres the tip image on the end of the
                // beam.
                g.drawImage(beamTip, this.playerX, (this.playerY - (10 * segmentCount)) - 5, 3);
            }
        }
        for (int shot = 0; shot < this.pShotSlots.length; shot++) {
            if (this.pShotActive[shot]) {
                switch (this.pShotKind[shot]) {
                    case 0:
                        g.setClip((this.pShotX[shot] / 10) - 6, (this.pShotY[shot] / 10) - 5, 10, 13);
                        g.drawImage(imgShot, (this.pShotX[shot] / 10) - 6, (this.pShotY[shot] / 10) - 5, 20);
                        break;
                    case 1:
                        g.setClip((this.pShotX[shot] / 10) - 6, (this.pShotY[shot] / 10) - 5, 10, 13);
                        // Kind 1 shows the cell 10 pixels into imgShot, while kind 0 shows the
                        // first cell.
                        g.drawImage(imgShot, (this.pShotX[shot] / 10) - 16, (this.pShotY[shot] / 10) - 5, 20);
                        break;
                    case 2:
                        g.setClip(this.pShotX[shot] / 10, this.pShotY[shot] / 10, 65, 81);
                        if (this.frameCount % 6 < 3) {
                            g.drawImage(bombFlashImage2, this.pShotX[shot] / 10, this.pShotY[shot] / 10, 20);
                            break;
                        } else {
                            g.drawImage(bombFlashImage2, (this.pShotX[shot] / 10) - 65, this.pShotY[shot] / 10, 20);
                            break;
                        }
                    case 3:
                        g.setClip(this.pShotX[shot] / 10, this.pShotY[shot] / 10, 65, 81);
                        if (this.frameCount % 6 < 3) {
                            g.drawImage(bombFlashImage1, this.pShotX[shot] / 10, this.pShotY[shot] / 10, 20);
                            break;
                        } else {
                            g.drawImage(bombFlashImage1, (this.pShotX[shot] / 10) - 65, this.pShotY[shot] / 10, 20);
                            break;
                        }
                    case 4:
                        g.setClip(this.pShotX[shot] / 10, this.pShotY[shot] / 10, 42, 38);
                        // Kind 4 cycles five 42-pixel cells, three frames each.
                        if (this.frameCount % 15 < 3) {
                            g.drawImage(explosionImage, this.pShotX[shot] / 10, this.pShotY[shot] / 10, 20);
                            break;
                        } else if (this.frameCount % 15 < 6) {
                            g.drawImage(explosionImage, (this.pShotX[shot] / 10) - 42, this.pShotY[shot] / 10, 20);
                            break;
                        } else if (this.frameCount % 15 < 9) {
                            g.drawImage(explosionImage, (this.pShotX[shot] / 10) - 84, this.pShotY[shot] / 10, 20);
                            break;
                        } else if (this.frameCount % 15 < 12) {
                            g.drawImage(explosionImage, (this.pShotX[shot] / 10) - 126, this.pShotY[shot] / 10, 20);
                            break;
                        } else {
                            g.drawImage(explosionImage, (this.pShotX[shot] / 10) - 168, this.pShotY[shot] / 10, 20);
                            break;
                        }
                    case 5:
                        // Kind 5 draws a column of 20 wall tiles, 23 pixels apart, at its x across
                        // the whole screen; anchor 3 centres each tile.
                        g.setClip(0, 0, 240, 320);
                        for (int tile = 0; tile < 20; tile++) {
                            g.drawImage(imgWall, this.pShotX[shot] / 10, tile * 23, 3);
                        }
                        break;
                    case 10:
                    case 11:
                        g.setClip((this.pShotX[shot] / 10) - 3, (this.pShotY[shot] / 10) - 7, 6, 17);
                        g.drawImage(imgMissile, (this.pShotX[shot] / 10) - 3, (this.pShotY[shot] / 10) - 7, 20);
                        break;
                }
            }
        }
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
    }

    /**
     * Draws each live enemy clipped to one frame of its strip. For each dead slot with enemyTimer
     * below 18 it draws the next explosion frame and counts it toward enemiesKilled.
     */
    private void drawEnemies(Graphics g) {
        for (int i = 0; i < this.enemyType.length; i++) {
            if (this.enemyAlive[i]) {
                switch (this.enemyType[i]) {
                    case ENEMY_TYPE_SPEEDER:
                        // Speeder phases 3 to 9 pick cells 0 to 6 of a 22-pixel strip, from x - 11
                        // for phase 3 to x - 143 for phase 9.
                        g.setClip(this.enemyX[i] - 11, this.enemyY[i] - 10, 22, 21);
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
                    case ENEMY_TYPE_SLOWER:
                        // The slower's clip starts at its x rather than being centred; phases 1,
                        // 2, 4, 7 and 8 pick 26-pixel cells, with phase 2 on the first cell.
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
                    case ENEMY_TYPE_SHOTTER:
                        g.setClip(this.enemyX[i] - 13, this.enemyY[i], 27, 21);
                        g.drawImage(enemyFrames[2], this.enemyX[i] - 13, this.enemyY[i], 20);
                        break;
                    case ENEMY_TYPE_TRACKER:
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
                    case ENEMY_TYPE_HL:
                        g.setClip(this.enemyX[i] - 13, this.enemyY[i], 27, 21);
                        g.drawImage(enemyFrames[4], this.enemyX[i] - 13, this.enemyY[i], 20);
                        break;
                    case ENEMY_TYPE_DOUBLE_TRACKER:
                        g.setClip(this.enemyX[i] - 26, this.enemyY[i] - 8, 41, 28);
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
                    case ENEMY_TYPE_BIG_ONE:
                        g.setClip(this.enemyX[i] - 10, this.enemyY[i] - 16, 20, 32);
                        g.drawImage(enemyFrames[6], this.enemyX[i] - 10, this.enemyY[i] - 16, 20);
                        break;
                    case ENEMY_TYPE_SNAKE:
                        g.setClip(this.enemyX[i] - 9, this.enemyY[i] - 11, 19, 22);
                        g.drawImage(enemyFrames[7], this.enemyX[i] - 9, this.enemyY[i] - 11, 20);
                        break;
                    case ENEMY_TYPE_WORM:
                        g.setClip(this.enemyX[i] - 20, this.enemyY[i] - 11, 34, 20);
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
                    case ENEMY_TYPE_BALLS:
                        g.setClip(this.enemyX[i] - 8, this.enemyY[i] - 12, 17, 24);
                        if (this.frameCount % 6 < 3) {
                            g.drawImage(enemyFrames[9], this.enemyX[i] - 8, this.enemyY[i] - 12, 20);
                            break;
                        }
                        g.drawImage(enemyFrames[9], this.enemyX[i] - 8, this.enemyY[i] - 12, 20);
                        break;
                    case ENEMY_TYPE_TRAGIC:
                        g.setClip(this.enemyX[i] - 7, this.enemyY[i] - 8, 14, 17);
                        g.drawImage(enemyFrames[10], this.enemyX[i] - 7, this.enemyY[i] - 8, 20);
                        break;
                    case ENEMY_TYPE_ALL_EVIL:
                        g.setClip(this.enemyX[i] - 14, this.enemyY[i] - 10, 25, 25);
                        g.drawImage(enemyFrames[11], this.enemyX[i] - 14, this.enemyY[i] - 10, 20);
                        break;
                    case ENEMY_TYPE_MINI_BOSS:
                        g.setClip(this.enemyX[i] - 6, this.enemyY[i] - 29, 22, 58);
                        // Mini bosses alternate two 22-pixel cells every three frames.
                        if (this.frameCount % 6 < 3) {
                            g.drawImage(enemyFrames[12], this.enemyX[i] - 6, this.enemyY[i] - 29, 20);
                            break;
                        }
                        g.drawImage(enemyFrames[12], this.enemyX[i] - 6 - 22, this.enemyY[i] - 29, 20);
                        break;
                    case ENEMY_TYPE_BIG_BOSS:
                        g.setClip(this.enemyX[i] - 12, this.enemyY[i] - 56, 27, 105);
                        if (this.frameCount % 6 < 3) {
                            g.drawImage(enemyFrames[13], this.enemyX[i] - 12, this.enemyY[i] - 56, 20);
                            break;
                        }
                        g.drawImage(enemyFrames[13], this.enemyX[i] - 12 - 27, this.enemyY[i] - 56, 20);
                        break;
                    case ENEMY_TYPE_J_BOSS:
                        g.setClip(this.enemyX[i] - 25, this.enemyY[i] - 24, 51, 49);
                        g.drawImage(enemyFrames[14], this.enemyX[i] - 25, this.enemyY[i] - 24, 20);
                        break;
                    case ENEMY_TYPE_JK_BOSS:
                        g.setClip(this.enemyX[i] - 11, this.enemyY[i] - 15, 23, 25);
                        g.drawImage(enemyFrames[15], this.enemyX[i] - 11, this.enemyY[i] - 15, 20);
                        break;
                    case ENEMY_TYPE_JE_BOSS:
                        g.setClip(this.enemyX[i] - 8, this.enemyY[i] - 11, 16, 22);
                        g.drawImage(enemyFrames[16], this.enemyX[i] - 8, this.enemyY[i] - 11, 20);
                        break;
                    case ENEMY_TYPE_JB_BOSS:
                        g.setClip(this.enemyX[i] - 10, this.enemyY[i] - 11, 21, 23);
                        g.drawImage(enemyFrames[17], this.enemyX[i] - 10, this.enemyY[i] - 11, 20);
                        break;
                }
            } else if (this.enemyTimer[i] < 18) {
                // explosion animation of a destroyed enemy, one frame per 3 ticks
                int frame = this.enemyTimer[i];
                int ex = this.enemyX[i];
                int ey = this.enemyY[i];
                // Explosion cells are 92 by 80, each shown for three frames, and frames 15 to 17
                // draw nothing.
                g.setClip(ex - 40, ey - 35, 92, 80);
                if (frame % 18 < 3) {
                    g.drawImage(enemyExplosionImage, ex - 40, ey - 35, 20);
                } else if (frame % 18 < 6) {
                    g.drawImage(enemyExplosionImage, ex - 40 - 92, ey - 35, 20);
                } else if (frame % 18 < 9) {
                    g.drawImage(enemyExplosionImage, ex - 40 - 184, ey - 35, 20);
                } else if (frame % 18 < 12) {
                    g.drawImage(enemyExplosionImage, ex - 40 - 276, ey - 35, 20);
                } else if (frame % 18 < 15) {
                    g.drawImage(enemyExplosionImage, ex - 40 - 368, ey - 35, 20);
                }
                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                // Every explosion frame adds to explosionTicks, and enemiesKilled is recomputed
                // from it, so each 18 explosion frames count as one kill.
                this.explosionTicks++;
                this.enemiesKilled = this.explosionTicks / 18;
                this.enemyTimer[i]++;
            }
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
        }
    }

    /**
     * Takes the first free enemy slot and fills it from the type's entries in the tables below; a
     * type 4 tracker, for example, gets a 46 by 33 box, 200 points and 100 hit points. When no
     * slot is free the enemy is not spawned, and a type above 18 would index past the tables.
     */
    private void spawnEnemy(int type, int x, int y, int phase, int drop) {
        // per-type hitbox width, hitbox height, score points and hit points
        int[] widths = {0, 27, 25, 20, 46, 20, 25, 20, 18, 25, 16, 12, 25, 20, 18, 25, 21, 14, 18};
        int[] heights = {0, 21, 17, 16, 33, 16, 17, 20, 20, 17, 24, 15, 25, 29, 56, 24, 22, 20, 20};
        int[] points = {0, 100, 100, 100, 200, 100, 150, 200, 500, 100, 150, 150, 150, 150, 200, 200, 100, 100, 100};
        int[] hp = {0, 2, 2, 10, 100, 12, 24, 2, 8000, 2, 8000, 8000, 8000, 12, 60, 80, 8000, 8000, 8000};
        for (int slot = 0; slot < 20; slot++) {
            if (this.enemyType[slot] == 0 && this.enemyTimer[slot] >= 18) {
                this.enemyAlive[slot] = true;
                // Timer 99 marks that no explosion is playing.
                this.enemyTimer[slot] = 99;
                this.enemyType[slot] = type;
                this.enemyPhase[slot] = phase;
                this.enemyWidth[slot] = widths[type];
                this.enemyHeight[slot] = heights[type];
                this.enemyPoints[slot] = points[type];
                this.enemyHealth[slot] = hp[type];
                this.enemyX[slot] = x;
                this.enemyY[slot] = y;
                this.enemyDrop[slot] = drop;
                // enemyAge restarts at 0 for the attack timing in run.
                this.enemyAge[slot] = 0;
                return;
            }
        }
    }

    /**
     * Spawns with phase 2 and drop 99 (none) regardless of the phase argument passed in.
     */
    private void spawnDefaultEnemy(int type, int x, int y, int phase) {
        spawnEnemy(type, x, y, 2, 99);
    }

    /**
     * Passes the phase and drop through unchanged, unlike spawnDefaultEnemy.
     */
    private void addEnemy(int type, int x, int y, int phase, int drop) {
        spawnEnemy(type, x, y, phase, drop);
    }
   
   /**
    * Moves each live enemy one tick along the path of its type, after freeing slots that have left
    * the area around the screen. Enemy steps are whole pixels, unlike bullets.
    */
   private void updateEnemies() {
      final int cx = screenWidth / 2;
      final int stopY = screenHeight / 3;
      for (int i = 0; i < enemyType.length; i++) {

         // Beyond 100 pixels past the sides or top, or 50 below the bottom, the slot is freed
         // without an explosion, and enemyTimer keeps its value.
         if ((enemyX[i] < -100 || enemyX[i] > screenWidth + 100 || enemyY[i] < -100 || enemyY[i] > screenHeight + 50)) {
            enemyAlive[i] = false;
            enemyType[i] = 0;
         }

         if (!enemyAlive[i])
            continue;

         switch (enemyType[i]) {
         // Speeder path, with cx the centre: right at 4 per tick to cx - 10, diagonals to cx,
         // straight down to a third of the height, then curving left and leaving at 3 per tick. On
         // a 240 by 320 screen the stops are x 110, 115 and 120 and y 106, 111 and 116.
         case ENEMY_TYPE_SPEEDER:
            switch (enemyPhase[i]) {
            case 3: 
               enemyDx[i] = 4;
               enemyDy[i] = 0;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               if (enemyX[i] >= cx - 10) {
                  enemyX[i] = cx - 10;
                  enemyPhase[i] = 4;
               }
               break;

            case 4: 
               enemyDx[i] = 2;
               enemyDy[i] = 2;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               if (enemyX[i] >= cx - 5) {
                  enemyX[i] = cx - 5;
                  enemyPhase[i] = 5;
               }
               break;

            case 5: 
               enemyDx[i] = 1;
               enemyDy[i] = 3;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               if (enemyX[i] >= cx) {
                  enemyX[i] = cx;
                  enemyPhase[i] = 6;
               }
               break;

            case 6: 
               enemyDx[i] = 0;
               enemyDy[i] = 4;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               if (enemyY[i] >= stopY) {
                  enemyY[i] = stopY;
                  enemyPhase[i] = 7;
               }
               break;

            case 7: 
               enemyDx[i] = -1;
               enemyDy[i] = 3;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               if (enemyY[i] >= stopY + 5) {
                  enemyY[i] = stopY + 5;
                  enemyPhase[i] = 8;
               }
               break;

            case 8: 
               enemyDx[i] = -2;
               enemyDy[i] = 2;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               if (enemyY[i] >= stopY + 10) {
                  enemyY[i] = stopY + 10;
                  enemyPhase[i] = 9;
               }
               break;

            case 9: 
               enemyDx[i] = -3;
               enemyDy[i] = 0;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               break;
            }
            break;

         // Slower path from phase 2: down 4 per tick to mid-height, then at 3, 2 and 2 to 10, 15
         // and 17 below it, then back up at 3 per tick. On a 320-pixel screen the stops are 160,
         // 170, 175 and 177.
         case ENEMY_TYPE_SLOWER:
            switch (enemyPhase[i]) {
            case 1: 
               enemyDx[i] = 0;
               enemyDy[i] = 3;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               if (enemyY[i] >= screenHeight / 2 + 10) {
                  enemyY[i] = screenHeight / 2 + 10;
                  enemyPhase[i] = 4;
               }
               break;

            case 2: 
               enemyDx[i] = 0;
               enemyDy[i] = 4;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               if (enemyY[i] >= screenHeight / 2) {
                  enemyY[i] = screenHeight / 2;
                  enemyPhase[i] = 1;
               }
               break;

            case 4: 
               enemyDx[i] = 0;
               enemyDy[i] = 2;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               if (enemyY[i] >= screenHeight / 2 + 15) {
                  enemyY[i] = screenHeight / 2 + 15;
                  enemyPhase[i] = 7;
               }
               break;

            case 7: 
               enemyDx[i] = 0;
               enemyDy[i] = 2;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               if (enemyY[i] >= screenHeight / 2 + 17) {
                  enemyY[i] = screenHeight / 2 + 17;

                  enemyPhase[i] = 8;
               }
               break;

            case 8: 
               enemyDx[i] = 0;
               enemyDy[i] = -3;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               break;
            }
            break;

         // Shotters drift down one pixel per tick; run fires when y equals 64 or half the height.
         case ENEMY_TYPE_SHOTTER:
            enemyDx[i] = 0;
            enemyDy[i] = 1;
            enemyX[i] += enemyDx[i];
            enemyY[i] += enemyDy[i];

            break;

         // Trackers descend 4 per tick while above y 60. On every even tick they also slide 1
         // pixel toward the player's x, with phase 3 while moving left, 4 while moving right and 0
         // when lined up.
         case ENEMY_TYPE_TRACKER:
            if (enemyY[i] >= 60 && enemyPhase[i] == 2) {
               enemyY[i] = 60;
               if (enemyX[i] > playerX)
                  enemyPhase[i] = 3;
               else if (enemyX[i] < playerX)
                  enemyPhase[i] = 4;
            } else if (enemyY[i] < 60) {
               enemyDy[i] = 4;
               enemyY[i] += enemyDy[i];
            }
            if (enemyX[i] > playerX && frameCount % 2 == 0) {
               enemyPhase[i] = 3;
               enemyX[i]--;
            }
            if (enemyX[i] < playerX && frameCount % 2 == 0) {
               enemyPhase[i] = 4;
               enemyX[i]++;
            }
            if (enemyX[i] == playerX)
               enemyPhase[i] = 0;
            break;

         case ENEMY_TYPE_HL:
            switch (enemyPhase[i]) {
            case 2: 
               enemyDy[i] = 1;
               enemyY[i] += enemyDy[i];
               break;
            case 3: 
               enemyDx[i] = -1;
               enemyX[i] += enemyDx[i];
               break;
            case 4: 
               enemyDx[i] = 1;
               enemyX[i] += enemyDx[i];
               break;
            }
            break;

         // Double trackers steer 1 pixel per tick toward the vertical centre line while following
         // the slower's descent and climb, at speeds 5, 4, 3, 2 and -4.
         case ENEMY_TYPE_DOUBLE_TRACKER:
            if (enemyX[i] <= screenWidth / 2)
               enemyDx[i] = 1;
            else
               enemyDx[i] = -1;

            switch (enemyPhase[i]) {
            case 1: 
               enemyDy[i] = 4;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               if (enemyY[i] >= screenHeight / 2 + 10) {
                  enemyY[i] = screenHeight / 2 + 10;
                  enemyPhase[i] = 4;
               }
               break;

            case 2: 
               enemyDy[i] = 5;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               if (enemyY[i] >= screenHeight / 2) {
                  enemyY[i] = screenHeight / 2;
                  enemyPhase[i] = 1;
               }
               break;

            case 4: 
               enemyDy[i] = 3;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               if (enemyY[i] >= screenHeight / 2 + 15) {
                  enemyY[i] = screenHeight / 2 + 15;

                  enemyPhase[i] = 7;
               }
               break;

            case 7: 
               enemyDy[i] = 2;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               if (enemyY[i] >= screenHeight / 2 + 17) {
                  enemyY[i] = screenHeight / 2 + 17;

                  enemyPhase[i] = 8;
               }
               break;

            case 8: 
               enemyDy[i] = -4;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               break;
            }
            break;

         // Phases 2, 4, 6 and 8 all fall 4 pixels per tick; any other phase leaves the enemy in
         // place.
         case ENEMY_TYPE_BIG_ONE:
            switch (enemyPhase[i]) {
            case 2: 
               enemyDx[i] = 0;
               enemyDy[i] = 4;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               break;
            case 4: 
               enemyDx[i] = 0;
               enemyDy[i] = 4;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               break;
            case 6: 
               enemyDx[i] = 0;
               enemyDy[i] = 4;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               break;
            case 8: 
               enemyDx[i] = 0;
               enemyDy[i] = 4;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               break;
            }
            break;

         case ENEMY_TYPE_SNAKE:
            // These tests are not exclusive. Every threshold passed adds its own step, and the
            // final if/else always adds one more. At waveIndex 12 the steps are (-1,4), (1,5)
            // and (1,3), a total of (1,12) per frame. enemyDx and enemyDy end up holding only the
            // last step.
            if (waveIndex > 5) {
               enemyDx[i] = -1;
               enemyDy[i] = 4;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            if (waveIndex > 10) {
               enemyDx[i] = 1;
               enemyDy[i] = 5;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            if (waveIndex > 15) {
               enemyDx[i] = 0;
               enemyDy[i] = 5;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            if (waveIndex > 20) {
               enemyDx[i] = -1;
               enemyDy[i] = 6;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            } else {
               enemyDx[i] = 1;
               enemyDy[i] = 3;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            break;

         // Worms follow the slower's path at speeds 3, 3, 2 and 2, then climb at 2.
         case ENEMY_TYPE_WORM:
            switch (enemyPhase[i]) {
            case 1: 
               enemyDx[i] = 0;
               enemyDy[i] = 3;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               if (enemyY[i] >= screenHeight / 2 + 10) {
                  enemyY[i] = screenHeight / 2 + 10;
                  enemyPhase[i] = 4;
               }
               break;

            case 2: 
               enemyDx[i] = 0;
               enemyDy[i] = 3;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               if (enemyY[i] >= screenHeight / 2) {
                  enemyY[i] = screenHeight / 2;
                  enemyPhase[i] = 1;
               }
               break;

            case 4: 
               enemyDx[i] = 0;
               enemyDy[i] = 2;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               if (enemyY[i] >= screenHeight / 2 + 15) {
                  enemyY[i] = screenHeight / 2 + 15;
                  enemyPhase[i] = 7;
               }
               break;

            case 7: 
               enemyDx[i] = 0;
               enemyDy[i] = 2;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               if (enemyY[i] >= screenHeight / 2 + 17) {
                  enemyY[i] = screenHeight / 2 + 17;

                  enemyPhase[i] = 8;
               }
               break;

            case 8: 
               enemyDx[i] = 0;
               enemyDy[i] = -2;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               break;
            }
            break;

         case ENEMY_TYPE_BALLS:
            // The steps add up as for the snake. At waveIndex 10 they are (-1,4), (0,5) and
            // (-1,3), a total of (-2,12) per tick.
            if (waveIndex > 4) {
               enemyDx[i] = -1;
               enemyDy[i] = 4;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            if (waveIndex > 8) {
               enemyDx[i] = 0;
               enemyDy[i] = 5;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            if (waveIndex > 16) {
               enemyDx[i] = 1;
               enemyDy[i] = 5;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            if (waveIndex > 20) {
               enemyDx[i] = 2;
               enemyDy[i] = 6;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            } else {
               enemyDx[i] = -1;
               enemyDy[i] = 3;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            break;

         case ENEMY_TYPE_TRAGIC:
            // Steps accumulate here as well. At waveIndex 20 the steps are (1,5), (-2,6) and
            // (-1,6), so the enemy moves (-2,17) per frame.
            if (waveIndex > 6) {
               enemyDx[i] = 1;
               enemyDy[i] = 5;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            if (waveIndex > 12) {
               enemyDx[i] = -2;
               enemyDy[i] = 6;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            if (waveIndex > 18) {
               enemyDx[i] = -1;
               enemyDy[i] = 6;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            } else {
               enemyDx[i] = 1;
               enemyDy[i] = 4;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            break;

         // A fixed diagonal of 7 right and 10 down per tick.
         case ENEMY_TYPE_ALL_EVIL:
            enemyDx[i] = 7;
            enemyDy[i] = 10;
            enemyX[i] += enemyDx[i];
            enemyY[i] += enemyDy[i];
            break;

         // Mini and big bosses drift down one pixel per tick.
         case ENEMY_TYPE_MINI_BOSS:

            enemyDx[i] = 0;
            enemyDy[i] = 1;
            enemyX[i] += enemyDx[i];
            enemyY[i] += enemyDy[i];
            break;

         case ENEMY_TYPE_BIG_BOSS:

            enemyDx[i] = 0;
            enemyDy[i] = 1;
            enemyX[i] += enemyDx[i];
            enemyY[i] += enemyDy[i];
            break;

         // J bosses descend to y 120 and then track the player's x like the tracker.
         case ENEMY_TYPE_J_BOSS:

            if (enemyY[i] >= 120 && enemyPhase[i] == 2) {
               enemyY[i] = 120;
               if (enemyX[i] > playerX)
                  enemyPhase[i] = 3;
               else if (enemyX[i] < playerX)
                  enemyPhase[i] = 4;
            } else if (enemyY[i] < 120) {
               enemyDy[i] = 4;
               enemyY[i] += enemyDy[i];
            }
            if (enemyX[i] > playerX && frameCount % 2 == 0) {
               enemyPhase[i] = 3;
               enemyX[i]--;
            }
            if (enemyX[i] < playerX && frameCount % 2 == 0) {
               enemyPhase[i] = 4;
               enemyX[i]++;
            }
            if (enemyX[i] == playerX)
               enemyPhase[i] = 0;
            break;

         // Before waveIndex 5 the JK moves (-4,6) per tick, afterwards (-7,10).
         case ENEMY_TYPE_JK_BOSS:
            if (waveIndex > 4) {
               enemyDx[i] = -7;
               enemyDy[i] = 10;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            } else {
               enemyDx[i] = -4;
               enemyDy[i] = 6;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            break;
         case ENEMY_TYPE_JE_BOSS:
            // At waveIndex 8 the JE moves (1,5) plus (0,4), that is (1,9) per tick; past 12 it
            // moves (1,5) plus (-1,6), that is (0,11).
            if (waveIndex > 6) {
               enemyDx[i] = 1;
               enemyDy[i] = 5;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            if (waveIndex > 12) {
               enemyDx[i] = -1;
               enemyDy[i] = 6;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            } else {
               enemyDx[i] = 0;
               enemyDy[i] = 4;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            break;
         case ENEMY_TYPE_JB_BOSS:
            // At waveIndex 8 the JB moves (-1,5) plus (0,4); past 10 it moves (-1,5) plus (0,6).
            if (waveIndex > 5) {
               enemyDx[i] = -1;
               enemyDy[i] = 5;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            if (waveIndex > 10) {
               enemyDx[i] = 0;
               enemyDy[i] = 6;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            } else {
               enemyDx[i] = 0;
               enemyDy[i] = 4;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            break;
         }
      }
   }

   /**
    * Drops 0, 1 and 4 spawn a sprite of the same kind at the enemy's position, and any other
    * drop spawns nothing. The slot is then cleared, with its type set to 0 and its timer
    * reset, so it can be reused. i must be a valid slot index.
    */
   private void killEnemy(int i) {
      switch (enemyDrop[i]) {
      case SPRITE_CLOUDAMMO:
         spawnSprite(SPRITE_CLOUDAMMO, enemyX[i], enemyY[i]);
         break;
      case SPRITE_WINDMILL:
         spawnSprite(SPRITE_WINDMILL, enemyX[i], enemyY[i]);

         break;
      case SPRITE_BOMB:
         spawnSprite(SPRITE_BOMB, enemyX[i], enemyY[i]);

         break;
      }
      // The points are added before the slot's type is cleared.
      score += enemyPoints[i];
      // sessionBestScore only ever rises, and only here, when a kill pushes score above it; nothing
      // else reads it.
      if(score > sessionBestScore) {
         sessionBestScore = score;
      }

      enemyAlive[i] = false;
      // Timer 0 starts the explosion in drawEnemies and holds the slot until the timer reaches 18.
      enemyTimer[i] = 0;
      enemyType[i] = 0;
   }
   
   /**
    * Takes the first free bullet slot, storing the position in tenths of a pixel and the velocity
    * as given. spawnBullet(5, 100, 50, 9, 36) starts at 1000, 500 and moves 0.9 and 3.6 pixels per
    * tick. With all 100 slots busy the bullet is dropped.
    */
   protected final void spawnBullet(final int type, final int x, final int y, final int dx, final int dy) {
      for (int i = 0; i < MAX_BULLETS; i++) {
         if (!bulletActive[i]) {
            bulletActive[i] = true;
            bulletType[i] = type;
            bulletX[i] = x * 10;
            bulletY[i] = y * 10;
            bulletDx[i] = dx;            bulletDy[i] = dy;
            return;
         }
      }
   }
   
   /**
    * Two passes over the bullet slots. The first bursts kind 3 bullets and removes bullets that
    * are off screen, absorbed by a side gun, hitting the ship, or left after the boss's defeat;
    * the second draws the rest.
    */
   private void paintBullets(final Graphics g) {
      for (int i = 0; i < MAX_BULLETS; i++) {
         if (bulletActive[i]) {
            // a type 3 bullet bursts into sixteen small ones once it gets low enough
            if (bulletType[i] == 3) {
               // At y 160 pixels or more, a kind 3 bullet is replaced by sixteen kind 5 bullets
               // along every second ring direction, each vector doubled to about 20 tenths, 2
               // pixels per tick.
               if (bulletY[i] / 10 >= 160) {
                  final int x = bulletX[i] / 10;
                  final int y = bulletY[i] / 10;

                  spawnBullet(5, x, y, spreadX[0]<<1, spreadY[0]<<1);
                  spawnBullet(5, x, y, spreadX[2]<<1, spreadY[2]<<1);
                  spawnBullet(5, x, y, spreadX[4]<<1, spreadY[4]<<1);
                  spawnBullet(5, x, y, spreadX[6]<<1, spreadY[6]<<1);
                  spawnBullet(5, x, y, spreadX[8]<<1, spreadY[8]<<1);
                  spawnBullet(5, x, y, spreadX[10]<<1, spreadY[10]<<1);
                  spawnBullet(5, x, y, spreadX[12]<<1, spreadY[12]<<1);
                  spawnBullet(5, x, y, spreadX[14]<<1, spreadY[14]<<1);
                  spawnBullet(5, x, y, spreadX[16]<<1, spreadY[16]<<1);
                  spawnBullet(5, x, y, spreadX[18]<<1, spreadY[18]<<1);
                  spawnBullet(5, x, y, spreadX[20]<<1, spreadY[20]<<1);
                  spawnBullet(5, x, y, spreadX[22]<<1, spreadY[22]<<1);
                  spawnBullet(5, x, y, spreadX[24]<<1, spreadY[24]<<1);
                  spawnBullet(5, x, y, spreadX[26]<<1, spreadY[26]<<1);
                  spawnBullet(5, x, y, spreadX[28]<<1, spreadY[28]<<1);
                  spawnBullet(5, x, y, spreadX[30]<<1, spreadY[30]<<1);
                  bulletActive[i] = false;
                  continue;
               }

            }

            // Bullets more than 10 pixels (100 tenths) past any edge are removed.
            if (!(bulletX[i] >= -100 && bulletX[i] <= (screenWidth * 10) + 100 && bulletY[i] >= -100 && bulletY[i] <= (screenHeight * 10) + 100)) {
               bulletActive[i] = false;
               continue;
            }
            // With playerAlive, bullets within 8 px horizontally and 5 px vertically of either
            // (sideGunX[n], sideGunY[n]) point are removed. Those two checks come first, so a
            // bullet overlapping one of them is never tested against the player.
            if (playerAlive && Math.abs((bulletX[i] / 10) - sideGunX[0]) <= 8 && Math.abs((bulletY[i] / 10) - sideGunY[0]) <= 5) {
               bulletActive[i] = false;
            } else if (playerAlive && Math.abs((bulletX[i] / 10) - sideGunX[1]) <= 8 && Math.abs((bulletY[i] / 10) - sideGunY[1]) <= 5) {
               bulletActive[i] = false;
            } else if (playerAlive && Math.abs((bulletX[i] / 10) - playerX) <= 10 && Math.abs((bulletY[i] / 10) - playerY) <= 12) {
               bulletActive[i] = false;
               hitPlayer();
            } else if (bossDefeated) {
               // After the boss's defeat every remaining bullet is removed on its first check.
               bulletActive[i] = false;
            }
         }
      }
      for (int i = 0; i < MAX_BULLETS; i++) {
         // Only active bullets of kind 7 or below are drawn.
         if (!(bulletActive[i] && bulletType[i] <= 7)) {
            continue;
         }

         switch (bulletType[i]) {
         case 1:
            // Kind 1 alternates two 10-pixel cells every two frames.
            g.setClip(bulletX[i] / 10 - 5, bulletY[i] / 10 - 4, 10, 8);
            if (frameCount % 4 < 2) {
               g.drawImage(enemyShotImages[1], bulletX[i] / 10 - 5, bulletY[i] / 10 - 4, 20);
            } else {
               g.drawImage(enemyShotImages[1], bulletX[i] / 10 - 15, bulletY[i] / 10 - 4, 20);
            }
            break;
         case 2:
            g.setClip(bulletX[i] / 10 - 5, bulletY[i] / 10 - 1, 10, 3);
            if (frameCount % 4 < 2) {
               g.drawImage(enemyShotImages[2], bulletX[i] / 10 - 5, bulletY[i] / 10 - 1, 20);
            } else {
               g.drawImage(enemyShotImages[2], bulletX[i] / 10 - 5, bulletY[i] / 10 - 4, 20);
            }
            break;

         case 3:
            g.setClip(bulletX[i] / 10 - 8, bulletY[i] / 10 - 8, 17, 17);
            int powerupFrame = frameCount % 4;
            if (powerupFrame < 2) {
               g.drawImage(enemyShotImages[3], bulletX[i] / 10 - 8, bulletY[i] / 10 - 8, 20);
            } else {
               g.drawImage(enemyShotImages[3], bulletX[i] / 10 - 25, bulletY[i] / 10 - 8, 20);
            }
            break;
         case 4:
            g.setClip(bulletX[i] / 10 - 1, bulletY[i] / 10 - 5, 3, 10);
            if (frameCount % 4 < 2) {
               g.drawImage(enemyShotImages[4], bulletX[i] / 10 - 1, bulletY[i] / 10 - 5, 20);
            } else {
               g.drawImage(enemyShotImages[4], bulletX[i] / 10 - 4, bulletY[i] / 10 - 5, 20);
            }
            break;
         case 5:
            g.setClip(bulletX[i] / 10 - 2, bulletY[i] / 10 - 2, 5, 5);
            g.drawImage(enemyShotImages[5], bulletX[i] / 10 - 2, bulletY[i] / 10 - 2, 20);
            break;

         case 6:
            // Kind 6 cycles four 6-pixel cells, two frames each.
            g.setClip(bulletX[i] / 10 - 3, bulletY[i] / 10 - 3, 6, 7);
            if (frameCount % 8 < 2) {
               g.drawImage(enemyShotImages[6], bulletX[i] / 10 - 3, bulletY[i] / 10 - 3, 20);
            } else if (frameCount % 8 < 4) {
               g.drawImage(enemyShotImages[6], bulletX[i] / 10 - 9, bulletY[i] / 10 - 3, 20);
            } else if (frameCount % 8 < 6) {
               g.drawImage(enemyShotImages[6], bulletX[i] / 10 - 15, bulletY[i] / 10 - 3, 20);
            } else {
               g.drawImage(enemyShotImages[6], bulletX[i] / 10 - 21, bulletY[i] / 10 - 3, 20);
            }
            break;

         case 7:
            g.setClip(bulletX[i] / 10, bulletY[i] / 10, 16, 16);
            if (frameCount % 4 < 2) {
               g.drawImage(enemyShotImages[7], bulletX[i] / 10, bulletY[i] / 10, 20);
            } else {
               g.drawImage(enemyShotImages[7], bulletX[i] / 10 - 16, bulletY[i] / 10, 20);
            }
            break;
         default:
            // Any other kind up to 7, such as 0, is drawn whole and centred by anchor 3.
            g.drawImage(enemyShotImages[bulletType[i]], bulletX[i] / 10, bulletY[i] / 10, 3);
            break;
         }
         g.setClip(0, 0, screenWidth, screenHeight);
      }
   }

    /**
     * draws any active sprite objects<br> each sprite type is drawn differently
     * @param graphics the graphics object to use
     */
    private void drawSprites(Graphics graphics) {
        for (int i = 0; i < Game.this.spriteActive.length; ++i) {
            // The clip is set for every slot, active or not, before the active test; the final
            // setClip restores the full screen.
            graphics.setClip(Game.this.spriteX[i] - 9, Game.this.spriteY[i] - 9, 18, 18);
            if (Game.this.spriteActive[i]) {
                switch (Game.this.spriteType[i]) {
                    case SPRITE_CLOUDAMMO:
                        graphics.drawImage(pickupImage, Game.this.spriteX[i] - 9, Game.this.spriteY[i] - 9, 20);
                        break;

                    case SPRITE_WINDMILL:
                        // The windmill's frame changes every 50 frames through a 150-frame cycle,
                        // and checkSpriteHits uses the same cycle to choose the attack pattern, so
                        // the frame shown is the pattern received.
                        if (Game.this.frameCount % 150 <= 50) {
                            graphics.drawImage(pickupImage, Game.this.spriteX[i] - 9 - 18, Game.this.spriteY[i] - 9, 20);
                        } else if (Game.this.frameCount % 150 <= 100) {
                            graphics.drawImage(pickupImage, Game.this.spriteX[i] - 9 - 36, Game.this.spriteY[i] - 9, 20);
                        } else {
                            graphics.drawImage(pickupImage, Game.this.spriteX[i] - 9 - 54, Game.this.spriteY[i] - 9, 20);
                        }
                        break;

                    case SPRITE_BOMB:
                        graphics.setClip(Game.this.spriteX[i] - 13, Game.this.spriteY[i] - 11, 25, 21);
                        // The bomb pickup cycles three 25-pixel cells every 40 frames, and
                        // checkSpriteHits queues the bomb kind of the cell showing.
                        if (Game.this.frameCount % 120 < 40) {
                            graphics.drawImage(bombPickupImage, Game.this.spriteX[i] - 13, Game.this.spriteY[i] - 11, 20);
                        } else if (Game.this.frameCount % 120 < 80) {
                            graphics.drawImage(bombPickupImage, Game.this.spriteX[i] - 13 - 25, Game.this.spriteY[i] - 11, 20);
                        } else {
                            graphics.drawImage(bombPickupImage, Game.this.spriteX[i] - 13 - 50, Game.this.spriteY[i] - 11, 20);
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
        for (int i = 0; i < Game.this.spriteActive.length; ++i) {
            if (!Game.this.spriteActive[i]) {
                Game.this.spriteActive[i] = true;
                Game.this.spriteType[i] = type;
                // Every pickup starts in state 8, moving up, with four moves before the next
                // state.
                Game.this.spriteState[i] = 8;
                Game.this.spriteStepsLeft[i] = 4;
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
        for (int i = 0; i < Game.this.spriteActive.length; ++i) {
            // Movement runs only on even frames. Because spriteStepsLeft is reset to 4 each time it
            // reaches 0, it stays at 0 or above for all loop states, so a sprite stops only if its
            // state falls outside the switch.
            if (Game.this.spriteActive[i] && Game.this.frameCount % 2 == 0 && Game.this.spriteStepsLeft[i] >= 0) {
                --(Game.this.spriteStepsLeft[i]);
                // The states form the loop 8, 7, 4, 1, 2, 3, 6, 9 and back to 8, with four moves
                // each and moves only on even frames, so one loop is 32 moves or 64 ticks. Over a
                // loop dx sums to 0 and dy to 12, and the extra pixel added on each move brings
                // the fall to 44 pixels per loop.
                switch (Game.this.spriteState[i]) {
                    case 8:
                        Game.this.spriteDx[i] = 0;
                        Game.this.spriteDy[i] = -3;
                        if (Game.this.spriteStepsLeft[i] == 0) {
                            Game.this.spriteState[i] = 7;
                            Game.this.spriteStepsLeft[i] = 4;
                        }
                        break;

                    case 9:
                        Game.this.spriteDx[i] = 2;
                        Game.this.spriteDy[i] = -2;
                        if (Game.this.spriteStepsLeft[i] == 0) {
                            Game.this.spriteState[i] = 8;
                            Game.this.spriteStepsLeft[i] = 4;
                        }
                        break;

                    case 7:
                        Game.this.spriteDx[i] = -2;
                        Game.this.spriteDy[i] = -2;
                        if (Game.this.spriteStepsLeft[i] == 0) {
                            Game.this.spriteState[i] = 4;
                            Game.this.spriteStepsLeft[i] = 4;
                        }
                        break;

                    case 4:
                        Game.this.spriteDx[i] = -3;
                        Game.this.spriteDy[i] = 0;
                        if (Game.this.spriteStepsLeft[i] == 0) {
                            Game.this.spriteState[i] = 1;
                            Game.this.spriteStepsLeft[i] = 4;
                        }
                        break;

                    case 1:
                        Game.this.spriteDx[i] = -2;
                        Game.this.spriteDy[i] = 3;
                        if (Game.this.spriteStepsLeft[i] == 0) {
                            Game.this.spriteState[i] = 2;
                            Game.this.spriteStepsLeft[i] = 4;
                        }
                        break;

                    case 2:
                        Game.this.spriteDx[i] = 0;
                        Game.this.spriteDy[i] = 4;
                        if (Game.this.spriteStepsLeft[i] == 0) {
                            Game.this.spriteState[i] = 3;
                            Game.this.spriteStepsLeft[i] = 4;
                        }
                        break;

                    case 3:
                        Game.this.spriteDx[i] = 2;
                        Game.this.spriteDy[i] = 3;
                        if (Game.this.spriteStepsLeft[i] == 0) {
                            Game.this.spriteState[i] = 6;
                            Game.this.spriteStepsLeft[i] = 4;
                        }
                        break;

                    case 6:
                        Game.this.spriteDx[i] = 3;
                        Game.this.spriteDy[i] = 0;
                        if (Game.this.spriteStepsLeft[i] == 0) {
                            Game.this.spriteState[i] = 9;
                            Game.this.spriteStepsLeft[i] = 4;
                        }
                        break;

                    default:
                        break;
                }
                Game.this.spriteX[i] += Game.this.spriteDx[i];
                Game.this.spriteY[i] += Game.this.spriteDy[i];
                if (Game.this.frameCount % 2 == 0) {
                    Game.this.spriteY[i]++;
                }
            }
        }
    }

    /**
     * while the ship is in play, checks if player overlaps any sprite objects and applies the correct effect when they do;
     * sprites that fall below the screen are deactivated
     */
    private void checkSpriteHits() {
        for (int i = 0; i < Game.this.spriteActive.length; ++i) {
            // Pickups register only while the ship is in play. The hit box reaches 14 pixels sideways
            // and 18 pixels vertically from the player.
            if (Game.this.playerAlive && Game.this.spriteActive[i] && Math.abs(Game.this.playerX - Game.this.spriteX[i]) <= 14 && Math.abs(Game.this.playerY - Game.this.spriteY[i]) <= 18) {
                switch (Game.this.spriteType[i]) {
                    case SPRITE_CLOUDAMMO:
                        // Weapon level is capped at 4, and a pickup at the cap gives 1000 points instead.
                        if (Game.this.weaponLevel >= 4) {
                            Game.this.score += 1000;
                        } else {
                            ++(Game.this.weaponLevel);
                        }
                        break;

                    case SPRITE_WINDMILL:
                        if (Game.this.frameCount % 150 <= 50) {
                            Game.this.attackPattern = 0;
                            Game.this.score += 500;
                        } else if (Game.this.frameCount % 150 <= 100) {
                            Game.this.attackPattern = 1;
                            Game.this.score += 500;
                        } else {
                            Game.this.attackPattern = 2;
                            Game.this.score += 500;
                        }
                        break;

                    case SPRITE_BOMB:
                        if (Game.this.frameCount % 120 < 40) {
                            Game.this.pushSlot(0);
                            // Bomb stock is capped at 3, and a pickup at the cap gives 500 points
                            // instead. pushSlot runs whether or not the cap is reached.
                            if (Game.this.bombStock >= 3) {
                                Game.this.bombStock = 3;
                                Game.this.score += 500;
                            } else {
                                ++(Game.this.bombStock);
                            }
                        } else if (Game.this.frameCount % 120 < 80) {
                            Game.this.pushSlot(1);
                            if (Game.this.bombStock >= 3) {
                                Game.this.bombStock = 3;
                                Game.this.score += 500;
                            } else {
                                ++(Game.this.bombStock);
                            }
                        } else {
                            Game.this.pushSlot(2);
                            if (Game.this.bombStock >= 3) {
                                Game.this.bombStock = 3;
                                Game.this.score += 500;
                            } else {
                                ++(Game.this.bombStock);
                            }
                        }
                        break;

                    default:
                        break;
                }
                // Any pickup restarts the invulnerability timer at 30 and frees the slot.
                Game.this.invulnerableTimer = 30;
                Game.this.spriteActive[i] = false;
            }
            // This runs for every slot, so a pickup 10 pixels below the screen is freed whether or
            // not the ship is in play.
            if (Game.this.spriteY[i] >= Game.this.screenHeight + 10) {
                Game.this.spriteActive[i] = false;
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

        // Worked example: from (100, 50) to (130, 150) the y distance dominates, so velY is 9 and
        // velX is 30 * 9 / 100 = 2; after the shift by 2 the result is (8, 36). Integer division
        // rounds the minor axis toward zero.
        if (Math.abs(originX - targetX) > Math.abs(originY - targetY)) {
            if (targetX < originX) {
                velX = -9;
            } else {
                velX = 9;
            }
            if (targetY < originY) {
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
            // Equal distances give 9 or -9 on both axes; equal points come out as (9, 9) before
            // scaling.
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

        // Shifting left by 2 multiplies by 4, so the dominant axis ends up at 36 tenths of a pixel
        // per tick.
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
     * draws text with a black drop shadow, an outline in <b>outlineColor</b> and the text itself in <b>textColor</b>
     * @param graphics       the graphics object to use
     * @param outlineColor the color to use as the text outline
     * @param textColor the color to use as the text itself
     * @param text           the <code>String</code> to draw
     * @param x              the x position to draw the text at
     * @param y              the y position to draw the text at
     * @param anchor         drawing anchor (<i>anchor constants</i>)
     */
    private static void drawOutlinedText(Graphics graphics, int outlineColor, int textColor, String text, int x, int y, int anchor) {
        graphics.setColor(0);
        graphics.drawString(text, x + 2, y + 2, anchor);
        graphics.setColor(outlineColor);
        graphics.drawString(text, x - 1, y, anchor);
        graphics.drawString(text, x + 1, y, anchor);
        graphics.drawString(text, x, y - 1, anchor);
        graphics.drawString(text, x, y + 1, anchor);
        graphics.setColor(textColor);
        graphics.drawString(text, x, y, anchor);
    }

    /**
     * Builds a StringPool with one speaker and one text per entry, split at the first full-width
     * colon. An entry without that colon gives index -1 and substring throws, and a non-numeric
     * prefix makes Integer.parseInt throw. The parsed lines are also printed to the console.
     */
    private StringPool parseTextTable(String[] lines) {
        StringPool table = new StringPool(lines.length);
        for (int i = 0; i < lines.length; i++) {
            int sepIndex = lines[i].indexOf("：");
            table.speakers[i] = (byte) Integer.parseInt(lines[i].substring(0, sepIndex));
            table.strings[i] = lines[i].substring(sepIndex + 1);
        }

        System.out.println("文字长度: " + table.strings.length);
        for (int i = 0; i < table.strings.length; i++) {
            System.out.println(table.strings[i]);
        }
        return table;
    }

    /**
     * Shows entry line of dialog from its start: it sets the speaker and replaces the buffer with
     * the entry's whole text.
     */
    private void loadMessage(int line, StringPool dialog) {
        this.speaker = dialog.speakers[line];
        this.messageBuffer.delete(0, this.messageBuffer.length()).append(dialog.strings[line]);
        // unshownChars counts characters of this entry not yet shown, and it starts at the
        // full length.
        this.unshownChars = dialog.strings[line].length();
    }

    private void loadMessageSuffix(int line, StringPool dialog) {
        // This keeps the last unshownChars characters of the entry. unshownChars must
        // not exceed the entry's length or substring throws.
        this.messageBuffer.delete(0, this.messageBuffer.length()).append(
                dialog.strings[line].substring(dialog.strings[line].length() - this.unshownChars));
    }

    /**
     * Only dstX, dstY, clipW, clipH and offsetY are used. offsetY shifts the image up, so it selects a
     * vertical offset into the image. Nothing is drawn and the clip is left untouched if image or
     * graphics is null.
     */
    private void drawClippedImage(Graphics graphics, Image image, int dstX, int dstY, int clipW, int clipH, int unused1, int offsetY, int unused4, int unused2, int unused3,
            int anchor) {
        if (image == null || graphics == null) {
            return;
        }
        graphics.setClip(dstX, dstY, clipW, clipH);
        graphics.drawImage(image, dstX, dstY - offsetY, 0);
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
    }

    /**
     * Draws text in lines of wrapAt characters at x 25 from y 231, at most 60 / lineHeight lines,
     * and returns the number of characters that did not fit. With a box width of 190, charWidth 12
     * and lineHeight 13, wrapAt is 15 and four lines fit, so a 70-character text draws 60 and
     * returns 10, which loadMessageSuffix shows after the next key. lineWidth - 10 must be at
     * least charWidth, or wrapAt is 0 and the division throws.
     */
    private int drawWrappedText(Graphics graphics, int startX, int startY, int lineWidth, int totalWidth, String text, int color, boolean flipX, boolean flipY) {
        int processed = 0;
        String line = null;

        int charsLeft = text.length();
        int len = charsLeft;
        int wrapAt = (lineWidth - 10) / this.charWidth;
        int maxLines = 60 / this.lineHeight;

        while (processed / wrapAt < maxLines) {
            if (charsLeft == 0) {
                break;
            }
            // A text no longer than one line is drawn whole, and the last line of a longer text
            // stops at its end.
            if (len <= wrapAt) {
                line = text.substring(processed, len);
            } else if (wrapAt + processed >= len) {
                line = text.substring(processed, len);
            } else {
                line = text.substring(processed, wrapAt + processed);
            }
            graphics.setColor(color);
            graphics.drawString(line, 25, 231 + processed / wrapAt * (this.lineHeight + 2), 20);
            if (processed + wrapAt < len) {
                charsLeft = len - processed - wrapAt;
            } else {
                charsLeft = 0;
            }
            processed += wrapAt;
        }
        return charsLeft;
    }

    private boolean hasMoreText() {
        // This is false only when dialogLine is the last index of the table. For example, with
        // 5 strings and dialogLine 4 it returns false, and an index past the end still returns
        // true.
        return this.dialogLine + 1 != this.currentDialog.strings.length;
    }

    /**
     * Writes bestScore as a single int to record 1, replacing the record when the store already
     * has one and adding it otherwise. Any failure is printed, and the store is closed in every
     * case.
     */
    private void saveRecord() {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("dycxj", true);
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
        } catch (Exception e) {
            System.out.println("Can't save Role RMS");
        } finally {
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Prompt of scene 21 on black, with the two choices in the bottom corners; anchors 36 and 40
     * are BOTTOM | LEFT and BOTTOM | RIGHT.
     */
    private void drawExitConfirm(Graphics graphics) {
        graphics.setFont(Font.getFont(0, 0, 8));
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(0x00FFFFFF);
        graphics.drawString("返回主菜单？", this.screenWidth >> 1, (this.screenHeight / 2) - 10, 17);
        graphics.drawString("是", 0, this.screenHeight, 36);
        graphics.drawString("否", this.screenWidth, this.screenHeight, 40);
    }

    /**
     * Promotion screen of scenes 22 and 23. It draws backImage, which the shared soft key loads
     * when opening scene 22, and three centred lines spaced by fontHeight.
     */
    private void drawPromo(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(-1);
        graphics.setFont(Font.getFont(0, 0, 8));
        graphics.drawImage(this.backImage, 0, 0, 0);
        graphics.drawString("更多精彩游戏", this.screenWidth >> 1, (this.screenHeight >> 1) - fontHeight - 2, 17);
        graphics.drawString("尽在游戏频道", this.screenWidth >> 1, this.screenHeight >> 1, 17);
        graphics.drawString("wap.moregames.example", this.screenWidth >> 1, (this.screenHeight >> 1) + fontHeight + 2, 17);
        graphics.drawString("确定", 0, this.screenHeight, 36);
        graphics.drawString("退出", this.screenWidth, this.screenHeight, 40);
    }

    /**
     * Returns the base address with a UTF string from the /u resource appended when that resource
     * exists; on a read error the exception is printed and the base address is returned.
     */
    private String loadBaseUrl() {
        String url = "http://portal.example/gamecms/go/jpgd";
        InputStream is = null;
        DataInputStream dis = null;
        try {
            is = this.getClass().getResourceAsStream("/u");
            if (is != null) {
                dis = new DataInputStream(is);
                url = url + dis.readUTF();
            }
        } catch (IOException e) {
            e.printStackTrace();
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
     * Static accessors for the game's state, used by Boss and by paint.
     */
    static int getStageNumber(Game game) {
        return game.stageNumber;
    }

    static int getScreenWidth(Game game) {
        return game.screenWidth;
    }

    /**
     * Returns the array itself, so a caller's writes change the sizes used here.
     */
    static int[] getBossWidths(Game game) {
        return game.bossWidths;
    }

    static int[] getBossHeights(Game game) {
        return game.bossHeights;
    }

    static int getBossFrameCounter(Game game) {
        return game.bossFrameCounter;
    }

    static void setBossFrameCounter(Game game, int count) {
        game.bossFrameCounter = count;
    }

    static int getScreenHeight(Game game) {
        return game.screenHeight;
    }

    static Random getRandom(Game game) {
        return game.random;
    }

    static int[] getSpreadX(Game game) {
        return game.spreadX;
    }

    static int[] getSpreadY(Game game) {
        return game.spreadY;
    }

    static Boss getBoss(Game game) {
        return game.boss;
    }

    /**
     * Stores the caller's array; run also replaces this field with each aimed shot's velocity.
     */
    static void setAimVelocity(Game game, int[] velocity) {
        game.aimVelocity = velocity;
    }

    static int[] getAimVelocity(Game game) {
        return game.aimVelocity;
    }

    static int getPlayerX(Game game) {
        return game.playerX;
    }
}
