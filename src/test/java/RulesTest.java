/*
 * Tests the game rules by calling DartsScreen's static methods directly, with no MIDlet running.
 * Each test starts from a fresh 501 game in state 2. The tests cover how a hit point maps to a
 * sector and ring, how each mode scores and ends, how update passes the turn, and how
 * Config.readBytes reads a stream. The tests change the static fields and reset them only through
 * startGame.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The rules the games rest on, called directly: no MIDlet runs in this JVM. */
public class RulesTest {
    @Before
    public void firstThrowOf501() {
        DartsScreen.startGame(0);
        // State 2 is the state the update calls below are made from.
        DartsScreen.state = 2;
    }

    private static int sector(int x, int y) {
        // sectorAndRing returns {sector, ring} for a point relative to the board's centre.
        return DartsScreen.sectorAndRing(x, y)[0];
    }

    private static int ring(int x, int y) {
        return DartsScreen.sectorAndRing(x, y)[1];
    }

    @Test
    public void sectorsFollowTheBoardWithYUp() {
        // x points right and y up, so straight up is sector 20 and straight down is sector 3.
        assertEquals(20, sector(0, 45));
        assertEquals(6, sector(45, 0));
        assertEquals(3, sector(0, -45));
        assertEquals(11, sector(-45, 0));
        assertEquals(18, sector(20, 30));
        assertEquals(4, sector(30, 30));
        assertEquals(9, sector(-30, 30));
        assertEquals(15, sector(30, -30));
    }

    @Test
    public void ringsGoByDistanceFromTheCentre() {
        // Ring numbers do not grow with distance: radius 20 gives ring 6, while radius 36 gives
        // ring 2.
        assertEquals(0, ring(0, 2));
        assertEquals(1, ring(4, 0));
        assertEquals(2, ring(0, -36));
        assertEquals(3, ring(-55, 0));
        assertEquals(4, ring(0, 60));
        assertEquals(5, ring(80, 0));
        assertEquals(6, ring(0, 20));
    }

    @Test
    public void in501AThrowCountsOnlyWhileItLeavesSomethingOrIsABull() {
        // 100 - 60 leaves 40. A 40 would leave nothing and is not a bull, so it is ignored. With
        // 30 left, a bull still ends at 0, and a negative score is stored as 0 in throwScores.
        DartsScreen.remaining[0] = 100;
        DartsScreen.recordScore(60);
        assertEquals(40, DartsScreen.remaining[0]);
        DartsScreen.recordScore(40);
        assertEquals(40, DartsScreen.remaining[0]);
        DartsScreen.remaining[0] = 30;
        DartsScreen.recordScore(50);
        assertEquals(0, DartsScreen.remaining[0]);
        DartsScreen.recordScore(-100);
        assertEquals(0, DartsScreen.throwScores[0][0]);
    }

    @Test
    public void inBullOnly50And25Count() {
        DartsScreen.startGame(1);
        // A score other than 25 or 50 sets lastScore to -100, and the score counts up from 0: 25 +
        // 50 = 75.
        DartsScreen.recordScore(60);
        assertEquals(-100, DartsScreen.lastScore);
        DartsScreen.recordScore(25);
        DartsScreen.recordScore(50);
        assertEquals(75, DartsScreen.remaining[0]);
    }

    @Test
    public void in100DartsEveryHitAdds() {
        DartsScreen.startGame(2);
        // Every hit adds to the score: 60 + 7 = 67.
        DartsScreen.recordScore(60);
        DartsScreen.recordScore(7);
        assertEquals(67, DartsScreen.remaining[0]);
    }

    @Test
    public void isGameOverEndsEachGame() {
        // In 501 the game ends at 0 and goes to state 4, the result panel. Bull ends at 500.
        DartsScreen.remaining[0] = 1;
        assertFalse(DartsScreen.isGameOver());
        DartsScreen.remaining[0] = 0;
        assertTrue(DartsScreen.isGameOver());
        assertEquals(4, DartsScreen.state);

        DartsScreen.startGame(1);
        DartsScreen.remaining[0] = 499;
        assertFalse(DartsScreen.isGameOver());
        DartsScreen.remaining[0] = 500;
        assertTrue(DartsScreen.isGameOver());

        DartsScreen.startGame(2);
        // With player 1 on 100 darts, player 2 at 98 is not finished, but at 99 the game is over.
        // Equal scores go to player 1.
        DartsScreen.currentPlayer = 1;
        DartsScreen.turnsTaken[0] = 100;
        DartsScreen.turnsTaken[1] = 98;
        assertFalse(DartsScreen.isGameOver());
        DartsScreen.turnsTaken[1] = 99;
        DartsScreen.remaining[0] = 200;
        DartsScreen.remaining[1] = 200;
        assertTrue(DartsScreen.isGameOver());
        assertEquals("a tie goes to player 1", 0, DartsScreen.currentPlayer);
    }

    @Test
    public void theTurnPassesAfterThreeDartsWithABanner() {
        DartsScreen screen = new DartsScreen();
        // After the first update, player 1 has thrown one dart and still holds the turn.
        screen.update();
        assertEquals(0, DartsScreen.currentPlayer);
        assertEquals(1, DartsScreen.throwCount);
        // The third dart passes the turn to player 2 in state 6 and resets throwCount to 0.
        DartsScreen.throwCount = 2;
        DartsScreen.state = 2;
        screen.update();
        assertEquals(1, DartsScreen.currentPlayer);
        assertEquals(6, DartsScreen.state);
        assertEquals(0, DartsScreen.throwCount);

        // In mode 100, after three darts the turn stays with player 1 and the state goes back to
        // 0.
        DartsScreen.startGame(100);
        DartsScreen.throwCount = 2;
        DartsScreen.state = 2;
        screen.update();
        assertEquals(0, DartsScreen.currentPlayer);
        assertEquals(0, DartsScreen.state);

        DartsScreen.startGame(2);
        // A 100th dart passes the turn even though it is not the third.
        DartsScreen.turnsTaken[0] = 99;
        DartsScreen.state = 2;
        screen.update();
        assertEquals("the 100th dart ends the turn", 1, DartsScreen.currentPlayer);
    }

    @Test
    public void resourceBytesAreReadInFullWhenAStreamHandsThemOutInParts() throws Exception {
        // This stream returns at most one byte per read, so readBytes gets all 3 bytes only if it
        // keeps reading until the count is filled.
        java.io.InputStream oneAtATime = new java.io.ByteArrayInputStream(new byte[]{1, 2, 3}) {
            public int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 1));
            }
        };
        assertArrayEquals(new byte[]{1, 2, 3}, Config.readBytes(new java.io.DataInputStream(oneAtATime), 3));
    }
}
