/*
 * Exercises the menu through the running MIDlet: resources loaded at start, choosing and resuming
 * a game mode, stepping settings values, and how the help text is wrapped. Each test starts from a
 * main page reset by setMode(0), since the menu's static state persists from test to test.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
    @Before
    public void toMainPage() {
        Emulator.start();
        // No unfinished game, so the main page opens on New game.
        GameConfig.resultShown = true;
        // Clears the page, highlight and scroll left behind by an earlier test.
        GameConfig.setMode(0);
    }

    @Test
    public void startsToTheMenuWithFontsAndTexts() {
        assertEquals(0, GameConfig.page);
        assertTrue(Config.getFontHeight(0) > 0 && Config.getFontHeight(1) > 0);
        assertEquals(10, Config.getTextLength(48));
    }

    @Test
    public void choosingAGameStartsItsMode() {
        Emulator.press(Emulator.FIRE);
        assertEquals(1, GameConfig.page);
        // Three DOWNs reach row 3, which starts mode 100, and the left soft key acts as Fire.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.LEFT_SOFT);
        assertEquals(100, DartsScreen.gameMode);
        Emulator.waitFor(() -> GameMidlet.menu.exiting && !GameMidlet.game.exiting);
        // Leaving through the right soft key keeps the game unfinished, so the main page opens on
        // Continue and Fire resumes mode 100.
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitFor(() -> !GameMidlet.menu.exiting);
        // Left through the menu key, the unfinished game is offered first.
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> !GameMidlet.game.exiting);
        assertEquals(100, DartsScreen.gameMode);
        // Leaves the game again so that the next @Before starts from the menu.
        Emulator.press(Emulator.RIGHT_SOFT);
    }

    @Test
    public void settingsRowsChangeTheirValues() {
        // From New game, one DOWN reaches Settings.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        assertEquals(2, GameConfig.page);
        int difficulty = GameConfig.difficulty;
        Emulator.press(Emulator.RIGHT);
        assertEquals((difficulty + 1) % 3, GameConfig.difficulty);
        // Four DOWNs go from difficulty to row 4, player 2. Fire steps it from human to the
        // computer at skill 0.
        for (int i = 0; i < 4; ++i) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
        assertEquals(1, GameConfig.settings[9]);
        assertEquals(0, GameConfig.settings[11]);
        // Three more steps go through skill 1 and skill 2, then wrap back to human.
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.RIGHT);
        assertEquals(0, GameConfig.settings[9]);
    }

    @Test
    public void helpLinesEachFitTheScreen() {
        // Two DOWNs from New game reach Help, whose lines setMode splits on entry.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        assertEquals(3, GameConfig.page);
        Vector lines = GameConfig.lines;
        assertTrue(lines.size() > 1);
        int chars = 0;
        for (int i = 0; i < lines.size(); ++i) {
            // Each element holds a line's start offset and length in the text.
            int[] line = (int[]) lines.elementAt(i);
            // A trailing space is not seen.
            int end = line[0] + line[1];
            if (Config.indexOfChar(52, -1, end - 1) == end - 1) {
                --end;
            }
            // The 2-pixel left margin plus the line's width must fit within the 176-pixel screen
            // width.
            assertTrue("line " + i, 2 + Config.measureLine(0, 52, line[0], end) <= 176);
            chars += line[1];
        }
        // The line lengths add up to the whole text, so wrapping neither drops nor repeats
        // characters.
        assertEquals(Config.getTextLength(52), chars);
    }
}
