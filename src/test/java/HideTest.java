/*
 * Hides the game behind another screen and shows it again, twice. The first time is on scene 3,
 * reached from main-menu entry 6: the game switches to pause screen 19 and keeps the old scene in
 * savedState, and key 5 returns to it. The second time is in play: the game stays in scene 8 with
 * running false until -7 resumes it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class HideTest extends GameHarness {
    static void hideAndShow(Game game) throws Exception {
        Display display = Display.getDisplay(midlet);
        display.setCurrent(new Form("call"));
        waitFor("hidden", () -> current() != game);
        display.setCurrent(game);
        waitFor("shown", () -> current() == game);
        // Waits until the event thread has handled the show queued by setCurrent, so the test
        // reads state only after the game has reacted.
        flush();
    }

    @Test
    public void hidingPausesPlayOrShowsThePauseScreen() throws Exception {
        Game game = toMainMenu();
        choose(6);
        waitForState(3);
        hideAndShow(game);
        waitForState(19);
        assertEquals(3, getInt("savedState"));
        // Key 5 leaves the pause screen for the scene kept in savedState.
        press(53);
        waitForState(3);
        press(-7);
        waitForState(16);

        newGame();
        inPlay();
        hideAndShow(game);
        assertEquals(8, getInt("state"));
        assertFalse(game.running);
        press(-7);
        assertTrue(game.running);
        assertNothingThrown();
    }
}
