import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

// The jobs on one started MIDlet; each test leaves it on page 1 at y = 0 with the normal menu.
public class JobsTest {
    @BeforeClass
    public static void start() throws Exception {
        Handset.start();
    }

    @After
    public void restart() throws Exception {
        Handset.choose(M.startcmd);
        Handset.waitFor(() -> M.page == 1 && M.y == 0 && Handset.menu().equals(Handset.MENU));
    }

    @Test
    public void startShowsPageOneCentredWithTheMenu() {
        assertEquals(1, M.page);
        assertEquals(0, M.y);
        assertEquals(M.buffer.getWidth() / 2 - 64, M.x);
        assertEquals(Handset.MENU, Handset.menu());
    }

    @Test
    public void heldKeysScrollAndTurnPages() throws Exception {
        Handset.press(Canvas.DOWN);
        Handset.waitFor(() -> M.page == 2);
        Handset.release(Canvas.DOWN);
        assertTrue("page 2 starts at its top: " + M.y, M.y <= 0 && M.y > -300);
        Handset.press(Canvas.DOWN);
        Handset.waitFor(() -> M.page == 3 && M.y == -800);
        Thread.sleep(200);
        assertEquals(-800, M.y);
        Handset.release(Canvas.DOWN);
        Handset.press(Canvas.UP);
        Handset.waitFor(() -> M.page == 2);
        Handset.release(Canvas.UP);
        assertTrue("page 2 comes back at -1400: " + M.y, M.y >= -1400 && M.y < -1100);
        Handset.press(Canvas.UP);
        Handset.waitFor(() -> M.page == 1 && M.y == 0);
        Thread.sleep(200);
        assertEquals(0, M.y);
        Handset.release(Canvas.UP);
    }

    @Test
    public void restartGoesBackToPageOne() throws Exception {
        Handset.press(Canvas.DOWN);
        Handset.waitFor(() -> M.page == 2);
        Handset.release(Canvas.DOWN);
        Handset.choose(M.startcmd);
        Handset.waitFor(() -> M.page == 1);
        assertEquals(0, M.y);
    }

    @Test
    public void autoScrollLineStepsUntilStop() throws Exception {
        Handset.choose(M.autolinecmd);
        Handset.waitFor(() -> Handset.menu().equals("[Stop]"));
        long started = System.currentTimeMillis();
        Handset.waitFor(() -> M.y == -44);
        assertTrue(System.currentTimeMillis() - started >= 1300);
        Handset.choose(M.stopcmd);
        Handset.waitFor(() -> Handset.menu().equals(Handset.MENU));
        assertEquals(-44, M.y);
    }

    @Test
    public void autoScrollEndsAtTheEndOfPageThree() throws Exception {
        Handset.press(Canvas.DOWN);
        Handset.waitFor(() -> M.page == 3 && M.y == -800);
        Handset.release(Canvas.DOWN);
        Handset.choose(M.autolinecmd);
        Handset.waitFor(() -> Handset.menu().equals("[Stop]"));
        Handset.waitFor(() -> Handset.menu().equals(Handset.MENU));
        assertEquals(3, M.page);
        assertEquals(-800, M.y);
    }

    @Test
    public void autoScrollPageStepsAScreenLess23() throws Exception {
        Handset.choose(M.autocmd);
        Handset.waitFor(() -> Handset.menu().equals("[Stop]"));
        int step = M.buffer.getHeight() - 23;
        Handset.waitFor(() -> M.y == -step);
        Handset.choose(M.stopcmd);
        Handset.waitFor(() -> Handset.menu().equals(Handset.MENU));
        assertEquals(-step, M.y);
    }

    @Test
    public void playSoundLoopsUntilStopSound() throws Exception {
        String playing = Handset.MENU.replace("Play Sound", "Stop Sound");
        Handset.choose(M.playscmd);
        Handset.waitFor(() -> Handset.menu().equals(playing));
        assertEquals(1, M.open);
        assertEquals(1, M.loop);
        assertEquals(1, M.start);
        assertEquals("audio/amr", Sound.player.getContentType());
        assertEquals(Player.STARTED, Sound.player.getState());
        Handset.choose(M.autolinecmd);
        Handset.waitFor(() -> Handset.menu().equals("[Stop]"));
        Handset.choose(M.stopcmd);
        Handset.waitFor(() -> Handset.menu().equals(playing));
        Handset.choose(M.stopscmd);
        Handset.waitFor(() -> Handset.menu().equals(Handset.MENU));
        assertEquals(Player.CLOSED, Sound.player.getState());
    }
}
