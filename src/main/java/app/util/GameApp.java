package app.util;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Runs one screen at a time. A screen that turns inactive hands over to its parent; a null parent
 * ends the MIDlet.
 */
public abstract class GameApp extends MIDlet implements Runnable {

    public String appName;
    private BaseScreen current;
    private int timeout;
    private boolean started;
    private boolean running;

    public abstract void startGame();

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Enters the screen: activates it, runs its onEnter hook and shows it.
     */
    public void switchTo(BaseScreen screen) {
        screen.setActive(true);
        screen.onEnter();
        current = screen;
        Display.getDisplay(this).setCurrent(screen);
    }

    public void run() {
        while (running) {
            BaseScreen screen = current;
            if (!screen.getActive()) {
                if (screen.getParent() == null) {
                    running = false;
                    notifyDestroyed();
                    return;
                }
                switchTo(screen.getParent());
                continue;
            }
            screen.update();
            screen.repaint();
            screen.serviceRepaints();
            try {
                if (timeout > 0) Thread.sleep(timeout);
                else Thread.yield();
            } catch (InterruptedException e) { }
        }
    }

    public void startApp() {
        if (!started) {
            started = true;
            startGame();
        }
        running = true;
        new Thread(this).start();
    }

    public void pauseApp() {
        running = false;
    }

    public void destroyApp(boolean unconditional) {
        running = false;
    }
}
