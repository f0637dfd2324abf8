/*
 * Runs the intro at its own pace. Once introTicks passes 255, the loading bar has filled the stage
 * image tables while the intro scene 1 is still showing. Then the title (scene 2) blinks, and key
 * 5 opens the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class IntroTest extends GameHarness {
    @Test
    public void introAndTitleLeadToTheMainMenu() throws Exception {
        startGame(false);
        waitFor("loading bar", () -> getInt("introTicks") > 255);
        assertEquals(1, getInt("state"));
        // the loading bar has loaded the stage artwork, the intro its own
        assertNotNull(((Object[]) get("enemyFrames"))[17]);
        assertNotNull(((Object[]) get("enemyShotImages"))[7]);
        assertNotNull(get("weaponLevelIcon"));
        waitForState(2);
        assertNotNull(get("titleBackground"));
        // blinkTimer passing 6 shows the title is animating before the key press.
        waitFor("title blink", () -> getInt("blinkTimer") > 6);
        press(53);
        waitForState(16);
        // The menu's artwork is loaded by the time scene 16 shows.
        assertNotNull(get("menuItem3Selected"));
        Thread.sleep(200);
        assertNothingThrown();
    }
}
