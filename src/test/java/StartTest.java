/*
 * Starts the MIDlet and answers the sound prompt with -6. The prompt is then dropped, sound is
 * turned on and the game shows its intro scene 1, which stays on while introTicks counts past 5.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameHarness {
    @Test
    public void soundPromptLeadsToTheIntro() throws Exception {
        GameMidlet m = start();
        waitFor("sound prompt", () -> current() == m.menu);
        Game game = m.game;
        press(-6);
        // The prompt's key handler clears midlet.menu before the press returns.
        assertNull(m.menu);
        assertTrue(game.soundEnabled);
        waitFor("game shown", () -> current() == game);
        assertEquals(1, getInt("state"));
        waitFor("intro ticks", () -> getInt("introTicks") > 5);
        assertEquals(1, getInt("state"));
    }
}
