/*
 * A stage boss enemy whose stats, entry position and image are chosen by the owner game's stage
 * number in the constructor. fireAttack spawns bullets through the owner's spawnBullet according
 * to a pattern number, the tick counter and health measured against fractions of maxHealth.
 * takeDamage lowers health while the boss is active and vulnerable, and drawDeathExplosion draws a
 * death animation keyed on deathFrame through the owner's explosion routines. This class only
 * reads tick, deathFrame, x and y and never sets vulnerable to true, so code holding the instance
 * has to drive them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Boss {
   int x;
   int y;
   int dx;
   int dy;
   int health;
   /**
    * Reference value for the phase tests in fireAttack (half or a third of it), kept apart from
    * the starting health.
    */
   private int maxHealth;
   int scoreValue;
   boolean active;
   boolean vulnerable;
   boolean defeated;
   Image image;
   int deathFrame;
   /**
    * Frame counter that the attack patterns test against windows and moduli; a negative value
    * gives negative remainders, which match none of the positive residues tested.
    */
   int tick;
   boolean hitFlash;
   int lastTick;
   int width;
   int height;
   /**
    * Set to 8 by attack pattern 6 on each of its three volleys; nothing else in this class changes
    * it.
    */
   int burst;
   final Game owner;

   Boss(Game game) {
      this.owner = game;
      this.active = true;
      this.vulnerable = false;
      this.defeated = false;
      this.deathFrame = 0;
      this.tick = 0;
      this.hitFlash = false;
      this.burst = 0;
      // Stages outside 1 to 5 match no case, leaving position, speed, health and lastTick at zero.
      switch(Game.getStageNumber(game)) {
      case 1:
         this.x = Game.getScreenWidth(game) / 2;
         // Starts 80 units above the top edge, horizontally centred on the screen.
         this.y = -80;
         this.dx = 1;
         this.dy = 2;
         this.health = 3200;
         this.maxHealth = 3200;
         this.scoreValue = 20000;
         this.lastTick = 200;
         break;
      case 2:
         this.x = Game.getScreenWidth(game) / 2;
         this.y = -80;
         this.dx = 1;
         this.dy = 2;
         this.health = 2500;
         // Stages 2 to 4 set health and maxHealth apart, so stage 2 enters its half-health phase
         // at 1500 although it starts at 2500, and stage 3 starts at 3500 against the same 1500
         // threshold.
         this.maxHealth = 3000;
         this.scoreValue = 40000;
         this.lastTick = 372;
         break;
      case 3:
         this.x = Game.getScreenWidth(game) / 2;
         this.y = -80;
         this.dx = 1;
         this.dy = 2;
         this.health = 3500;
         this.maxHealth = 3000;
         this.scoreValue = 40000;
         this.lastTick = 372;
         break;
      case 4:
         this.x = Game.getScreenWidth(game) / 2;
         this.y = -80;
         this.dx = 1;
         this.dy = 2;
         this.health = 4500;
         this.maxHealth = 4000;
         this.scoreValue = 40000;
         this.lastTick = 372;
         break;
      case 5:
         this.x = Game.getScreenWidth(game) / 2;
         this.y = -80;
         this.dx = 1;
         this.dy = 2;
         this.health = 6000;
         this.maxHealth = 6000;
         this.scoreValue = 40000;
         this.lastTick = 372;
      }

      // The boss size tables are indexed directly by stage, so each needs at least stage + 1
      // entries.
      this.width = Game.getBossWidths(game)[Game.getStageNumber(game)];
      this.height = Game.getBossHeights(game)[Game.getStageNumber(game)];

      try {
         this.image = Image.createImage("/boss_" + Game.getStageNumber(game) + ".png");
      } catch (Exception e) {
         // the image stays null if it cannot be loaded
      }

   }

   /**
    * The first 20 frames draw three small explosions; after that, eight bursts spread outward 2
    * pixels per frame in each direction, e.g. 10 pixels from centre at frame 25.
    */
   protected final void drawDeathExplosion(Graphics g) {
      int step;
      if(this.deathFrame < 20) {
         this.owner.drawExplosion(g, this.deathFrame, this.x - 20, this.y - 20);
         this.owner.drawExplosion(g, this.deathFrame, this.x + 20, this.y - 20);
         this.owner.drawExplosion(g, this.deathFrame, this.x, this.y);
      } else {
         step = this.deathFrame - 20;
         this.owner.drawBigExplosion(g, step, this.x - (step << 1), this.y - (step << 1));
         this.owner.drawBigExplosion(g, step, this.x, this.y - (step << 1));
         this.owner.drawBigExplosion(g, step, this.x + (step << 1), this.y - (step << 1));
         this.owner.drawBigExplosion(g, step, this.x - (step << 1), this.y);
         this.owner.drawBigExplosion(g, step, this.x + (step << 1), this.y);
         this.owner.drawBigExplosion(g, step, this.x - (step << 1), this.y + (step << 1));
         this.owner.drawBigExplosion(g, step, this.x, this.y + (step << 1));
         this.owner.drawBigExplosion(g, step, this.x + (step << 1), this.y + (step << 1));
      }

   }

   /**
    * Spawns this frame's bullets for the given pattern: spawnBullet takes a bullet kind, a spawn
    * point and a velocity. Does nothing while inactive or for a pattern outside 0 to 12. Entries
    * read from the spread tables reach index 34 (patterns 3 and 8), so both tables need at least
    * 35 entries.
    */
   protected final void fireAttack(int pattern) {
      int index;
      if(this.active) {
         switch(pattern) {
         case 0:
            // Alternates two four-bullet fans every 4 ticks: the outer fan (x speeds ±16, ±8) at
            // tick % 8 == 4 and the inner fan (±12, ±4) at tick % 8 == 0.
            if(this.tick % 8 == 4) {
               this.owner.spawnBullet(5, this.x, this.y - 5, -16, 25);
               this.owner.spawnBullet(5, this.x, this.y - 3, -8, 25);
               this.owner.spawnBullet(5, this.x, this.y - 3, 8, 25);
               this.owner.spawnBullet(5, this.x, this.y - 5, 16, 25);
            } else if(this.tick % 8 == 0) {
               this.owner.spawnBullet(5, this.x, this.y - 4, -12, 25);
               this.owner.spawnBullet(5, this.x, this.y - 2, -4, 25);
               this.owner.spawnBullet(5, this.x, this.y - 2, 4, 25);
               this.owner.spawnBullet(5, this.x, this.y - 4, 12, 25);
            }
            break;
         case 1:
            // Every 5 ticks one side fires a 2 by 3 block of straight-down bullets: columns x-30
            // and x-10 at tick % 10 == 0, then x+10 and x+30 (x-20+40-10 = x+10) at tick % 10 ==
            // 5, each at heights y+20, y+10 and y.
            if(this.tick % 10 == 0) {
               this.owner.spawnBullet(5, this.x - 20 - 10, this.y + 20, 0, 70);
               this.owner.spawnBullet(5, this.x - 10, this.y + 20, 0, 70);
               this.owner.spawnBullet(5, this.x - 20 - 10, this.y - 10 + 20, 0, 70);
               this.owner.spawnBullet(5, this.x - 10, this.y - 10 + 20, 0, 70);
               this.owner.spawnBullet(5, this.x - 20 - 10, this.y - 20 + 20, 0, 70);
               this.owner.spawnBullet(5, this.x - 10, this.y - 20 + 20, 0, 70);
            } else if(this.tick % 10 == 5) {
               this.owner.spawnBullet(5, this.x - 20 + 40 - 10, this.y + 20, 0, 70);
               this.owner.spawnBullet(5, this.x + 40 - 10, this.y + 20, 0, 70);
               this.owner.spawnBullet(5, this.x - 20 + 40 - 10, this.y - 10 + 20, 0, 70);
               this.owner.spawnBullet(5, this.x + 40 - 10, this.y - 10 + 20, 0, 70);
               this.owner.spawnBullet(5, this.x - 20 + 40 - 10, this.y - 20 + 20, 0, 70);
               this.owner.spawnBullet(5, this.x + 40 - 10, this.y - 20 + 20, 0, 70);
            }
            break;
         case 2:
            // nextInt() % 16 lies in -15..15, its absolute value in 0..15, so adding 16 picks one
            // of the upper 16 spread entries, 16..31.
            index = Math.abs(Game.getRandom(this.owner).nextInt() % 16) + 16;
            this.owner.spawnBullet(0, this.x - 12, this.y + 12, Game.getSpreadX(this.owner)[index] * 3, Game.getSpreadY(this.owner)[index] * 3);
            index = Math.abs(Game.getRandom(this.owner).nextInt() % 16) + 16;
            this.owner.spawnBullet(0, this.x, this.y + 6, Game.getSpreadX(this.owner)[index] * 3, Game.getSpreadY(this.owner)[index] * 3);
            index = Math.abs(Game.getRandom(this.owner).nextInt() % 16) + 16;
            this.owner.spawnBullet(0, this.x + 12, this.y + 12, Game.getSpreadX(this.owner)[index] * 3, Game.getSpreadY(this.owner)[index] * 3);
            break;
         case 3:
            index = 0;
            // index is tick/2 for ticks 0-19 and (tick-20)/2 for 20-39, so 0..9, and (index << 1)
            // + 16 walks the even entries 16..34; tick 25 gives index 2 and entry 20. Other ticks
            // reuse entry 16.
            if(this.tick >= 0 && this.tick < 20) {
               index = this.tick >> 1;
            } else if(this.tick >= 20 && this.tick < 40) {
               index = this.tick - 20 >> 1;
            }

            // Above half health a mirrored pair leaves the centre at four times the entry; below
            // half two mirrored pairs leave x-22 and x+22 at six times it.
            if(this.health >= this.maxHealth / 2) {
               this.owner.spawnBullet(5, this.x, this.y, Game.getSpreadX(this.owner)[(index << 1) + 16] << 2, Game.getSpreadY(this.owner)[(index << 1) + 16] << 2);
               this.owner.spawnBullet(5, this.x, this.y, -Game.getSpreadX(this.owner)[(index << 1) + 16] << 2, Game.getSpreadY(this.owner)[(index << 1) + 16] << 2);
            } else {
               this.owner.spawnBullet(5, this.x - 22, this.y + 20, Game.getSpreadX(this.owner)[(index << 1) + 16] * 6, Game.getSpreadY(this.owner)[(index << 1) + 16] * 6);
               this.owner.spawnBullet(5, this.x - 22, this.y + 20, -Game.getSpreadX(this.owner)[(index << 1) + 16] * 6, Game.getSpreadY(this.owner)[(index << 1) + 16] * 6);
               this.owner.spawnBullet(5, this.x + 22, this.y + 20, Game.getSpreadX(this.owner)[(index << 1) + 16] * 6, Game.getSpreadY(this.owner)[(index << 1) + 16] * 6);
               this.owner.spawnBullet(5, this.x + 22, this.y + 20, -Game.getSpreadX(this.owner)[(index << 1) + 16] * 6, Game.getSpreadY(this.owner)[(index << 1) + 16] * 6);
            }
            break;
         case 4:
            // Above half health, every 6th tick fires six mirrored pairs from entries 18, 20 ...
            // 28; below half the same fan fires on every call with bullet kind 1 at eight times
            // the entry.
            if(this.health >= this.maxHealth / 2 && this.tick % 6 == 0) {
               for(index = 2; index <= 12; index += 2) {
                  this.owner.spawnBullet(0, this.x - 9, this.y - 4, Game.getSpreadX(this.owner)[index + 16] * 6, Game.getSpreadY(this.owner)[index + 16] * 6);
                  this.owner.spawnBullet(0, this.x + 9, this.y - 4, -Game.getSpreadX(this.owner)[index + 16] * 6, Game.getSpreadY(this.owner)[index + 16] * 6);
               }
            } else if(this.health < this.maxHealth / 2) {
               for(index = 2; index <= 12; index += 2) {
                  this.owner.spawnBullet(1, this.x - 9, this.y - 4, Game.getSpreadX(this.owner)[index + 16] << 3, Game.getSpreadY(this.owner)[index + 16] << 3);
                  this.owner.spawnBullet(1, this.x + 9, this.y - 4, -Game.getSpreadX(this.owner)[index + 16] << 3, Game.getSpreadY(this.owner)[index + 16] << 3);
               }
            }
            break;
         case 5:
            // Either health branch fires a mirrored pair of kind 1 bullets at four times the entry
            // tick % 32, so the pair sweeps all 32 entries every 32 ticks.
            index = this.tick % 32;
            if(this.health >= this.maxHealth / 2) {
               this.owner.spawnBullet(1, this.x, this.y, Game.getSpreadX(this.owner)[index] << 2, Game.getSpreadY(this.owner)[index] << 2);
               this.owner.spawnBullet(1, this.x, this.y, -Game.getSpreadX(this.owner)[index] << 2, Game.getSpreadY(this.owner)[index] << 2);
            } else {
               this.owner.spawnBullet(1, this.x, this.y, Game.getSpreadX(this.owner)[index] << 2, Game.getSpreadY(this.owner)[index] << 2);
               this.owner.spawnBullet(1, this.x, this.y, -Game.getSpreadX(this.owner)[index] << 2, Game.getSpreadY(this.owner)[index] << 2);
            }
            break;
         case 6:
            // Fires only on ticks 215, 235 and 255, adding a single kind 7 bullet straight down.
            if(this.tick == 215 || this.tick == 235 || this.tick == 255) {
               this.burst = 8;
               this.owner.spawnBullet(7, this.x, this.y, 0, 40);

               // Both streams negate the X entry, so the nine bullets from x-32 and from x+32 fan
               // out on the same side, over entries 16, 18 ... 32.
               for(index = 0; index < 9; ++index) {
                  this.owner.spawnBullet(5, this.x - 32, this.y, -Game.getSpreadX(this.owner)[(index << 1) + 16] * 6, Game.getSpreadY(this.owner)[(index << 1) + 16] * 6);
                  this.owner.spawnBullet(5, this.x + 32, this.y, -Game.getSpreadX(this.owner)[(index << 1) + 16] * 6, Game.getSpreadY(this.owner)[(index << 1) + 16] * 6);
               }
            }
            break;
         case 7:
            if(Game.getStageNumber(this.owner) == 4) {
               // The windows test the tick of the owner's boss while the offset uses this
               // instance's tick; they agree when this object is that boss.
               if(Game.getBoss(this.owner).tick >= 280 && Game.getBoss(this.owner).tick < 286) {
                  // Eight bullets whose directions turn with the offset 0..5; at tick 283 the
                  // offset is 3, giving (30,-60), (-30,60), (60,30), (-60,-30), (81,-39), (39,81),
                  // (-39,-81) and (-81,39).
                  index = this.tick - 280;
                  this.owner.spawnBullet(5, this.x, this.y, index * 10, -60);
                  this.owner.spawnBullet(5, this.x, this.y, -index * 10, 60);
                  this.owner.spawnBullet(5, this.x, this.y, 60, index * 10);
                  this.owner.spawnBullet(5, this.x, this.y, -60, -index * 10);
                  this.owner.spawnBullet(5, this.x, this.y, 60 + index * 7, -60 + index * 7);
                  this.owner.spawnBullet(5, this.x, this.y, 60 - index * 7, 60 + index * 7);
                  this.owner.spawnBullet(5, this.x, this.y, -60 + index * 7, -60 - index * 7);
                  this.owner.spawnBullet(5, this.x, this.y, -60 - index * 7, 60 - index * 7);
               } else if(Game.getBoss(this.owner).tick >= 300 && Game.getBoss(this.owner).tick < 306) {
                  index = this.tick - 300;
                  this.owner.spawnBullet(5, this.x, this.y, index * 10, -60);
                  this.owner.spawnBullet(5, this.x, this.y, -index * 10, 60);
                  this.owner.spawnBullet(5, this.x, this.y, 60, index * 10);
                  this.owner.spawnBullet(5, this.x, this.y, -60, -index * 10);
                  this.owner.spawnBullet(5, this.x, this.y, 60 + index * 7, -60 + index * 7);
                  this.owner.spawnBullet(5, this.x, this.y, 60 - index * 7, 60 + index * 7);
                  this.owner.spawnBullet(5, this.x, this.y, -60 + index * 7, -60 - index * 7);
                  this.owner.spawnBullet(5, this.x, this.y, -60 - index * 7, 60 - index * 7);
               }
            } else if(Game.getBoss(this.owner).tick >= 280 && Game.getBoss(this.owner).tick < 286) {
               index = this.tick - 280;
               this.owner.spawnBullet(5, this.x, this.y, index * 10, -60);
               this.owner.spawnBullet(5, this.x, this.y, -index * 10, 60);
               this.owner.spawnBullet(5, this.x, this.y, 60, index * 10);
               this.owner.spawnBullet(5, this.x, this.y, -60, -index * 10);
               this.owner.spawnBullet(5, this.x, this.y, 60 + index * 7, -60 + index * 7);
               this.owner.spawnBullet(5, this.x, this.y, 60 - index * 7, 60 + index * 7);
               this.owner.spawnBullet(5, this.x, this.y, -60 + index * 7, -60 - index * 7);
               this.owner.spawnBullet(5, this.x, this.y, -60 - index * 7, 60 - index * 7);
            } else if(Game.getBoss(this.owner).tick >= 290 && Game.getBoss(this.owner).tick < 296) {
               index = this.tick - 290;
               this.owner.spawnBullet(6, this.x, this.y, -index * 10, -60);
               this.owner.spawnBullet(6, this.x, this.y, index * 10, 60);
               this.owner.spawnBullet(6, this.x, this.y, -60, index * 10);
               this.owner.spawnBullet(6, this.x, this.y, 60, -index * 10);
               this.owner.spawnBullet(6, this.x, this.y, -60 - index * 7, -60 + index * 7);
               this.owner.spawnBullet(6, this.x, this.y, -60 + index * 7, 60 + index * 7);
               this.owner.spawnBullet(6, this.x, this.y, 60 - index * 7, -60 - index * 7);
               this.owner.spawnBullet(6, this.x, this.y, 60 + index * 7, 60 - index * 7);
            } else if(Game.getBoss(this.owner).tick >= 300 && Game.getBoss(this.owner).tick < 306) {
               index = this.tick - 300;
               this.owner.spawnBullet(5, this.x, this.y, index * 10, -60);
               this.owner.spawnBullet(5, this.x, this.y, -index * 10, 60);
               this.owner.spawnBullet(5, this.x, this.y, 60, index * 10);
               this.owner.spawnBullet(5, this.x, this.y, -60, -index * 10);
               this.owner.spawnBullet(5, this.x, this.y, 60 + index * 7, -60 + index * 7);
               this.owner.spawnBullet(5, this.x, this.y, 60 - index * 7, 60 + index * 7);
               this.owner.spawnBullet(5, this.x, this.y, -60 + index * 7, -60 - index * 7);
               this.owner.spawnBullet(5, this.x, this.y, -60 - index * 7, 60 - index * 7);
            } else if(Game.getBoss(this.owner).tick >= 310 && Game.getBoss(this.owner).tick < 316) {
               index = this.tick - 310;
               this.owner.spawnBullet(6, this.x, this.y, -index * 10, -60);
               this.owner.spawnBullet(6, this.x, this.y, index * 10, 60);
               this.owner.spawnBullet(6, this.x, this.y, -60, index * 10);
               this.owner.spawnBullet(6, this.x, this.y, 60, -index * 10);
               this.owner.spawnBullet(6, this.x, this.y, -60 - index * 7, -60 + index * 7);
               this.owner.spawnBullet(6, this.x, this.y, -60 + index * 7, 60 + index * 7);
               this.owner.spawnBullet(6, this.x, this.y, 60 - index * 7, -60 - index * 7);
               this.owner.spawnBullet(6, this.x, this.y, 60 + index * 7, 60 - index * 7);
            }
            break;
         case 8:
            // Each of the ten-tick windows from 150 to 189 steps once through the even entries
            // 16..34, with the X sign flipping from window to window so the sweep goes back and
            // forth.
            if(this.health >= this.maxHealth / 2) {
               if(this.tick >= 150 && this.tick < 160) {
                  index = this.tick - 150;
                  this.owner.spawnBullet(1, this.x, this.y, -Game.getSpreadX(this.owner)[(index << 1) + 16] * 6, Game.getSpreadY(this.owner)[(index << 1) + 16] * 6);
               }

               if(this.tick >= 160 && this.tick < 170) {
                  index = this.tick - 160;
                  this.owner.spawnBullet(1, this.x, this.y, Game.getSpreadX(this.owner)[(index << 1) + 16] * 6, Game.getSpreadY(this.owner)[(index << 1) + 16] * 6);
               }

               if(this.tick >= 170 && this.tick < 180) {
                  index = this.tick - 170;
                  this.owner.spawnBullet(1, this.x, this.y, -Game.getSpreadX(this.owner)[(index << 1) + 16] * 6, Game.getSpreadY(this.owner)[(index << 1) + 16] * 6);
               }

               if(this.tick >= 180 && this.tick < 190) {
                  index = this.tick - 180;
                  this.owner.spawnBullet(1, this.x, this.y, Game.getSpreadX(this.owner)[(index << 1) + 16] * 6, Game.getSpreadY(this.owner)[(index << 1) + 16] * 6);
               }
            } else {
               // Below half health each window fires a pair from x-25 and x+25 at y+25; only the
               // first window uses kind 1, the rest kind 6.
               if(this.tick >= 150 && this.tick < 160) {
                  index = this.tick - 150;
                  this.owner.spawnBullet(1, this.x - 25, this.y + 25, -Game.getSpreadX(this.owner)[(index << 1) + 16] * 6, Game.getSpreadY(this.owner)[(index << 1) + 16] * 6);
                  this.owner.spawnBullet(1, this.x + 25, this.y + 25, Game.getSpreadX(this.owner)[(index << 1) + 16] * 6, Game.getSpreadY(this.owner)[(index << 1) + 16] * 6);
               }

               if(this.tick >= 160 && this.tick < 170) {
                  index = this.tick - 160;
                  this.owner.spawnBullet(6, this.x - 25, this.y + 25, Game.getSpreadX(this.owner)[(index << 1) + 16] * 6, Game.getSpreadY(this.owner)[(index << 1) + 16] * 6);
                  this.owner.spawnBullet(6, this.x + 25, this.y + 25, -Game.getSpreadX(this.owner)[(index << 1) + 16] * 6, Game.getSpreadY(this.owner)[(index << 1) + 16] * 6);
               }

               if(this.tick >= 170 && this.tick < 180) {
                  index = this.tick - 170;
                  this.owner.spawnBullet(6, this.x - 25, this.y + 25, -Game.getSpreadX(this.owner)[(index << 1) + 16] * 6, Game.getSpreadY(this.owner)[(index << 1) + 16] * 6);
                  this.owner.spawnBullet(6, this.x + 25, this.y + 25, Game.getSpreadX(this.owner)[(index << 1) + 16] * 6, Game.getSpreadY(this.owner)[(index << 1) + 16] * 6);
               }

               if(this.tick >= 180 && this.tick < 190) {
                  index = this.tick - 180;
                  this.owner.spawnBullet(6, this.x - 25, this.y + 25, Game.getSpreadX(this.owner)[(index << 1) + 16] * 6, Game.getSpreadY(this.owner)[(index << 1) + 16] * 6);
                  this.owner.spawnBullet(6, this.x + 25, this.y + 25, -Game.getSpreadX(this.owner)[(index << 1) + 16] * 6, Game.getSpreadY(this.owner)[(index << 1) + 16] * 6);
               }
            }
            break;
         case 9:
            // Three independent random directions from the upper half of the spread tables, at
            // eight times the entry.
            index = Math.abs(Game.getRandom(this.owner).nextInt() % 16) + 16;
            this.owner.spawnBullet(0, this.x, this.y, Game.getSpreadX(this.owner)[index] << 3, Game.getSpreadY(this.owner)[index] << 3);
            index = Math.abs(Game.getRandom(this.owner).nextInt() % 16) + 16;
            this.owner.spawnBullet(0, this.x, this.y, Game.getSpreadX(this.owner)[index] << 3, Game.getSpreadY(this.owner)[index] << 3);
            index = Math.abs(Game.getRandom(this.owner).nextInt() % 16) + 16;
            this.owner.spawnBullet(0, this.x, this.y, Game.getSpreadX(this.owner)[index] << 3, Game.getSpreadY(this.owner)[index] << 3);
            break;
         case 10:
            // The tests use > and <=, so at exactly half of maxHealth the random shot stops and
            // the aimed volley applies.
            if(this.health > this.maxHealth / 2) {
               index = Math.abs(Game.getRandom(this.owner).nextInt() % 16) + 16;
               this.owner.spawnBullet(5, this.x, this.y, Game.getSpreadX(this.owner)[index] << 2, Game.getSpreadY(this.owner)[index] << 2);
            }

            // On stages 2 and 3 at or below half health two aimed shots fire when tick - 40 is a
            // multiple of 60 (ticks 40, 100, 160 ...), toward the points (80,180) and (160,180).
            if(this.health <= this.maxHealth / 2 && Game.getStageNumber(this.owner) == 2 || this.health <= this.maxHealth / 2 && Game.getStageNumber(this.owner) == 3) {
               if((index = this.tick - 40) % 60 == 0) {
                  // computeVelocity's result is stored on the owner and read back by the next
                  // spawnBullet, so each set has to come right before its spawn or the bullet
                  // takes the previous aim.
                  Game.setAimVelocity(this.owner, Game.computeVelocity(this.x, this.y, 80, 180, 4));
                  this.owner.spawnBullet(3, this.x - 30, this.y, Game.getAimVelocity(this.owner)[0], Game.getAimVelocity(this.owner)[1]);
                  Game.setAimVelocity(this.owner, Game.computeVelocity(this.x, this.y, 160, 180, 4));
                  this.owner.spawnBullet(3, this.x + 30, this.y, Game.getAimVelocity(this.owner)[0], Game.getAimVelocity(this.owner)[1]);
               }
            } else if(this.health <= this.maxHealth / 2 && (index = this.tick - 40) % 60 == 0) {
               Game.setAimVelocity(this.owner, Game.computeVelocity(this.x, this.y, 48, 180, 4));
               this.owner.spawnBullet(3, this.x - 30, this.y, Game.getAimVelocity(this.owner)[0], Game.getAimVelocity(this.owner)[1]);
               Game.setAimVelocity(this.owner, Game.computeVelocity(this.x, this.y, 96, 180, 4));
               this.owner.spawnBullet(3, this.x + 30, this.y, Game.getAimVelocity(this.owner)[0], Game.getAimVelocity(this.owner)[1]);
               Game.setAimVelocity(this.owner, Game.computeVelocity(this.x, this.y, 144, 180, 4));
               this.owner.spawnBullet(3, this.x - 30, this.y, Game.getAimVelocity(this.owner)[0], Game.getAimVelocity(this.owner)[1]);
               Game.setAimVelocity(this.owner, Game.computeVelocity(this.x, this.y, 192, 180, 4));
               this.owner.spawnBullet(3, this.x + 30, this.y, Game.getAimVelocity(this.owner)[0], Game.getAimVelocity(this.owner)[1]);
            }
            break;
         case 11:
            // This pattern switches phase at one third of maxHealth instead of half.
            if(this.health >= this.maxHealth / 3) {
               // (tick - 120) % 10 == 0 holds exactly when tick is a multiple of 10.
               if((index = this.tick - 120) % 10 == 0) {
                  // Aims at the bottom edge a third of the way across when the player is at or
                  // right of the boss, otherwise two thirds across; a width of 240 gives x = 80 or
                  // 160.
                  if(Game.getPlayerX(this.owner) >= this.x) {
                     Game.setAimVelocity(this.owner, Game.computeVelocity(this.x, this.y, Game.getScreenWidth(this.owner) / 3, Game.getScreenHeight(this.owner), 4));
                     this.owner.spawnBullet(4, this.x, this.y, Game.getAimVelocity(this.owner)[0], Game.getAimVelocity(this.owner)[1]);
                  } else {
                     Game.setAimVelocity(this.owner, Game.computeVelocity(this.x, this.y, Game.getScreenWidth(this.owner) / 3 << 1, Game.getScreenHeight(this.owner), 4));
                     this.owner.spawnBullet(4, this.x, this.y, Game.getAimVelocity(this.owner)[0], Game.getAimVelocity(this.owner)[1]);
                  }
               }
            } else if((index = this.tick - 120) % 10 == 0) {
               this.owner.spawnBullet(2, this.x, this.y, -60, 20);
               this.owner.spawnBullet(2, this.x, this.y, 60, 20);
            }
            break;
         case 12:
            if(this.health >= this.maxHealth / 2) {
               // For ticks below 130 the remainder is negative, hits default and fires nothing;
               // from 130 on a nine-tick cycle swings a three-bullet fan from centre to the far
               // left (residue 2), back through centre (4) to the far right (6) and back.
               switch((index = this.tick - 130) % 9) {
               case 0:
               case 4:
               case 8:
                  this.owner.spawnBullet(5, this.x, this.y + 15, -20, 90);
                  this.owner.spawnBullet(5, this.x, this.y + 15, 0, 100);
                  this.owner.spawnBullet(5, this.x, this.y + 15, 20, 90);
                  // Returning here keeps the random volley below from firing while health is at
                  // least half.
                  return;
               case 1:
               case 3:
                  this.owner.spawnBullet(5, this.x, this.y + 15, -40, 80);
                  this.owner.spawnBullet(5, this.x, this.y + 15, -20, 90);
                  this.owner.spawnBullet(5, this.x, this.y + 15, 0, 100);
                  return;
               case 2:
                  this.owner.spawnBullet(5, this.x, this.y + 15, -60, 70);
                  this.owner.spawnBullet(5, this.x, this.y + 15, -40, 80);
                  this.owner.spawnBullet(5, this.x, this.y + 15, -20, 90);
                  return;
               case 5:
               case 7:
                  this.owner.spawnBullet(5, this.x, this.y + 15, 40, 80);
                  this.owner.spawnBullet(5, this.x, this.y + 15, 20, 90);
                  this.owner.spawnBullet(5, this.x, this.y + 15, 0, 100);
                  return;
               case 6:
                  this.owner.spawnBullet(5, this.x, this.y + 15, 60, 70);
                  this.owner.spawnBullet(5, this.x, this.y + 15, 40, 80);
                  this.owner.spawnBullet(5, this.x, this.y + 15, 20, 90);
                  return;
               default:
                  return;
               }
            }

            // Reached only below half health: three random directions from entries 16..31 at eight
            // times the entry.
            index = Math.abs(Game.getRandom(this.owner).nextInt() % 16) + 16;
            this.owner.spawnBullet(0, this.x, this.y, Game.getSpreadX(this.owner)[index] << 3, Game.getSpreadY(this.owner)[index] << 3);
            index = Math.abs(Game.getRandom(this.owner).nextInt() % 16) + 16;
            this.owner.spawnBullet(0, this.x, this.y, Game.getSpreadX(this.owner)[index] << 3, Game.getSpreadY(this.owner)[index] << 3);
            index = Math.abs(Game.getRandom(this.owner).nextInt() % 16) + 16;
            this.owner.spawnBullet(0, this.x, this.y, Game.getSpreadX(this.owner)[index] << 3, Game.getSpreadY(this.owner)[index] << 3);
         }
      }

   }

   /**
    * Damage counts only while the boss is active and vulnerable; health is not clamped and can go
    * below zero, and nothing in this class checks it or sets defeated.
    */
   protected final void takeDamage(int amount) {
      if(this.active && this.vulnerable) {
         this.health -= amount;
      }

   }
}
