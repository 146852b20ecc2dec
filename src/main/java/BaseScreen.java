/*
 * Base for game screens: GameCanvas.paint calls renderFrame, which either draws the shared
 * transition box or, at most once per frameDelay milliseconds, takes one queued pressed key and
 * one released key from GameCanvas, reports held keys and calls the subclass's drawContent. Key
 * codes are turned into hooks such as onLeft and onFire that subclasses override. setScreen and
 * renderFrame share the static phase and currentScreen, so one screen switch spreads over several
 * paints. The static helpers draw images, boxes, text and numbers on a fixed 176x220 screen
 * through Config.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseScreen {
    /**
     * Time of the last drawn content frame; renderFrame measures frameDelay from it.
     */
    private long lastTick;
    private long now;
    /**
     * Minimum milliseconds between two content frames; paints that arrive sooner draw nothing, and
     * subclasses may change it.
     */
    public long frameDelay;
    public static final GameMidlet midlet;
    /**
     * When true, renderFrame does nothing, so a screen being replaced stops drawing and reading
     * keys.
     */
    public boolean exiting;
    /**
     * Transition state shared by all screens: 0 means normal frames, while 1 and 2 mean the
     * transition box is being shown.
     */
    public static int phase;
    /**
     * Target of a pending switch, kept from the first setScreen call until the frame at phase 2
     * completes it.
     */
    public static BaseScreen currentScreen;
    /**
     * Label indices last given to drawSoftKeys; a negative value hides that soft key.
     */
    public static int leftSoftKey;
    public static int rightSoftKey;
    private static final Random random;
    /**
     * Clip rectangle as {left, top, right, bottom}, the form Config.setClipRect reads, covering
     * the whole 176x220 screen.
     */
    public static final int[] screenBounds;

    /**
     * Indices into the text table loaded by Config.loadText.
     */
    public static final int[] mainMenuTexts = new int[]{0, 1, 2, 3, 4, 5};
    public static final int[] newGameTexts = new int[]{6, 7, 8, 9};
    public static final int[] settingsTexts = new int[]{10, 11, 12, 13, 14, 15};
    public static final int[][] optionRows = new int[][]{{16, 17, 18}, {19, 20}, {21, 22, 23}};
    // Human and computer player names.
    public static final int[] playerTypeTexts = new int[]{24, 25};
    // Soft key labels: Menu, Select, Back.
    public static final int[] softKeyLabels = new int[]{27, 28, 15};

    public static final int[] spriteGroupA = new int[]{26, 32, 34};
    public static final int[] spriteGroupB = new int[]{38, 39};
    public static final int[] spriteGroupC = new int[]{40, 41, 42};
    public static final int[] spriteGroupD = new int[]{43, 44};
    public static final int[] spriteGroupE = new int[]{45, 46};
    public static final int[] spriteGroupF = new int[]{49, 50, 51};
    public static final int[] spriteGroupG = new int[]{61, 62, 63};
    public static final int[] spriteGroupH = new int[]{66, 67};

    public static final int smallFontHeight;

    public static final int paddedFontHeight;

    static {
        // Both heights are read once, when this class initializes, so fonts 0 and 1 must already
        // be loaded by Config.loadFont; before that Config.heights holds 0.
        smallFontHeight = Config.getFontHeight(0);
        paddedFontHeight = Config.getFontHeight(1) + 3;

        // Takes whatever GameCanvas.midlet holds at class initialization, which the GameCanvas
        // constructor sets.
        midlet = GameCanvas.midlet;

        phase = 0;
        leftSoftKey = -1;
        rightSoftKey = -1;
        random = new Random();
        screenBounds = new int[]{0, 0, 176, 220};
    }

    public BaseScreen() {
        this.lastTick = System.currentTimeMillis();
        this.frameDelay = 10L;
        this.exiting = false;
    }


    /**
     * Called twice per switch. At phase 0 it only records the target and starts the transition;
     * calls during phase 1 are ignored; at phase 2 renderFrame calls it on the screen being shown,
     * and that call performs the switch. Example: a call at phase 0 sets phase 1, the next paint
     * draws the box and sets phase 2, and the paint after draws the box again and switches.
     */
    public final void setScreen(BaseScreen other) {
        if (phase == 0) {
            phase = 1;
            currentScreen = other;
        } else if (phase != 1) {
            other.exiting = false;
            this.exiting = true;
            // Entering before installing lets the new screen set up before its first frame; the
            // old screen's exiting flag stops it drawing meanwhile. Phase returns to 0 before the
            // repaint, which may paint the new screen at once.
            other.onEnter();
            GameCanvas.setScreen(other);
            phase = 0;
            GameCanvas.instance.serviceRepaints();
            this.onExit();
        }
    }
    public void onKeyPressed(int key) {
    }

    public void onKeyReleased(int key) {
    }

    public void onKeyHeld(int key) {
    }


    /**
     * Each direction and fire accepts a negative code and a number key (50, 52, 53, 54 and 56 are
     * MIDP's Canvas.KEY_NUM2, 4, 5, 6 and 8); other codes are dropped.
     */
    private void dispatchKey(int key) {
        switch(key) {
            case -6:
                this.onLeftSoftKey();
                return;
            case -7:
                this.onRightSoftKey();
                return;
            case -5:
            case 53:
                this.onFire();
                return;
            case -4:
            case 54:
                this.onRight();
                return;
            case -3:
            case 52:
                this.onLeft();
                return;
            case -2:
            case 56:
                this.onDown();
                return;
            case -1:
            case 50:
                this.onUp();
                return;
            default:
        }
    }

    public void onLeft() {
    }

    public void onRight() {
    }

    public void onUp() {
    }

    public void onDown() {
    }

    public void onRightSoftKey() {
    }

    public void onLeftSoftKey() {
    }

    public void onFire() {
    }

    public final void renderFrame(Graphics g) {
        if (!this.exiting) {
            // Transition frames skip frameDelay and input, so keys stay queued until normal frames
            // resume.
            if (phase >= 1) {
                drawTransition(g);
                if (phase == 2) {
                    this.setScreen(currentScreen);
                    return;
                }

                ++phase;
            } else {
                this.now = System.currentTimeMillis();
                // Too early: return without drawing and keep lastTick, so the wait counts from the
                // last drawn frame.
                if (this.now - this.lastTick < this.frameDelay) {
                    return;
                }

                // Only one pressed key is taken per frame; it reaches onKeyPressed first, then the
                // direction hooks.
                if (GameCanvas.hasPressedKeys()) {
                    int key = pollPressedKey();
                    this.onKeyPressed(key);
                    this.dispatchKey(key);
                }

                if (GameCanvas.hasReleasedKeys()) {
                    this.onKeyReleased(pollReleasedKey());
                }

                // Held keys are reported on every frame until GameCanvas sees their release.
                for(int i = 0; i < GameCanvas.heldKeys.size(); ++i) {
                    this.onKeyHeld(((Integer)GameCanvas.heldKeys.elementAt(i)).intValue());
                }

                this.lastTick = this.now;
                this.drawContent(g);
            }

        }
    }

    public abstract void drawContent(Graphics g);

    private static int pollPressedKey() {
        return GameCanvas.pollPressedKey();
    }

    private static int pollReleasedKey() {
        return GameCanvas.pollReleasedKey();
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    /**
     * Stores both label indices and draws each non-negative one with font 0 on the bottom edge:
     * the left anchored bottom-left at (1, 220), the right bottom-right at (175, 220). Pass -1 to
     * hide a side.
     */
    public static final void drawSoftKeys(int command1, int command2, Graphics graphics) {
        if (leftSoftKey != command1) {
            leftSoftKey = command1;
        }

        if (rightSoftKey != command2) {
            rightSoftKey = command2;
        }

        if (leftSoftKey >= 0) {
            drawTextWithFont(leftSoftKey, 1, 220, 32 | 4, 0, graphics);
        }

        if (rightSoftKey >= 0) {
            drawTextWithFont(rightSoftKey, 175, 220, 32 | 8, 0, graphics);
        }
    }

    /**
     * maxValue must not be 0, which would throw ArithmeticException.
     */
    public static int randomInt(int maxValue) {
        return Math.abs(random.nextInt()) % maxValue;
    }

    /**
     * Draws text 58 centred in a 60x20 box centred on the screen middle (88, 110), so the box's
     * top-left corner is (58, 100).
     */
    public static final void drawTransition(Graphics g) {
        int boxWidth = 60;
        int boxHeight = 20;
        int fillColor = 4473924;
        int borderColor = 16777215;

        // Only sets the clip to the whole screen; nothing is filled.
        fillBackground(g);
        drawBox(88 - (boxWidth / 2), 110 - (boxHeight / 2), boxWidth, boxHeight, fillColor, borderColor, g);
        drawMessage(58, 88, 110, 1 | 2, g);
    }

    /**
     * viewRect is {sourceX, sourceY, width, height}: the clip window is set at (x, y) with that
     * size and the image is shifted so its pixel (sourceX, sourceY) lands on (x, y), drawing one
     * frame of a larger image. Nothing is drawn when the window lies fully off screen.
     */
    public static final void drawImageInView(Image image, int x, int y, int[] viewRect, Graphics g) {
        if (clipToScreen(x, y, viewRect[2], viewRect[3], g)) {
            g.drawImage(image, x - viewRect[0], y - viewRect[1], 16 | 4);
        }

    }

    /**
     * Moves (x, y) by the frame size before drawing: RIGHT (8) subtracts the width, HCENTER (1)
     * half of it, and BOTTOM (32) and VCENTER (2) do the same with the height. Example: width 30
     * with HCENTER at x 100 draws from x 85.
     */
    public static final void drawImageAligned(Image image, int x, int y, int[] viewRect, int align, Graphics g) {
        if ((align & 8) == 8) {
            x -= viewRect[2];
        } else if ((align & 1) == 1) {
            x -= viewRect[2] >> 1;
        }

        if ((align & 32) == 32) {
            y -= viewRect[3];
        } else if ((align & 2) == 2) {
            y -= viewRect[3] >> 1;
        }

        if (clipToScreen(x, y, viewRect[2], viewRect[3], g)) {
            g.drawImage(image, x - viewRect[0], y - viewRect[1], 16 | 4);
        }

    }

    public static final void drawBox(int x, int y, int width, int height, int fillColor, int borderColor, Graphics g) {
        g.setColor(fillColor);
        g.fillRect(x, y, width, height);
        g.setColor(borderColor);
        // MIDP's drawRect covers width+1 by height+1 pixels, so the border reaches one pixel past
        // the fill on the right and bottom.
        g.drawRect(x, y, width, height);
    }

    public static final void fillBackground(Graphics g) {
        clipToScreen(0, 0, 176, 220, g);
    }

    public static final boolean clipToScreen(int x, int y, int width, int height, Graphics g) {
        return Config.clipToView(x, y, width, height, g);
    }

    public static final void drawMessage(int messageIndex, int x, int y, int align, Graphics g) {
        Config.drawText(g, 0, messageIndex, x, y, align, screenBounds);
    }

    public static final void drawTextWithFont(int textIndex, int x, int y, int align, int fontIndex, Graphics g) {
        Config.drawText(g, fontIndex, textIndex, x, y, align, screenBounds);
    }

    /**
     * lines holds {start, length} pairs as made by Config.splitLines.
     */
    public static final void drawTextLines(int textIndex, int x, int y, int align, int fontIndex, Graphics g, Vector lines, int startLine, int maxLines) {
        int startX = x;
        int startY = y;
        // The block is shifted by the height of all lines, not only of the ones drawn.
        if ((align & 32) == 32) {
            startY -= lines.size() * Config.getFontHeight(fontIndex);
        } else if ((align & 2) == 2) {
            startY -= lines.size() * Config.getFontHeight(fontIndex) / 2;
        }

        int[] line = new int[2];
        int endLine = startLine + maxLines;
        if (endLine > lines.size()) {
            endLine = lines.size();
        }

        for(int i = startLine; i < endLine; ++i) {
            line = (int[])lines.elementAt(i);
            drawStyledText(textIndex, line[0], line[1], startX, startY, align, fontIndex, g);
            startY += Config.getFontHeight(fontIndex);
        }

    }

    public static final void drawStyledText(int textIndex, int start, int length, int x, int y, int align, int fontIndex, Graphics g) {
        Config.drawTextRange(g, fontIndex, textIndex, start, length, x, y, align, screenBounds);
    }

    public static void drawNumber(int number, int x, int y, int align, int fontIndex, Graphics g) {
        if (number < 0) {
            number = 0;
        }

        int[] digitValues = new int[]{1000000, 100000, 10000, 1000, 100, 10, 1};
        int[] digits = new int[digitValues.length];
        int width = fontIndex == 0 ? 6 : 5;
        int digitCount = 0;

        int i;
        // Splits the number into decimal places from millions down; digitCount is fixed at the
        // first non-zero place. Example: 305 first reaches 100 at i = 4, so digitCount = 7 - 4 = 3
        // and digits ends 3, 0, 5.
        for(i = 0; i < digitValues.length; ++i) {
            if (number >= digitValues[i]) {
                digits[i] = number / digitValues[i];
                number %= digitValues[i];
                if (digitCount == 0) {
                    digitCount = digitValues.length - i;
                }
            }
        }

        // Zero sets no place, so the single digit digits[6] = 0 is drawn.
        if (digitCount == 0) {
            digitCount = 1;
        }

        int totalWidth = digitCount * width;
        int hAlign;
        if ((align & 8) == 8) {
            hAlign = 8;
        } else if ((align & 1) == 1) {
            hAlign = 1;
        } else {
            hAlign = 0;
        }

        int vAlign = 0;
        if ((align & 32) == 32) {
            vAlign = 32;
        } else if ((align & 2) == 2) {
            vAlign = 2;
        }

        // Example: 305 in font 0, right-aligned at x 100, is 18 wide, so its digits start at 82,
        // 88 and 94.
        if (hAlign == 8) {
            x -= totalWidth;
        } else if (hAlign == 1) {
            x -= totalWidth / 2;
        }

        // text 48 holds the digit glyphs, one per character
        for(int digit = 0; digit < digitCount; ++digit) {
            // A digit's value is the offset of its glyph in text 48; each digit is drawn
            // left-anchored, keeping only the vertical flag.
            drawStyledText(48, digits[digit + digitValues.length - digitCount], 1, x + digit * width, y, 4 | vAlign, fontIndex, g);
        }
    }
}
