/*
 * Calls the boss's fireAttack directly for stages 1 to 5, at full health and at health 1. It does
 * so at every tick up to lastTick and for patterns 0 to 12, so an out-of-range table index
 * anywhere would throw. At least one bullet must appear over all the calls.
 */
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class BossPatternTest extends GameHarness {
    @Test
    public void everyPatternStaysInsideTheDirectionTables() throws Exception {
        Game game = toMainMenu();
        boolean[] bullets = (boolean[]) get("bulletActive");
        int fired = 0;
        for (int stage = 1; stage <= 5; stage++) {
            set("stageNumber", Integer.valueOf(stage));
            Boss boss = new Boss(game);
            set("boss", boss);
            for (int health : new int[] {boss.health, 1}) {
                boss.health = health;
                for (int tick = 0; tick <= boss.lastTick; tick++) {
                    boss.tick = tick;
                    for (int pattern = 0; pattern <= 12; pattern++) {
                        // Emptying every bullet slot first leaves room for each call, so count
                        // sees only that call's shots.
                        Arrays.fill(bullets, false);
                        boss.fireAttack(pattern);
                        fired += count("bulletActive");
                    }
                }
            }
        }
        set("boss", null);
        assertTrue(fired > 0);
    }
}
