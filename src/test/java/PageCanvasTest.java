/*
 * The tests drive the single game thread the way a handset would, through Handset key presses and
 * command choices. Because runGame runs on its own thread, each test polls PageCanvas's static
 * fields with waitFor rather than reading them straight after an action.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

// The reader on one started MIDlet; each test leaves it on page 1 at y = 0 with the normal menu.
public class PageCanvasTest {
    /**
     * Handset.start runs only once, so every test shares this one game thread and its state.
     */
    @BeforeClass
    public static void start() throws Exception {
        Handset.start();
    }

    @After
    public void restart() throws Exception {
        Handset.choose(PageCanvas.restartcmd);
        // Waiting for the menu as well ensures the main loop's com-driven menu rebuild has
        // finished before the next test starts.
        Handset.waitFor(() -> PageCanvas.page == 1 && PageCanvas.y == 0
                && Handset.menu().equals(Handset.MENU));
    }

    @Test
    public void startShowsPageOneCentredWithTheMenu() {
        assertEquals(1, PageCanvas.page);
        assertEquals(0, PageCanvas.y);
        assertEquals(PageCanvas.buffer.getWidth() / 2 - 64, PageCanvas.x);
        assertEquals(Handset.MENU, Handset.menu());
    }

    @Test
    public void heldKeysScrollAndTurnPages() throws Exception {
        // A held DOWN lowers y by one per pass; once y passes -1400, turnPage loads page 2 at y =
        // 0.
        Handset.press(Canvas.DOWN);
        Handset.waitFor(() -> PageCanvas.page == 2);
        Handset.release(Canvas.DOWN);
        // The range allows for the passes that run between the wait and the release.
        assertTrue("page 2 starts at its top: " + PageCanvas.y,
                PageCanvas.y <= 0 && PageCanvas.y > -300);
        Handset.press(Canvas.DOWN);
        Handset.waitFor(() -> PageCanvas.page == 3 && PageCanvas.y == -800);
        // Page 3 clamps at -800, so y must stay there while DOWN is still held.
        Thread.sleep(200);
        assertEquals(-800, PageCanvas.y);
        Handset.release(Canvas.DOWN);
        Handset.press(Canvas.UP);
        Handset.waitFor(() -> PageCanvas.page == 2);
        Handset.release(Canvas.UP);
        // With y above 0 on page 3, turnPage goes back to page 2 at -1400.
        assertTrue("page 2 comes back at -1400: " + PageCanvas.y,
                PageCanvas.y >= -1400 && PageCanvas.y < -1100);
        Handset.press(Canvas.UP);
        Handset.waitFor(() -> PageCanvas.page == 1 && PageCanvas.y == 0);
        Thread.sleep(200);
        assertEquals(0, PageCanvas.y);
        Handset.release(Canvas.UP);
    }

    @Test
    public void restartGoesBackToPageOne() throws Exception {
        Handset.press(Canvas.DOWN);
        Handset.waitFor(() -> PageCanvas.page == 2);
        Handset.release(Canvas.DOWN);
        Handset.choose(PageCanvas.restartcmd);
        Handset.waitFor(() -> PageCanvas.page == 1);
        assertEquals(0, PageCanvas.y);
    }

    @Test
    public void autoScrollLineStepsUntilStop() throws Exception {
        Handset.choose(PageCanvas.autolinecmd);
        Handset.waitFor(() -> Handset.menu().equals("[Stop]"));
        long started = System.currentTimeMillis();
        // Each line step sets y before its 14 sleeps of 100 ms, so y is -22 at once and reaches
        // -44 only after about 1.4 s.
        Handset.waitFor(() -> PageCanvas.y == -44);
        assertTrue(System.currentTimeMillis() - started >= 1300);
        Handset.choose(PageCanvas.stopcmd);
        Handset.waitFor(() -> Handset.menu().equals(Handset.MENU));
        // Stop is caught during the second step's wait, which leaves y at -44.
        assertEquals(-44, PageCanvas.y);
    }

    @Test
    public void autoScrollEndsAtTheEndOfPageThree() throws Exception {
        Handset.press(Canvas.DOWN);
        Handset.waitFor(() -> PageCanvas.page == 3 && PageCanvas.y == -800);
        Handset.release(Canvas.DOWN);
        Handset.choose(PageCanvas.autolinecmd);
        Handset.waitFor(() -> Handset.menu().equals("[Stop]"));
        // The first step clamps y from -822 to -800 and sets exitauto, so auto-scroll ends by
        // itself after one wait.
        Handset.waitFor(() -> Handset.menu().equals(Handset.MENU));
        assertEquals(3, PageCanvas.page);
        assertEquals(-800, PageCanvas.y);
    }

    @Test
    public void autoScrollPageStepsAScreenLess23() throws Exception {
        Handset.choose(PageCanvas.autocmd);
        Handset.waitFor(() -> Handset.menu().equals("[Stop]"));
        int step = PageCanvas.buffer.getHeight() - 23;
        // y moves before the long wait begins, so it reads -step almost at once.
        Handset.waitFor(() -> PageCanvas.y == -step);
        Handset.choose(PageCanvas.stopcmd);
        Handset.waitFor(() -> Handset.menu().equals(Handset.MENU));
        assertEquals(-step, PageCanvas.y);
    }

    @Test
    public void playSoundLoopsUntilStopSound() throws Exception {
        // Stop Sound has the same priority, 4, as Play Sound, so it takes Play Sound's place in
        // the menu.
        String playing = Handset.MENU.replace("Play Sound", "Stop Sound");
        Handset.choose(PageCanvas.playscmd);
        Handset.waitFor(() -> Handset.menu().equals(playing));
        assertEquals(1, PageCanvas.open);
        assertEquals(1, PageCanvas.loop);
        assertEquals(1, PageCanvas.start);
        assertEquals("audio/amr", Sound.player.getContentType());
        assertEquals(Player.STARTED, Sound.player.getState());
        Handset.choose(PageCanvas.autolinecmd);
        Handset.waitFor(() -> Handset.menu().equals("[Stop]"));
        Handset.choose(PageCanvas.stopcmd);
        // With soundState at 2, the main loop adds Stop Sound back after auto-scroll.
        Handset.waitFor(() -> Handset.menu().equals(playing));
        Handset.choose(PageCanvas.stopscmd);
        Handset.waitFor(() -> Handset.menu().equals(Handset.MENU));
        // Stop Sound stops and then closes the player, and the stub's close sets its state to
        // CLOSED.
        assertEquals(Player.CLOSED, Sound.player.getState());
    }
}
