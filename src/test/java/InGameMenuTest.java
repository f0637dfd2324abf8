/*
 * In play, -7 pauses and resumes the frame loop, and -6 opens the menu scene 16 as an in-game menu
 * starting on entry 7. From that menu the test resumes play, then visits settings (scene 17) and
 * comes back. Finally it leaves for the main menu through the confirm scene 21, declining once
 * with -7 before accepting with -6.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InGameMenuTest extends GameHarness {
    @Test
    public void softKeysPauseAndOpenTheInGameMenu() throws Exception {
        Game game = toMainMenu();
        newGame();
        inPlay();

        press(-7);
        assertFalse(game.running);
        // frameCount stays the same while paused, which the 300 ms wait shows.
        int frame = getInt("frameCount");
        Thread.sleep(300);
        assertEquals(frame, getInt("frameCount"));
        press(-7);
        assertTrue(game.running);
        waitFor("play goes on", () -> getInt("frameCount") > frame);

        // in-game menu: resume
        press(-6);
        waitForState(16);
        assertTrue(((Boolean) get("inGameMenu")).booleanValue());
        // The in-game menu's cursor starts on entry 7, so select returns to play in scene 8.
        assertEquals(7, getInt("currentMenu"));
        press(-5);
        waitForState(8);

        // settings, and back to the in-game menu
        press(-6);
        waitForState(16);
        press(-2);
        // Down goes from entry 7 to 4 and then to 8, so the in-game menu has its own order of
        // entries.
        assertEquals(4, getInt("currentMenu"));
        press(-5);
        waitForState(17);
        press(-7);
        waitForState(16);
        assertTrue(((Boolean) get("inGameMenu")).booleanValue());

        // back to the main menu through its confirm, declined once
        press(-2);
        assertEquals(8, getInt("currentMenu"));
        press(-5);
        waitForState(21);
        press(-7);
        waitForState(16);
        press(-5);
        waitForState(21);
        press(-6);
        waitForState(16);
        assertFalse(((Boolean) get("inGameMenu")).booleanValue());
        assertEquals(1, getInt("currentMenu"));
        assertNothingThrown();
    }
}
