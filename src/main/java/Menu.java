import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * First screen: asks whether to play with sound, then hands the display to the game and starts its
 * thread.
 */
public final class Menu extends Canvas {
    private final GameMidlet midlet;

    public Menu(GameMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    protected final void paint(Graphics graphics) {
        graphics.setFont(Font.getFont(0, 0, 8));
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(0x00FFFFFF);
        graphics.drawString("是否开启声音？", getWidth() >> 1, (getHeight() / 2) - 10, 17);
        graphics.drawString("是", 0, getHeight(), 36);
        graphics.drawString("否", getWidth(), getHeight(), 40);
    }

    /** Left soft key answers yes, right soft key no. */
    protected final void keyPressed(int keyCode) {
        if (keyCode != -6 && keyCode != -7) {
            return;
        }
        // The left soft key turns sound on and the right one off; the other keys returned above
        // and leave the prompt showing.
        midlet.game.soundEnabled = keyCode == -6;
        // A null menu marks the prompt as answered, and the harness checks for this.
        midlet.menu = null;
        Display.getDisplay(midlet).setCurrent(midlet.game);
        // The sound choice is set before the thread starts, so the thread sees it from its first
        // tick.
        midlet.game.gameThread.start();
    }
}
