/*
 * Starts the game: loads fonts and text, builds the canvas and menu config, shows the canvas with
 * its first screen and starts it, then reacts to pause and exit.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMidlet extends MIDlet {

    public static MIDlet midlet = null;
    private static GameCanvas canvas;
    public static Display display;
    public static GameConfig menu;
    public static DartsScreen game;

    public GameMidlet(){
        // Set first so that code run later in this constructor can reach the running instance
        // through the static field.
        midlet = this;
        new Bootstrap();
        try {
            Config.loadFont(0);
            Config.loadText(0);
            Config.loadFont(1);
            
        } catch (Exception e) { e.printStackTrace(); }
        GameCanvas.reset();
        canvas = new GameCanvas(this);
        display = Display.getDisplay(this);
        menu = new GameConfig();
        menu.setMode(0);
        GameCanvas.setScreen(new GameListener(this));
        display.setCurrent(canvas);
        canvas.start();
    }

    public final void startApp() {
        DartsScreen.needsRedraw = true;
    }

    public final void pauseApp() {
        DartsScreen.needsRedraw = true;
        System.out.println("pause");
        // The clip is stopped before the system is told the app has paused.
        Bootstrap.stopClip();
        notifyPaused();
    }

    public final void destroyApp(boolean unconditional) {
        GameCanvas.stop();
        notifyDestroyed();
        display.setCurrent(null);
    }
}
