/*
 * Starts with sound on, waits for the music player to start and skips the intro. It then opens
 * settings (main-menu entry 4, scene 17) and checks that -4 turns sound and music off and key 4
 * turns them back on.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class SettingsTest extends GameHarness {
    @Test
    public void musicFollowsTheSetting() throws Exception {
        startGame(true);
        Player music = (Player) get("musicPlayer");
        waitFor("music on", () -> music.getState() == Player.STARTED);
        set("introTicks", Integer.valueOf(540));
        waitForState(2);
        press(53);
        waitForState(16);
        choose(4);
        waitForState(17);
        press(-4);
        assertFalse(midlet.game.soundEnabled);
        waitFor("music off", () -> music.getState() != Player.STARTED);
        // Key 4 sets soundEnabled again, and the same player restarts.
        press(52);
        assertTrue(midlet.game.soundEnabled);
        waitFor("music on again", () -> music.getState() == Player.STARTED);
        press(-7);
        waitForState(16);
        assertNothingThrown();
    }
}
