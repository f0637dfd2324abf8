/*
 * Plays stage 2 of a new game through movement, firing, a lost life, and a kill that drops a
 * pickup. Game fields are written directly to force a weapon, a one-wave script and the ship's
 * position. Keys are held with keyDown and released with keyUp, so the ship keeps moving between
 * the two calls and stops on release.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest extends GameHarness {
    static boolean shotLive(int kind, int dx) throws Exception {
        // A shot slot must match on kind and horizontal step together; the spread check needs
        // shots with dx -40, 0 and 40.
        return anySlot("pShotActive", "pShotKind", kind, "pShotDx", dx);
    }

    @Test
    public void shipMovesFiresLosesALifeAndScores() throws Exception {
        Game game = toStage2();
        assertEquals(2, getInt("stageNumber"));
        assertEquals(83, ((int[]) get("waveScript")).length);

        // 6 and the right arrow, 8 and the down arrow
        int x = getInt("playerX");
        keyDown(54);
        waitFor("right", () -> getInt("playerX") >= x + 14);
        keyUp(54);
        int x2 = getInt("playerX");
        Thread.sleep(200);
        // The ship holds still over 200 ms once the key is released.
        assertEquals(x2, getInt("playerX"));
        keyDown(-3);
        // Key -3 moves the ship left, and key 50 moves it up, which lowers playerY.
        waitFor("left", () -> getInt("playerX") <= x2 - 14);
        keyUp(-3);
        int y = getInt("playerY");
        keyDown(50);
        waitFor("up", () -> getInt("playerY") <= y - 14);
        keyUp(50);

        // weapon type 0 level 1 and the side guns, then type 1 level 4's five-way spread
        waitFor("main gun", () -> shotLive(0, 0));
        waitFor("side guns", () -> shotLive(10, 0));
        set("attackPattern", Integer.valueOf(1));
        set("weaponLevel", Integer.valueOf(4));
        waitFor("spread", () -> shotLive(1, -40) && shotLive(1, 40) && shotLive(1, 0));
        waitFor("a wave", () -> count("enemyAlive") > 0);

        // an enemy bullet costs a life, and the ship comes back
        inPlay();
        int lives = getInt("lives");
        shootShip();
        waitFor("hit", () -> !((Boolean) get("playerAlive")).booleanValue());
        assertEquals(lives - 1, getInt("lives"));
        // Losing a life drops weaponLevel back to 1.
        assertEquals(1, getInt("weaponLevel"));
        waitFor("back", () -> ((Boolean) get("playerAlive")).booleanValue());
        // The ship comes back within 60 pixels of the bottom edge.
        assertTrue(getInt("playerY") > game.getHeight() - 60);

        // a shot enemy scores and drops its pickup: wave 24 carries ammo
        set("cheatActive", Boolean.TRUE);
        set("attackPattern", Integer.valueOf(0));
        set("weaponLevel", Integer.valueOf(2));
        // The script has 40 entries, with wave 24 first and zeros after it. With cheatActive on, a
        // hit costs no life while the centred ship fires into the wave.
        int[] script = new int[40];
        script[0] = 24;
        set("waveScript", script);
        set("waveIndex", Integer.valueOf(0));
        set("playerX", Integer.valueOf(game.getWidth() / 2));
        int score = getInt("score");
        waitFor("pickup", () -> count("spriteActive") > 0);
        // The kill adds at least 200 to the score by the time the pickup appears.
        assertTrue(getInt("score") >= score + 200);
        int[] type = (int[]) get("spriteType");
        boolean[] active = (boolean[]) get("spriteActive");
        int slot = 0;
        while (!active[slot]) {
            slot++;
        }
        // The pickup found is type 0, the one that raises the weapon level.
        assertEquals(0, type[slot]);
        set("playerX", Integer.valueOf(((int[]) get("spriteX"))[slot]));
        set("playerY", Integer.valueOf(((int[]) get("spriteY"))[slot]));
        // Moving the ship onto the pickup's coordinates collects it, raising weaponLevel from 2 to
        // 3 and freeing its slot.
        waitFor("collected", () -> getInt("weaponLevel") == 3);
        assertFalse(active[slot]);
        assertNothingThrown();
    }
}
