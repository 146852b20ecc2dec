/*
 * Runs a darts game screen as a state machine with two entry points: drawContent paints the view
 * for the current state and then calls updateAnimation to move sliders or the dart, while the fire
 * key calls update to step between states. A throw goes from the aiming sliders (positions and
 * scaledPositions) through updateTargets, which turns them into a landing point, then through a
 * wind-up and flight animation. sectorAndRing and scoreThrow then turn the landing offset from the
 * board centre into points, and recordScore applies them for the game mode. All state lives in
 * static fields shared by every method, and the static scene is cached in the off-screen
 * frameImage, rebuilt only while needsRedraw is set. Computer players skip the sliders: aiThrow
 * samples candidate aim points and ranks them with estimateScore.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Everything is static, so the screen keeps its game across entries; onEnter only reloads the
 * slider speeds and, on first use, centres the sliders.
 */
public final class DartsScreen extends BaseScreen {
    /**
     * Screen phase: 0 aiming, 3 wind-up, 1 dart in flight, 2 score shown, 4 game over, 6 and 7 the
     * turn panel; update and updateAnimation move between them.
     */
    public static int state = 0;
    /**
     * 0 counts 501 down, 1 adds bull hits up to 500, 2 adds points over 100 darts per player, and
     * 100 is a 501 game where neither side is a computer and the turn never passes.
     */
    public static int gameMode = 0;
    /**
     * Per player, 1 means aiThrow aims for that player and the aiming marks are hidden.
     */
    public static int[] isComputer = new int[2];
    /**
     * Off-screen 176x220 buffer holding the static scene; bufferGraphics draws into it and each
     * frame copies it to the screen.
     */
    public static Image frameImage;
    public static Image tileImage = GameConfig.defaultTile;
    public static Image boardImage;
    public static Image dartIcon;
    public static Image dartImage;
    public static Image throwMarker;
    public static Image bottomBar;
    public static Image boardSheet;
    public static Image playerPanel;
    public static Image rightPanel;
    public static Image numberSheet;
    public static Image dartSprite;
    public static Image ringsImage;
    public static Graphics bufferGraphics;
    /**
     * Boxes in boardSheet: drawScoreboard paints rows 0 and 1 as the throw list and
     * remaining-points backgrounds, drawPlayerPanel rows 2 and 3 as the gauge backgrounds.
     */
    public static final int[][] sectorRegions = new int[][]{{42, 47, 27, 27}, {0, 63, 38, 11}, {0, 0, 19, 63}, {19, 0, 51, 46}};
    /**
     * Board images from the largest (row 0, 151 square) to the smallest; drawDartFlight steps from
     * the last row to row 0 so the board grows as the dart flies. Row 0's size also fixes centerX
     * and centerY.
     */
    public static final int[][] ringRegions = new int[][]{{0, 0, 151, 151}, {0, 151, 114, 115}, {117, 172, 91, 93}, {152, 82, 78, 79}, {151, 0, 65, 64}};
    /**
     * Fill images in numberSheet for the spread gauge (row 0) and sample gauge (row 1); their
     * heights, 57 and 42, become sliderLengths[2] and [3].
     */
    public static final int[][] panelRegions = new int[][]{{0, 0, 4, 57}, {4, 0, 47, 42}};
    /**
     * Rows 0 and 1 are the markers on the top and right slider panels and also the repaint clip
     * around the old marker; row 2 is the mark drawn on the board for each landed dart.
     */
    public static final int[][] numberRegions = new int[][]{{25, 0, 5, 7}, {7, 0, 7, 5}, {0, 0, 7, 7}, {14, 0, 11, 11}};
    /**
     * Row 0 is the icon drawRemainingDarts draws for each dart still in hand.
     */
    public static final int[][] dartIconRegions = new int[][]{{0, 0, 13, 51}, {13, 3, 3, 5}, {13, 10, 3, 5}, {13, 15, 3, 5}};
    /**
     * Six dart frames, from the one held above the hand (0) to the landed dart (5).
     */
    public static final int[][] dartRegions = new int[][]{{0, 0, 30, 41}, {30, 0, 30, 37}, {0, 41, 30, 33}, {60, 39, 30, 33}, {30, 37, 30, 33}, {60, 0, 30, 37}};
    /**
     * Per dart frame, entries 2 and 3 are subtracted from the target point in drawArrow, so each
     * frame is placed relative to that point rather than by its corner.
     */
    public static final int[][] arrowRegions = new int[][]{{0, 0, 6, 1}, {30, 0, 8, 1}, {0, 45, 11, 1}, {60, 39, 15, 18}, {30, 37, 10, 29}, {60, 0, 8, 37}};
    public static final int[][] tileRegions = new int[][]{{0, 0, 24, 24}, {24, 0, 24, 24}};
    /**
     * Board centre on screen: 13 + 151 / 2 = 88 on both axes, the origin that scoring offsets are
     * measured from.
     */
    public static final int centerX = 13 + ringRegions[0][2] / 2;
    public static final int centerY = 13 + ringRegions[0][3] / 2;
    /**
     * Per slider {pixel position, velocity}: slider 0 aims across, 1 aims down, 2 sets the spread
     * of the random miss, 3 sets how many misses are sampled to keep the smallest.
     */
    public static int[][] positions = new int[4][2];
    /**
     * The same sliders in tenths of a pixel, so speeds of 20 to 40 move a slider 2 to 4 pixels per
     * step; updatePosition steps this copy and derives positions from it.
     */
    public static int[][] scaledPositions = new int[4][2];
    /**
     * Pixel position of each slider before its last step; drawPlayerPanel repaints just that spot
     * to erase the old marker.
     */
    public static int[] previousPositions = new int[4];
    /**
     * Travel range of each slider in pixels, filled by loadImages; it stays zero until then, which
     * onEnter uses to spot the first entry.
     */
    public static int[] sliderLengths = new int[4];
    /**
     * Shared counter: while aiming it is the index of the active slider, in the wind-up and flight
     * it counts animation frames.
     */
    public static int frame = 0;
    /**
     * 5 board sizes times 6 gives 30 frames of flight.
     */
    public static final int totalFrames = ringRegions.length * 6;
    /**
     * Where the dart or aim mark is drawn now; startX and startY hold the arrow tip above the hand
     * set by drawDartSprite, landX and landY the landing point set by updateTargets.
     */
    public static int dartX = 0;
    public static int dartY = 0;
    public static int startX = 0;
    public static int startY = 0;
    public static int landX = 0;
    public static int landY = 0;
    /**
     * Set whenever the static scene changes; the draw methods rebuild frameImage only while it is
     * true, and drawContent clears it after each frame.
     */
    public static boolean needsRedraw = true;
    /**
     * Rows follow the angle bands found in sectorAndRing and columns the quadrant (upper right,
     * lower right, upper left, lower left); row 0 holds the four axis numbers: top, bottom, right,
     * left.
     */
    public static final int[][] sectorTable = new int[][]{{20, 3, 6, 11}, {1, 17, 5, 19}, {18, 2, 12, 7}, {4, 15, 9, 16}, {13, 10, 14, 8}};
    /**
     * Limits on |y| / |x|, scaled by 100, that split each quadrant into angle bands.
     */
    public static final int[] slopeLimits = new int[]{620, 200, 100, 50, 17};
    /**
     * Inclusive {inner, outer} pixel distances from the centre: bull, outer bull, treble, double,
     * then two bands scored as a miss; a distance in none of them scores the plain sector.
     */
    public static final int[][] ringRanges = new int[][]{{0, 3}, {3, 6}, {34, 38}, {53, 57}, {57, 73}, {73, 200}};
    /**
     * Landing points of the darts thrown this turn, drawn as marks by drawBoard.
     */
    public static int[][] throwPositions = new int[3][2];
    public static int currentPlayer = 0;
    /**
     * Points of each dart this turn, per player; recordScore writes slot throwCount and
     * drawScoreboard lists them.
     */
    public static final int[][] throwScores = new int[2][3];
    /**
     * Points still needed in modes 0 and 100, points gathered in modes 1 and 2.
     */
    public static final int[] remaining = new int[2];
    /**
     * Darts thrown in the current turn, 0 to 2 during play; update resets it to 0 after the third.
     */
    public static int throwCount = 0;
    /**
     * Darts thrown so far by each player across the whole game, not turns; mode 2 ends after 100
     * each.
     */
    public static int[] turnsTaken = new int[2];
    /**
     * -100 marks a miss and makes drawLastScore show a message instead of a number.
     */
    public static int lastScore = -100;
    /**
     * Clip index for Bootstrap.playClip after a landing: 0 for the bull, 1 otherwise, and -1 once
     * played.
     */
    public static int lastRing = -1;
    /**
     * Set by aiThrow when it should aim near the centre; randomOffsets then halves the aim range.
     */
    public static boolean easyAim = false;
    /**
     * Slider speeds in tenths of a pixel per step, picked by GameConfig.difficulty.
     */
    public static final int[] speeds = new int[]{20, 30, 40};
    /**
     * 0 while aiming, 1 while viewing the full board; the sliders and the fire key stop while it
     * is 1.
     */
    public static int selector = 0;
    /**
     * Evaluated when the class loads, before loadImages fills sliderLengths, so both start at 0;
     * randomOffsets sets them before they are read.
     */
    public static int aimRangeX = sliderLengths[0]*3/4;
    public static int aimRangeY = sliderLengths[1]*3/4;

    public static void loadImages() {
        // Runs once: a non-null frameImage means the images and slider lengths are already set.
        if (frameImage != null) {
            return;
        }
        frameImage = Image.createImage(176, 220);
        boardImage = Config.loadImage("/1.png");
        dartIcon = Config.loadImage("/d4.png");
        throwMarker = Config.loadImage("/d2.png");
        dartImage = Config.loadImage("/d3.png");
        dartSprite = Config.loadImage("/d1.png");
        bottomBar = Config.loadImage("/4.png");
        boardSheet = Config.loadImage("/5.png");
        playerPanel = Config.loadImage("/6.png");
        rightPanel = Config.loadImage("/7.png");
        numberSheet = Config.loadImage("/9.png");
        ringsImage = Config.loadImage("/krugi.png");
        bufferGraphics = frameImage.getGraphics();
        // Slider ranges: the top and right panel sizes less 5 pixels, then the heights of the two
        // gauge fills.
        sliderLengths[0] = playerPanel.getWidth() - 5;
        sliderLengths[1] = rightPanel.getHeight() - 5;
        sliderLengths[2] = panelRegions[0][3];
        sliderLengths[3] = panelRegions[1][3];
    }

    public void onEnter() {
        // Checked before loadImages fills sliderLengths, so it is only true on the very first entry.
        boolean firstRun = sliderLengths[0] == 0;
        DartsScreen.loadImages();
        needsRedraw = true;
        for (int i = 0; i < positions.length; ++i) {
            // Speeds are reapplied on each entry so a changed difficulty takes effect, while the
            // sliders keep their positions unless this is the first entry.
            DartsScreen.positions[i][1] = speeds[GameConfig.difficulty];
            DartsScreen.scaledPositions[i][1] = speeds[GameConfig.difficulty];
        }
        if (firstRun) {
            DartsScreen.positions[0][0] = DartsScreen.sliderLengths[0] / 2;
            DartsScreen.positions[1][0] = DartsScreen.sliderLengths[1] / 2 + 3;
            DartsScreen.scaledPositions[0][0] = 10 * DartsScreen.sliderLengths[0] / 2;
            DartsScreen.scaledPositions[1][0] = 10 * DartsScreen.sliderLengths[1] / 2 + 3;
        }
    }

    /**
     * Sets up a new game: both totals, centred sliders, computer flags from GameConfig.settings[8]
     * and [9], and the first turn. Modes other than 0 and 100 count up from 0.
     */
    public static void startGame(int mode) {
        DartsScreen.gameMode = mode;
        DartsScreen.remaining[0] = 0;
        DartsScreen.remaining[1] = 0;
        DartsScreen.resetPositions();
        // The spread starts at 3 pixels rather than at the middle of its range.
        DartsScreen.positions[2][0] = 3;
        switch (mode) {
            case 0:
            case 100: {
                DartsScreen.remaining[0] = 501;
                DartsScreen.remaining[1] = 501;
                break;
            }
        }
        DartsScreen.turnsTaken[0] = 0;
        DartsScreen.turnsTaken[1] = 0;
        DartsScreen.isComputer[0] = GameConfig.settings[8];
        DartsScreen.isComputer[1] = GameConfig.settings[9];
        // Mode 100 overrides the computer settings and skips the turn panel, going straight to
        // aiming.
        if (DartsScreen.gameMode == 100) {
            DartsScreen.isComputer[0] = 0;
            DartsScreen.isComputer[1] = 0;
        }
        DartsScreen.currentPlayer = 0;
        DartsScreen.throwCount = 0;
        state = 7;
        if (DartsScreen.gameMode == 100) {
            state = 0;
        }
    }

    public static void resetPositions() {
        // Centres every slider, restores its speed for the difficulty and restarts at slider 0;
        // slider 1's pixel position then sits 4 below the centre.
        for (int i = 0; i < positions.length; ++i) {
            DartsScreen.positions[i][0] = DartsScreen.sliderLengths[i] / 2;
            DartsScreen.positions[i][1] = speeds[GameConfig.difficulty];
            DartsScreen.scaledPositions[i][0] = 10 * DartsScreen.sliderLengths[i] / 2;
            DartsScreen.scaledPositions[i][1] = speeds[GameConfig.difficulty];
        }
        DartsScreen.frame = 0;
        DartsScreen.positions[1][0] = DartsScreen.positions[1][0] + 4;
    }

    public void update() {
        switch (state) {
            // Each press locks the active slider, steps it once against its motion and moves on to
            // the next. speed is the index of the last slider used: difficulty 0 stops after
            // slider 1, 1 after slider 2, otherwise after all four, matching the gauges
            // drawPlayerPanel shows.
            case 0: {
                if (selector != 0) break;
                int speed = 3;
                if (GameConfig.difficulty == 0) {
                    speed = 1;
                } else if (GameConfig.difficulty == 1) {
                    speed = 2;
                }
                if (frame < speed) {
                    updatePosition(-frame-1);
                    ++frame;
                    break;
                }
                // Last slider locked: start the wind-up in state 3 with the dart drawn from the
                // board centre.
                updatePosition(-frame-1);
                state = 3;
                frame = 0;
                needsRedraw = true;
                dartX = centerX;
                dartY = centerY;
                break;
            }
            case 1: {
                // Fire only takes effect once the flight has ended, which updateAnimation marks by
                // letting frame pass totalFrames.
                if (frame > totalFrames) {
                    state = 2;
                    needsRedraw = true;
                }
                break;
            }
            case 2: {
                // isGameOver switches to state 4 itself when the dart just scored ends the game.
                if (DartsScreen.isGameOver()) break;
                ++throwCount;
                ++turnsTaken[currentPlayer];
                state = 0;
                frame = 0;
                needsRedraw = true;
                // The turn ends after the third dart or, in mode 2, when this player reaches 100
                // darts, so the last turn there holds one dart, since 99 darts make 33 full turns.
                if (throwCount != 3 && (gameMode != 2 || turnsTaken[currentPlayer] != 100)) break;
                throwCount = 0;
                // Mode 100 keeps the same player and does not re-centre the sliders.
                if (gameMode != 100) {
                    currentPlayer = currentPlayer == 0 ? 1 : 0;
                    DartsScreen.resetPositions();
                }
                state = 6;
                if (DartsScreen.gameMode == 100) {
                    state = 0;
                }
                break;
            }
            case 4: {
                // Fire on the game-over panel returns to the menu and flags that a result was
                // shown.
                GameConfig.resultShown = true;
                GameConfig.resultType = 1;
                GameConfig.setMode(0);
                setScreen(GameMidlet.menu);
                break;
            }
            case 6:
            case 7: {
                // Fire dismisses the turn panel and starts aiming at slider 0.
                state = 0;
                frame = 0;
                needsRedraw = true;
            }
        }
    }

    public void goToMenu() {
        // Right soft key: leaving from the game-over state flags the result as update does;
        // leaving mid-game flags none.
        GameConfig.resultShown = state == 4;
        GameConfig.resultType = GameConfig.resultShown ? 1 : 0;
        GameConfig.setMode(0);
        setScreen(GameMidlet.menu);
    }

    public void toggleSelector() {
        // Only aiming allows the toggle; other states ignore it.
        if (state == 0) {
            selector = (selector + 1) % 2;
            needsRedraw = true;
        }
    }

    /**
     * Other keys have no effect on this screen.
     */
    public void onKey(int key) {
    }

    public void onFire() {
        update();
    }

    public void onLeftSoftKey() {
        toggleSelector();
    }

    public void onRightSoftKey() {
        goToMenu();
    }

    /**
     * Draws into bufferGraphics whatever g is: tiles stacked down the screen, overlapping by 3
     * pixels with one extra row to reach the bottom, the bottom bar anchored at its lower left on
     * y = 220, and the darts left in hand.
     */
    public static void drawBackground(Graphics g) {
        BaseScreen.fillBackground(bufferGraphics);
        int rows = 220 / tileImage.getHeight() + 1;
        for (int i = 0; i < rows; ++i) {
            bufferGraphics.drawImage(tileImage, 0, i * (tileImage.getHeight() - 3), 0);
        }
        BaseScreen.fillBackground(bufferGraphics);
        bufferGraphics.drawImage(bottomBar, 0, 220, 36);
        DartsScreen.drawRemainingDarts(bufferGraphics);
    }

    /**
     * Aiming view. While needsRedraw is set it rebuilds frameImage: the smallest board while
     * aiming or the full board with this turn's marks while viewing, the scoreboard and, while
     * aiming, the gauges and the hand with its dart. Every frame it then copies the buffer and
     * redraws the two slider panels so their markers follow the sliders.
     */
    public static void drawGameScreen(Graphics g) {
        if (needsRedraw) {
            DartsScreen.drawBackground(bufferGraphics);
            if (selector == 0) {
                DartsScreen.drawBoard(ringRegions.length - 1, bufferGraphics);
            } else if (selector == 1) {
                DartsScreen.drawBoard(0, bufferGraphics);
            }
            DartsScreen.drawScoreboard(bufferGraphics);
            if (selector == 0) {
                DartsScreen.drawPlayerPanel(0, bufferGraphics);
                DartsScreen.drawPlayerPanel(1, bufferGraphics);
                DartsScreen.drawPlayerPanel(2, bufferGraphics);
                DartsScreen.drawPlayerPanel(3, bufferGraphics);
                BaseScreen.fillBackground(bufferGraphics);
                DartsScreen.drawDartSprite(88, 240, 32 | 1, 1, bufferGraphics);
            }
            BaseScreen.fillBackground(bufferGraphics);
            int pointerX = 15;
            int pointerY = 207;
            int pointerW = 10;
            int pointerH = 10;
            // Indicator at the lower left: the outer disc shows only while aiming, the inner disc
            // always.
            if (selector == 0) {
                bufferGraphics.setColor(11184810);
                bufferGraphics.fillArc(pointerX, pointerY, pointerW, pointerH, 0, 360);
            }
            bufferGraphics.setColor(16737894);
            bufferGraphics.fillArc(pointerX + 2, pointerY + 2, pointerW - 4, pointerH - 4, 0, 360);
        }
        BaseScreen.fillBackground(g);
        g.drawImage(frameImage, 0, 0, 0);
        if (selector == 0) {
            DartsScreen.drawPlayerPanel(0, g);
            DartsScreen.drawPlayerPanel(1, g);
            DartsScreen.drawPlayerPanel(2, g);
            DartsScreen.drawPlayerPanel(3, g);
        }
        BaseScreen.fillBackground(g);
        g.setColor(16729156);
        // Aim marks are drawn for human players only.
        if (isComputer[currentPlayer] == 1) {
            return;
        }
        // Only mode 100 shows where the dart would land: a dot at difficulty 0, otherwise two
        // rings with diameters spread + 1 and spread + 3, which show slider 2's spread around the
        // aim point.
        if (gameMode == 100 && selector == 0) {
            if (GameConfig.difficulty < 1) {
                g.fillArc(dartX - 3, dartY - 3, 6, 6, 0, 360);
            } else {
                g.drawArc(dartX - DartsScreen.positions[2][0] / 2, dartY - DartsScreen.positions[2][0] / 2, DartsScreen.positions[2][0] + 1, DartsScreen.positions[2][0] + 1, 0, 360);
                g.drawArc(dartX - DartsScreen.positions[2][0] / 2 - 1, dartY - DartsScreen.positions[2][0] / 2 - 1, DartsScreen.positions[2][0] + 1 + 2, DartsScreen.positions[2][0] + 1 + 2, 0, 360);
            }
        }
    }

    /**
     * Paints one slider gauge, then resets the translation to the origin, since translate adds to
     * the current one. Panels 0 and 1 are drawn whole while needsRedraw is set; otherwise only the
     * rectangle of the old marker is repainted and the marker drawn at its new position.
     */
    public static void drawPlayerPanel(int index, Graphics g) {
        switch (index) {
            case 0: {
                g.translate(88 - playerPanel.getWidth() / 2, 3);
                if (needsRedraw) {
                    BaseScreen.fillBackground(g);
                } else {
                    g.setClip(previousPositions[0], 1, numberRegions[0][2], numberRegions[0][3]);
                }
                g.drawImage(playerPanel, 0, 0, 0);
                if (!needsRedraw) {
                    BaseScreen.drawImageInView(throwMarker, DartsScreen.positions[0][0] - 2, 1, numberRegions[0], g);
                }
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                break;
            }
            case 1: {
                g.translate(173 - rightPanel.getWidth(), 10);
                if (needsRedraw) {
                    BaseScreen.fillBackground(g);
                } else {
                    g.setClip(0, previousPositions[1], numberRegions[1][2], numberRegions[1][3]);
                }
                g.drawImage(rightPanel, 0, 0, 0);
                if (!needsRedraw) {
                    BaseScreen.drawImageInView(throwMarker, 0, DartsScreen.positions[1][0], numberRegions[1], g);
                }
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                break;
            }
            // Spread gauge, shown from difficulty 1: the clip exposes only the lowest
            // positions[2][0] pixels of the fill, so the fill rises with the slider.
            case 2: {
                if (GameConfig.difficulty < 1) {
                    return;
                }
                g.translate(1, 88);
                BaseScreen.drawImageInView(boardSheet, 0, 0, sectorRegions[2], g);
                g.setClip(2, 3 + panelRegions[0][3] - DartsScreen.positions[2][0], panelRegions[0][2], panelRegions[0][3]);
                g.drawImage(numberSheet, 2 - panelRegions[0][0], 3 - panelRegions[0][1], 0);
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                break;
            }
            // Sample gauge, shown from difficulty 2 and drawn the same way from positions[3][0].
            case 3: {
                if (GameConfig.difficulty < 2) {
                    return;
                }
                g.translate(113, 123);
                BaseScreen.drawImageInView(boardSheet, 0, 0, sectorRegions[3], g);
                g.setClip(2, 2 + panelRegions[1][3] - DartsScreen.positions[3][0], panelRegions[1][2], panelRegions[1][3]);
                g.drawImage(numberSheet, 2 - panelRegions[1][0], 2 - panelRegions[1][1], 0);
                g.translate(-g.getTranslateX(), -g.getTranslateY());
            }
        }
    }

    /**
     * Icons for the darts still in hand besides the one about to be thrown: 2 at throwCount 0,
     * none at 2.
     */
    public static void drawRemainingDarts(Graphics g) {
        for (int i = 0; i < 3 - throwCount - 1; ++i) {
            BaseScreen.drawImageAligned(dartIcon, 6 + i * (dartIconRegions[0][2] + 1), 220, dartIconRegions[0], 4 | 32, g);
        }
    }

    /**
     * Wind-up view for state 3: the hand bobs with y = 248 - |8 - frame|, from 240 down to 248 at
     * frame 8 and back. Passing 1 to drawDartSprite moves startX and startY with it, so the flight
     * begins where the dart was last drawn.
     */
    public static void drawEndTurn(Graphics g) {
        if (needsRedraw) {
            DartsScreen.drawBackground(bufferGraphics);
            DartsScreen.drawBoard(ringRegions.length - 1, g);
            DartsScreen.drawPlayerPanel(0, bufferGraphics);
            DartsScreen.drawPlayerPanel(1, bufferGraphics);
        }
        BaseScreen.fillBackground(g);
        g.drawImage(frameImage, 0, 0, 0);
        DartsScreen.drawBoard(ringRegions.length - 1, g);
        BaseScreen.fillBackground(g);
        DartsScreen.drawDartSprite(88, 240 - Math.abs(8 - frame) + 8, 32 | 1, 1, g);
    }

    /**
     * Flight view: the board index falls from 4 to 0 as frame runs to 30 (frame 6 gives 5 - 1 - 1
     * = 3), so the board grows. The dart frame is frame / 5, and it climbs 6 pixels a frame to 90
     * at frame 15, then drops. From frame 29 on, the landed frame is drawn at the landing point.
     */
    public static void drawDartFlight(Graphics g) {
        if (needsRedraw) {
            DartsScreen.drawBackground(bufferGraphics);
            DartsScreen.drawPlayerPanel(0, bufferGraphics);
            DartsScreen.drawPlayerPanel(1, bufferGraphics);
        }
        DartsScreen.drawPlayerPanel(0, bufferGraphics);
        DartsScreen.drawPlayerPanel(1, bufferGraphics);
        BaseScreen.fillBackground(g);
        g.drawImage(frameImage, 0, 0, 0);
        DartsScreen.drawBoard(ringRegions.length - frame * ringRegions.length / totalFrames - 1, g);
        if (frame < totalFrames - 1) {
            DartsScreen.drawArrow(dartX, dartY - (frame < totalFrames / 2 ? frame : totalFrames - frame) * 6, frame * dartRegions.length / totalFrames, g);
        } else {
            DartsScreen.drawArrow(landX, landY, dartRegions.length - 1, g);
        }
    }

    /**
     * Draws the hand and, when showTarget is 1, the held dart 35 pixels plus the first dart
     * frame's height above y, storing that point in startX and startY as the start of the flight.
     */
    public static void drawDartSprite(int x, int y, int anchor, int showTarget, Graphics g) {
        BaseScreen.fillBackground(bufferGraphics);
        g.drawImage(dartSprite, x, y, anchor);
        if (showTarget == 1) {
            startY = y - 35 - dartRegions[0][3];
            DartsScreen.drawArrow(startX = x, startY, 0, g);
        }
    }

    public static void drawArrow(int x, int y, int type, Graphics graphics) {
        // Clamps type to the six frames so any index is accepted.
        if (type >= arrowRegions.length) {
            type = arrowRegions.length - 1;
        } else if (type < 0) {
            type = 0;
        }
        BaseScreen.drawImageAligned(dartImage, x - arrowRegions[type][2] + 2, y - arrowRegions[type][3], dartRegions[type], 0, graphics);
    }

    /**
     * Draws the current player's turn 13 pixels down: at left the score of each dart thrown this
     * turn, one per line, at right the points remaining.
     */
    public static void drawScoreboard(Graphics g) {
        int y = 13;
        g.translate(0, y);
        BaseScreen.drawImageInView(boardSheet, 1, 0, sectorRegions[0], g);
        for (int i = 0; i < throwCount; ++i) {
            int x = 1 + sectorRegions[0][2] / 2;
            y = 3 + i * paddedFontHeight;
            BaseScreen.drawNumber(throwScores[currentPlayer][i], x, y, 16 | 1, 1, g);
        }
        BaseScreen.drawImageInView(boardSheet, 125, 0, sectorRegions[1], g);
        BaseScreen.drawNumber(remaining[currentPlayer], 125 + sectorRegions[1][2] / 2, 3, 16 | 1, 1, g);
        g.translate(-g.getTranslateX(), -g.getTranslateY());
    }

    /**
     * Draws board size ring centred on the board centre, clamping out-of-range indexes
     * (drawDartFlight passes -1 at frames 30 and 31). Only the full board carries the marks of
     * this turn's darts, each a marker with a cross over its landing point.
     */
    public static void drawBoard(int ring, Graphics graphics) {
        if (ring >= ringRegions.length) {
            ring = ringRegions.length - 1;
        } else if (ring < 0) {
            ring = 0;
        }
        BaseScreen.drawImageAligned(boardImage, centerX + 1, centerY + 1, ringRegions[ring], 1 | 2, graphics);
        if (ring == 0) {
            // At most three marks, the number of slots in throwPositions.
            for (int i = 0; i < (throwCount >= 3 ? 3 : throwCount); ++i) {
                BaseScreen.drawImageAligned(throwMarker, throwPositions[i][0], throwPositions[i][1], numberRegions[2], 1 | 2, graphics);
                BaseScreen.fillBackground(graphics);
                graphics.setColor(16729156);
                graphics.drawLine(throwPositions[i][0] - 2, throwPositions[i][1], throwPositions[i][0] + 2, throwPositions[i][1]);
                graphics.drawLine(throwPositions[i][0], throwPositions[i][1] - 2, throwPositions[i][0], throwPositions[i][1] + 2);
            }
        }
    }

    /**
     * Box in the middle of the screen with the last dart's points, or message 55 for a miss.
     */
    public static void drawLastScore(Graphics g) {
        int w = 60;
        int h = 20;
        BaseScreen.fillBackground(g);
        BaseScreen.drawBox(88 - w / 2, 110 - h / 2, w, h, 4473924, 16777215, g);
        if (lastScore == -100) {
            BaseScreen.drawMessage(55, 88, 110, 1 | 2, g);
        } else {
            BaseScreen.drawNumber(DartsScreen.lastScore, 88, 110, 1 | 2, 0, g);
        }
    }

    /**
     * Rebuilds frameImage after a landing, then copies it to g. throwCount is raised only for the
     * board and scoreboard, so the dart that just landed, stored in slot throwCount, is included;
     * it is restored before anything else reads it.
     */
    public static void drawResultScreen(Graphics g) {
        if (needsRedraw) {
            DartsScreen.drawBackground(bufferGraphics);
            ++throwCount;
            DartsScreen.drawBoard(0, bufferGraphics);
            DartsScreen.drawScoreboard(bufferGraphics);
            --throwCount;
            DartsScreen.drawPlayerPanel(0, bufferGraphics);
            DartsScreen.drawPlayerPanel(1, bufferGraphics);
            DartsScreen.drawPlayerPanel(2, bufferGraphics);
            DartsScreen.drawPlayerPanel(3, bufferGraphics);
            DartsScreen.drawArrow(dartX, dartY, dartRegions.length - 1, bufferGraphics);
        }
        BaseScreen.fillBackground(g);
        g.drawImage(frameImage, 0, 0, 0);
    }

    /**
     * Game-over panel: mode 100 shows message 56; other modes name currentPlayer above message 57,
     * that is the player whose dart ended the game or, in mode 2, the one isGameOver picked.
     */
    public static void drawCheckoutPanel(Graphics g) {
        int w = 90;
        int h = 30;
        BaseScreen.drawBox(88 - w / 2, 110 - h / 2, w, h, 4473924, 16777215, g);
        if (gameMode == 100) {
            BaseScreen.drawMessage(56, 88, 110, 1 | 2, g);
        } else {
            if (isComputer[currentPlayer] == 1) {
                BaseScreen.drawMessage(playerTypeTexts[1], 88, 98, 1 | 16, g);
            } else {
                GameConfig.drawPlayerName(GameConfig.playerIds[currentPlayer], 88, 98, 1 | 16, g, currentPlayer);
            }
            BaseScreen.drawMessage(57, 88, 110, 1 | 16, g);
        }
    }

    /**
     * Panel before a turn. Player 0's very first turn shows message 60 in a narrower box;
     * otherwise message 59 shows with turn number (turnsTaken + 2) / 3 + 1, so player 0 after 3
     * darts sees 5 / 3 + 1 = 2 and player 1 at the start sees 1. The player's name, or the
     * computer label, goes below.
     */
    public static void drawTurnPanel(Graphics g) {
        int w = 95;
        int h = 30;
        if (turnsTaken[currentPlayer] == 0 && currentPlayer == 0) {
            w = 80;
        }
        BaseScreen.fillBackground(g);
        BaseScreen.drawBox(88 - w / 2, 110 - h / 2, w, h, 4473924, 16777215, g);
        if (turnsTaken[currentPlayer] == 0 && currentPlayer == 0) {
            BaseScreen.drawMessage(60, 88, 110 - smallFontHeight / 2, 1 | 2, g);
        } else {
            BaseScreen.drawMessage(59, 79, 110 - smallFontHeight / 2, 1 | 2, g);
            BaseScreen.drawNumber((turnsTaken[currentPlayer] + 2) / 3 + 1, 88 + w / 2 - 18, 110 - smallFontHeight / 2, 2 | 4, 0, g);
        }
        if (isComputer[currentPlayer] == 0) {
            GameConfig.drawPlayerName(GameConfig.playerIds[currentPlayer], 88, 110 + smallFontHeight / 2, 1 | 2, g, currentPlayer);
        } else {
            BaseScreen.drawMessage(playerTypeTexts[1], 88, 110 + smallFontHeight / 2, 1 | 2, g);
        }
    }

    /**
     * Draws the view for state, clears needsRedraw so later frames reuse frameImage, draws the
     * soft keys and only then advances the animation, so each frame shows the state before its own
     * step.
     */
    public void drawContent(Graphics g) {
        switch (state) {
            case 0: {
                DartsScreen.drawGameScreen(g);
                break;
            }
            case 1: {
                DartsScreen.drawDartFlight(g);
                break;
            }
            case 2: {
                if (needsRedraw) {
                    DartsScreen.drawResultScreen(g);
                }
                DartsScreen.drawLastScore(g);
                break;
            }
            case 3: {
                DartsScreen.drawEndTurn(g);
                break;
            }
            case 4: {
                if (needsRedraw) {
                    DartsScreen.drawResultScreen(g);
                }
                DartsScreen.drawCheckoutPanel(g);
                break;
            }
            case 6: {
                if (needsRedraw) {
                    DartsScreen.drawGameScreen(g);
                }
                DartsScreen.drawTurnPanel(g);
                break;
            }
            case 7: {
                if (needsRedraw) {
                    DartsScreen.drawGameScreen(g);
                }
                DartsScreen.drawTurnPanel(g);
            }
        }
        needsRedraw = false;
        drawSoftKeys(-1, softKeyLabels[0], g);
        DartsScreen.updateAnimation();
    }

    // Moves one aiming slider a step; a negative index moves it the other way.
    public static void updatePosition(int index) {
        int direction = 1;
        if (index < 0) {
            // -k - 1 maps back to slider k, so -1 means slider 0 reversed.
            index = -index - 1;
            direction = -direction;
        }
        DartsScreen.previousPositions[index] = DartsScreen.positions[index][0];
        DartsScreen.scaledPositions[index][0] = DartsScreen.scaledPositions[index][0] + direction * DartsScreen.scaledPositions[index][1];
        // Past the far end: clamp to the range and reverse both velocity copies so their signs
        // stay equal.
        if (DartsScreen.scaledPositions[index][0] >= DartsScreen.sliderLengths[index] * 10) {
            DartsScreen.scaledPositions[index][0] = DartsScreen.sliderLengths[index] * 10;
            DartsScreen.positions[index][1] = -DartsScreen.positions[index][1];
            DartsScreen.scaledPositions[index][1] = -DartsScreen.scaledPositions[index][1];
        }
        // Near end: slider 0 bounces at 30 tenths (3 pixels), the others at 0.
        if (DartsScreen.scaledPositions[index][0] <= 0 || index == 0 && DartsScreen.scaledPositions[index][0] <= 30) {
            if (index == 0) {
                DartsScreen.scaledPositions[index][0] = 30;
            } else {
                DartsScreen.scaledPositions[index][0] = 0;
            }
            DartsScreen.positions[index][1] = -DartsScreen.positions[index][1];
            DartsScreen.scaledPositions[index][1] = -DartsScreen.scaledPositions[index][1];
        }
        DartsScreen.positions[index][0] = DartsScreen.scaledPositions[index][0] / 10;
        // Moves the preview landing point with the sliders; in state 0 updateTargets adds no
        // random miss.
        DartsScreen.updateTargets();
        DartsScreen.dartX = DartsScreen.landX;
        DartsScreen.dartY = DartsScreen.landY;
        if (index == 0 && DartsScreen.positions[index][0] < 3) {
            DartsScreen.positions[index][0] = 3;
            DartsScreen.scaledPositions[index][0] = 30;
        }
    }

    public static void updateAnimation() {
        switch (state) {
            case 0: {
                // A computer turn picks its whole aim at once and jumps to the wind-up.
                if (isComputer[DartsScreen.currentPlayer] == 1) {
                    DartsScreen.aiThrow();
                    break;
                }
                if (selector != 0) break;
                // frame is the active slider here, which moves one step along its velocity.
                DartsScreen.updatePosition(frame);
                break;
            }
            case 1: {
                // Moves the dart in a straight line from start to landing; the + 2 puts it on the
                // landing point at frame 28 of 30. Once frame passes 30, the throw is scored from
                // the landing offset, with y flipped so up is positive, and its clip is played.
                if (DartsScreen.frame <= DartsScreen.totalFrames) {
                    DartsScreen.dartX = startX + (landX - startX) * (DartsScreen.frame + 2) / DartsScreen.totalFrames;
                    DartsScreen.dartY = startY + (landY - startY) * (DartsScreen.frame + 2) / DartsScreen.totalFrames;
                    ++DartsScreen.frame;
                    if (DartsScreen.frame > DartsScreen.totalFrames) {
                        DartsScreen.recordScore(DartsScreen.scoreThrow(DartsScreen.landX - centerX, -DartsScreen.landY + centerY));
                        Bootstrap.playClip(lastRing);
                        lastRing = -1;
                    }
                }
                // After landing, the dart stays on the landing point, which is stored for
                // drawBoard's marks; this repeats each frame until fire moves on to state 2.
                if (DartsScreen.frame <= DartsScreen.totalFrames) break;
                DartsScreen.dartX = DartsScreen.landX;
                DartsScreen.dartY = DartsScreen.landY;
                DartsScreen.throwPositions[throwCount][0] = DartsScreen.dartX;
                DartsScreen.throwPositions[throwCount][1] = DartsScreen.dartY;
                needsRedraw = true;
                break;
            }
            case 3: {
                ++DartsScreen.frame;
                // The wind-up lasts 15 frames before the flight.
                if (DartsScreen.frame < DartsScreen.totalFrames / 2) break;
                DartsScreen.state = 1;
                // A human's landing point is fixed only now, with state already 1 so updateTargets
                // adds the random miss; a computer's was set by aiThrow.
                if (DartsScreen.isComputer[currentPlayer] == 0) {
                    DartsScreen.updateTargets();
                }
                // The flight starts at the arrow above the hand that drawEndTurn last placed.
                DartsScreen.dartX = DartsScreen.startX;
                DartsScreen.dartY = DartsScreen.startY;
                DartsScreen.frame = 0;
                needsRedraw = true;
            }
        }
    }

    // Returns the sector value and the index into ringRanges (6 when the point lies in none of them).
    public static int[] sectorAndRing(int x, int y) {
        int[] result = new int[2];
        int sector = 0;
        // Quadrant by sign with y up: 0 upper right, 1 lower right, 2 upper left, 3 lower left. On
        // an axis the first matching test wins, except that x <= 0 and y <= 0 always gives 3, so
        // the centre is 3.
        if (x >= 0 && y >= 0) {
            sector = 0;
        } else if (x >= 0 && y <= 0) {
            sector = 1;
        } else if (x <= 0 && y >= 0) {
            sector = 2;
        }
        if (x <= 0 && y <= 0) {
            sector = 3;
        }
        int ax = Math.abs(x);
        int ay = Math.abs(y);
        int ring = 0;
        // Compares |y|/|x| against slopeLimits[i]/100 without dividing, so x = 0 is safe. The
        // first limit that the slope exceeds gives the row. For example, x=10, y=30 gives 3000 <=
        // 6200, so it moves on, then 3000 > 2000, so ring = 1. Row 0 covers both the near-vertical
        // band (slope above 6.2) and the near-horizontal one (no limit exceeded).
        for (int i = 0; i < DartsScreen.slopeLimits.length; ++i) {
            if (ay * 100 <= DartsScreen.slopeLimits[i] * ax) continue;
            ring = i;
            break;
        }
        // Row 0 is split by comparing |x| with |y|: a larger |x| gives the side number, otherwise
        // the top or bottom one. For example, x = 0, y = 36 lies in quadrant 0 and |x| is not
        // larger, so the value is 20.
        if (ring > 0) {
            result[0] = sectorTable[ring][sector];
        } else {
            switch (sector) {
                case 0: {
                    result[0] = Math.abs(ax) > Math.abs(ay) ? sectorTable[ring][2] : sectorTable[ring][0];
                    break;
                }
                case 1: {
                    result[0] = Math.abs(ax) > Math.abs(ay) ? sectorTable[ring][2] : sectorTable[ring][1];
                    break;
                }
                case 2: {
                    result[0] = Math.abs(ax) > Math.abs(ay) ? sectorTable[ring][3] : sectorTable[ring][0];
                    break;
                }
                case 3: {
                    result[0] = Math.abs(ax) > Math.abs(ay) ? sectorTable[ring][3] : sectorTable[ring][1];
                }
            }
        }
        // Distances are compared squared to avoid a square root, and the first matching band wins,
        // so a distance of exactly 3 counts as bull. In the example, 36 squared = 1296 lies
        // between 1156 and 1444, band 2, which scoreThrow triples to 60.
        result[1] = 6;
        int distanceSquared = ax * ax + ay * ay;
        for (int n = 0; n < ringRanges.length; ++n) {
            if (distanceSquared >= ringRanges[n][0] * ringRanges[n][0] && distanceSquared <= ringRanges[n][1] * ringRanges[n][1]) {
                result[1] = n;
                break;
            }
        }
        return result;
    }

    /**
     * Turns a y-up offset from the centre into points and sets lastRing for the landing sound.
     * Bull gives 50 and outer bull 25, band 2 triples the sector and band 3 doubles it, bands 4
     * and 5 give the -100 miss, and any other distance scores the sector as is. It vibrates on the
     * first four bands.
     */
    public static int scoreThrow(int x, int y) {
        int[] hit = DartsScreen.sectorAndRing(x, y);
        int score = hit[0];
        System.out.println("R " + hit[0] + " " + hit[1] + " " + gameMode);
        switch (hit[1]) {
            case 0: {
                lastRing = 0;
                Bootstrap.vibrate();
                score = 50;
                break;
            }
            case 1: {
                lastRing = 1;
                Bootstrap.vibrate();
                score = 25;
                break;
            }
            case 2: {
                lastRing = 1;
                Bootstrap.vibrate();
                score *= 3;
                break;
            }
            case 3: {
                lastRing = 1;
                Bootstrap.vibrate();
                score *= 2;
                break;
            }
            case 4: {
                lastRing = 1;
                score = -100;
                break;
            }
            case 5: {
                lastRing = 1;
                score = -100;
                break;
            }
            case 6: {
                lastRing = 1;
            }
        }
        return score;
    }

    /**
     * Applies a dart to the current player's totals for gameMode and sets lastScore; the throw
     * slot is cleared first so a miss shows as 0, and a miss (-100) changes nothing else.
     */
    public static void recordScore(int score) {
        DartsScreen.throwScores[DartsScreen.currentPlayer][DartsScreen.throwCount] = 0;
        DartsScreen.lastScore = score;
        if (score == -100) {
            return;
        }
        switch (gameMode) {
            case 0:
            case 100: {
                DartsScreen.lastScore = score;
                DartsScreen.throwScores[currentPlayer][throwCount] = score;
                // In 501 a dart is only taken off when points remain after it, so reaching exactly
                // 0 needs a 50: with 40 left a 40 is ignored, while with 60 left a 50 leaves 10.
                if (DartsScreen.remaining[DartsScreen.currentPlayer] > score || score == 50) {
                    DartsScreen.remaining[currentPlayer] -= score;
                }
                // A 50 thrown with less than 50 left would go negative. For example, 30 - 50 =
                // -20, which is clamped to 0 so that isGameOver ends the game.
                if (DartsScreen.remaining[DartsScreen.currentPlayer] < 0) {
                    DartsScreen.remaining[DartsScreen.currentPlayer] = 0;
                }
                break;
            }
            case 1: {
                // Mode 1 counts only bull and outer bull; anything else becomes a miss.
                if (score != 50 && score != 25) {
                    score = -100;
                }
                DartsScreen.lastScore = score;
                if (score > 0) {
                    DartsScreen.throwScores[currentPlayer][throwCount] = score;
                    DartsScreen.remaining[currentPlayer] += score;
                }
                return;
            }
            case 2: {
                DartsScreen.lastScore = score;
                if (score <= 0) break;
                DartsScreen.throwScores[currentPlayer][throwCount] = score;
                DartsScreen.remaining[currentPlayer] += score;
            }
        }
    }

    /**
     * Runs after a dart is scored but before throwCount and turnsTaken advance; when the current
     * player has ended the game it sets state 4 and asks for a redraw.
     */
    public static boolean isGameOver() {
        switch (gameMode) {
            case 0:
            case 100: {
                if (remaining[currentPlayer] <= 0) {
                    needsRedraw = true;
                    state = 4;
                    return true;
                }
                break;
            }
            case 1: {
                if (remaining[currentPlayer] < 500) break;
                needsRedraw = true;
                state = 4;
                return true;
            }
            case 2: {
                // turnsTaken does not yet count the dart just scored, so 99 here means the current
                // player's 100th dart with the other already at 100. The winner becomes
                // currentPlayer, and a tie goes to player 0.
                if (turnsTaken[currentPlayer] != 99 || turnsTaken[(currentPlayer + 1) % 2] != 100) break;
                currentPlayer = remaining[0] >= remaining[1] ? 0 : 1;
                needsRedraw = true;
                state = 4;
                return true;
            }
        }
        return false;
    }

    // Computer player: tries random aim points and keeps the one with the best estimated score.
    public static void aiThrow() {
        // Aim near the centre in mode 1, and in mode 0 when fewer than 50 points remain.
        easyAim = gameMode == 1 || gameMode == 0 && remaining[currentPlayer] < 50;
        int[] candidatesPerSkill = new int[]{6, 12, 18};
        // Skill setting 10 or 11 for this player picks 6, 12 or 18 candidates; mode 1 doubles
        // them.
        int candidateCount = candidatesPerSkill[GameConfig.settings[currentPlayer == 0 ? 10 : 11]];
        if (gameMode == 1) {
            candidateCount *= 2;
        }
        int[] scores = new int[candidateCount];
        int[][] offsets = DartsScreen.randomOffsets(candidateCount);
        int bestScore = 0;
        int best = -1;
        // Each candidate becomes slider positions with no spread and is scored by estimateScore;
        // only a strictly higher score replaces the best, so ties keep the earlier candidate.
        for (int i = 0; i < candidateCount; ++i) {
            DartsScreen.positions[0][0] = offsets[i][0] + centerX;
            DartsScreen.positions[1][0] = -offsets[i][1] + centerY;
            DartsScreen.positions[2][0] = 0;
            DartsScreen.positions[3][0] = 0;
            DartsScreen.updateTargets();
            scores[i] = DartsScreen.estimateScore(landX - centerX, -landY + centerY);
            if (scores[i] <= bestScore) continue;
            bestScore = scores[i];
            best = i;
        }
        // No candidate scored above 0, for example when all fall in the miss bands, so a random
        // one is used.
        if (best == -1) {
            best = DartsScreen.randomInt(offsets.length);
        }
        System.out.println("ET" + best + " " + offsets[best][0] + " " + offsets[best][1] + "(" + scores[best] + ")");
        // Sets the sliders to the chosen candidate; state is still 0, so updateTargets places the
        // landing point without a random miss before the wind-up starts.
        DartsScreen.positions[0][0] = offsets[best][0] + centerX;
        DartsScreen.positions[1][0] = -offsets[best][1] + centerY;
        DartsScreen.positions[2][0] = 0;
        DartsScreen.positions[3][0] = 0;
        DartsScreen.updateTargets();
        System.out.println("PP " + positions[0][0] + " " + positions[1][0]);
        state = 3;
        needsRedraw = true;
        dartX = centerX;
        dartY = centerY;
        frame = 0;
    }

    /**
     * Like scoreThrow but with no sound, vibration or lastRing, then reshaped for aiming: in mode
     * 1, and in modes 0 and 100 with under 50 remaining, the value becomes 10000 minus the squared
     * distance, so nearer the centre ranks higher (offset 10, 20 gives 9500).
     */
    public static int estimateScore(int x, int y) {
        int[] hit = DartsScreen.sectorAndRing(x, y);
        int score = hit[0];
        switch (hit[1]) {
            case 0: {
                score = 50;
                break;
            }
            case 1: {
                score = 25;
                break;
            }
            case 2: {
                score *= 3;
                break;
            }
            case 3: {
                score *= 2;
                break;
            }
            case 4: {
                score = -100;
                break;
            }
            case 5: {
                score = -100;
                break;
            }
        }
        switch (gameMode) {
            case 0:
            case 100: {
                if (remaining[currentPlayer] - 50 >= 0) break;
                score = 10000 - (x * x + y * y);
                break;
            }
            case 1: {
                score = 10000 - (x * x + y * y);
            }
        }
        return score;
    }

    public static int[][] randomOffsets(int candidateCount) {
        // Candidate offsets from the centre span 5/7 of the two slider ranges, halved when
        // easyAim; each is randomInt(range) shifted down by range / 2, and y is negated to match
        // the y-up offsets.
        aimRangeX = sliderLengths[0]*5/7;
        aimRangeY = sliderLengths[1]*5/7;
        int[][] result = new int[candidateCount][2];
        if (!easyAim) {
            for (int i = 0; i < candidateCount; ++i) {
                result[i][0] = DartsScreen.randomInt(aimRangeX) - aimRangeX / 2;
                result[i][1] = -DartsScreen.randomInt(aimRangeY) + aimRangeY / 2;
            }
        } else {
            aimRangeX /= 2;
            aimRangeY /= 2;
            for (int i = 0; i < candidateCount; ++i) {
                result[i][0] = DartsScreen.randomInt(aimRangeX) - aimRangeX / 2;
                result[i][1] = -DartsScreen.randomInt(aimRangeY) + aimRangeY / 2;
            }
        }
        return result;
    }

    public static void updateTargets() {
        // Sets the landing point from the top panel's left edge (88 - width / 2) plus slider 0,
        // and from 10, the right panel's top, plus slider 1. Outside aiming it adds a random miss:
        // slider 3 * 7 / its length + 1 gives 1 to 8 draws of randomInt(spread + 1) - spread / 2
        // per axis, and the smallest in size is kept, so more samples land closer.
        int steps = positions[3][0] * 7 / sliderLengths[3] + 1;
        if (state != 0) {
            int mx = 220;
            int my = 220;
            for (int i = 0; i < steps; ++i) {
                int dx = DartsScreen.randomInt(DartsScreen.positions[2][0] + 1) - DartsScreen.positions[2][0] / 2;
                if (Math.abs(mx) > Math.abs(dx)) {
                    mx = dx;
                }
                int dy = DartsScreen.randomInt(DartsScreen.positions[2][0] + 1) - DartsScreen.positions[2][0] / 2;
                if (Math.abs(my) <= Math.abs(dy)) continue;
                my = dy;
            }
            DartsScreen.landX = DartsScreen.positions[0][0] + 88 - playerPanel.getWidth() / 2 + mx;
            DartsScreen.landY = DartsScreen.positions[1][0] + 10 + my;
        } else {
            DartsScreen.landX = DartsScreen.positions[0][0] + 88 - playerPanel.getWidth() / 2;
            DartsScreen.landY = DartsScreen.positions[1][0] + 10;
        }
    }
}
