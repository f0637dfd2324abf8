/*
 * Jumps from stage 1's result straight to stage 5 and kills its boss by setting its health below
 * zero. It then follows the ending scene 13 back to the title (scene 2) and on to the main menu
 * (scene 16), where the cursor is back on entry 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EndingTest extends GameHarness {
    @Test
    public void stageFiveLeadsToTheEndingAndBackToTheTitle() throws Exception {
        toMainMenu();
        newGame();
        endScript();
        waitForState(12);
        // from stage 1's result straight on to stage 5, as if stage 4's 112 enemies had flown
        set("enemyTotal", Integer.valueOf(112));
        set("stageNumber", Integer.valueOf(4));
        nextStage();
        assertEquals(5, getInt("stageNumber"));
        set("cheatActive", Boolean.TRUE);
        endScript();
        waitFor("boss in place", () -> get("boss") != null && ((Boss) get("boss")).vulnerable);
        ((Boss) get("boss")).health = -1;
        waitForState(13);
        // Select (-5) does not leave the ending; only -6 does.
        press(-5);
        assertEquals(13, getInt("state"));
        press(-6);
        waitForState(2);
        // Half a second later the title is still showing, since no key has been pressed.
        Thread.sleep(500);
        assertEquals(2, getInt("state"));
        press(-5);
        waitForState(16);
        assertEquals(1, getInt("currentMenu"));
        assertNothingThrown();
    }
}
