import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that both draws the game and runs its loop as a Runnable. All enemy and bullet state
 * lives in fixed-size parallel arrays indexed by slot.
 */
public final class Game extends Canvas implements Runnable {
   public Thread gameThread;
   private GameData gameData;

   private boolean running = true;
   private int state = 0;

   private int frameCount = 0;
   private final int screenWidth;
   private final int screenHeight;
   private boolean paused = false;
   /**
    * The type 3 burst reads the even indices 0 to 30 of both arrays, so each must hold at least 31
    * entries.
    */
   private final int[] spreadX;
   private final int[] spreadY;
   private int bestScore2 = 0;

   private int playerX;
   private int playerY;

   /**
    * Every bullet array must be at least this long, because the spawn and paint loops index them
    * up to this bound rather than by their length.
    */
   private static final int MAX_BULLETS = 100;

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

   private Image[] enemyShotImages;

   private int[] ammoCounts;
   private int[] anchorY;

   private boolean beamOn;
   private int score;

   /**
    * These arrays are parallel, one slot per enemy. Type 0 marks a slot cleared by culling or by
    * killEnemy, and no movement case handles it.
    */
   private boolean[] enemyAlive;
   private int[] enemyType;
   private int[] enemyX;
   private int[] enemyY;
   private int[] enemyPhase;
   private int[] enemyDx;
   private int[] enemyDy;
   private int[] enemyPoints;
   private int[] enemyBehavior;
   private int[] enemyTimer;

   // bullet positions are kept in tenths of a pixel
   private boolean[] bulletActive;
   private int[] bulletType;
   private int[] bulletX;
   private int[] bulletY;
   /**
    * Velocities are stored exactly as passed to spawnBullet, without the times-ten scaling applied
    * to positions.
    */
   private int[] bulletDx;
   private int[] bulletDy;

   private int highScoreCount;
   public boolean soundEnabled;

   boolean appRunning;
   
   private void updateEnemies() {
      final int cx = screenWidth / 2;
      final int by = screenHeight / 3;
      for (int i = 0; i < enemyType.length; i++) {

         // Culling runs before the alive check, so it also clears dead slots that sit off screen.
         // The margin is 100 px on the left, right and top, but only 50 px below.
         if ((enemyX[i] < -100 || enemyX[i] > screenWidth + 100 || enemyY[i] < -100 || enemyY[i] > screenHeight + 50)) {
            enemyAlive[i] = false;
            enemyType[i] = 0;
         }

         if (!enemyAlive[i])
            continue;

         switch (enemyType[i]) {
         case ENEMY_TYPE_SPEEDER:
            // Speeder path is phases 3 to 9, each clamped to its target before advancing. For
            // example, a 176 px wide screen gives cx 88, so phase 3 runs right 4 px per frame
            // until x is clamped at 78. Phase 9 then drifts left 3 px per frame until it is
            // culled. Any other phase value leaves the enemy standing still.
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
               if (enemyY[i] >= by) {
                  enemyY[i] = by;
                  enemyPhase[i] = 7;
               }
               break;

            case 7: 
               enemyDx[i] = -1;
               enemyDy[i] = 3;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               if (enemyY[i] >= by + 5) {
                  enemyY[i] = by + 5;
                  enemyPhase[i] = 8;
               }
               break;

            case 8: 
               enemyDx[i] = -2;
               enemyDy[i] = 2;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
               if (enemyY[i] >= by + 10) {
                  enemyY[i] = by + 10;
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

         case ENEMY_TYPE_SLOWER:
            // Chain is 2 to 1 to 4 to 7 to 8, with stops at half height and then 10, 15 and 17 px
            // below it. On a 208 px screen those are 104, 114, 119 and 121. Phase 8 rises 3 px per
            // frame until culled above -100.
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

         case ENEMY_TYPE_SHOTTER:
            enemyDx[i] = 0;
            enemyDy[i] = 1;
            enemyX[i] += enemyDx[i];
            enemyY[i] += enemyDy[i];

            break;

         case ENEMY_TYPE_TRACKER:
            // Descends 4 px per frame down to y 60. Vertical movement only resumes while y is
            // below 60, so once it is parked there it only slides sideways. Phase 3 means the
            // enemy is left of target and moving left, 4 means moving right, and 0 means aligned
            // with playerX.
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
            // Stepping only on even frames gives half a pixel per frame of horizontal chase.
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
            // This case never changes the phase, so its direction must already be set when the
            // enemy enters this state.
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

         case ENEMY_TYPE_DOUBLE_TRACKER:
            // Steers 1 px per frame toward the horizontal centre. An enemy right at the centre
            // therefore jitters by one pixel each frame.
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

         case ENEMY_TYPE_BIG_ONE:
            // Only even phases 2 to 8 move, all at 4 px down. Odd phases leave the enemy frozen.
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
            // final if/else always adds one more. At highScoreCount 12 the steps are (-1,4), (1,5)
            // and (1,3), a total of (1,12) per frame. enemyDx and enemyDy end up holding only the
            // last step.
            if (highScoreCount > 5) {
               enemyDx[i] = -1;
               enemyDy[i] = 4;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            if (highScoreCount > 10) {
               enemyDx[i] = 1;
               enemyDy[i] = 5;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            if (highScoreCount > 15) {
               enemyDx[i] = 0;
               enemyDy[i] = 5;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            if (highScoreCount > 20) {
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
            if (highScoreCount > 4) {
               enemyDx[i] = -1;
               enemyDy[i] = 4;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            } else if (highScoreCount > 8) {
               enemyDx[i] = 0;
               enemyDy[i] = 5;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            if (highScoreCount > 16) {
               enemyDx[i] = 1;
               enemyDy[i] = 5;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            if (highScoreCount > 20) {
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
            // Steps accumulate here as well. At highScoreCount 20 the steps are (1,5), (-2,6) and
            // (-1,6), so the enemy moves (-2,17) per frame.
            if (highScoreCount > 6) {
               enemyDx[i] = 1;
               enemyDy[i] = 5;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            if (highScoreCount > 12) {
               enemyDx[i] = -2;
               enemyDy[i] = 6;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            if (highScoreCount > 18) {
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

         case ENEMY_TYPE_ALL_EVIL:
            // Moves 7 px right and 10 px down every frame, so it is soon culled past the right
            // edge or 50 px below the screen.
            enemyDx[i] = 7;
            enemyDy[i] = 10;
            enemyX[i] += enemyDx[i];
            enemyY[i] += enemyDy[i];
            break;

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

         case ENEMY_TYPE_J_BOSS:

            // Same chase as the tracker, but it parks at y 120 instead of 60.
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

         case ENEMY_TYPE_JK_BOSS:
            // Unlike the other score-scaled types, this is a plain if/else, so exactly one step is
            // applied per frame.
            if (highScoreCount > 4) {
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
            if (highScoreCount > 6) {
               enemyDx[i] = 1;
               enemyDy[i] = 5;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            if (highScoreCount > 12) {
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
            if (highScoreCount > 5) {
               enemyDx[i] = -1;
               enemyDy[i] = 5;
               enemyX[i] += enemyDx[i];
               enemyY[i] += enemyDy[i];
            }
            if (highScoreCount > 10) {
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
    * Behaviours 0, 1 and 4 spawn a sprite of the same kind at the enemy's position, and any other
    * behaviour spawns nothing. The slot is then cleared, with its type set to 0 and its timer
    * reset, so it can be reused. i must be a valid slot index.
    */
   private void killEnemy(int i) {
      switch (enemyBehavior[i]) {
      case 0:
         spawnSprite(0, enemyX[i], enemyY[i]);
         break;
      case 1:
         spawnSprite(1, enemyX[i], enemyY[i]);

         break;
      case 4:
         spawnSprite(4, enemyX[i], enemyY[i]);

         break;
      }
      score += enemyPoints[i];
      // bestScore2 only ever rises, and only here, when a kill pushes score above it.
      if(score > bestScore2) {
         bestScore2 = score;
      }

      enemyAlive[i] = false;
      enemyTimer[i] = 0;
      enemyType[i] = 0;
   }
   
   /**
    * Takes a position in pixels and stores it in tenths. For example, x 50 becomes 500. The first
    * free slot is taken. When all MAX_BULLETS slots are active the bullet is silently dropped.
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
   
   private void paintBullets(final Graphics g) {
      for (int i = 0; i < MAX_BULLETS; i++) {
         if (bulletActive[i]) {
            // a type 3 bullet bursts into sixteen small ones once it gets low enough
            if (bulletType[i] == 3) {
               // The threshold is 160 px, which is 1600 in stored tenths. Fragments fill the free
               // slots first and the parent slot is freed only afterwards, so the burst never
               // reuses the parent's slot. With fewer than 16 free slots, the remaining fragments
               // are lost.
               if (bulletY[i] / 10 >= 160) {
                  final int x = bulletX[i] / 10;
                  final int y = bulletY[i] / 10;

                  // Each fragment uses an even entry of the spread tables with both components
                  // doubled. Fragments placed in slots after i are checked again later in this
                  // same pass.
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
               }

            }

            // The bounds are in tenths, so the margin of 100 means 10 px outside each screen edge.
            if (!(bulletX[i] >= -100 && bulletX[i] <= (screenWidth * 10) + 100 && bulletY[i] >= -100 && bulletY[i] <= (screenHeight * 10) + 100)) {
               bulletActive[i] = false;
               continue;
            }
            // With beamOn, bullets within 8 px horizontally and 5 px vertically of either
            // (ammoCounts[n], anchorY[n]) point are removed. Those two checks come first, so a
            // bullet overlapping one of them is never tested against the player.
            if (beamOn && Math.abs((bulletX[i] / 10) - ammoCounts[0]) <= 8 && Math.abs((bulletY[i] / 10) - anchorY[0]) <= 5) {
               bulletActive[i] = false;
            } else if (beamOn && Math.abs((bulletX[i] / 10) - ammoCounts[1]) <= 8 && Math.abs((bulletY[i] / 10) - anchorY[1]) <= 5) {
               bulletActive[i] = false;
            } else if (beamOn && Math.abs((bulletX[i] / 10) - playerX) <= 10 && Math.abs((bulletY[i] / 10) - playerY) <= 12) {
               bulletActive[i] = false;
               resetRound();
            } else if (paused) {
               bulletActive[i] = false;
            }
         }
      }
      // Draw pass. Types above 7 are skipped. Types 1 to 7 clip to a single cell of a horizontal
      // sprite strip and offset the image to select the frame. Anchor 20 is TOP|LEFT.
      for (int i = 0; i < MAX_BULLETS; i++) {
         if (!(bulletActive[i] && bulletType[i] <= 7)) {
            continue;
         }

         switch (bulletType[i]) {
         case 1:
            g.setClip(bulletX[i] / 10 - 5, bulletY[i] / 10 - 4, 10, 8);
            // frameCount % 4 < 2 switches between two frames every two ticks.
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
            g.setClip(bulletX[i] / 10 - 3, bulletY[i] / 10 - 3, 6, 7);
            // Four 6 px wide cells, each shown for two ticks, give offsets of 0, -6, -12 and -18
            // from the clip's left edge.
            if (frameCount % 8 < 2) {
               g.drawImage(enemyShotImages[6], bulletX[i] / 10 - 3, bulletY[i] / 10 - 3, 20);
            } else if (frameCount % 8 < 4 && frameCount % 8 >= 2) {
               g.drawImage(enemyShotImages[6], bulletX[i] / 10 - 9, bulletY[i] / 10 - 3, 20);
            } else if (frameCount % 8 < 6 && frameCount % 8 >= 4) {
               g.drawImage(enemyShotImages[6], bulletX[i] / 10 - 15, bulletY[i] / 10 - 3, 20);
            } else if (frameCount % 8 < 8 && frameCount % 8 >= 6) {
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
            // Only types 0 and below reach this branch. They are drawn centred (anchor 3,
            // HCENTER|VCENTER), under the clip left by the previous bullet or whatever the caller
            // had set.
            g.drawImage(enemyShotImages[bulletType[i]], bulletX[i] / 10, bulletY[i] / 10, 3);
            break;
         }
         // Resets the clip to the full screen so the next bullet, and anything drawn after this
         // method, is not confined to this bullet's cell.
         g.setClip(0, 0, screenWidth, screenHeight);
      }
   }

}
