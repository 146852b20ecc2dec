import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMidlet extends MIDlet {

    public static MIDlet midlet = null;
    private static GameCanvas gameScreen;
    public static Display display;
    public static GameConfig resourceLoader;
    public static DartsScreen state;

    /**
     * All setup runs here instead of in startApp, so it happens once per instance; startApp only
     * flags a redraw and may be called again after each pause.
     */
    public GameMidlet(){
        // Published before Bootstrap and GameCanvas are built, so code they run can reach the
        // MIDlet through this field.
        midlet = this;
        new Bootstrap();
        try {
            Config.setSetting(0);
            Config.loadSetting(0);
            Config.setSetting(1);
            
        } catch (Exception e) { e.printStackTrace(); }
        GameCanvas.init();
        gameScreen = new GameCanvas(this);
        display = Display.getDisplay(this);
        resourceLoader = new GameConfig();
        resourceLoader.setMode(0);
        gameScreen.setListener(new GameListener(this));
        display.setCurrent(gameScreen);
        gameScreen.start();
    }

    public final void startApp() {
        DartsScreen.needsRedraw = true;
    }

    public final void pauseApp() {
        DartsScreen.needsRedraw = true;
        System.out.println("pause");
        // Resources are released on pause, which is why startApp forces a full redraw on resume.
        Bootstrap.release();
        notifyPaused();
    }

    public final void destroyApp(boolean unconditional) {
        GameCanvas.shutdown();
        notifyDestroyed();
        display.setCurrent(null);
    }
}
