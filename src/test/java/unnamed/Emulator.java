package unnamed;

import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in headless MicroEmulator, one per test JVM, and plays it with keys.
 */
public final class Emulator {
    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;
    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int LEFT = -3;
    public static final int RIGHT = -4;
    public static final int FIRE = -5;

    private static Object engine;

    private Emulator() {
    }

    /** Starts the MIDlet and waits for its first stage. */
    public static synchronized void start() throws Exception {
        if (engine != null) {
            return;
        }
        Headless.main(new String[] {"--usesystemclassloader", "--logCallLocation", "false",
                "com.jalrevex.smartge.engin.midp.SmartGEMIDlet"});
        waitFor("the first stage", new Condition() {
            public boolean holds() {
                return "jalrevex".equals(GameEngine.getCurrentStage());
            }
        });
        Field field = GameEngine.class.getDeclaredField("instance");
        field.setAccessible(true);
        engine = field.get(null);
        // the first stage is read outside the engine's lock: give it time to finish
        Thread.sleep(1000);
    }

    /** Presses and releases a key, then lets the game run a few ticks. */
    public static void press(int keyCode) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        Thread.sleep(50);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
        Thread.sleep(400);
    }

    /** Presses a key a number of times. */
    public static void press(int keyCode, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            press(keyCode);
        }
    }

    /** Runs code on the engine between two of its ticks, as the game thread would. */
    public static void inGame(Runnable code) {
        synchronized (engine) {
            code.run();
        }
    }

    /** Loads a stage as the game does, between two ticks. */
    public static void load(final String stage) throws InterruptedException {
        load(stage, null);
    }

    /** Sets the game's state, then loads a stage, both between ticks. */
    public static void load(final String stage, final Runnable setUp) throws InterruptedException {
        // a stage the game loaded itself may still wait for the tick that ends its old loop
        settle();
        inGame(new Runnable() {
            public void run() {
                if (setUp != null) {
                    setUp.run();
                }
                GameEngine.loadStage(stage);
            }
        });
        waitForStage(stage);
        settle();
    }

    /**
     * Waits for the engine's skip flag to clear: a stage loaded inside a message loop ends that
     * loop; one loaded from here, or from a screen's own message, leaves the flag to the next tick.
     */
    private static void settle() throws InterruptedException {
        waitFor("the first tick", new Condition() {
            public boolean holds() {
                try {
                    return !((Boolean) field(null, GameEngine.class, "skipFlag")).booleanValue();
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
    }

    /** Forgets a saved record store, as a phone with no save has none. */
    public static void deleteStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
            // none saved
        }
    }

    /** Reads a private field, for what the screen shows but no getter returns. */
    public static Object field(Object owner, Class type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public interface Condition {
        boolean holds();
    }

    public static void waitFor(String what, Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    public static void waitForStage(final String stage) throws InterruptedException {
        waitFor("stage " + stage, new Condition() {
            public boolean holds() {
                return stage.equals(GameEngine.getCurrentStage());
            }
        });
        // a stage is loaded under the engine's lock: taking it waits for the load to end
        inGame(new Runnable() {
            public void run() {
            }
        });
    }
}
