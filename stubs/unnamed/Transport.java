/*
 * Stand-in for the network side of the in-game ad SDK, which can't be had. It fetches over HTTP
 * through the MIDP Connector, reads the stand-in's own response format below, and keeps what the
 * content sync hands it in memory, printing what it kept. Only the members that the game calls
 * are here.
 *
 * Response format: plain UTF-8 text, lines split by '\n', fields by '|'.
 *   line 1      the category, eight fields; field 0 is its id, field 6 the number of entries
 *   next lines  one line an entry: type|name|item id|attachment id ("-1" where there is none)
 *   root only   one more line: the resource names (none when it is empty)
 * For example:
 *   7|Racing|0|0|0|0|2|1
 *   1|Wallpaper|11|12
 *   2|Ringtone|21|-1
 *
 * The ad server is a setting: the system property adserver.url (default http://localhost:8000/),
 * and adserver.secureUrl for secure connections (default the same).
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class Transport {

    public static String baseURI = setting("adserver.url", "http://localhost:8000/");
    public static String baseUriSec = setting("adserver.secureUrl", baseURI);
    public static String[] defaultCategoryIds = {"1", "2"};
    public static String[] sessionValues = {String.valueOf(System.currentTimeMillis())};
    /** True while a request is on the wire. */
    public static boolean busy;
    /** Responses kept by store, by index. */
    public static String[] responses = new String[10];
    /** Payloads kept by saveRecords, by slot: one Vector of byte arrays each. */
    public static Vector[] records = new Vector[4];
    /** Resources kept by saveResources. */
    public static Vector resources;

    /**
     * Starts a content sync on its own thread, unless a request is on the wire.
     */
    public static void refresh() {
        if (!busy) {
            new Thread(new ServerSyncTask()).start();
        }
    }

    /**
     * HTTP GET of url; userAgent is sent when not empty. Returns the body, or null on any failure.
     */
    public static byte[] fetch(String url, String userAgent) {
        HttpConnection connection = null;
        InputStream in = null;
        busy = true;
        try {
            connection = (HttpConnection) Connector.open(url);
            connection.setRequestMethod(HttpConnection.GET);
            if (userAgent != null && userAgent.length() > 0) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return null;
            }
            in = connection.openInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toByteArray();
        } catch (Exception e) {
            System.out.println("fetch " + url + " failed: " + e);
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
            busy = false;
        }
    }

    /**
     * The same GET, for the secure base URL.
     */
    public byte[] fetchSecure(String url, String userAgent) {
        return fetch(url, userAgent);
    }

    /**
     * Checks a response against the format above; false for an empty or malformed one. When keep
     * is set, a good response becomes ServerSyncTask.categoryData and itemEntries (each entry a
     * Vector whose element 0 is the Vector of its four fields) and, for root, resourceNames.
     */
    public boolean validate(String response, boolean root, boolean keep) {
        if (response == null || response.length() == 0) {
            return false;
        }
        String[] lines = split(response, '\n');
        String[] category = split(lines[0], '|');
        int count;
        try {
            count = Integer.parseInt(category[6]);
        } catch (Exception e) {
            return false;
        }
        if (category.length != 8 || count < 0 || lines.length < 1 + count + (root ? 1 : 0)) {
            return false;
        }
        Vector[] entries = new Vector[count];
        for (int i = 0; i < count; i++) {
            String[] fields = split(lines[1 + i], '|');
            if (fields.length != 4) {
                return false;
            }
            try {
                Integer.parseInt(fields[0]);
            } catch (NumberFormatException e) {
                return false;
            }
            Vector entry = new Vector();
            for (int f = 0; f < fields.length; f++) {
                entry.addElement(fields[f]);
            }
            entries[i] = new Vector();
            entries[i].addElement(entry);
        }
        if (keep) {
            ServerSyncTask.categoryData = category;
            ServerSyncTask.itemEntries = entries;
            if (root) {
                ServerSyncTask.resourceNames = lines[1 + count].length() == 0 ? new String[0] : split(lines[1 + count], '|');
            }
        }
        return true;
    }

    public void store(boolean visible, String response, int index) {
        responses[index] = response;
        System.out.println("stored response " + index + ": " + response.length() + " chars" + (visible ? "" : ", hidden"));
    }

    /**
     * Keeps the payload's byte arrays under slot; first starts the slot afresh.
     */
    public void saveRecords(boolean visible, int slot, boolean first, Vector payload) {
        if (first || records[slot] == null) {
            records[slot] = new Vector();
        }
        int size = 0;
        for (int i = 0; i < payload.size(); i++) {
            records[slot].addElement(payload.elementAt(i));
            size += ((byte[]) payload.elementAt(i)).length;
        }
        System.out.println("saved slot " + slot + ": " + payload.size() + " parts, " + size + " bytes" + (visible ? "" : ", hidden"));
    }

    /**
     * Keeps the fetched resources, one byte array (or null where a fetch failed) a name.
     */
    public void saveResources(Vector list, boolean visible) {
        resources = list;
        System.out.println("saved " + list.size() + " resources" + (visible ? "" : ", hidden"));
    }

    /**
     * Sends the final score to the ad server; a failure is only printed by fetch.
     */
    public void submitScore(int points, int score, int level) {
        fetch(GameCore.game.buildUrl(baseURI + "score", new String[]{"cn", GameCore.game.carType, "p", "" + points, "sc", "" + score, "l", "" + level}, false), "");
    }

    /**
     * Stops the sync's repaint timer and clears the sync state.
     */
    public void close() {
        GameCore.game.advance(1);
        ServerSyncTask.reset();
    }

    /**
     * A system property, or fallback where it is not set. CLDC has only the one-argument
     * System.getProperty.
     */
    private static String setting(String key, String fallback) {
        String value = System.getProperty(key);
        return value == null ? fallback : value;
    }

    private static String[] split(String text, char separator) {
        Vector parts = new Vector();
        int start = 0;
        for (int end; (end = text.indexOf(separator, start)) >= 0; start = end + 1) {
            parts.addElement(text.substring(start, end).trim());
        }
        parts.addElement(text.substring(start).trim());
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
