/*
 * Runs the game against a local HTTP server that answers list and item requests with fixed bodies,
 * then checks what Transport and ServerSyncTask keep from them. The server starts on a free port,
 * and its URL goes into the adserver.url property before Game.start, so the sync made at launch
 * already reaches it. Tests run in name order over shared state: a counts the launch's own
 * requests, b to d start further syncs through sync() and put back in finally each game field they
 * change, and e closes the game, so it has to come last.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Game.midlet;
import static unnamed.Game.waitFor;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sun.net.httpserver.HttpServer;

/** The ad SDK stand-in's content sync against a local server, and the exit report. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdSdkTest {

    /**
     * Answer to list requests whose query holds oi=-1. The item ids 11 and 21 and the attachment
     * id 12 come back from the item handler as item-11, att-12 and item-21, and -1 marks an entry
     * with no attachment.
     */
    static final String LIST = "7|Racing|0|0|0|0|2|1\n1|Wallpaper|11|12\n2|Ringtone|21|-1\n";
    /**
     * Answer to any list request that matches none of the other checks in the handler; its one
     * entry has item 31.
     */
    static final String ITEMS = "8|Games|0|0|0|0|1|1\n1|Banner|31|-1\n";
    /**
     * Answer to list requests with ca=0 in the query. Test c expects its last line to become
     * ServerSyncTask.resourceNames, and its header's 5 to reappear as ca=5 in the next list
     * request.
     */
    static final String ROOT = "5|Root|0|0|0|0|1|1\n1|Logo|41|-1\nlogo|splash\n";
    static final String PAIR = "9|Pair|0|0|0|0|1|1\n2|Tone|51|52\n";
    /**
     * Path and raw query of every request, appended on the server's threads and read on the
     * test's. It is never cleared, so counts cover every test run so far.
     */
    static final List<String> requests = new CopyOnWriteArrayList<>();
    static HttpServer server;
    static String base;

    @BeforeClass
    public static void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(path + "?" + query);
            String body = null;
            // Paths under silent/ get a 200 with no body, which test b uses to show that a sync
            // still ends.
            if (path.startsWith("/silent/")) {
                body = "";
            } else if (path.equals("/list.txt")) {
                // The ca=0 check comes first, so a root request gets ROOT whatever its oi value.
                body = query.contains("&ca=0&") ? ROOT : query.contains("oi=-1") ? LIST : query.contains("oi=2") ? PAIR : ITEMS;
            } else if (path.equals("/item.txt")) {
                // Each query pair is checked in turn, and the last ii, ai or in pair wins; for
                // ?ii=11 the body is item-11.
                for (String pair : query.split("&")) {
                    body = pair.startsWith("ii=") ? "item-" + pair.substring(3) : pair.startsWith("ai=") ? "att-" + pair.substring(3)
                            : pair.startsWith("in=") ? "res-" + pair.substring(3) : body;
                }
            }
            // Any other path leaves body null and gets a 404; a length of -1 tells the server
            // there is no body at all.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.isEmpty() ? -1 : body.length());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort() + "/";
        System.setProperty("adserver.url", base);
        Game.start();
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    private static long listRequests() {
        return requests.stream().filter(r -> r.startsWith("/list.txt")).count();
    }

    private static String text(Object bytes) {
        return new String((byte[]) bytes);
    }

    /** Starts one sync as the stand-in does and waits for its end. */
    private static void sync() throws Exception {
        // Cleared first, so the wait cannot pass on the true left by an earlier sync.
        GameCore.game.syncDone = false;
        Transport.refresh();
        waitFor(() -> GameCore.game.syncDone && !Transport.busy);
    }

    @Test
    public void a_launchSyncStoresListsAndItemsAndRefreshesTwice() throws Exception {
        // The launch makes two sync attempts and six list requests in all before both flags
        // settle.
        waitFor(() -> GameCore.game.syncAttempts == 2 && listRequests() == 6 && GameCore.game.syncDone && !Transport.busy);
        // Waits, then counts again, to show that no further list request follows.
        Thread.sleep(300);
        assertEquals(6, listRequests());
        assertTrue(requests.get(0).contains("cn=racer&"));
        // The oi=-1 body lands in slot 8 and the fallback body in slot 7.
        assertEquals(LIST, Transport.responses[8]);
        assertEquals(ITEMS, Transport.responses[7]);
        // records[2] holds LIST's parts in order: item 11, its attachment 12, then item 21.
        assertEquals("item-11", text(Transport.records[2].elementAt(0)));
        assertEquals("att-12", text(Transport.records[2].elementAt(1)));
        assertEquals("item-21", text(Transport.records[2].elementAt(2)));
        // an entry with no attachment keeps no part of the one before it
        assertEquals(3, Transport.records[2].size());
        assertEquals("item-31", text(Transport.records[1].elementAt(0)));
        assertEquals(1, Transport.records[1].size());
    }

    @Test
    public void b_silentServerStillEndsTheSync() throws Exception {
        Transport.baseURI = base + "silent/";
        try {
            sync();
        } finally {
            Transport.baseURI = base;
        }
        // Empty bodies replace the stored ones, and a refresh through sync() leaves syncAttempts
        // at the two from launch.
        assertEquals("", Transport.responses[8]);
        assertEquals("", Transport.responses[7]);
        assertEquals(2, GameCore.game.syncAttempts);
    }

    @Test
    public void c_levelBranchFetchesTheRootAndItsResources() throws Exception {
        GameCore.game.trialOver = true;
        GameCore.game.hasLevels = true;
        try {
            sync();
        } finally {
            GameCore.game.trialOver = false;
            GameCore.game.hasLevels = false;
        }
        assertEquals(ROOT, Transport.responses[6]);
        assertArrayEquals(new String[] {"logo", "splash"}, ServerSyncTask.resourceNames);
        assertEquals("item-41", text(Transport.records[0].elementAt(0)));
        // Two resources are fetched, the second named splash by ROOT's last line.
        Vector resources = Transport.resources;
        assertEquals(2, resources.size());
        assertEquals("res-splash", text(resources.elementAt(1)));
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("/list.txt") && r.contains("&ca=5&oi=-1&")));
        assertEquals(LIST, Transport.responses[8]);
    }

    @Test
    public void d_modeThreeFetchesThePair() throws Exception {
        // Mode 3 makes the sync also ask for oi=2, which is answered with PAIR into slot 9 and
        // records[3].
        GameCore.game.gameMode = 3;
        try {
            sync();
        } finally {
            GameCore.game.gameMode = 1;
        }
        assertEquals(PAIR, Transport.responses[9]);
        assertEquals("item-51", text(Transport.records[3].elementAt(0)));
        assertEquals("att-52", text(Transport.records[3].elementAt(1)));
    }

    @Test
    public void e_menuExitReportsTheScoreAndClosesTheGame() throws Exception {
        Game.toMenu();
        // From index 0, key 2 wraps the main menu to its last entry, which 5 chooses to leave the
        // game.
        Game.keys(50, 53);
        waitFor(() -> org.microemu.MIDletBridge.getCurrentMIDlet() != midlet);
        // Leaving reports the score with cn=racer and clears the category data.
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("/score?cn=racer&")));
        assertNull(ServerSyncTask.categoryData);
    }
}
