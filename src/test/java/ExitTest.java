import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** In a JVM of its own (surefire forks each class), since the MIDlet does not come back. */
public class ExitTest {
    @Test
    public void exitDestroysTheMidlet() {
        Emulator.start();
        final MIDlet game = GameMidlet.midlet;
        // Moves stop at the last row, so five presses reach row 5, Exit, whether the page opened
        // on row 0 or 1.
        for (int i = 0; i < 5; ++i) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != game);
        assertTrue(GameCanvas.stopped);
    }
}
