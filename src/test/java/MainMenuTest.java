/*
 * Steps the main-menu cursor over entries 1 to 7 with keys 8, -2, -1 and 2, checking that it wraps
 * at both ends. Then it opens each entry that shows a screen and backs out with -7.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest extends GameHarness {
    @Test
    public void cursorWrapsAndEachEntryOpensItsScreen() throws Exception {
        toMainMenu();
        for (int entry = 2; entry <= 7; entry++) {
            press(56);
            assertEquals(entry, getInt("currentMenu"));
        }
        press(-2);
        assertEquals(1, getInt("currentMenu"));
        press(-1);
        assertEquals(7, getInt("currentMenu"));
        press(50);
        assertEquals(6, getInt("currentMenu"));

        // Each pair is a menu entry and the scene it opens; after backing out, the cursor must
        // still be on that entry.
        int[][] opens = {{2, 18}, {4, 17}, {5, 10}, {6, 3}, {7, 20}};
        for (int[] open : opens) {
            choose(open[0]);
            waitForState(open[1]);
            press(-7);
            waitForState(16);
            assertEquals(open[0], getInt("currentMenu"));
        }
        assertNothingThrown();
    }
}
