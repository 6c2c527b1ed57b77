import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

// Starts FW in a headless MicroEmulator, once a JVM since PageCanvas keeps its state in static
// fields, and sends commands and keys as the handset does.
class Handset {
    static final String MENU = "[Restart, AutoScroll(Page), AutoScroll(Line), Play Sound, Exit]";

    static void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--appclassloader", "system", "FW"});
        waitFor(() -> PageCanvas.soundState == 1 && PageCanvas.com == 0);
    }

    static void choose(Command command) {
        FW.midlet.commandAction(command, FW.displayable);
    }

    static void press(int gameAction) {
        PageCanvas.instance.keyPressed(PageCanvas.instance.getKeyCode(gameAction));
    }

    static void release(int gameAction) {
        PageCanvas.instance.keyReleased(PageCanvas.instance.getKeyCode(gameAction));
    }

    // The labels of the commands on the canvas, in the order the handset holds them.
    static String menu() {
        try {
            Method commands = Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            StringBuilder labels = new StringBuilder();
            for (Object command : (Iterable<?>) commands.invoke(FW.displayable)) {
                labels.append(labels.length() == 0 ? "[" : ", ").append(((Command) command).getLabel());
            }
            return labels.append("]").toString();
        }
        catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(2);
        }
    }
}
