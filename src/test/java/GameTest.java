/*
 * Plays each game mode to its end through the running MIDlet, with key presses going through the
 * emulator. Scores and dart counts are written straight into DartsScreen's static fields so that a
 * single bull ends the game. Because the MIDlet starts once per JVM and keeps its statics, the
 * @Before method resets the settings and menu page, and the @After method returns to the menu if a
 * test left the game screen up.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Each game played to its end through the real MIDlet, from a score near that end. */
public class GameTest {
    @Before
    public void humansOnEasy() {
        Emulator.start();
        // Player 1 is human, so no computer throws interfere. With resultShown true, the main page
        // opens on New game.
        GameConfig.difficulty = 0;
        GameConfig.settings[8] = 0;
        GameConfig.resultShown = true;
        GameConfig.setMode(0);
    }

    @After
    public void backToTheMenu() {
        // menu.exiting stays true while the game screen is shown; the right soft key leaves the
        // game.
        if (GameMidlet.menu.exiting) {
            Emulator.press(Emulator.RIGHT_SOFT);
            Emulator.waitFor(() -> !GameMidlet.menu.exiting);
        }
    }

    // From the main page: New game, then the game in the given row.
    private static void choose(int row) {
        // Fire on New game opens the new-game page at row 0; each DOWN moves one row toward
        // gameModes[row].
        Emulator.press(Emulator.FIRE);
        for (int i = 0; i < row; ++i) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> GameMidlet.menu.exiting);
    }

    // Stops both sliders, then, while the hand is drawn back, aims the throw at the bull.
    private static void throwAtTheBull() {
        // Two Fires stop the two sliders. The aim is then overwritten while in state 3, before the
        // throw lands, so the dart scores a bull whatever the sliders stopped on.
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.FIRE);
        assertEquals(3, DartsScreen.state);
        DartsScreen.positions[0][0] = DartsScreen.centerX - 88 + DartsScreen.playerPanel.getWidth() / 2;
        DartsScreen.positions[1][0] = DartsScreen.centerY - 10;
        DartsScreen.positions[2][0] = 0;
        // The next Fire is taken only once the throw's animation has run past its last frame.
        Emulator.waitFor(() -> DartsScreen.state == 1 && DartsScreen.frame > DartsScreen.totalFrames);
        Emulator.press(Emulator.FIRE);
        assertEquals(50, DartsScreen.lastScore);
    }

    // The result panel goes back to the menu, which no longer offers Continue.
    private static void finish(int winner) {
        assertEquals(4, DartsScreen.state);
        assertEquals(winner, DartsScreen.currentPlayer);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> !GameMidlet.menu.exiting);
        // A finished game leaves resultShown true, so Continue is hidden, and sets resultType to
        // 1.
        assertTrue(GameConfig.resultShown);
        assertEquals(1, GameConfig.resultType);
    }

    @Test
    public void fiveHundredAndOneEndsOnTheBull() {
        choose(0);
        // State 7 opens 501 here, and the Fire below dismisses it; training starts directly in
        // state 0.
        assertEquals(7, DartsScreen.state);
        // With 50 left, the bull takes player 1 to exactly 0.
        DartsScreen.remaining[0] = 50;
        Emulator.press(Emulator.FIRE);
        throwAtTheBull();
        assertEquals(0, DartsScreen.remaining[0]);
        Emulator.press(Emulator.FIRE);
        finish(0);
    }

    @Test
    public void bullIsWonAtFiveHundred() {
        choose(1);
        // Bull is won on reaching 500: 450 + 50.
        DartsScreen.remaining[0] = 450;
        Emulator.press(Emulator.FIRE);
        throwAtTheBull();
        Emulator.press(Emulator.FIRE);
        finish(0);
    }

    @Test
    public void hundredDartsEndsAfterTheSecondPlayersHundredthDart() {
        choose(2);
        // This is player 2's 100th dart with player 1 already at 100 darts. The bull gives player
        // 2 200 + 50 = 250 against 300, so player 1 wins.
        DartsScreen.currentPlayer = 1;
        DartsScreen.turnsTaken[0] = 100;
        DartsScreen.turnsTaken[1] = 99;
        DartsScreen.remaining[0] = 300;
        DartsScreen.remaining[1] = 200;
        Emulator.press(Emulator.FIRE);
        throwAtTheBull();
        Emulator.press(Emulator.FIRE);
        finish(0);
    }

    @Test
    public void trainingHasNoBannerAndEndsOnThePanel() {
        choose(3);
        assertEquals(0, DartsScreen.state);
        DartsScreen.remaining[0] = 50;
        throwAtTheBull();
        Emulator.press(Emulator.FIRE);
        finish(0);
    }

    @Test
    public void theComputerThrowsByItself() {
        // Player 1 becomes the computer; the @Before method turns it back for the next test.
        GameConfig.settings[8] = 1;
        choose(0);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> DartsScreen.state == 1 && DartsScreen.frame > DartsScreen.totalFrames);
        Emulator.press(Emulator.FIRE);
        assertEquals(2, DartsScreen.state);
        // The computer's dart is taken off 501; a negative lastScore, which marks a throw that
        // does not count, takes off nothing.
        assertEquals(501 - Math.max(0, DartsScreen.lastScore), DartsScreen.remaining[0]);
    }
}
