import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet headless in MicroEmulator (one per test JVM) and reaches into its state. */
abstract class GameHarness {
    static GameMidlet midlet;
    /** What the game and the emulator print once the MIDlet has started. */
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    static GameMidlet start() {
        System.setOut(new PrintStream(new Tee(System.out), true));
        System.setErr(new PrintStream(new Tee(System.err), true));
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "GameMidlet"});
        midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
        printed.reset();
        return midlet;
    }

    static void assertNothingThrown() {
        String text = new String(printed.toByteArray());
        if (text.contains("Exception")) {
            throw new AssertionError(text.substring(text.indexOf("Exception") - 200 < 0 ? 0 : text.indexOf("Exception") - 200));
        }
    }

    private static final class Tee extends java.io.OutputStream {
        private final PrintStream out;

        Tee(PrintStream out) {
            this.out = out;
        }

        public void write(int b) {
            out.write(b);
            synchronized (printed) {
                printed.write(b);
            }
        }
    }

    /** Answers the sound prompt and waits for the intro to run. */
    static Game startGame(boolean sound) throws Exception {
        start().menu.keyPressed(sound ? -6 : -7);
        waitFor("game thread", () -> midlet.game.gameThread.isAlive());
        return midlet.game;
    }

    static Object current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static void press(int key) {
        midlet.game.keyPressed(key);
        midlet.game.keyReleased(key);
    }

    static Object get(String name) throws Exception {
        return field(name).get(midlet.game);
    }

    static int getInt(String name) throws Exception {
        return ((Integer) get(name)).intValue();
    }

    static void set(String name, Object value) throws Exception {
        field(name).set(midlet.game, value);
    }

    static Field field(String name) throws Exception {
        Field f = Game.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void waitFor(String what, Check check) throws Exception {
        waitFor(what, check, 30000);
    }

    static void waitFor(String what, Check check, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    static void waitForState(int state) throws Exception {
        waitFor("state " + state, () -> getInt("state") == state);
    }
}
