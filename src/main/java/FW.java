import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// The MIDlet that the handset starts: it makes the canvas M, its buffer and the game thread,
// and hands on the command chosen last to M through LC.
public class FW extends MIDlet implements CommandListener {
    public void startApp() {
        // startApp runs again after pauseApp; the game is made only once.
        if (fw == null) {
            fw = this;
            M.instance = new M();
            CD = M.instance;
            M.buffer = Image.createImage(CD.getWidth(), CD.getHeight());
            M.gfx = M.buffer.getGraphics();
            CD.setCommandListener(this);
            Display.getDisplay(this).setCurrent(CD);
            new Thread(M.instance).start();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public void commandAction(Command command, Displayable displayable) {
        LC = command;
    }

    public static FW fw;
    public static Displayable CD;
    public static Command LC;
}
