/*
 * Main-menu entry 7 opens the exit confirm, scene 20. There -7 goes back to the menu and select
 * re-opens it. Then -6 leads to the closing screen 22, whose -7 ends the game thread.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class ExitTest extends GameHarness {
    @Test
    public void exitConfirmsThenTheClosingScreenEnds() throws Exception {
        Game game = toMainMenu();
        choose(7);
        waitForState(20);
        press(-7);
        waitForState(16);
        press(-5);
        waitForState(20);
        press(-6);
        waitForState(22);
        assertNotNull(get("backImage"));
        press(-7);
        waitFor("MIDlet ended", () -> !game.gameThread.isAlive());
        // Exiting must not print the web request that the more-games entry makes.
        assertFalse(new String(printed.toByteArray(), "UTF-8").contains("portal.example"));
    }
}
