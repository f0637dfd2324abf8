/*
 * Plays a new game to stage 2 and presses the bomb key, 48, until the bomb stock runs out. The
 * three-slot bombQueue shifts left on each bomb and fills with -1 from the end. The test checks
 * the stock count, that queue, and the kind of each bomb fired. It also checks that enemy bullets
 * are cleared only while bombs remain, and that the key does nothing once the stock is 0.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BombTest extends GameHarness {
    static boolean bulletAt(int x, int y) throws Exception {
        // Bullet slots hold coordinates scaled by ten, so bulletAt(30, 100) looks for a live slot
        // holding 300 and 1000.
        return anySlot("bulletActive", "bulletX", x * 10, "bulletY", y * 10);
    }

    @Test
    public void bombsClearEnemyBulletsWhileTheQueueLasts() throws Exception {
        Game game = toStage2();
        assertEquals(3, getInt("bombStock"));
        assertArrayEquals(new int[] {0, 1, 2}, (int[]) get("bombQueue"));
        game.spawnBullet(5, 30, 100, 0, 0);
        game.spawnBullet(6, 200, 60, 0, 0);
        assertTrue(bulletAt(30, 100));

        press(48);
        assertEquals(2, getInt("bombStock"));
        assertArrayEquals(new int[] {1, 2, -1}, (int[]) get("bombQueue"));
        waitFor("bullets cleared", () -> !bulletAt(30, 100) && !bulletAt(200, 60));
        // The test treats bombTicks reaching 20 as the end of a bomb and waits for it before the
        // next press.
        waitFor("bomb over", () -> getInt("bombTicks") >= 20);

        press(48);
        // Each press fires the kind at the front of the queue: 0 first, then 1, then 2.
        assertEquals(1, getInt("bombKind"));
        press(48);
        assertEquals(2, getInt("bombKind"));
        assertEquals(0, getInt("bombStock"));
        assertArrayEquals(new int[] {-1, -1, -1}, (int[]) get("bombQueue"));

        // with no bombs left the key does nothing
        waitFor("bomb over", () -> getInt("bombTicks") >= 20);
        game.spawnBullet(5, 30, 100, 0, 0);
        press(48);
        assertTrue(getInt("bombTicks") >= 20);
        // The pause gives the game frames in which a bomb, had one fired, would have cleared this
        // bullet.
        Thread.sleep(300);
        assertTrue(bulletAt(30, 100));
        assertNothingThrown();
    }
}
