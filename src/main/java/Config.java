/*
 * Loads bitmap fonts and one text table from resources and draws text by clipping single glyph
 * cells out of a font's image. Texts are byte strings addressed by index through an offset table;
 * each byte picks a glyph, and codes 240 to 255 are drawn as spaces. measureText and splitLines
 * give the widths used for alignment and wrapping, and clipToView clamps rectangles to the 176x220
 * screen. Fonts must be loaded with loadFont and the table with loadText before anything is
 * measured or drawn.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Config {
    /**
     * Per-font glyph tables, indexed by font 0 to 2 and then by glyph code: the glyph's position
     * in the font image and its advance width.
     */
    private static final byte[][] offsetX = new byte[3][];
    private static final byte[][] offsetY = new byte[3][];
    private static final byte[][] advances = new byte[3][];
    private static final byte[] heights = new byte[3];
    private static final byte[] spaceWidths = new byte[3];
    private static final byte[] kerning = new byte[3];
    public static final Image[] fontImages = new Image[3];

    private static short[] textOffsets;
    private static byte[] textData;

    public static final DataInputStream openResource(String filename) {
        return new DataInputStream(GameMidlet.midlet.getClass().getResourceAsStream("/" + filename));
    }

    public static final byte[] readBytes(DataInputStream stream, int numBytes) throws Exception {
        byte[] bytes = new byte[numBytes];
        stream.readFully(bytes);
        return bytes;
    }
    public static final short[] readShorts(DataInputStream stream, int count) throws Exception {
        short[] shorts = new short[count];
        for (int shortIndex = 0; shortIndex < count; shortIndex++) {
            shorts[shortIndex] = stream.readShort();
        }
        return shorts;
    }

    /**
     * Loads a font once. The .def file holds a count n, then n x offsets, n y offsets and n
     * advances, then the height, space width and kerning, one byte each.
     */
    public static final void loadFont(int index) throws Exception {
        if (fontImages[index] == null) {
            DataInputStream stream = openResource("f" + index + ".def");

            int length = stream.readUnsignedByte();
            offsetX[index] = readBytes(stream, length);
            offsetY[index] = readBytes(stream, length);
            advances[index] = readBytes(stream, length);
            heights[index] = stream.readByte();
            spaceWidths[index] = stream.readByte();
            kerning[index] = stream.readByte();
            stream.close();

            // fontImages is the loaded flag, so a null image leaves the font unloaded and the next
            // call reads it again.
            fontImages[index] = loadImage("/f" + index + ".png");
        }
    }

    /**
     * Negative codes, which drawGlyph keeps for bytes 240 to 255, take the space width plus 2.
     */
    public static final int getAdvance(int fontIndex, int charIndex) {
        if (charIndex < 0) {
            return spaceWidths[fontIndex] + 2;
        } else {
            return advances[fontIndex][charIndex];
        }
    }

    /**
     * Clips to the glyph's cell, one advance wide and one font height tall, inside clipRect, then
     * draws the whole font image shifted so the glyph's offsets land on (x, y). Returns how far to
     * move right.
     */
    public static final int drawGlyph(Graphics g, int fontIndex, int charIndex, int x, int y, int align, int[] clipRect) {
        // codes 240..255 stay negative and are drawn as a space
        int masked = charIndex & 255;
        if (masked < 240) {
            charIndex = masked;
        }

        int advance = charIndex < 0 ? spaceWidths[fontIndex] : advances[fontIndex][charIndex];

        if (charIndex >= 0) {
            int glyphY = y + alignY(getFontHeight(fontIndex), align);
            x += alignX(advance, align);
            setClipRect(g, clipRect);
            g.clipRect(x, glyphY, advance, getFontHeight(fontIndex));
            g.drawImage(fontImages[fontIndex], x - offsetX[fontIndex][charIndex], glyphY - offsetY[fontIndex][charIndex], 0);
        }

        return getAdvance(fontIndex, charIndex);
    }

    /**
     * HCENTER (1) wins over RIGHT (8) when both are set; the result is the shift to add to x, as
     * alignY gives for y.
     */
    public static final int alignX(int width, int align) {
        if ((align & 1) == 1) return -(width >>> 1);
        if ((align & 8) == 8) return -width;
        return 0;
    }

    public static final int alignY(int height, int align) {
        if ((align & 2) == 2) return -(height >>> 1);
        if ((align & 32) == 32) return -height;
        return 0;
    }

    /**
     * Replaces any earlier table, so one text file is in use at a time. Text i spans
     * textOffsets[i] to textOffsets[i + 1] in textData, so the file holds one more offset than it
     * has texts.
     */
    public static final void loadText(int index) throws Exception {
        DataInputStream stream = openResource("t" + index);

        int count = stream.readUnsignedShort();
        textOffsets = readShorts(stream, count);

        int length = stream.readUnsignedShort();
        textData = readBytes(stream, length);
        stream.close();
    }

    public static final int getTextLength(int textIndex) {
        return textOffsets[textIndex + 1] - textOffsets[textIndex];
    }

    public static final int measureText(int fontIndex, byte[] textBytes, int startIndex, int endIndex) {
        int totalWidth = 0;
        for (int i = startIndex; i < endIndex; i++) {
            // Each character adds its advance minus kerning plus 1; advance 5 with kerning 2 gives
            // 4. Codes are masked as drawGlyph masks them.
            int code = textBytes[i] & 255;
            totalWidth += getAdvance(fontIndex, code < 240 ? code : textBytes[i]) - kerning[fontIndex] + 1;
        }
        return totalWidth;
    }

    public static final int getFontHeight(int fontIndex) {
        return heights[fontIndex];
    }

    public static final void drawText(Graphics g, int fontIndex, int textIndex, int x, int y, int align, int[] clipRect) {
        drawBytes(g, fontIndex, textData, textOffsets[textIndex], textOffsets[textIndex + 1], x, y, align, clipRect);
    }

    public static final void drawTextRange(Graphics g, int fontIndex, int textIndex, int start, int length, int x, int y, int align, int[] clipRect) {
        // start and length count from the text's first byte.
        drawBytes(g, fontIndex, textData, textOffsets[textIndex] + start, textOffsets[textIndex] + start + length, x, y, align, clipRect);
    }

    public static final void drawBytes(Graphics g, int fontIndex, byte[] textBytes, int startIndex, int endIndex, int x, int y, int align, int[] clipRect) {
        // Alignment is applied once to the whole run using its measured width; glyphs are then
        // drawn left to right with no anchor, each moving x by its advance.
        int textWidth = measureText(fontIndex, textBytes, startIndex, endIndex);
        int textY = y + alignY(getFontHeight(fontIndex), align);
        x += alignX(textWidth, align);
        for (int i = startIndex; i < endIndex; i++) {
            x += drawGlyph(g, fontIndex, textBytes[i], x, textY, 0, clipRect);
        }
    }

    public static final void setClipRect(Graphics g, int[] clipRect) {
        // clipRect is {left, top, right, bottom}, turned here into width and height.
        g.setClip(clipRect[0], clipRect[1], clipRect[2] - clipRect[0], clipRect[3] - clipRect[1]);
    }

    /**
     * Trims the rectangle at the left and top edges of the translated view and at 176 and 220 on
     * the right and bottom. Example: x -10 and width 30 with no translation become x 0 and width
     * 20. When nothing is left the clip stays as it was and false is returned.
     */
    public static final boolean clipToView(int x, int y, int width, int height, Graphics g) {
        if (x < -g.getTranslateX()) {
            width += x + g.getTranslateX();
            x = -g.getTranslateX();
        }

        if (y < -g.getTranslateY()) {
            height += y + g.getTranslateY();
            y = -g.getTranslateY();
        }

        if (x + width > 176) width = 176 - x;
        if (y + height > 220) height = 220 - y;

        if (width > 0 && height > 0) {
            g.setClip(x, y, width, height);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when the image can't be read, so callers must check.
     */
    public static Image loadImage(String filename) {
        Image image = null;

        System.out.println("getImage " + filename);
        try {
            image = Image.createImage(filename);
        } catch (IOException ex) {
            System.out.println("Error " + filename);
            ex.printStackTrace();
        }

        return image;
    }


    // Splits a text into {start, length} line ranges, breaking at code -1
    public static final Vector splitLines(int textIndex, int maxWidth, int fontIndex) {
        Vector ranges = new Vector();
        int lineStart = 0;
        int searchFrom = 1;
        int textWidth = 0;
        int[] opts = new int[2];

        // Words end at code -1, and searchFrom sits just after the last separator that still fit.
        // When the text up to the next separator is too wide, the line is cut at searchFrom and
        // the next starts there, so a word wider than maxWidth is emitted one character per line
        // until the rest fits. Example: separators at 2 and 5 in a text of 8, room for 5 glyphs:
        // the run to 8 is too wide, so {0, 6} is kept, then {6, 2} ends the list. Empty text gives
        // one {0, 0} range.
        while (true) {
            int lineEnd = indexOfChar(textIndex, -1, searchFrom);
            if (lineEnd == -1) {
                lineEnd = getTextLength(textIndex);
            }

            textWidth = measureLine(fontIndex, textIndex, lineStart, lineEnd);

            if (textWidth > maxWidth) {
                opts = new int[2];
                opts[0] = lineStart;
                opts[1] = searchFrom - lineStart;
                ranges.addElement(opts);
                lineStart = searchFrom;
                ++searchFrom;
            } else if (lineEnd == getTextLength(textIndex)) {
                opts = new int[2];
                opts[0] = lineStart;
                opts[1] = lineEnd - lineStart;
                ranges.addElement(opts);
                return ranges;
            } else {
                searchFrom = lineEnd + 1;
            }
        }
    }

    /**
     * Returns the position relative to the text start, or -1; bytes compare signed, so -1 matches
     * byte 255.
     */
    public static int indexOfChar(int textIndex, int codePoint, int startIndex) {
        for (int i = textOffsets[textIndex] + startIndex; i < textOffsets[textIndex + 1]; ++i) {
            if (textData[i] == codePoint) {
                return i - textOffsets[textIndex];
            }
        }
        return -1;
    }

    public static int measureLine(int fontIndex, int textIndex, int start, int end) {
        return measureText(fontIndex, textData, textOffsets[textIndex] + start, textOffsets[textIndex] + end);
    }
}
