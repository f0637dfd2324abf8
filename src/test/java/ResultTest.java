/*
 * Covers the result scene 12 after each of its two kinds of stage. Stage 1 ends on a hit after a
 * survival time forced through frameCount, giving attack pattern 1 and five lives. Stage 2 ends
 * with its boss killed, and a kill count of 111 written before the result adds a life. Between the
 * two, the result's messages page into loading (scene 14), then stage 2 and its briefing.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResultTest extends GameHarness {
    @Test
    public void resultsRewardAndLeadToTheNextBriefing() throws Exception {
        toMainMenu();
        newGame();
        inPlay();
        // hit after 16 s of survival: the second band gives weapon type 1 and five lives
        set("frameCount", Integer.valueOf(16 * 24));
        // frameCount was set to 16 * 24 = 384, which stands for 16 s of survival at 24 frames a
        // second.
        shootShip();
        waitForState(12);
        assertEquals(1, getInt("attackPattern"));
        assertEquals(5, getInt("lives"));
        assertEquals("干得好！这是给你的奖励。", get("messageBuffer").toString());
        press(-5);
        assertEquals("谢谢长官，我会继续努力！", get("messageBuffer").toString());
        press(-5);
        waitForState(14);
        assertEquals(2, getInt("stageNumber"));
        waitForState(15);
        assertEquals("武器已经装好，这次要击落敌人的空中要塞。", get("messageBuffer").toString());
        pageThrough(15);
        waitForState(8);

        // stage 2 grades the kill rate: 111 of its 115 enemies is 96%, worth a life
        set("cheatActive", Boolean.TRUE);
        endScript();
        waitFor("boss in place", () -> get("boss") != null && ((Boss) get("boss")).vulnerable);
        ((Boss) get("boss")).health = -1;
        // After stageCleared and before scene 12, explosionTicks and enemiesKilled are written for
        // 111 kills, and 111 of 115 is about 96%.
        waitFor("stage cleared", () -> ((Boolean) get("stageCleared")).booleanValue());
        set("explosionTicks", Integer.valueOf(111 * 18));
        set("enemiesKilled", Integer.valueOf(111));
        int lives = getInt("lives");
        waitForState(12);
        assertEquals(115, getInt("enemyTotal"));
        assertEquals(lives + 1, getInt("lives"));
        assertEquals("干得好！这是给你的奖励。", get("messageBuffer").toString());
        assertNothingThrown();
    }
}
