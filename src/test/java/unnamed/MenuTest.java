/*
 * Drives the game's menu screens with key codes, through the Game helpers that run keys and
 * offscreen paints on the emulator's event thread. It checks screen names, selected indices, the
 * record stores and sampled pixels. Tests run in name order on one game instance: a starts from
 * the real loading screen, and the rest first return to the main menu with Game.toMenu. Test f
 * points the JVM's HTTP proxy setting at a local server to capture the score submission.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Game.frames;
import static unnamed.Game.keys;
import static unnamed.Game.midlet;
import static unnamed.Game.pixel;
import static unnamed.Game.ui;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.Command;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sun.net.httpserver.HttpServer;

/** The start and the menu screens, from the real start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
    }

    @Test
    public void a_startShowsLoadingIntroAndProfileThenMenu() throws Exception {
        RacerCanvas game = midlet.gameCanvas;
        // Progress is read just before and after one paint inside the same event-thread task, so
        // no game repaint can slip in between.
        int[] bar = new int[2];
        ui(() -> {
            bar[0] = game.progress;
            game.paint(Game.screen.getGraphics());
            bar[1] = game.progress;
        });
        assertEquals("loading", game.screen);
        assertTrue(bar[1] > bar[0]);
        assertEquals(0x0000FF, pixel(61, 160 + 30 + 11));
        // screen is compared with ==, which matches only when the game assigns the literal
        // "intro".
        Game.waitFor(() -> game.screen == "intro");
        // the prompt blinks: it is missing on one frame in eight
        int[] lit = {0};
        ui(() -> {
            for (int i = 0; i < 8; i++) {
                game.paint(Game.screen.getGraphics());
                // brightAt scans x 80 to 159 on row 305 for the prompt's bright text.
                lit[0] += brightAt(80, 160, 305) ? 1 : 0;
            }
        });
        assertEquals(7, lit[0]);
        keys(53);
        assertEquals("profiletext", game.screen);
        // the game's own repaints also scroll while a key is held, so only bounds are sure
        ui(() -> game.keyPressed(56));
        frames(10);
        int[] offset = {0};
        ui(() -> {
            game.keyReleased(56);
            offset[0] = scrollOffset();
        });
        // Ten paints with 8 held scroll the text at least 50 px up.
        assertTrue(offset[0] <= -50);
        frames(5);
        int released = offset[0];
        ui(() -> offset[0] = scrollOffset());
        // Once 8 is released, five more paints leave the offset as it was.
        assertEquals(released, offset[0]);
        // the text stops 300 px down, so 60 frames of 2 bring it back to the top
        ui(() -> game.keyPressed(50));
        frames(60);
        ui(() -> {
            game.keyReleased(50);
            offset[0] = scrollOffset();
        });
        // Scrolling back stops at 0, never above it.
        assertEquals(0, offset[0]);
        keys(53);
        assertEquals("menu", game.screen);
    }

    @Test
    public void b_mainMenuWrapsTogglesSoundAndShowsTexts() throws Exception {
        RacerCanvas game = midlet.gameCanvas;
        Game.toMenu();
        keys(50);
        // Key 2 from index 0 wraps to 5, so the main menu has six entries; three 8s then go 5, 0,
        // 1, 2.
        assertEquals(5, game.selectedIndex);
        keys(56, 56, 56);
        assertEquals(2, game.selectedIndex);
        // Entry 2 toggles sound, and the row at y 137 (80 + 5 + 2 * 21 + 10) shows a different
        // colour for each state.
        keys(53);
        assertFalse(midlet.menuCanvas.soundEnabled);
        frames(1);
        assertEquals(0xC87C7C, pixel(120, 80 + 5 + 2 * 21 + 10));
        keys(53);
        assertTrue(midlet.menuCanvas.soundEnabled);
        frames(1);
        assertEquals(0x7CC87C, pixel(120, 80 + 5 + 2 * 21 + 10));

        // From entry 2, keys 2 and 5 open entry 1, the instruction text, which scrolls on its own:
        // thirty paints move it at least 30 px with no key held.
        keys(50, 53);
        assertEquals("instruction", game.screen);
        frames(30);
        int[] offset = {0};
        ui(() -> offset[0] = scrollOffset());
        assertTrue(offset[0] <= -30);
        keys(53);
        assertEquals("menu", game.screen);
        // Still on entry 1, three 8s reach entry 4, the about screen, which -7 closes.
        keys(56, 56, 56, 53);
        assertEquals("about", game.screen);
        keys(-7);
        assertEquals("menu", game.screen);
    }

    @Test
    public void c_scoreTableIsReadFromTheRecordStore() throws Exception {
        // The table is saved and then the in-memory copy is changed, so the asserts show that
        // opening and painting the score screen reloads it from the record store.
        ScoreStore.saveScores(new String[] {"ANN", "BOB", "CID", "DEE", "EVE", "FAY"}, new int[] {900, 800, 700, 600, 500, 400});
        ScoreStore.names[0] = "A";
        ScoreStore.scores[0] = 0;
        Game.toMenu();
        // Three 8s from entry 0 reach entry 3, the score table.
        keys(56, 56, 56, 53);
        assertEquals("topscore", midlet.gameCanvas.screen);
        frames(1);
        assertEquals("ANN", ScoreStore.names[0]);
        assertEquals(500, ScoreStore.scores[4]);
        keys(-7);
        assertEquals("menu", midlet.gameCanvas.screen);
    }

    @Test
    public void d_newGameGoesThroughModeLevelAndCarToTheRace() throws Exception {
        RacerCanvas game = midlet.gameCanvas;
        ScoreStore.currentLevel = 1;
        Game.toMenu();
        keys(53);
        assertEquals("modeselection", game.screen);
        keys(50);
        // Key 2 from index 0 wraps to 3, so there are four modes; 8, 8 go 3, 0, 1, and 5 picks
        // mode 1.
        assertEquals(3, game.selectedIndex);
        keys(56, 56, 53);
        assertEquals(1, midlet.menuCanvas.mode);
        assertEquals("levelselection", game.screen);
        // level 2 is locked: the lock shows and 5 does nothing
        keys(56);
        frames(1);
        assertEquals(0x909090, pixel(70, 70 + 52));
        keys(53);
        assertEquals("levelselection", game.screen);
        keys(50, 53);
        assertEquals("carselection", game.screen);
        keys(56);
        // Car types count from 1, so one 8 gives type 2.
        assertEquals(2, midlet.menuCanvas.carType);
        frames(1);
        assertEquals(0x2040D0, pixel(120, 40 + 82 + 39));
        keys(53);
        assertEquals("levelload", game.screen);
        Game.waitFor(() -> midlet.display.getCurrent() == midlet.menuCanvas);
        assertTrue(midlet.menuCanvas.ready);
        assertTrue(midlet.menuCanvas.running);
        assertEquals(0, midlet.menuCanvas.carCount);
        assertEquals(1, midlet.menuCanvas.level);

        Game.toMenu();
        // Mode 2 goes from mode selection straight to its level description, skipping level
        // selection.
        keys(53, 56, 56, 53);
        assertEquals("leveldesc", game.screen);
        assertEquals(2, midlet.menuCanvas.mode);
        keys(53);
        assertEquals("carselection", game.screen);
    }

    @Test
    public void e_lockedLevelOpensWhenTheLevelStoreSaysSo() throws Exception {
        RecordStore store = RecordStore.openRecordStore("classicracerlevel", true);
        // The first four bytes hold 3 as a big-endian int, the unlocked level; RaceTest also reads
        // byte 3 of this record as the level.
        byte[] record = {0, 0, 0, 3, 0, 0, 0, 1};
        if (store.getNumRecords() > 0) {
            // Record 1 is overwritten when the store already has a record; otherwise the first
            // record added gets id 1.
            store.setRecord(1, record, 0, record.length);
        } else {
            store.addRecord(record, 0, record.length);
        }
        store.closeRecordStore();
        ScoreStore.currentLevel = 1;
        ScoreStore.loadLevel();
        Game.toMenu();
        // Mode 0, then two 8s reach level 3, which 5 now accepts.
        keys(53, 53, 56, 56, 53);
        assertEquals("carselection", midlet.gameCanvas.screen);
        assertEquals(3, midlet.menuCanvas.level);
    }

    @Test
    public void f_countryPickerSubmitsTheScoreWithTheEnteredDetails() throws Exception {
        List<String> sent = new CopyOnWriteArrayList<>();
        HttpServer proxy = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        proxy.createContext("/", exchange -> {
            sent.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        proxy.start();
        // the score server is named in the code; the JVM's proxy setting brings its request here
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + proxy.getAddress().getPort());
        try {
            midlet.playerName = "Ann Lee";
            midlet.email = "ann@mail.example";
            midlet.phoneNumber = "5550100";
            Game.toMenu();
            // Jumps straight to the country screen; 5 there opens the submit form, whose OK is run
            // on the event thread.
            ui(() -> midlet.gameCanvas.screen = "setcountry");
            keys(53);
            SubmitScoreForm form = midlet.submitScoreForm;
            Game.waitFor(() -> midlet.display.getCurrent() == form);
            ui(() -> form.commandAction((Command) Game.field(form, "okCommand"), form));
            Game.waitFor(() -> midlet.display.getCurrent() == midlet.gameCanvas);
            assertEquals("raceagain", midlet.gameCanvas.screen);
            // Exactly one request goes out, and through a proxy its target is the full URL, so
            // scheme and host can be checked.
            assertEquals(1, sent.size());
            assertTrue(sent.get(0).startsWith("http://www.scores.example/hof/submitscore.asp?"));
            // The space in the player name is sent as an underscore.
            assertTrue(sent.get(0).contains("&name=Ann_Lee&score=" + midlet.menuCanvas.score + "&"));
            assertTrue(sent.get(0).endsWith("&email=ann@mail.example&phonenumber=5550100&country=" + midlet.countryName));
        } finally {
            System.clearProperty("http.proxyHost");
            proxy.stop(0);
        }
    }

    private static boolean brightAt(int x0, int x1, int y) {
        for (int x = x0; x < x1; x++) {
            int p = pixel(x, y);
            // Pixels are masked to 24 bits, so p >> 16 is red; a pixel counts as bright when both
            // red and green are above 0xC0.
            if ((p >> 16) > 0xC0 && ((p >> 8) & 255) > 0xC0) {
                return true;
            }
        }
        return false;
    }

    private static int scrollOffset() {
        return (Integer) Game.field(midlet.gameCanvas, "scrollOffset");
    }
}
