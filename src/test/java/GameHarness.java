import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet headless in MicroEmulator (one per test JVM) and reaches into its state. */
abstract class GameHarness {
    /**
     * Each test JVM holds one MIDlet, and every helper reaches the game through this field.
     */
    static GameMidlet midlet;
    /** What the game and the emulator print once the MIDlet has started. */
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    static GameMidlet start() {
        // The tee keeps output going to the console while also capturing it.
        System.setOut(new PrintStream(new Tee(System.out), true));
        System.setErr(new PrintStream(new Tee(System.err), true));
        // A 240 by 320 device matches the area that Menu clears.
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "GameMidlet"});
        midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
        // The buffer is emptied after start, so output from startup is never checked.
        printed.reset();
        return midlet;
    }

    static void assertNothingThrown() {
        // Any captured text containing "Exception" fails the test, and the message shows up to 200
        // characters before it.
        String text = new String(printed.toByteArray());
        int at = text.indexOf("Exception");
        if (at >= 0) {
            throw new AssertionError(text.substring(Math.max(0, at - 200)));
        }
    }

    private static final class Tee extends java.io.OutputStream {
        private final PrintStream out;

        Tee(PrintStream out) {
            this.out = out;
        }

        public void write(int b) {
            out.write(b);
            // Both out and err feed this one buffer from any thread.
            synchronized (printed) {
                printed.write(b);
            }
        }
    }

    /** Answers the sound prompt and waits for the intro to run. */
    static Game startGame(boolean sound) throws Exception {
        start();
        waitFor("sound prompt", () -> current() == midlet.menu);
        press(sound ? -6 : -7);
        waitFor("game thread", () -> midlet.game.gameThread.isAlive());
        return midlet.game;
    }

    /**
     * Starts the game and runs the intro's loading bar, shortening only the waits between its
     * phases, then leaves the title for the main menu.
     */
    static Game toMainMenu() throws Exception {
        startGame(false);
        set("introTicks", Integer.valueOf(200));
        waitFor("loading bar", () -> getInt("introTicks") > 255);
        set("introTicks", Integer.valueOf(540));
        waitForState(2);
        press(53);
        waitForState(16);
        return midlet.game;
    }

    /** Moves the main menu's cursor to an entry and selects it. */
    static void choose(int entry) throws Exception {
        // Each -2 moves the cursor one entry on and wraps from 7 to 1. An entry outside 1 to 7
        // would loop here forever.
        while (getInt("currentMenu") != entry) {
            press(-2);
        }
        press(-5);
    }

    /** Main menu entry 1, then the briefing paged through to stage 1. */
    static void newGame() throws Exception {
        choose(1);
        waitForState(15);
        pageThrough(15);
        waitForState(8);
    }

    /** Lets the running stage's wave script run out. */
    static void endScript() throws Exception {
        waitFor("wave script", () -> ((Boolean) get("waveScriptLoaded")).booleanValue());
        set("waveIndex", Integer.valueOf(((int[]) get("waveScript")).length - 1));
    }

    /** From the result screen (scene 12) through loading (14) and the briefing (15) into play. */
    static void nextStage() throws Exception {
        waitForState(12);
        pageThrough(12);
        waitForState(15);
        pageThrough(15);
        waitForState(8);
    }

    /** Presses select until the scene's text runs out and it moves on. */
    static void pageThrough(int scene) throws Exception {
        // This has no limit: a scene that never changes on select keeps the loop pressing.
        while (getInt("state") == scene) {
            press(-5);
        }
    }

    /** A new game played to stage 2: stage 1's script runs out, then its result and briefing. */
    static Game toStage2() throws Exception {
        toMainMenu();
        newGame();
        endScript();
        nextStage();
        inPlay();
        return midlet.game;
    }

    /** Waits until the ship has flown in and can be hit again. */
    static void inPlay() throws Exception {
        waitFor("ship in play", () -> ((Boolean) get("playerAlive")).booleanValue()
                && getInt("entryTimer") == 0 && getInt("invulnerableTimer") == 0);
    }

    /** An enemy bullet right on the ship, clear of its side guns. */
    static void shootShip() throws Exception {
        midlet.game.spawnBullet(5, getInt("playerX"), getInt("playerY") - 8, 0, 0);
    }

    static int count(String flags) throws Exception {
        int n = 0;
        for (boolean b : (boolean[]) get(flags)) {
            n += b ? 1 : 0;
        }
        return n;
    }

    /**
     * Whether a live slot of a slot table holds all the given values: the flags array, then pairs
     * of an array's name and the value it must hold in that slot.
     */
    static boolean anySlot(String flags, Object... namesAndValues) throws Exception {
        boolean[] live = (boolean[]) get(flags);
        for (int i = 0; i < live.length; i++) {
            boolean match = live[i];
            for (int k = 0; match && k < namesAndValues.length; k += 2) {
                // Names and values alternate. Each name must be an int[] field at least as long as
                // the flags array, and each value must be an Integer.
                match = ((int[]) get((String) namesAndValues[k]))[i] == ((Integer) namesAndValues[k + 1]).intValue();
            }
            if (match) {
                return true;
            }
        }
        return false;
    }

    static Object current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /**
     * A key press and release on the current screen, as the emulator's keypad delivers them, then
     * a pause of a few frames as between a player's presses.
     */
    static void press(int key) throws Exception {
        keyDown(key);
        keyUp(key);
        Thread.sleep(100);
    }

    static void keyDown(int key) throws Exception {
        // Once the MIDlet has ended there is no access object, so the key is dropped instead of
        // throwing.
        if (MIDletBridge.getMIDletAccess() != null) {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
            flush();
        }
    }

    /** Also the end of a press that ended the MIDlet: then there is nothing left to release. */
    static void keyUp(int key) throws Exception {
        if (MIDletBridge.getMIDletAccess() != null) {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
            flush();
        }
    }

    /** Waits until the event thread has handled what was queued before. */
    static void flush() throws Exception {
        final Object done = new Object();
        final boolean[] ran = new boolean[1];
        // callSerially runs after the events queued before it, so when it runs, those key events
        // have been handled.
        Display.getDisplay(midlet).callSerially(() -> {
            synchronized (done) {
                ran[0] = true;
                done.notifyAll();
            }
        });
        synchronized (done) {
            // The flag covers a callback that ran before this wait, which would otherwise sleep
            // the full 2 s.
            if (!ran[0]) {
                done.wait(2000); // not at all once the MIDlet has ended
            }
        }
    }

    static Object get(String name) throws Exception {
        return field(name).get(midlet.game);
    }

    static int getInt(String name) throws Exception {
        // This is only for int fields, which Field.get returns boxed as Integer.
        return ((Integer) get(name)).intValue();
    }

    static void set(String name, Object value) throws Exception {
        field(name).set(midlet.game, value);
    }

    static Field field(String name) throws Exception {
        // Private fields are read by name, so renaming one in Game fails here with
        // NoSuchFieldException.
        Field f = Game.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void waitFor(String what, Check check) throws Exception {
        // The check is polled every 20 ms for up to 30 s.
        long end = System.currentTimeMillis() + 30000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Waits for a scene and for it to be drawn, as a player sees it before pressing a key. */
    static void waitForState(int state) throws Exception {
        waitFor("state " + state, () -> getInt("state") == state);
        Thread.sleep(100);
    }
}
