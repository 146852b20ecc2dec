/*
 * Runs the menu screen: key handlers move a highlight, scroll text or change values, and
 * drawContent paints whichever page the static page, selected and scroll fields describe. Those
 * fields are static, so they keep their values between screen switches, and setMode is the one
 * place that resets all three together. On the settings page, change writes the difficulty, sound,
 * vibration and player fields, which valueText reads back as message ids when drawing. Pages 3 and
 * 4 split a long text into the lines Vector once, in setMode, and then only scroll through it.
 * Fire on the main or new-game page hands control to the game screen or stops the canvas.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The menu screen and the settings it keeps. Pages: 0 main, 1 new game, 2 settings, 3 help,
 * 4 about; the main page's rows 1 to 4 open the pages of the same number.
 */
public final class GameConfig extends BaseScreen {
    public static Image defaultTile;
    /**
     * Stays in 0..2: change wraps it, and valueText uses it as an index into optionRows[0].
     */
    public static int difficulty = 0;
    /**
     * Always 0 or 1: change flips it with XOR, and valueText uses it as an index into
     * optionRows[1], as it does vibrationOn.
     */
    public static int soundOn = 1;
    public static int vibrationOn = 1;
    // [8] and [9]: player 1 or 2 is the computer; [10] and [11]: that computer's skill 0..2.
    public static final int[] settings = new int[12];
    // True while there is no unfinished game to continue.
    public static boolean resultShown = true;
    // 1 when the game came back finished.
    public static int resultType = 0;
    public static final int[] playerIds = new int[]{13, 14};

    /**
     * Row i of the new-game page starts mode gameModes[i], so row 3 starts mode 100.
     */
    private static final int[] gameModes = new int[]{0, 1, 2, 100};
    /**
     * A row is one small-font line plus 6 pixels of spacing; drawContent centres each label inside
     * it.
     */
    private final int rowHeight = smallFontHeight + 6;
    /**
     * Number of text lines that fit on a help or about page: the 220-pixel height less a 4-pixel
     * margin and one line. With a 16-pixel font that is (220 - 4 - 16) / 16 = 12.
     */
    private final int textLines = (220 - 4 - smallFontHeight) / smallFontHeight;
    static int page = 0;
    private static int selected = 0;
    private static int scroll = 0;
    static Vector lines;

    public GameConfig() {
        defaultTile = Config.loadImage("/fon.png");
    }

    /**
     * Any caller switching pages must come through here; otherwise the old highlight or scroll
     * offset would carry over into a page with a different number of rows.
     */
    public static void setMode(int mode) {
        page = mode;
        selected = firstRow();
        scroll = 0;
        if (mode >= 3) {
            lines = Config.splitLines(mode == 3 ? 52 : 53, 172, 0);
        }
    }

    public static void drawPlayerName(int id, int x, int y, int align, Graphics g, int player) {
        drawMessage(id, x, y, align, g);
    }

    /**
     * Only reached for pages 0 to 2, because every caller handles pages 3 and 4 first.
     */
    private static int[] rows() {
        return page == 0 ? mainMenuTexts : page == 1 ? newGameTexts : settingsTexts;
    }

    // Continue is offered only while a game left through the in-game menu is unfinished.
    private static int firstRow() {
        return page == 0 && resultShown ? 1 : 0;
    }

    public void onEnter() {
        if (resultType == 1) {
            Bootstrap.playClip(5);
        }
    }

    public void onUp() {
        if (page >= 3) {
            // On text pages, Up scrolls back one line and stops at the first line.
            scroll = Math.max(0, scroll - 1);
        } else if (selected > firstRow()) {
            --selected;
        }
    }

    public void onDown() {
        if (page >= 3) {
            // The inner min stops at the last full screen of text. The outer max covers text
            // shorter than the screen: with 8 lines and 12 fitting, min(8 - 12, 1) is -4, which
            // becomes 0.
            scroll = Math.max(0, Math.min(lines.size() - textLines, scroll + 1));
        } else if (selected < rows().length - 1) {
            ++selected;
        }
    }

    public void onLeft() {
        change(-1);
    }

    public void onRight() {
        change(1);
    }

    /**
     * The left soft key does exactly what Fire does.
     */
    public void onLeftSoftKey() {
        onFire();
    }

    public void onRightSoftKey() {
        // On any other page this returns to the main page; on the main page the key does nothing.
        if (page != 0) {
            setMode(0);
        }
    }

    public void onFire() {
        if (page >= 3) {
            return;
        }
        // The click plays for every Fire on pages 0 to 2, before the action.
        Bootstrap.playClip(4);
        if (page == 0) {
            // Row 0 is Continue, reachable only when firstRow lets it be selected. Row 5 stops the
            // canvas, and rows 1 to 4 open the page of the same number.
            if (selected == 0) {
                setScreen(GameMidlet.game);
            } else if (selected == 5) {
                GameCanvas.stop();
            } else {
                setMode(selected);
            }
        } else if (page == 1) {
            // The mode starts before the screen switch, so the game screen opens on the new game's
            // state.
            DartsScreen.startGame(gameModes[selected]);
            setScreen(GameMidlet.game);
        } else if (selected == 5) {
            setMode(0);
        } else {
            // Fire on a value row steps it forward, as Right does; row 5 returns to the main page.
            change(1);
        }
    }

    // Steps the highlighted settings row's value; a player row goes human, then the computer at
    // skill 0, 1 and 2.
    private static void change(int step) {
        // Only the settings page has values, so Left and Right do nothing on the others.
        if (page != 2) {
            return;
        }
        switch (selected) {
            case 0:
                // Adding 3 keeps the sum positive when stepping back: from 0 with step -1, (0 + 3
                // - 1) % 3 = 2.
                difficulty = (difficulty + 3 + step) % 3;
                break;
            case 1:
                // Both toggles ignore the step's direction; either key flips them.
                soundOn ^= 1;
                break;
            case 2:
                vibrationOn ^= 1;
                break;
            case 3:
            case 4:
                int player = selected - 3;
                // Packs the player row into one number: 0 for human, or skill + 1 for the
                // computer. The step then wraps modulo 4: from human with step -1, (0 + 4 - 1) % 4
                // = 3, which is the computer at skill 2; from skill 1 with step +1, (2 + 4 + 1) %
                // 4 = 3, which is skill 2.
                int value = ((settings[8 + player] == 0 ? 0 : settings[10 + player] + 1) + 4 + step) % 4;
                // Unpacks value: 0 makes the player human with skill 0, and 1 to 3 give the
                // computer with skill 0 to 2.
                settings[8 + player] = value == 0 ? 0 : 1;
                settings[10 + player] = value == 0 ? 0 : value - 1;
        }
    }

    /**
     * Returns the message id of the row's current value; rows 3 and 4 show the human text or the
     * computer's skill text.
     */
    private static int valueText(int row) {
        switch (row) {
            case 0:
                return optionRows[0][difficulty];
            case 1:
                return optionRows[1][soundOn];
            case 2:
                return optionRows[1][vibrationOn];
            default:
                int player = row - 3;
                return settings[8 + player] == 0 ? playerTypeTexts[0] : optionRows[2][settings[10 + player]];
        }
    }

    public void drawContent(Graphics g) {
        fillBackground(g);
        g.setColor(0);
        // Fills the 176-by-220 screen with black.
        g.fillRect(0, 0, 176, 220);
        if (page >= 3) {
            // Draws textLines lines, starting at scroll, anchored LEFT|TOP at (2, 2). Text pages
            // offer only the back soft key.
            drawTextLines(page == 3 ? 52 : 53, 2, 2, 4 | 16, 0, g, lines, scroll, textLines);
            drawSoftKeys(-1, softKeyLabels[2], g);
            return;
        }
        int[] rows = rows();
        // Centres the visible rows on y = 110, half the screen height. For example, 5 rows of 22
        // pixels start at 110 - 5 * 22 / 2 = 55; hidden Continue is left out of the count.
        int y = 110 - (rows.length - firstRow()) * rowHeight / 2;
        for (int i = firstRow(); i < rows.length; ++i) {
            if (i == selected) {
                fillBackground(g);
                drawBox(6, y, 163, rowHeight - 2, 4473924, 16777215, g);
            }
            int middle = y + rowHeight / 2;
            if (page == 2) {
                // Labels are anchored LEFT|VCENTER at x = 10 and values RIGHT|VCENTER at x = 166;
                // row 5 has no value.
                drawMessage(rows[i], 10, middle, 4 | 2, g);
                if (i < 5) {
                    drawMessage(valueText(i), 166, middle, 8 | 2, g);
                }
            } else {
                // The main and new-game pages centre each label at x = 88, the screen's middle
                // (HCENTER|VCENTER).
                drawMessage(rows[i], 88, middle, 1 | 2, g);
            }
            y += rowHeight;
        }
        // The main page has nothing to go back to, so its right soft key stays blank (-1).
        drawSoftKeys(softKeyLabels[1], page == 0 ? -1 : softKeyLabels[2], g);
    }
}
