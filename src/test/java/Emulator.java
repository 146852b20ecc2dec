import org.microemu.app.Headless;

/** Starts the real MIDlet once per test JVM in MicroEmulator's Headless launcher and drives its keys. */
final class Emulator {
    static final int FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, DOWN = -2, RIGHT = -4;

    interface Condition {
        boolean holds();
    }

    static synchronized void start() {
        // The menu stays null until the MIDlet has started, so the emulator is launched only once
        // per JVM.
        if (GameMidlet.menu == null) {
            Headless.main(new String[]{"--appclassloader", "system", "GameMidlet"});
            // The menu has drawn its soft key label.
            waitFor(() -> BaseScreen.leftSoftKey == BaseScreen.softKeyLabels[1]);
        }
        // Every test begins with the menu on screen, not the game.
        waitFor(() -> !GameMidlet.menu.exiting);
    }

    static void waitFor(Condition condition) {
        // A condition that never holds fails the test after 10 seconds instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleep(10);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A press and release, then waits until the screen has taken it. */
    static void press(final int key) {
        GameCanvas.instance.keyPressed(key);
        GameCanvas.instance.keyReleased(key);
        // Empty key queues only show that the keys were taken. The short sleep after it leaves the
        // screen a moment before the next key.
        waitFor(() -> !GameCanvas.hasPressedKeys() && !GameCanvas.hasReleasedKeys());
        sleep(60);
    }
}
