/*
 * Plays races on the canvas the midlet holds as menuCanvas, painting frames on the event thread
 * while Game.steer keeps the car on the road. It checks speed, crashes, scores, the record stores
 * and the screen the game turns to. To reach an end quickly, several tests write carDistances
 * straight after the first frames, with 200 distance units per segment and the finish at
 * segmentTypes.length * 200. Tests run in name order on one game, each starts its race with
 * Game.newRace, and z closes the game, so it runs last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Game.frames;
import static unnamed.Game.keys;
import static unnamed.Game.midlet;
import static unnamed.Game.race;
import static unnamed.Game.ui;
import static unnamed.Game.waitFor;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The race, its pause menu and how it ends, played with keys from the real start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RaceTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        waitFor(() -> midlet.gameCanvas.imagesLoaded);
    }

    @Test
    public void a_raceRunsFromTheCountdownToTheFinishLine() throws Exception {
        Game.newRace(0, 1, 1);
        RaceCanvas race = midlet.menuCanvas;
        TurnArrow[] arrows = {midlet.turnArrowOne, midlet.turnArrowTwo, midlet.turnArrowThree, midlet.turnArrowFour};
        // countdown frames, top speed, crashes, arrows launched, frames turned left and right,
        // nitro burnt, most seconds left, a car passed
        int[] seen = new int[10];
        ui(() -> {
            Graphics g = Game.screen.getGraphics();
            boolean wasCrashed = false;
            for (int i = 0; i < 3000 && race.running; i++) {
                // A countdown frame is one before the countdown ends, with the car still at speed
                // 0.
                seen[0] += race.countdownDone || race.speed > 0 ? 0 : 1;
                Game.steer(race);
                // Tries nitro once, the first time a bonus is held outside a crash. seen[7] keeps
                // 1 if it burns at once and -1 if not, and its being non-zero blocks a second try.
                if (race.nitroBonus > 0 && seen[7] == 0 && !race.crashed) {
                    race.keyPressed(53);
                    seen[7] = race.nitroBurning ? 1 : -1;
                }
                int before = race.timeLeft;
                race.paint(g);
                seen[1] = Math.max(seen[1], race.speed);
                // Counts only the frame a crash starts, not the frames it lasts.
                seen[2] += race.crashed && !wasCrashed ? 1 : 0;
                wasCrashed = race.crashed;
                for (TurnArrow arrow : arrows) {
                    // An arrow counts on the frame it is active at step 1.
                    seen[3] += arrow.active && arrow.step == 1 ? 1 : 0;
                }
                // playerFrame 1 is skipped; 0 adds to seen[4], and 2 adds to seen[5], since 2 / 2
                // = 1.
                seen[4 + race.playerFrame / 2] += race.playerFrame != 1 ? 1 : 0;
                // Largest one-frame rise of timeLeft; the assert expects exactly 10.
                seen[8] = Math.max(seen[8], race.timeLeft - before);
                // In test f's cases, bandValue is 30 with a car 45 ahead and 0 at 119, so a peak
                // over 20 means the third opponent came close.
                seen[9] = Math.max(seen[9], (Integer) Game.field(midlet.opponentThree, "bandValue"));
            }
        });
        assertTrue(seen[0] > 40);
        assertTrue(seen[1] > 200);
        assertTrue(seen[2] > 0);
        assertTrue(seen[3] > 0);
        assertTrue(seen[4] > 0 && seen[5] > 0);
        assertEquals(1, seen[7]);
        assertEquals(10, seen[8]);
        assertTrue(seen[9] > 20);
        assertEquals(0x00E0FF, Game.pixel(56, 20));
        assertTrue(race.crossedFinish);
        assertFalse(race.running);
        // The player's distance reaches segmentTypes.length * 200, at 200 units per segment.
        assertTrue(race.carDistances[0] >= race.segmentTypes.length * 200);
        waitFor(() -> midlet.display.getCurrent() == midlet.gameCanvas);
    }

    @Test
    public void b_softKeyPausesAndTheSubmenuResumesOrLeaves() throws Exception {
        Game.newRace(0, 1, 2);
        RaceCanvas race = midlet.menuCanvas;
        // After 80 frames of racing, -7 pauses the race and shows the submenu.
        race(80);
        ui(() -> race.keyPressed(-7));
        waitFor(() -> midlet.display.getCurrent() == midlet.gameCanvas);
        assertEquals("submenu", midlet.gameCanvas.screen);
        int[] distance = new int[1];
        ui(() -> distance[0] = race.carDistances[0]);
        // Twenty menu paints leave the player's distance unchanged while the race is paused.
        frames(20);
        assertEquals(distance[0], race.carDistances[0]);
        // Key 5 on the submenu's first entry resumes the race.
        keys(53);
        waitFor(() -> midlet.display.getCurrent() == race);
        // main menu, whose first entry resumes the race
        ui(() -> race.keyPressed(-6));
        waitFor(() -> midlet.display.getCurrent() == midlet.gameCanvas);
        // Two 8s and a 5 act within the main menu: the screen stays on menu with the race still
        // running, and 5 after two more paints goes back to the race.
        keys(56, 56, 53);
        assertEquals("menu", midlet.gameCanvas.screen);
        assertTrue(race.running);
        frames(2);
        keys(53);
        waitFor(() -> midlet.display.getCurrent() == race);
        // new game
        ui(() -> race.keyPressed(-7));
        waitFor(() -> midlet.display.getCurrent() == midlet.gameCanvas);
        // The submenu's second entry starts a new game, which stops the race.
        keys(56, 53);
        assertEquals("modeselection", midlet.gameCanvas.screen);
        assertFalse(race.running);
    }

    @Test
    public void c_clearedLevelIsSavedAndTheNextLevelRaces() throws Exception {
        Game.newRace(3, 1, 1);
        RaceCanvas race = midlet.menuCanvas;
        race(61);
        ui(() -> {
            // The player is put 40 units before the finish and the others 300 behind it, so the
            // next frames end the level with the player ahead.
            race.carDistances[0] = race.segmentTypes.length * 200 - 40;
            race.carDistances[1] = race.carDistances[0] - 300;
            race.carDistances[2] = race.carDistances[0] - 300;
            race.carDistances[3] = race.carDistances[0] - 300;
        });
        race(200);
        waitFor(() -> midlet.display.getCurrent() == midlet.gameCanvas);
        assertEquals("levelchange", midlet.gameCanvas.screen);
        assertEquals(2, race.level);
        // levelScore adds nitroBonus, score, 100 per second left and 600; for 500 points, 12
        // seconds and no nitro that is 500 + 1200 + 600 = 2300.
        assertEquals(race.nitroBonus + race.score + race.timeLeft * 100 + 600, race.levelScore);
        assertEquals(race.levelScore, race.totalScore);
        assertEquals(2, ScoreStore.currentLevel);
        RecordStore store = RecordStore.openRecordStore("classicracerlevel", false);
        // Byte 3 of the level record, the low byte of a big-endian int, now holds 2.
        assertEquals(2, store.getRecord(1)[3]);
        store.closeRecordStore();

        int total = race.totalScore;
        frames(62);
        keys(53);
        assertEquals("levelload", midlet.gameCanvas.screen);
        waitFor(() -> midlet.display.getCurrent() == race);
        assertTrue(race.running);
        // Level 2's track has 42 segments, and the total score carries over unchanged.
        assertEquals(42, race.segmentTypes.length);
        assertEquals(total, race.totalScore);
    }

    @Test
    public void d_gameOverAsksForATopScoreNameOrOffersARaceAgain() throws Exception {
        // A table of zeros, so any positive score reaches it.
        ScoreStore.saveScores(new String[] {"A", "B", "C", "D", "E", "F"}, new int[] {0, 0, 0, 0, 0, 0});
        Game.newRace(0, 1, 3);
        RaceCanvas race = midlet.menuCanvas;
        race(61);
        // past the last checkpoint, with a car already over the line
        ui(() -> {
            race.carDistances[0] = 27 * 200 - 20;
            // With 36 segments of 200, the finish lies at 7200, so car 1 starts 50 past it.
            race.carDistances[1] = 36 * 200 + 50;
        });
        race(2000);
        waitFor(() -> midlet.display.getCurrent() == midlet.gameCanvas);
        assertEquals("gameover", midlet.gameCanvas.screen);
        // The player ends with 500 points and behind car 1, so not as the winner.
        assertEquals(500, race.score);
        assertTrue(race.finishPosition > 1);
        assertFalse(race.playerWon);
        frames(62);
        keys(53);
        waitFor(() -> midlet.display.getCurrent() == midlet.topScoreForm);
        assertTrue(midlet.gameCanvas.highlightNewEntry);
        TopScoreForm form = midlet.topScoreForm;
        TextField name = (TextField) Game.field(form, "nameField");
        Command ok = (Command) Game.field(form, "okCommand");
        // OK with the name field still empty brings up an alert, after which the form shows again.
        ui(() -> form.commandAction(ok, form));
        waitFor(() -> midlet.display.getCurrent() instanceof javax.microedition.lcdui.Alert);
        waitFor(() -> midlet.display.getCurrent() == form);
        ui(() -> {
            name.setString("ZED");
            form.commandAction(ok, form);
        });
        waitFor(() -> midlet.display.getCurrent() == midlet.gameCanvas);
        assertEquals("topscore", midlet.gameCanvas.screen);
        String[] names = {"", "", "", "", "", ""};
        int[] scores = new int[6];
        // ZED goes in at row 0 with 500, and newEntryIndex marks that row.
        ScoreStore.loadScores(names, scores);
        assertEquals("ZED", names[0]);
        assertEquals(500, scores[0]);
        assertEquals(0, ScoreStore.newEntryIndex);

        // no checkpoint passed: the race-again screen, which reloads the same level and car
        Game.newRace(0, 1, 3);
        race(61);
        ui(() -> {
            // Moved from the start to 30 units before the finish, the player passes no checkpoint
            // on the way.
            race.carDistances[0] = 36 * 200 - 30;
            race.carDistances[1] = 36 * 200 + 50;
        });
        race(200);
        waitFor(() -> midlet.display.getCurrent() == midlet.gameCanvas);
        frames(62);
        // This score does not reach the table, so 5 leads to the race-again screen; 5 there
        // reloads level 1 with car 3 from distance 0.
        keys(53);
        assertEquals("raceagain", midlet.gameCanvas.screen);
        assertFalse(midlet.gameCanvas.highlightNewEntry);
        keys(53);
        waitFor(() -> midlet.display.getCurrent() == race);
        assertEquals(1, race.level);
        assertEquals(3, race.carType);
        assertEquals(0, race.carDistances[0]);
    }

    @Test
    public void e_tournamentRunsThreeLevelsWithStandings() throws Exception {
        Game.newRace(2, 1, 1);
        RaceCanvas race = midlet.menuCanvas;
        // level 1: second behind MAX; levels 2 and 3: first
        for (int level = 1; level <= 3; level++) {
            // first is 1 only on level 1, where car 1 finishes 40 past the end while the player is
            // 30 short; on levels 2 and 3 every opponent stays behind.
            int first = level == 1 ? 1 : 0;
            race(61);
            ui(() -> {
                int end = race.segmentTypes.length * 200;
                race.carDistances[0] = end - 30;
                race.carDistances[1] = first == 1 ? end + 40 : end - 400;
                race.carDistances[2] = end - 500;
                race.carDistances[3] = end - 600;
            });
            race(200);
            waitFor(() -> midlet.display.getCurrent() == midlet.gameCanvas);
            assertEquals("standing", midlet.gameCanvas.screen);
            assertEquals(level + 1, race.level);
            if (level == 1) {
                // The player is listed at index 0; second place earns 6 points and car 1's win
                // earns 10.
                assertEquals("USER", race.carNames[0]);
                assertEquals(2, race.sortedPositions[0]);
                assertEquals(1, race.sortedPositions[1]);
                assertEquals(6, race.sortedPoints[0]);
                assertEquals(10, race.tournamentTotals[1]);
            }
            keys(53);
            frames(1);
            assertEquals("tournamentstanding", midlet.gameCanvas.screen);
            if (level == 2) {
                // a tie at 16 points puts the player first
                assertEquals(16, race.sortedScores[0]);
                // assertSame checks for the very object of the literal "USER", not just equal
                // text; 6 + 10 and 10 + 6 give both cars 16.
                assertSame("USER", race.carNames[0]);
                assertEquals(16, race.sortedScores[1]);
            }
            keys(53);
            if (level < 3) {
                assertEquals("leveldesc", midlet.gameCanvas.screen);
                keys(53);
                assertEquals("levelload", midlet.gameCanvas.screen);
                waitFor(() -> midlet.display.getCurrent() == race);
            }
        }
        // After level 3 the tournament ends on the game-over text, won by the player, with level
        // reset to 1.
        assertEquals("gameovertxt", midlet.gameCanvas.screen);
        assertTrue(race.playerWon);
        assertEquals(1, race.level);
    }

    @Test
    public void f_eachCarSpriteGetsItsPositionAndBand() throws Exception {
        Game.newRace(0, 1, 1);
        RaceCanvas race = midlet.menuCanvas;
        race(61);
        // with the race held, a paint only draws: each car shows at the distance given
        ui(() -> race.running = false);
        // Each case is the gap to car 1, its expected position and its bandValue; in every case
        // position is the gap divided by 10 and rounded down, so -15 gives -2 and 119 gives 11.
        int[][] cases = {{-15, -2, 48}, {-5, -1, 48}, {5, 0, 42}, {35, 3, 34}, {45, 4, 30}, {119, 11, 0}};
        for (int[] c : cases) {
            ui(() -> {
                race.carDistances[1] = race.carDistances[0] + c[0];
                // The other two cars are kept 500 and 600 ahead.
                race.carDistances[2] = race.carDistances[0] + 500;
                race.carDistances[3] = race.carDistances[0] + 600;
                race.paint(Game.screen.getGraphics());
            });
            assertEquals(c[1], midlet.opponentOne.position);
            assertEquals(c[2], Game.field(midlet.opponentOne, "bandValue"));
            // spriteY is baseY plus the band, raised a further 10 when the band is under 42: a gap
            // of 35 gives band 34 and baseY + 24.
            assertEquals(race.baseY + c[2] - (c[2] >= 42 ? 0 : 10), Game.field(midlet.opponentOne, "spriteY"));
        }
    }

    @Test
    public void g_bumpMovesTheLaneAndCostsSpeedOnce() throws Exception {
        Game.newRace(0, 1, 1);
        RaceCanvas race = midlet.menuCanvas;
        race(120);
        int[] after = new int[5];
        boolean[] crashed = new boolean[1];
        ui(() -> {
            // a crash left by the race so far lifts the car: end it, then one step with the
            // second car six positions ahead, where it cannot touch, ends any bump under way
            race.crashed = false;
            race.jumpOffset = 0;
            race.carDistances[1] = race.carDistances[0] + 900;
            race.carDistances[2] = race.carDistances[0] + 60;
            race.carDistances[3] = race.carDistances[0] + 900;
            race.paint(Game.screen.getGraphics());
            race.crashed = false;
            race.playerFrame = 1;
            // the second car alongside, its right half against the player's left
            race.offsetLeft = -20;
            midlet.opponentTwo.setup(2, 50, 0);
            // Placed 5 units behind, car 2 is alongside the player.
            race.carDistances[2] = race.carDistances[0] - 5;
            after[0] = race.speed;
            race.paint(Game.screen.getGraphics());
            after[1] = race.speed;
            after[2] = race.playerFrame;
            after[3] = race.centerX;
            race.paint(Game.screen.getGraphics());
            after[4] = race.speed;
            crashed[0] = race.crashed;
        });
        // After the bump, speed is at most three quarters of the start speed plus 3; from 200 that
        // is 203 * 3 / 4 = 152.
        assertTrue(after[1] <= (after[0] + 3) * 3 / 4);
        // The bump resets the car's frame to 0.
        assertEquals(0, after[2]);
        // centerX ends at 120 - carWidth / 2 + 5, which is 100 for a 50 px car.
        assertEquals(120 - race.carWidth / 2 + 5, after[3]);
        // still touching costs nothing more, unless that step ran into an obstacle
        assertTrue(after[4] >= after[1] || crashed[0]);
    }

    @Test
    public void h_clockRunningOutEndsTheGame() throws Exception {
        Game.newRace(0, 1, 1);
        RaceCanvas race = midlet.menuCanvas;
        race(61);
        // With two seconds left, 60 more frames run the clock out: timeLeft stops at 0 and the
        // game-over screen shows without a finish.
        ui(() -> race.timeLeft = 2);
        race(60);
        waitFor(() -> midlet.display.getCurrent() == midlet.gameCanvas);
        assertEquals(0, race.timeLeft);
        assertFalse(race.crossedFinish);
        assertEquals("gameover", midlet.gameCanvas.screen);
    }

    @Test
    public void i_scoreMustBeatTheFifthRowOfTheTable() throws Exception {
        ScoreStore.saveScores(new String[] {"A", "B", "C", "D", "E", "F"}, new int[] {900, 800, 700, 600, 500, 0});
        RaceCanvas race = midlet.menuCanvas;
        Game.toMenu();
        ui(() -> {
            // 500 only ties the fifth row and leads to race-again; 501 beats it and opens the name
            // form.
            race.score = 500;
            race.exitToMenu();
        });
        assertEquals("raceagain", midlet.gameCanvas.screen);
        ui(() -> {
            race.score = 501;
            race.exitToMenu();
        });
        waitFor(() -> midlet.display.getCurrent() == midlet.topScoreForm);
        TopScoreForm form = midlet.topScoreForm;
        // Cancel goes to the score table without saving, so rows 5 and 6 keep 500 and 0.
        ui(() -> form.commandAction((Command) Game.field(form, "cancelCommand"), form));
        assertEquals("topscore", midlet.gameCanvas.screen);
        int[] scores = new int[6];
        ScoreStore.loadScores(new String[6], scores);
        assertEquals(500, scores[4]);
        assertEquals(0, scores[5]);
    }

    @Test
    public void z_submenuExitClosesTheGame() throws Exception {
        // Mode 1; -7 opens the submenu, where 2 wraps to its last entry and 5 closes the game.
        Game.newRace(1, 1, 1);
        ui(() -> midlet.menuCanvas.keyPressed(-7));
        waitFor(() -> midlet.display.getCurrent() == midlet.gameCanvas);
        keys(50, 53);
        waitFor(() -> org.microemu.MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
