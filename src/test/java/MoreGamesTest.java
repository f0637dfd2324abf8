/*
 * Main-menu entry 3 makes the game print a request to a web address and end its thread; the test
 * looks for that address in the printed output.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MoreGamesTest extends GameHarness {
    @Test
    public void moreGamesRequestsThePortalAndEnds() throws Exception {
        Game game = toMainMenu();
        choose(3);
        waitFor("MIDlet ended", () -> !game.gameThread.isAlive());
        assertTrue(new String(printed.toByteArray(), "UTF-8").contains("http://portal.example/gamecms/go/jpgd"));
    }
}
