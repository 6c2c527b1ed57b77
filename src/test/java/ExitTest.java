/*
 * Starts the MIDlet in the headless emulator and finds the thread running the game by scanning
 * each live thread's stack for a PageCanvas frame. It then chooses Exit and checks that this
 * thread ends within five seconds and that the emulator no longer holds FW.midlet.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitDestroysTheMidletAndEndsTheGame() throws Exception {
        Handset.start();
        Thread game = null;
        // Handset.start has already waited for the first menu, so the game thread is inside
        // runGame's loop at this point.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().equals("PageCanvas")) {
                    game = thread;
                }
            }
        }
        assertSame(FW.midlet, MIDletBridge.getCurrentMIDlet());
        Handset.choose(PageCanvas.exitcmd);
        game.join(5000);
        assertFalse(game.isAlive());
        assertNotSame(FW.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
