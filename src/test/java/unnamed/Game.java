package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game as the emulator starts it, in this JVM, and runs keys and offscreen paints on the
 * emulator's event thread, so that they don't interleave with the game's own repaints.
 */
final class Game {

    static ClassicRacer_N240_320 midlet;
    static Image screen;

    private Game() {
    }

    static synchronized ClassicRacer_N240_320 start() throws Exception {
        if (midlet == null) {
            String jad = new java.io.File(Game.class.getResource("/racer.jad").toURI()).getPath();
            Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "unnamed.ClassicRacer_N240_320", "--propertiesjad", jad});
            waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof ClassicRacer_N240_320);
            midlet = (ClassicRacer_N240_320) MIDletBridge.getCurrentMIDlet();
            waitFor(() -> midlet.display.getCurrent() == midlet.gameCanvas);
            screen = Image.createImage(240, 320);
        }
        return midlet;
    }

    /** Runs r on the event thread and waits for it. */
    static void ui(Runnable r) throws Exception {
        Throwable[] failure = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        midlet.display.callSerially(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
            done.countDown();
        });
        if (!done.await(20, TimeUnit.SECONDS)) {
            throw new AssertionError("event thread busy");
        }
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        } else if (failure[0] != null) {
            throw new RuntimeException(failure[0]);
        }
    }

    static void keys(int... codes) throws Exception {
        ui(() -> {
            for (int code : codes) {
                midlet.gameCanvas.keyPressed(code);
                midlet.gameCanvas.keyReleased(code);
            }
        });
    }

    /** Paints the menus' canvas frames times offscreen. */
    static void frames(int frames) throws Exception {
        ui(() -> {
            Graphics g = screen.getGraphics();
            for (int i = 0; i < frames; i++) {
                midlet.gameCanvas.paint(g);
            }
        });
    }

    /**
     * Races up to frames frames offscreen, steering with 4 and 6 to keep the car in the middle of
     * the road; stops when the race ends.
     */
    static void race(int frames) throws Exception {
        ui(() -> {
            RaceCanvas race = midlet.menuCanvas;
            Graphics g = screen.getGraphics();
            for (int i = 0; i < frames && race.running; i++) {
                steer(race);
                race.paint(g);
            }
            race.keyReleased(52);
            race.keyReleased(54);
        });
    }

    /** Holds 4 or 6 while the road has moved away from the middle, as a player would. */
    static void steer(RaceCanvas race) {
        race.keyReleased(52);
        race.keyReleased(54);
        if (race.offsetLeft < -8) {
            race.keyPressed(52);
        } else if (race.offsetLeft > 8) {
            race.keyPressed(54);
        }
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** A private field of the game's own, read as the screen would use it. */
    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Back to the main menu with no race running, as after a restart of the game. */
    static void toMenu() throws Exception {
        ui(() -> {
            midlet.menuCanvas.running = false;
            midlet.gameCanvas.screen = "menu";
            midlet.gameCanvas.selectedIndex = 0;
            if (midlet.display.getCurrent() != midlet.gameCanvas) {
                midlet.display.setCurrent(midlet.gameCanvas);
            }
        });
        waitFor(() -> midlet.display.getCurrent() == midlet.gameCanvas);
    }

    /**
     * From the main menu through mode, level and car selection and the loading screen into the
     * race; returns when the race shows.
     */
    static void newRace(int mode, int level, int car) throws Exception {
        toMenu();
        keys(53);
        for (int i = 0; i < mode; i++) {
            keys(56);
        }
        keys(53);
        if (mode == 2) {
            keys(53);
        } else {
            for (int i = 1; i < level; i++) {
                keys(56);
            }
            keys(53);
        }
        for (int i = 1; i < car; i++) {
            keys(56);
        }
        keys(53);
        waitFor(() -> midlet.display.getCurrent() == midlet.menuCanvas);
    }
}
