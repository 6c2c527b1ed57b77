/*
 * Shows a three-page document as tall images that scroll vertically, all driven by one loop on its
 * own thread. run calls runGame, which repeats one pass: rebuild the menu when com is 1, handle
 * sound commands, move y while UP or DOWN is held, take FW.lastCommand, let turnPage swap pages at
 * the edges, then draw into buffer through gfx and repaint. paint only copies buffer to the
 * screen. Key callbacks and menu commands reach the loop through shared static fields. buffer, gfx
 * and instance must be set before runGame, because it draws at once.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PageCanvas extends Canvas implements Runnable {
    /**
     * Does no drawing of its own, so the screen shows whatever frame runGame last rendered into
     * buffer.
     */
    public void paint(Graphics graphics) {
        graphics.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void run() {
        // Any exception ends the loop and the MIDlet.
        try {
            runGame();
        }
        catch (Exception e) {
            e.printStackTrace();
            FW.midlet.destroyApp(true);
        }
    }

    /**
     * The loop polls heldKey on every pass, so holding a key scrolls one pixel per pass until
     * keyReleased clears it.
     */
    public void keyPressed(int n) {
        lastKey = n;
        heldKey = n;
    }

    /**
     * Clears heldKey on any release, so letting go of one key stops scrolling even if another key
     * is still down.
     */
    public void keyReleased(int n) {
        heldKey = 0;
    }

    // Switches to the next or previous page image once the scroll position passes its edge.
    public static void turnPage() throws Exception {
        // The checks run one after another with no else, but each resets y out of range of the
        // later checks. For example, y = -1401 on page 1 gives page 2 with y = 0, and the page-2
        // checks see neither y < -1400 nor y > 0. Going back sets y = -1400, so the previous page
        // shows its bottom.
        if ((y < -1400) & (page == 1)) {
            pageImage = Image.createImage("/2.png");
            y = 0;
            page = 2;
        }
        if ((y < -1400) & (page == 2)) {
            pageImage = Image.createImage("/3.png");
            y = 0;
            page = 3;
        }
        if ((y > 0) & (page == 2)) {
            pageImage = Image.createImage("/1.png");
            y = -1400;
            page = 1;
        }
        if ((y > 0) & (page == 3)) {
            pageImage = Image.createImage("/2.png");
            y = -1400;
            page = 2;
        }
    }

    /**
     * Runs before runGame reads FW.lastCommand in the same pass, so it acts on the command taken
     * in the previous pass. Commands are compared by identity, so only the objects now held in
     * playscmd and stopscmd match.
     */
    public static void sound() throws Exception {
        // Sound commands are handled only when res is non-null, as runGame's menu also requires.
        if (res != null) {
            // open, loop and start only store what Sound returns. The menu entry swaps from Play
            // to Stop.
            if (clicked == playscmd) {
                FW.displayable.removeCommand(playscmd);
                open = Sound.open("/1.amr", "audio/amr");
                loop = Sound.setLoopCount(-1);
                start = Sound.start();
                stopscmd = new Command("Stop Sound", Command.SCREEN, 4);
                FW.displayable.addCommand(stopscmd);
                // soundState tracks which sound command to re-add after auto-scroll.
                soundState = 2;
            }
            if (clicked == stopscmd) {
                FW.displayable.removeCommand(stopscmd);
                Sound.stop();
                playscmd = new Command("Play Sound", Command.SCREEN, 4);
                FW.displayable.addCommand(playscmd);
                soundState = 1;
            }
        }
    }

    /**
     * Resets every shared field, shows wait.png while page 1 loads, and then runs the main loop
     * until Exit is chosen.
     */
    public static void runGame() throws Exception {
        RNG = new Random();
        ints = new int[25];
        lastKey = 0;
        heldKey = 0;
        x = 0;
        y = 0;
        i = 0;
        page = 0;
        com = 0;
        ok = 0;
        exitauto = 0;
        soundState = 0;
        keycode = 0;
        pageImage = Image.createImage(1, 1);
        // Empty-label placeholders give each command field its own object before the real menu
        // exists, so identity checks against clicked cannot match a real command early.
        exitcmd = new Command(new String(), Command.SCREEN, 1);
        clicked = new Command(new String(), Command.SCREEN, 1);
        restartcmd = new Command(new String(), Command.SCREEN, 1);
        autocmd = new Command(new String(), Command.SCREEN, 1);
        stopcmd = new Command(new String(), Command.SCREEN, 1);
        autoClicked = new Command(new String(), Command.SCREEN, 1);
        playscmd = new Command(new String(), Command.SCREEN, 1);
        stopscmd = new Command(new String(), Command.SCREEN, 1);
        autolinecmd = new Command(new String(), Command.SCREEN, 1);
        open = 0;
        start = 0;
        loop = 0;
        res = null;
        gfx.drawImage(Image.createImage("/wait.png"), buffer.getWidth() / 2 - 42, buffer.getHeight() / 2 - 11, Graphics.TOP | Graphics.LEFT);
        instance.repaint();
        instance.serviceRepaints();
        page = 1;
        y = 0;
        // Sets the page's left edge 64 pixels left of centre. For example, a 176-pixel-wide buffer
        // gives x = 24.
        x = (buffer.getWidth() / 2) - 64;
        pageImage = Image.createImage("/1.png");
        instance.repaint();
        instance.serviceRepaints();
        com = 1;
        soundState = 1;
        res = Resources.stream("/1.amr");
        // res only tells whether /1.amr is in the jar; Sound.open opens it anew.
        if (res != null) {
            res.close();
        }
        do {
            // com = 1 means the normal menu must be rebuilt. This holds at start and after each
            // auto-scroll, which leaves com at 1. Only one sound entry is added, chosen by
            // soundState.
            if (com == 1) {
                FW.displayable.removeCommand(stopcmd);
                exitcmd = new Command("Exit", Command.EXIT, 5);
                restartcmd = new Command("Restart", Command.SCREEN, 1);
                autocmd = new Command("AutoScroll(Page)", Command.SCREEN, 2);
                autolinecmd = new Command("AutoScroll(Line)", Command.SCREEN, 3);
                FW.displayable.addCommand(exitcmd);
                FW.displayable.addCommand(restartcmd);
                FW.displayable.addCommand(autocmd);
                FW.displayable.addCommand(autolinecmd);
                if ((soundState == 1) & (res != null)) {
                    playscmd = new Command("Play Sound", Command.SCREEN, 4);
                    FW.displayable.addCommand(playscmd);
                }
                if (soundState == 2) {
                    stopscmd = new Command("Stop Sound", Command.SCREEN, 4);
                    FW.displayable.addCommand(stopscmd);
                }
                com = 0;
            }
            sound();
            keycode = heldKey;
            // getGameAction is only called for a non-zero key, and a zero key counts as no action.
            if ((keycode != 0 ? instance.getGameAction(keycode) : 0) == Canvas.UP) {
                y = y + 1;
                // Only page 1 clamps at the top. On later pages, y > 0 has turnPage go back a page.
                if ((y >= 0) & (page == 1)) {
                    y = 0;
                }
            }
            if ((keycode != 0 ? instance.getGameAction(keycode) : 0) == Canvas.DOWN) {
                y = y - 1;
                // Page 3 stops at -800. Pages 1 and 2 instead hand over to the next page past
                // -1400 in turnPage.
                if ((y <= -800) & (page == 3)) {
                    y = -800;
                }
            }
            // Clearing FW.lastCommand after taking it makes each menu choice act on a single pass
            // only.
            clicked = FW.lastCommand;
            FW.lastCommand = null;
            // Restart reloads page 1 and returns to its top, whatever page is showing.
            if (clicked == restartcmd) {
                y = 0;
                pageImage = Image.createImage("/1.png");
                page = 1;
            }
            // Runs after key and restart changes and before drawing, so an out-of-range y is never
            // drawn.
            turnPage();
            gfx.setColor(255, 255, 255);
            gfx.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
            gfx.drawImage(pageImage, x, y, Graphics.TOP | Graphics.LEFT);
            instance.repaint();
            instance.serviceRepaints();
            // Line mode: the menu is swapped once for a single Stop command, then y drops 22
            // pixels about every 1.4 seconds.
            if (clicked == autolinecmd) {
                com = 0;
                exitauto = 0;
                do {
                    if (com == 0) {
                        FW.displayable.removeCommand(exitcmd);
                        FW.displayable.removeCommand(restartcmd);
                        FW.displayable.removeCommand(autocmd);
                        FW.displayable.removeCommand(autolinecmd);
                        FW.displayable.removeCommand(playscmd);
                        FW.displayable.removeCommand(stopscmd);
                        stopcmd = new Command("Stop", Command.SCREEN, 1);
                        FW.displayable.addCommand(stopcmd);
                        com = 1;
                    }
                    y = y - 22;
                    // Reaching page 3's bottom sets exitauto to 1, so the clamped frame is still
                    // drawn before the loop ends.
                    if ((y <= -800) & (page == 3)) {
                        y = -800;
                        exitauto = 1;
                    }
                    turnPage();
                    // i runs from 1 to 15, giving 14 sleeps of 100 ms. A Stop choice is checked
                    // after each sleep, so it ends the wait early.
                    i = 1;
                    do {
                        ok = 0;
                        autoClicked = FW.lastCommand;
                        FW.lastCommand = null;
                        Thread.sleep(100);
                        i = i + 1;
                        if ((i >= 15) | (autoClicked == stopcmd)) {
                            ok = 1;
                        }
                    } while (ok != 1);
                    gfx.setColor(255, 255, 255);
                    gfx.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
                    gfx.drawImage(pageImage, x, y, Graphics.TOP | Graphics.LEFT);
                    instance.repaint();
                    instance.serviceRepaints();
                    // Both a Stop choice and the bottom of page 3 end auto-scroll through exitauto
                    // = 2.
                    if ((autoClicked == stopcmd) | (exitauto == 1)) {
                        exitauto = 2;
                    }
                } while (exitauto != 2);
            }
            // Page mode works like line mode but moves about one screen at a time.
            if (clicked == autocmd) {
                com = 0;
                exitauto = 0;
                do {
                    if (com == 0) {
                        FW.displayable.removeCommand(exitcmd);
                        FW.displayable.removeCommand(restartcmd);
                        FW.displayable.removeCommand(autocmd);
                        FW.displayable.removeCommand(autolinecmd);
                        FW.displayable.removeCommand(playscmd);
                        FW.displayable.removeCommand(stopscmd);
                        stopcmd = new Command("Stop", Command.SCREEN, 1);
                        FW.displayable.addCommand(stopcmd);
                        com = 1;
                    }
                    // Keeps 23 pixels of overlap with the previous view. For example, a
                    // 208-pixel-high buffer moves 185 pixels.
                    y = y - (buffer.getHeight() - 23);
                    if ((y <= -800) & (page == 3)) {
                        y = -800;
                        exitauto = 1;
                    }
                    turnPage();
                    i = 1;
                    do {
                        ok = 0;
                        autoClicked = FW.lastCommand;
                        FW.lastCommand = null;
                        Thread.sleep(100);
                        // Buffers taller than 170 count by 1, so 149 sleeps make about 14.9 s.
                        // Shorter buffers count by 2, so 75 sleeps make about 7.5 s.
                        if (buffer.getHeight() > 170) {
                            i = i + 1;
                        }
                        else {
                            i = i + 2;
                        }
                        if ((i >= 150) | (autoClicked == stopcmd)) {
                            ok = 1;
                        }
                    } while (ok != 1);
                    gfx.setColor(255, 255, 255);
                    gfx.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
                    gfx.drawImage(pageImage, x, y, Graphics.TOP | Graphics.LEFT);
                    instance.repaint();
                    instance.serviceRepaints();
                    if ((autoClicked == stopcmd) | (exitauto == 1)) {
                        exitauto = 2;
                    }
                } while (exitauto != 2);
            }
        } while (clicked != exitcmd);
        // Reached only after the Exit command has been drawn past, since the loop condition is
        // checked at the end of a pass.
        FW.midlet.destroyApp(true);
    }

    public static Random RNG;
    public static int[] ints;
    public static int x;
    /**
     * Vertical offset of the page image, zero or negative. It ranges down to -1400 on pages 1 and
     * 2 and to -800 on page 3.
     */
    public static int y;
    /**
     * 1 to 3 while reading, and 0 while the wait image shows.
     */
    public static int page;
    public static Image buffer;
    public static PageCanvas instance;
    public static Graphics gfx;
    public static Image pageImage;
    public static int lastKey;
    /**
     * Written by key callbacks on the UI thread and read by the loop thread.
     */
    public static int heldKey;
    public static int i;
    public static int exitauto;
    public static int ok;
    public static int keycode;
    /**
     * 1 means the menu offers Play Sound, and 2 means it offers Stop Sound. The menu rebuild after
     * auto-scroll uses it to restore the right entry.
     */
    public static int soundState;
    /**
     * Set to 1 to ask for a menu rebuild on the next pass. Inside auto-scroll it marks that the
     * Stop menu is in place.
     */
    public static int com;
    public static Command clicked;
    public static Command autoClicked;
    public static Command exitcmd;
    public static Command restartcmd;
    public static Command autocmd;
    public static Command autolinecmd;
    public static Command stopcmd;
    public static Command playscmd;
    public static Command stopscmd;
    /**
     * Non-null only if /1.amr could be opened, and only then are sound commands offered.
     */
    public static InputStream res;
    public static int open;
    public static int start;
    public static int loop;
}
