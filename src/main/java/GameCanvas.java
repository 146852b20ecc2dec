/*
 * Full-screen canvas that drives the game: a thread started by start repaints about every 20 ms
 * until stopped, and each paint hands the Graphics to the current BaseScreen's renderFrame. Key
 * callbacks fill three static collections, held keys plus pressed and released queues, which
 * BaseScreen drains one event per frame. Soft-key commands go to the current screen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable, CommandListener {
    public static GameMidlet midlet;
    private static BaseScreen screen;
    public static GameCanvas instance;

    public static long lastInputTime = 0L;
    public static boolean paused = false;

    /**
     * Held keys hold each code at most once; both queues are emptied entirely once they pass 10
     * entries.
     */
    public static final Vector heldKeys = new Vector();
    private static final Vector pressedQueue = new Vector();
    private static final Vector releasedQueue = new Vector();

    public static Command[] softKeys = new Command[11];

    /**
     * Starts true, so paint draws nothing until start is called.
     */
    public static boolean stopped = true;
    private static long startTime = System.currentTimeMillis();
    private static long frameStartTime = 0L;
    private static long lastFrameTime = 0L;
    private static long nextFrameTime = 0L;
    private final Font font;
    private static long lastPaintTime;

    public GameCanvas(GameMidlet gameMidlet) {
        this.font = Font.getFont(0, 1, Font.SIZE_SMALL);

        midlet = gameMidlet;
        instance = this;
        setFullScreenMode(true);
    }

    public void showNotify() {
        // Asks the game screen to redraw fully after the canvas was hidden.
        DartsScreen.needsRedraw = true;
    }

    public void hideNotify() {
        Bootstrap.stopClip();
    }

    public final void keyPressed(int key) {
        lastInputTime = System.currentTimeMillis();
        // A soft key first clears any stale held entry and queues a release, so the press that
        // follows is not blocked by a release that never arrived.
        if (key == -6 || key == -7) {
            keyReleased(key);
        }

        // A press of a key still held or already queued is dropped.
        if (!heldKeys.contains(new Integer(key))) {
            if (!pressedQueue.contains(new Integer(key))) {
                heldKeys.addElement(new Integer(key));
                pressedQueue.addElement(new Integer(key));
                if (pressedQueue.size() > 10) {
                    pressedQueue.removeAllElements();
                }
            }
        }
    }
    public final void keyReleased(int key) {
        heldKeys.removeElement(new Integer(key));
        releasedQueue.addElement(new Integer(key));
        if (releasedQueue.size() > 10) {
            releasedQueue.removeAllElements();
        }
    }

    public final void keyRepeated(int i) {
        lastInputTime = System.currentTimeMillis();
    }

    public static void setScreen(BaseScreen baseScreen) {
        screen = baseScreen;
    }

    public final void paint(Graphics graphics) {
        if (!paused) {
            try {
                if (stopped) {
                    return;
                }

                // Exceptions from the screen are printed and swallowed, so the render loop keeps
                // running.
                if (System.currentTimeMillis() - startTime >= 0L && screen != null) {
                    screen.renderFrame(graphics);
                }

                graphics.setColor(16777215);
                graphics.setFont(this.font);
            } catch (Exception e) {
                e.printStackTrace();
            }

            lastPaintTime = System.currentTimeMillis();
        }
    }

    public static void reset() {
    }

    public static void stop() {
        stopped = true;
    }

    /**
     * repaint with serviceRepaints paints synchronously on each pass; once stop sets stopped the
     * loop ends and the midlet is destroyed.
     */
    public void run() {
        try {
            while (!stopped) {
                repaint();
                serviceRepaints();
                Thread.yield();
                Thread.sleep(20L);
            }
        } catch (Exception e) {
            this.start();
        }

        midlet.destroyApp(true);
    }

    public void start() {
        stopped = false;
        (new Thread(this)).start();
    }

    public static boolean hasPressedKeys() {
        return pressedQueue.size() > 0;
    }

    public static boolean hasReleasedKeys() {
        return releasedQueue.size() > 0;
    }

    /**
     * Takes the newest queued key, not the oldest.
     */
    public static int pollPressedKey() {
        int key = ((Integer)pressedQueue.lastElement()).intValue();
        pressedQueue.removeElement(pressedQueue.lastElement());
        pressedQueue.trimToSize();
        return key;
    }

    public static int pollReleasedKey() {
        int key = ((Integer)releasedQueue.lastElement()).intValue();
        releasedQueue.removeElement(releasedQueue.lastElement());
        return key;
    }

    public void commandAction(Command command, Displayable displayable) {
        // Priority 0 commands go to the right soft key, all others to the left.
        if (command.getPriority() == 0) {
            screen.onRightSoftKey();
        } else {
            screen.onLeftSoftKey();
        }

    }
}
