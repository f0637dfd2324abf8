/*
 * Sets a score and opens main-menu entry 2 (scene 18). A higher score becomes bestScore and is
 * written as an int in record 1 of the record store; a lower score leaves both alone. A fresh Game
 * then reads the stored best back.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class HighScoreTest extends GameHarness {
    @Test
    public void bestScoreIsSavedAndReadBackOnTheNextStart() throws Exception {
        Game game = toMainMenu();
        assertEquals(0, getInt("bestScore"));
        // the score a finished game leaves behind
        set("score", Integer.valueOf(12345));
        choose(2);
        waitForState(18);
        assertEquals(12345, getInt("bestScore"));
        // Passing false means the store must already exist, so the open fails unless the game
        // created it.
        RecordStore store = RecordStore.openRecordStore("dycxj", false);
        assertEquals(12345, new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt());
        store.closeRecordStore();

        // a lower score leaves the record alone
        press(-7);
        set("score", Integer.valueOf(99));
        choose(2);
        waitForState(18);
        assertEquals(12345, getInt("bestScore"));
        assertNothingThrown();

        // A new Game on the same MIDlet has bestScore filled in as soon as its constructor
        // returns.
        Game restarted = new Game(midlet);
        assertEquals(12345, field("bestScore").getInt(restarted));
    }
}
