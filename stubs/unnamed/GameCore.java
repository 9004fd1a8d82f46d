/*
 * Stand-in for the core of the in-game ad SDK, which can't be had. Ads and billing are not rebuilt:
 * each call that would show an ad answers 0 ("go on"), and the game is unpaid (unlocked false,
 * trialOver false). What it does for real is what the SDK did at launch: it keeps the MIDlet's
 * Display and starts the content sync (ServerSyncTask through Transport) with a repaint timer.
 * Only the members that the game calls are here.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import com.nokia.mid.ui.FullCanvas;

public final class GameCore {

    /** The SDK object. */
    public static GameCore game = new GameCore();
    /** The one Transport; the game also reaches it as GameCore.game.transport. */
    public static Transport transport = new Transport();

    /** 1 syncs the content lists, 3 a pair of categories; other modes sync nothing. */
    public int gameMode = 1;
    public boolean unlocked;
    public boolean trialOver;
    public boolean hasLevels;
    public boolean hideScores;
    /** 1 fetches from Transport.baseUriSec, anything else from Transport.baseURI. */
    public int connectionType;
    public String listPath = "list.txt";
    public String resourcePath = "item.txt";
    /** The content name (IA-X-contentName), sent as cn. */
    public String carType;
    public String screenWidth;
    public String screenHeight;
    public String ciCode = "0";
    public boolean syncDone;
    public int syncAttempts;
    private Display display;
    private Timer repaintTimer;

    /**
     * Lets the game's own threads run before the next request.
     */
    public void prepareRequest() {
        Thread.yield();
    }

    /**
     * Joins base and the key and value pairs of params into a URL with a query. Values are
     * percent-encoded unless encoded says they already are; a null value is sent empty.
     */
    public String buildUrl(String base, String[] params, boolean encoded) {
        StringBuffer url = new StringBuffer(base);
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(params[i]).append('=');
            String value = params[i + 1] == null ? "" : params[i + 1];
            if (encoded) {
                url.append(value);
                continue;
            }
            for (int c = 0; c < value.length(); c++) {
                char ch = value.charAt(c);
                if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || "-_.~".indexOf(ch) >= 0) {
                    url.append(ch);
                } else {
                    url.append('%').append(Integer.toHexString(0x100 | (ch & 0xFF)).substring(1).toUpperCase());
                }
            }
        }
        return url.toString();
    }

    /**
     * The sync has moved on by steps: its repaint timer is no longer needed.
     */
    public synchronized void advance(int steps) {
        if (steps > 0 && repaintTimer != null) {
            repaintTimer.cancel();
            repaintTimer = null;
        }
    }

    /**
     * Game over report. The SDK would show an ad here; the stand-in shows none and answers 0.
     */
    public byte postScore(int points, int score, int level) {
        System.out.println("postScore " + points + ", " + score + ", " + level);
        return 0;
    }

    public static final class Lane {

        private Lane() {
        }

        /**
         * Keeps the MIDlet's Display, reads its content name and starts the content sync with a
         * timer repainting the current screen until the sync ends. No licence is sold here: the
         * answer is always 0, go on.
         */
        public static byte verify(MIDlet midlet) {
            game.display = Display.getDisplay(midlet);
            game.carType = midlet.getAppProperty("IA-X-contentName");
            FullCanvas screen = new FullCanvas() {
                protected void paint(Graphics g) {
                }
            };
            game.screenWidth = String.valueOf(screen.getWidth());
            game.screenHeight = String.valueOf(screen.getHeight());
            synchronized (game) {
                game.advance(1);
                game.repaintTimer = new Timer();
                game.repaintTimer.schedule(new RepaintTask(), 100, 100);
            }
            Transport.refresh();
            return 0;
        }

        /**
         * Level report. The SDK would show an ad here; the stand-in shows none and answers 0.
         */
        public static byte reportLevel(int points, int score, int level) {
            System.out.println("reportLevel " + points + ", " + score + ", " + level);
            return 0;
        }

        /**
         * What the kept Display shows now, or null before verify.
         */
        public static Displayable currentCanvas() {
            return game.display == null ? null : game.display.getCurrent();
        }
    }
}
