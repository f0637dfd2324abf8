/*
 * Gives a stage-2 game one life and shoots the ship. gameOverTicks then counts up while the play
 * scene 8 stays on. Afterwards the main menu returns as the plain menu, not the in-game one, with
 * entry 1 selected.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class GameOverTest extends GameHarness {
    @Test
    public void lastLifeLostReturnsToTheMainMenu() throws Exception {
        toStage2();
        set("lives", Integer.valueOf(1));
        shootShip();
        waitFor("last life", () -> getInt("lives") == 0);
        waitFor("mission failed", () -> getInt("gameOverTicks") >= 40);
        assertEquals(8, getInt("state"));
        // A second later the ship has still not come back.
        Thread.sleep(1000);
        assertFalse(((Boolean) get("playerAlive")).booleanValue());
        waitForState(16);
        assertFalse(((Boolean) get("inGameMenu")).booleanValue());
        assertEquals(1, getInt("currentMenu"));
        assertNothingThrown();
    }
}
