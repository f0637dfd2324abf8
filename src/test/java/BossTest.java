import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class BossTest extends GameHarness {
    @Test
    public void bossEntersFiresTakesDamageAndExplodes() throws Exception {
        // stage 1 has no boss fight: it ends when its script runs out
        toMainMenu();
        newGame();
        endScript();
        waitForState(12);
        assertEquals(1, getInt("stageNumber"));
        nextStage();

        endScript();
        waitFor("boss enters", () -> get("boss") != null);
        Boss boss = (Boss) get("boss");
        assertNull(get("pendingBoss"));
        assertEquals(2500, boss.health);
        // The boss enters from above the screen and only becomes vulnerable once it is in place.
        assertTrue(boss.y < 0);
        waitFor("boss in place", () -> boss.vulnerable);
        set("cheatActive", Boolean.TRUE);
        // stage 2 opens with pattern 1: straight-down blocks of shots
        waitFor("boss fire", () -> anySlot("bulletActive", "bulletDy", 70));
        set("playerX", Integer.valueOf(boss.x));
        waitFor("boss hit", () -> boss.health < 2500);

        // the third bomb's wall sweeps past the boss and hurts it once a frame, not once per enemy slot;
        // the ship moves off the boss and its shots in flight are cleared, so only the wall hurts it
        set("playerX", Integer.valueOf(5));
        Arrays.fill((boolean[]) get("pShotActive"), false);
        set("bombQueue", new int[] {2, -1, -1});
        set("bombStock", Integer.valueOf(1));
        int before = boss.health;
        press(48);
        waitFor("wall gone", () -> !anySlot("pShotActive", "pShotKind", 5));
        // The lower bound shows the wall reached the boss, and the upper bound shows the damage
        // was not repeated for each slot.
        assertTrue(before - boss.health >= 15);
        assertTrue(before - boss.health < 100);

        // The ship's fire finishes off the low health, and the cheat keeps the ship alive in the
        // meantime.
        boss.health = 12;
        int score = getInt("score");
        waitFor("boss down", () -> !boss.active);
        // The kill is worth 40000, and the 1000 delta allows for other kills scored in the
        // meantime.
        assertEquals(score + 40000, getInt("score"), 1000);
        waitFor("stage cleared", () -> ((Boolean) get("stageCleared")).booleanValue());
        assertFalse(boss.active);
        waitForState(12);
        assertNothingThrown();
    }
}
