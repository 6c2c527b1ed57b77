import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// The MIDlet that the handset starts: it makes the canvas PageCanvas, its buffer and the game
// thread, and hands on the command chosen last to PageCanvas through lastCommand.
public class FW extends MIDlet implements CommandListener {
    public void startApp() {
        // startApp runs again after pauseApp; the game is made only once.
        if (midlet == null) {
            midlet = this;
            PageCanvas.instance = new PageCanvas();
            displayable = PageCanvas.instance;
            PageCanvas.buffer = Image.createImage(displayable.getWidth(), displayable.getHeight());
            PageCanvas.gfx = PageCanvas.buffer.getGraphics();
            displayable.setCommandListener(this);
            Display.getDisplay(this).setCurrent(displayable);
            new Thread(PageCanvas.instance).start();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public void commandAction(Command command, Displayable current) {
        lastCommand = command;
    }

    public static FW midlet;
    public static Displayable displayable;
    public static Command lastCommand;
}
