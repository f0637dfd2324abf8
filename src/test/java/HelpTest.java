/*
 * Types a key sequence on the help screen (scene 10) and checks that it sets cheatActive with a
 * short banner. It then starts a new game in which a hit leaves the single life unspent and the
 * ship comes back in play.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpTest extends GameHarness {
    @Test
    public void cheatCodeGivesUnlimitedLives() throws Exception {
        toMainMenu();
        choose(5);
        waitForState(10);
        // a wrong key on the way starts the sequence over
        for (int key : new int[] {49, 51, 48, 49, 51, 55, 57, 49, 51, 55, 57, 53}) {
            press(key);
        }
        assertFalse(((Boolean) get("cheatActive")).booleanValue());
        // One more 5 completes the sequence after the keys before it.
        press(53);
        assertTrue(((Boolean) get("cheatActive")).booleanValue());
        int banner = getInt("cheatFlashTimer");
        // The banner timer starts between 1 and 20 and counts down to 0.
        assertTrue(banner > 0 && banner <= 20);
        waitFor("flash over", () -> getInt("cheatFlashTimer") == 0);
        press(-7);
        waitForState(16);

        newGame();
        inPlay();
        shootShip();
        waitFor("hit", () -> !((Boolean) get("playerAlive")).booleanValue());
        // With the cheat on, lives stays at 1 after the hit.
        assertEquals(1, getInt("lives"));
        waitFor("back", () -> ((Boolean) get("playerAlive")).booleanValue());
        assertEquals(8, getInt("state"));
        assertNothingThrown();
    }
}
