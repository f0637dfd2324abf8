/*
 * Selects the first main-menu entry and pages through the briefing (scene 15) into stage 1. It
 * checks the first two messages, the starting stage and lives, and that a wave of enemies appears.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class NewGameTest extends GameHarness {
    @Test
    public void briefingPagesIntoStageOne() throws Exception {
        toMainMenu();
        assertEquals(1, getInt("currentMenu"));
        press(-5);
        waitForState(15);
        assertEquals("西范，敌军大举来袭，你的战机还没装上武器。", get("messageBuffer").toString());
        press(-5);
        assertEquals("没有武器？那我怎么打？", get("messageBuffer").toString());
        // Paging on keeps scene 15 while the briefing has text left.
        assertEquals(15, getInt("state"));
        press(-5);
        press(-5);
        press(-5);
        waitForState(8);
        assertEquals(1, getInt("stageNumber"));
        // A new game starts with one life.
        assertEquals(1, getInt("lives"));
        waitFor("first wave", () -> count("enemyAlive") > 0);
        assertNotEquals(null, get("backgroundTile"));
        assertNothingThrown();
    }
}
