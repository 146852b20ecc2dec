/*
 * Splash screen run at 300 ms per frame: it draws the logo for three frames, then plays clip 2
 * and, two frames later, creates the game screen and enters the menu; on the next frame it
 * installs the menu in GameCanvas directly, without the transition.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameListener extends BaseScreen {
    private final GameMidlet midlet2;
    /**
     * Counts frames; starting at -1 skips the logo on the first frame.
     */
    private int timer = -1;
    private Image logo;

    public GameListener(GameMidlet midlet) {
        this.frameDelay = 300L;
        this.logo = Config.loadImage("/logo1.png");
        this.midlet2 = midlet;
    }

    public final void onKeyPressed(int key) {
    }

    public final void drawContent(Graphics g) {
        if (this.logo != null && this.timer >= 0) {
            g.drawImage(this.logo, 0, 0, 20);
        }

        if (this.timer == 20000) {
            this.timer = 21;
        }

        ++this.timer;
        if (this.timer == 3) {
            this.logo = null;
            Bootstrap.playClip(2);
        }

        if (this.timer == 5) {
            GameMidlet.game = new DartsScreen();
            GameMidlet.menu.exiting = false;
            GameMidlet.menu.onEnter();
            this.onExit();
            this.frameDelay = 0L;
            GameMidlet.game = new DartsScreen();
        } else if (this.timer == 6) {
            this.exiting = true;
            GameCanvas.setScreen(GameMidlet.menu);
        }

    }
}
