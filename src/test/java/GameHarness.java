import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet wmcMain in MicroEmulator's headless mode, in this JVM, and plays it by key
 * presses through GameCanvas. The emulator is started once; every test gets a freshly started MIDlet
 * on an empty record store, unless it asks to keep the records.
 */
public abstract class GameHarness {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private static boolean started = false;
    protected wmcMain game;

    @Before
    public void startGame() throws Exception {
        if (started) {
            try {
                RecordStore.deleteRecordStore("TheLastAge");
            } catch (javax.microedition.rms.RecordStoreNotFoundException none) {
                // nothing saved yet
            }
        }
        start();
    }

    @After
    public void stopGame() {
        if (wmcMain.instance != null) {
            wmcMain.instance.destroyApp(true);
        }
    }

    /** Starts the MIDlet (the emulator on the first call) and waits until the title shows. */
    protected void start() throws Exception {
        if (!started) {
            started = true;
            Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "--resizableDevice", "240", "320", "wmcMain"});
        } else {
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        waitFor("the title", () -> wmcMain.instance != null && wmcMain.instance.getConfig() != null
                && wmcMain.instance.getConfig().loaded && wmcMain.instance.levelScreen != null
                && config().score == 1 && config().direction == 9);
        game = wmcMain.instance;
    }

    /** Quits the MIDlet as the host does and starts it again on the same record store. */
    protected void restart() throws Exception {
        wmcMain.instance.destroyApp(true);
        start();
    }

    protected GameState config() {
        return wmcMain.instance.getConfig();
    }

    /** One key press and release, as a player gives it, then a few frames. */
    protected void press(int keyCode) throws Exception {
        GameCanvas canvas = wmcMain.instance.getGameCanvas();
        canvas.keyPressed(keyCode);
        Thread.sleep(40);
        canvas.keyReleased(keyCode);
        Thread.sleep(120);
    }

    protected void press(int... keyCodes) throws Exception {
        for (int k : keyCodes) {
            press(k);
        }
    }

    /** Holds a key down for the given time. */
    protected void hold(int keyCode, long millis) throws Exception {
        GameCanvas canvas = wmcMain.instance.getGameCanvas();
        canvas.keyPressed(keyCode);
        Thread.sleep(millis);
        canvas.keyReleased(keyCode);
        Thread.sleep(60);
    }

    protected interface Condition {
        boolean holds() throws Exception;
    }

    protected void waitFor(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            try {
                if (condition.holds()) {
                    return;
                }
            } catch (NullPointerException notYet) {
                // the MIDlet is still building its state
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** The colour of one pixel of the frame the game last drew. */
    protected int pixel(int x, int y) {
        int[] rgb = new int[1];
        wmcMain.instance.offscreenImage.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
