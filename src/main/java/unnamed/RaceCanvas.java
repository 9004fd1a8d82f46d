package unnamed;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Full-screen canvas of the race itself. Like RacerCanvas, each paint draws one frame and advances
 * the race by one step, so the race stands still while another screen is current. The canvas also
 * runs as the thread that loads the race images and builds the track.
 *
 * Scenery by level, each set loaded by run() only for its level:
 * every level uses bgLayer1 (the sky), tileImages (the skyline along the horizon) and sign1..6
 * with flippedSign1..6 (bend warnings, right and left); level 1, the desert, cactus1Image..6 at the
 * roadside and rock1Image..6 obstacles (currentRock); level 2, the city, leftBuilding1..6 and
 * rightBuilding1..6 (currentLeftBuilding) and carFrameLeft0..5, cars parked on the left
 * (carFrame); level 3, the coast, palm1..6 (palmSlots, left and right) and tyre belts lying on the
 * left half (beltFrameRest, beltFrameL1..5) or the right half (beltFrameR0..5) of the road
 * (beltFrame). In each set of six the first image is the object nearest the player.
 */
public final class RaceCanvas extends FullCanvas implements Runnable {

    /** Track units a segment is long, and a CarSprite position step. */
    private static final int SEGMENT_LENGTH = 200;
    private static final int POSITION_UNIT = 10;
    /** How far ahead objects show, and the depth scale of the road's perspective. */
    private static final int VIEW = 150;
    private static final int DEPTH = 30;
    private static final int TOP_SPEED = 200;
    private static final int NITRO_SPEED = 260;
    /** Seconds on the clock at the start of level 1; each later level starts with 10 more. */
    private static final int START_SECONDS = 30;
    private static final int CHECKPOINT_SECONDS = 10;
    private static final int CHECKPOINT_POINTS = 500;
    private static final int NITRO_POINTS = 100;
    private static final int NITRO = 0, CHECKPOINT = 1, OBSTACLE = 2;
    /** One character a segment: 0 straight, 1 left bend, 2 right bend. */
    private static final String[] TRACKS = {
        "000011000022000001110000222000011000",
        "000022200011100002220000111000222000011000",
        "000011100022200011100002221110002220001110002200"};
    /** CarSprite band values for positions -2 to 11, two positions a band. */
    private static final int[] BAND_VALUES = {48, 42, 34, 30, 20, 12, 0};
    /** Tournament points for places 1 to 4. */
    private static final int[] PLACE_POINTS = {10, 6, 3, 1};
    /** Tournament names in car order; RacerCanvas finds the player by the literal "USER". */
    private static final String[] NAMES = {"USER", "MAX", "LEO", "ACE"};
    private static final int[] LATERALS = {-40, 0, 40};
    /** Sky, two ground and two road shades, one row a level. */
    private static final int[][] COLOURS = {
        {0xF0C890, 0xD8B070, 0xCCA464, 0x8C8C8C, 0x848484},
        {0x7890C0, 0x686868, 0x606060, 0x484848, 0x424242},
        {0x60B0F0, 0x30A040, 0x28903A, 0x787878, 0x707070}};

    ClassicRacer_N240_320 midlet;
    int screenWidth = 240;
    private int screenHeight = 320;
    // race setup, set by the menus
    int mode;
    int level = 1;
    int carType = 1;
    boolean soundEnabled = true;
    boolean ready;
    boolean running;
    // track
    int[] segmentTypes = {0};
    int segmentIndex;
    // player
    int speed;
    boolean accelerating;
    boolean nitroBurning;
    boolean crashed;
    boolean canSteer;
    boolean countdownDone;
    int frame;
    int offsetLeft;
    int roadWidth = 150;
    int curve;
    int extraGap;
    int baseY = 190;
    int jumpOffset;
    int carWidth = 80;
    int[] currentHeights = new int[3];
    int playerFrame = 1;
    int centerX = 120;
    Random random = new Random();
    // opponents: carDistances holds each car's distance along the track, the player first
    int carCount;
    int[] carDistances = new int[4];
    // results
    int nitroBonus;
    int score;
    int timeLeft;
    int levelScore;
    int totalScore;
    int finishPosition;
    boolean crossedFinish;
    boolean playerWon;
    // tournament table
    String[] carNames = new String[NAMES.length];
    int[] sortedPositions = new int[4];
    int[] sortedPoints = new int[4];
    int[] sortedScores = new int[4];
    int[] tournamentTotals = new int[4];
    int resultFrames;
    // scenery
    Image bgLayer1;
    Image[] tileImages = new Image[10];
    Image cactus1Image, cactus2Image, cactus3Image, cactus4Image, cactus5Image, cactus6Image;
    Image rock1Image, rock2Image, rock3Image, rock4Image, rock5Image, rock6Image;
    Image leftBuilding1, leftBuilding2, leftBuilding3, leftBuilding4, leftBuilding5, leftBuilding6;
    Image rightBuilding1, rightBuilding2, rightBuilding3, rightBuilding4, rightBuilding5, rightBuilding6;
    Image palm1, palm2, palm3, palm4, palm5, palm6;
    Image[] palmSlots = new Image[2];
    Image sign1, sign2, sign3, sign4, sign5, sign6;
    Image flippedSign1, flippedSign2, flippedSign3, flippedSign4, flippedSign5, flippedSign6;
    Image carFrameLeft0, carFrameLeft1, carFrameLeft2, carFrameLeft3, carFrameLeft4, carFrameLeft5;
    Image carFrame;
    Image currentRock;
    Image currentLeftBuilding;
    Image beltFrameRest, beltFrameL1, beltFrameL2, beltFrameL3, beltFrameL4, beltFrameL5;
    Image beltFrameR0, beltFrameR1, beltFrameR2, beltFrameR3, beltFrameR4, beltFrameR5;
    Image beltFrame;

    /** The player's sprite strip: three frames, left, straight and right. */
    private Image playerImage;
    private int[] frameOffsets = new int[3];
    private int horizon;
    /** The colours of the level being raced; level itself moves on when the race ends. */
    private int[] colours = COLOURS[0];
    private int trackLength;
    private int[] itemDistance = new int[0];
    private int[] itemKind;
    private int[] itemLateral;
    private boolean[] itemTaken;
    private int[] opponentSpeed = new int[4];
    /** Whether each CarSprite touched the player last frame: a bump costs speed once. */
    private boolean[] bumped = new boolean[3];
    private int nitros;
    private int nitroFrames;
    private int crashFrames;
    private int countdownFrames;
    private int clockFrames;
    private int horizonScroll;
    private int nextArrow;
    private boolean steerLeft;
    private boolean steerRight;

    RaceCanvas(ClassicRacer_N240_320 midlet) {
        this.midlet = midlet;
        horizon = baseY - 15;
    }

    /**
     * Loads the images of the current level and car, then builds the track. ready is cleared
     * first and set last, even when an image failed to load.
     */
    public final void run() {
        ready = false;
        try {
            playerImage = Image.createImage(carType == 2 ? "/car2/blue_spr1.png" : carType == 3 ? "/car3/mag_spr1.png" : "/car1/red_spr1.png");
            carWidth = playerImage.getWidth();
            bgLayer1 = load("sky" + level);
            for (int i = 0; i < tileImages.length; i++) {
                tileImages[i] = load("tile" + i);
            }
            sign1 = load("sign1");
            sign2 = load("sign2");
            sign3 = load("sign3");
            sign4 = load("sign4");
            sign5 = load("sign5");
            sign6 = load("sign6");
            flippedSign1 = mirror(sign1);
            flippedSign2 = mirror(sign2);
            flippedSign3 = mirror(sign3);
            flippedSign4 = mirror(sign4);
            flippedSign5 = mirror(sign5);
            flippedSign6 = mirror(sign6);
            if (level == 1) {
                cactus1Image = load("cactus1");
                cactus2Image = load("cactus2");
                cactus3Image = load("cactus3");
                cactus4Image = load("cactus4");
                cactus5Image = load("cactus5");
                cactus6Image = load("cactus6");
                rock1Image = load("rock1");
                rock2Image = load("rock2");
                rock3Image = load("rock3");
                rock4Image = load("rock4");
                rock5Image = load("rock5");
                rock6Image = load("rock6");
            } else if (level == 2) {
                leftBuilding1 = load("buildingl1");
                leftBuilding2 = load("buildingl2");
                leftBuilding3 = load("buildingl3");
                leftBuilding4 = load("buildingl4");
                leftBuilding5 = load("buildingl5");
                leftBuilding6 = load("buildingl6");
                rightBuilding1 = load("buildingr1");
                rightBuilding2 = load("buildingr2");
                rightBuilding3 = load("buildingr3");
                rightBuilding4 = load("buildingr4");
                rightBuilding5 = load("buildingr5");
                rightBuilding6 = load("buildingr6");
                carFrameLeft0 = load("parked0");
                carFrameLeft1 = load("parked1");
                carFrameLeft2 = load("parked2");
                carFrameLeft3 = load("parked3");
                carFrameLeft4 = load("parked4");
                carFrameLeft5 = load("parked5");
            } else {
                palm1 = load("palm1");
                palm2 = load("palm2");
                palm3 = load("palm3");
                palm4 = load("palm4");
                palm5 = load("palm5");
                palm6 = load("palm6");
                beltFrameRest = load("beltl0");
                beltFrameL1 = load("beltl1");
                beltFrameL2 = load("beltl2");
                beltFrameL3 = load("beltl3");
                beltFrameL4 = load("beltl4");
                beltFrameL5 = load("beltl5");
                beltFrameR0 = load("beltr0");
                beltFrameR1 = load("beltr1");
                beltFrameR2 = load("beltr2");
                beltFrameR3 = load("beltr3");
                beltFrameR4 = load("beltr4");
                beltFrameR5 = load("beltr5");
            }
        } catch (Exception ex) {
            // As in RacerCanvas, a failed image ends the loading and the race runs without the rest.
            System.out.println("Exception caught " + ex);
        }
        buildTrack();
        ready = true;
    }

    private static Image load(String name) throws IOException {
        return Image.createImage("/race/" + name + ".png");
    }

    private static Image mirror(Image img) {
        return Image.createImage(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR);
    }

    /**
     * Lays out the level's segments, then its items in order of distance: a checkpoint at each
     * quarter, an obstacle on every fourth straight segment and a nitro on every fifth segment.
     */
    private void buildTrack() {
        String track = TRACKS[level - 1];
        int[] types = new int[track.length()];
        for (int i = 0; i < types.length; i++) {
            types[i] = track.charAt(i) - '0';
        }
        int count = 0;
        int[] distance = new int[types.length * 3];
        int[] kind = new int[distance.length];
        int[] lateral = new int[distance.length];
        for (int s = 1; s < types.length; s++) {
            if (s == types.length / 4 || s == types.length / 2 || s == 3 * types.length / 4) {
                distance[count] = s * SEGMENT_LENGTH;
                kind[count++] = CHECKPOINT;
            }
            if (s % 4 == 3 && types[s] == 0) {
                distance[count] = s * SEGMENT_LENGTH + 60;
                lateral[count] = level == 2 || s % 8 == 3 ? -40 : 40;
                kind[count++] = OBSTACLE;
            }
            if (s % 5 == 2) {
                distance[count] = s * SEGMENT_LENGTH + 100;
                lateral[count] = LATERALS[(s / 5) % 3];
                kind[count++] = NITRO;
            }
        }
        itemKind = kind;
        itemLateral = lateral;
        itemTaken = new boolean[count];
        int[] kept = new int[count];
        System.arraycopy(distance, 0, kept, 0, count);
        itemDistance = kept;
        segmentTypes = types;
        trackLength = types.length * SEGMENT_LENGTH;
        colours = COLOURS[level - 1];
    }

    /**
     * Puts the race at its start: the player on the line, the opponents where their CarSprites
     * were set up, the clock full and the results cleared.
     */
    void reset() {
        running = true;
        carCount = mode == 1 ? 0 : 3;
        speed = 0;
        accelerating = false;
        nitroBurning = false;
        crashed = false;
        canSteer = false;
        countdownDone = false;
        frame = 0;
        offsetLeft = 0;
        curve = 0;
        extraGap = 0;
        jumpOffset = 0;
        playerFrame = 1;
        centerX = screenWidth / 2;
        segmentIndex = 0;
        nitroBonus = 0;
        score = 0;
        levelScore = 0;
        timeLeft = START_SECONDS + (level - 1) * 10;
        finishPosition = 0;
        crossedFinish = false;
        playerWon = false;
        nitros = 0;
        nitroFrames = 0;
        crashFrames = 0;
        countdownFrames = 60;
        clockFrames = 0;
        steerLeft = false;
        steerRight = false;
        carDistances[0] = 0;
        carDistances[1] = midlet.opponentOne.position * POSITION_UNIT;
        carDistances[2] = midlet.opponentTwo.position * POSITION_UNIT;
        carDistances[3] = midlet.opponentThree.position * POSITION_UNIT;
        for (int i = 0; i < 4; i++) {
            opponentSpeed[i] = 0;
        }
        for (int i = 0; i < 3; i++) {
            currentHeights[i] = midlet.gameCanvas.carFrameHeights[i + (carType - 1) * 3];
            frameOffsets[i] = midlet.gameCanvas.carFrameOffsets[i + (carType - 1) * 3];
        }
        TurnArrow[] arrows = arrows();
        for (int i = 0; i < arrows.length; i++) {
            arrows[i].step = 24;
            arrows[i].active = false;
        }
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        if (running && ready) {
            step();
        }
        drawRoad(g);
        drawScenery(g);
        drawItems(g);
        if (carCount > 0) {
            drawOpponents(g);
        }
        drawPlayer(g);
        TurnArrow[] arrows = arrows();
        for (int i = 0; i < arrows.length; i++) {
            arrows[i].paint(g);
        }
        drawHud(g);
    }

    private TurnArrow[] arrows() {
        return new TurnArrow[] {midlet.turnArrowOne, midlet.turnArrowTwo, midlet.turnArrowThree, midlet.turnArrowFour};
    }

    /**
     * One step of the race: the countdown, then the clock, speed, steering, bends, the opponents,
     * the items passed and the finish line.
     */
    private void step() {
        frame++;
        if (!countdownDone) {
            if (--countdownFrames <= 0) {
                countdownDone = true;
                canSteer = true;
            }
            return;
        }
        if (++clockFrames >= 20) {
            clockFrames = 0;
            if (--timeLeft <= 0) {
                timeLeft = 0;
                endRace(false);
                return;
            }
        }
        if (nitroFrames > 0 && --nitroFrames == 0) {
            nitroBurning = false;
        }
        if (crashed) {
            crashFrames--;
            jumpOffset = -Math.abs(crashFrames % 10 - 5) * crashFrames / 6;
            if (crashFrames <= 0) {
                crashed = false;
                canSteer = true;
                jumpOffset = 0;
            }
        } else {
            int top = nitroBurning ? NITRO_SPEED : TOP_SPEED;
            accelerating = speed < top;
            if (accelerating) {
                speed = Math.min(top, speed + (nitroBurning ? 8 : 3));
            } else if (speed > top) {
                speed -= 2;
            }
        }
        int type = segmentTypes[segmentIndex];
        if (canSteer) {
            if (steerLeft) {
                offsetLeft += 6;
            }
            if (steerRight) {
                offsetLeft -= 6;
            }
        }
        // a bend pulls the car to its outside, which moves the road the other way
        if (type == 1) {
            offsetLeft -= speed / 50;
        } else if (type == 2) {
            offsetLeft += speed / 50;
        }
        offsetLeft = Math.max(-roadWidth / 2 - 40, Math.min(roadWidth / 2 + 40, offsetLeft));
        if (Math.abs(centerX - screenWidth / 2 - offsetLeft) > roadWidth / 2 - carWidth / 4 && speed > 60) {
            speed -= 8;
        }
        if (frame % 2 == 0) {
            int target = !canSteer ? 1 : steerLeft ? 0 : steerRight ? 2 : 1;
            playerFrame += playerFrame < target ? 1 : playerFrame > target ? -1 : 0;
        }
        centerX += centerX < screenWidth / 2 ? 2 : centerX > screenWidth / 2 ? -2 : 0;
        if (Math.abs(centerX - screenWidth / 2) < 2) {
            centerX = screenWidth / 2;
        }
        curve += Math.max(-2, Math.min(2, (type == 1 ? -48 : type == 2 ? 48 : 0) - curve));
        extraGap += Math.max(-1, Math.min(1, (type == 1 ? -speed / 10 : type == 2 ? speed / 10 : 0) - extraGap));
        horizonScroll += curve / 8;
        for (int i = 1; i <= carCount; i++) {
            // the opponents speed up to 145..155 on level 1 and 15 more on each later level
            int top = 125 + level * 15 + i * 5;
            if (opponentSpeed[i] < top) {
                opponentSpeed[i] += 2 + (random.nextInt() & 1);
            }
            carDistances[i] += opponentSpeed[i] / 20;
        }
        int before = carDistances[0];
        carDistances[0] += speed / 20;
        segmentIndex = Math.min(carDistances[0] / SEGMENT_LENGTH, segmentTypes.length - 1);
        passItems(before, carDistances[0]);
        if (!crashed && canSteer && segmentTypes[segmentIndex] != 0 && frame % 6 == 0) {
            // stagger the arrows through the bend, one launched every six frames
            TurnArrow[] arrows = arrows();
            arrows[nextArrow].step = 0;
            arrows[nextArrow].offsetX = 0;
            arrows[nextArrow].offsetY = 0;
            arrows[nextArrow].active = false;
            nextArrow = (nextArrow + 1) % arrows.length;
        }
        if (carDistances[0] >= trackLength) {
            endRace(true);
        }
    }

    /**
     * Handles the items between the two distances: a nitro is collected and a checkpoint passed
     * when the car is over it, an obstacle under the car crashes it.
     */
    private void passItems(int from, int to) {
        int x = centerX - screenWidth / 2 - offsetLeft;
        for (int i = 0; i < itemDistance.length; i++) {
            if (itemDistance[i] <= from || itemDistance[i] > to) {
                continue;
            }
            if (itemKind[i] == CHECKPOINT) {
                timeLeft += CHECKPOINT_SECONDS;
                score += CHECKPOINT_POINTS;
            } else if (itemKind[i] == NITRO && !itemTaken[i] && Math.abs(x - itemLateral[i]) < carWidth / 2 + 10) {
                itemTaken[i] = true;
                nitros++;
                nitroBonus += NITRO_POINTS;
            } else if (itemKind[i] == OBSTACLE && !crashed && Math.abs(x - itemLateral[i]) < carWidth / 2 + 16) {
                crashed = true;
                canSteer = false;
                crashFrames = 30;
                speed /= 4;
                accelerating = false;
                nitroBurning = false;
                nitroFrames = 0;
            }
        }
    }

    /**
     * Ends the race and shows where it leads: the tournament standing, the next level or the game
     * over results.
     */
    private void endRace(boolean finished) {
        running = false;
        crossedFinish = finished;
        steerLeft = false;
        steerRight = false;
        accelerating = false;
        nitroBurning = false;
        finishPosition = place(0);
        RacerCanvas game = midlet.gameCanvas;
        levelScore = nitroBonus + score + (finished ? timeLeft * 100 : 0);
        if (finished && mode == 2) {
            for (int i = 0; i < 4; i++) {
                carNames[i] = NAMES[i];
                sortedPositions[i] = place(i);
                sortedPoints[i] = PLACE_POINTS[sortedPositions[i] - 1];
                tournamentTotals[i] += sortedPoints[i];
                sortedScores[i] = tournamentTotals[i];
            }
            level++;
            game.screen = "standing";
        } else if (finished && finishPosition == 1 && level < 3) {
            if (ScoreStore.currentLevel < level + 1) {
                ScoreStore.currentLevel = level + 1;
            }
            ScoreStore.saveLevel();
            level++;
            levelScore += (3 + (level - 1) * 3) * 100;
            game.levelChangePending = true;
            game.screen = "levelchange";
        } else {
            playerWon = finished && finishPosition == 1;
            game.gameOverPending = false;
            game.screen = "gameover";
        }
        totalScore += levelScore;
        midlet.display.setCurrent(game);
    }

    /**
     * Place of car i, 1 to carCount + 1. A car that crossed the finish line is ahead of any that
     * has not; otherwise the one further along is ahead, and on a tie the earlier car.
     */
    private int place(int car) {
        int place = 1;
        boolean carDone = car > 0 && carDistances[car] >= trackLength;
        for (int i = 0; i <= carCount; i++) {
            boolean iDone = i > 0 && carDistances[i] >= trackLength;
            if (i != car && (iDone && !carDone || iDone == carDone && (carDistances[i] > carDistances[car] || carDistances[i] == carDistances[car] && i < car))) {
                place++;
            }
        }
        return place;
    }

    /**
     * Leaves the finished race: a score above the fifth row of the table asks for a name,
     * otherwise the race-again screen follows.
     */
    void exitToMenu() {
        running = false;
        ScoreStore.loadScores(ScoreStore.names, ScoreStore.scores);
        if (score > ScoreStore.scores[4]) {
            midlet.gameCanvas.highlightNewEntry = true;
            midlet.topScoreForm = new TopScoreForm(midlet);
            midlet.display.setCurrent(midlet.topScoreForm);
        } else {
            midlet.gameCanvas.highlightNewEntry = false;
            midlet.gameCanvas.screen = "raceagain";
        }
    }

    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -3:
            case KEY_NUM4:
                steerLeft = true;
                break;
            case -4:
            case KEY_NUM6:
                steerRight = true;
                break;
            case -5:
            case KEY_NUM5:
                // burns one collected nitro, not while one burns or the car is crashed
                if (countdownDone && !crashed && nitros > 0 && nitroFrames == 0) {
                    nitros--;
                    nitroFrames = 60;
                    nitroBurning = true;
                }
                break;
            case -6:
            case -7:
                midlet.gameCanvas.screen = "submenu";
                midlet.gameCanvas.selectedIndex = 0;
                midlet.display.setCurrent(midlet.gameCanvas);
                break;
            default:
                break;
        }
    }

    public final void keyReleased(int keyCode) {
        if (keyCode == -3 || keyCode == KEY_NUM4) {
            steerLeft = false;
        } else if (keyCode == -4 || keyCode == KEY_NUM6) {
            steerRight = false;
        }
    }

    /**
     * A key held while another screen comes up is never released here.
     */
    public final void hideNotify() {
        steerLeft = false;
        steerRight = false;
    }

    /**
     * Depth scale of a point dz units ahead of the player, 256 at the player and less further on.
     */
    private static int scale(int dz) {
        return 256 * DEPTH / (dz + DEPTH);
    }

    /**
     * Screen row at depth scale t: the horizon far away, the player's car top at 256.
     */
    private int row(int t) {
        return horizon + (baseY + 40 - horizon) * t / 256;
    }

    /**
     * Which of an object's six images shows dz units ahead: 0, the nearest, up to 5.
     */
    private static int band(int dz) {
        return dz <= 0 ? 0 : Math.min(5, dz * 6 / VIEW);
    }

    /**
     * Screen x of the road's centre at depth scale t: the player's shift and, ahead of the
     * player, the bend's shift at the far end.
     */
    private int roadCentre(int t) {
        int far = t < 256 ? (curve + extraGap) * (256 - t) / 256 * (256 - t) / 256 : 0;
        return screenWidth / 2 + offsetLeft * t / 256 + far;
    }

    private void drawRoad(Graphics g) {
        g.setColor(colours[0]);
        g.fillRect(0, 0, screenWidth, horizon);
        draw(g, bgLayer1, 0, horizon, Graphics.BOTTOM | Graphics.LEFT);
        int tileWidth = screenWidth / tileImages.length;
        int shift = ((horizonScroll % screenWidth) + screenWidth) % screenWidth;
        for (int i = 0; i <= tileImages.length; i++) {
            draw(g, tileImages[(i + shift / tileWidth) % tileImages.length], i * tileWidth - shift % tileWidth, horizon, Graphics.BOTTOM | Graphics.LEFT);
        }
        int rowSpan = baseY + 40 - horizon;
        for (int y = horizon; y < screenHeight; y += 3) {
            int t = Math.max(1, (y + 1 - horizon) * 256 / rowSpan);
            int world = carDistances[0] + DEPTH * 256 / t - DEPTH;
            boolean light = ((world + 100000) / 20) % 2 == 0;
            int half = roadWidth * t / 512;
            int centre = roadCentre(t);
            int rumble = half / 8 + 1;
            g.setColor(colours[light ? 1 : 2]);
            g.fillRect(0, y, screenWidth, 3);
            g.setColor(light ? 0xFFFFFF : 0xC00000);
            g.fillRect(centre - half - rumble, y, 2 * (half + rumble), 3);
            g.setColor(colours[light ? 3 : 4]);
            g.fillRect(centre - half, y, 2 * half, 3);
            if (world >= trackLength && world < trackLength + 20) {
                // the finish line, chequered
                for (int k = 0; k < 8; k++) {
                    g.setColor((k + world / 10) % 2 == 0 ? 0xFFFFFF : 0x000000);
                    g.fillRect(centre - half + k * half / 4, y, half / 4 + 1, 3);
                }
            } else if (light) {
                g.setColor(0xFFFFFF);
                g.fillRect(centre - half / 24 - 1, y, half / 12 + 2, 3);
            }
        }
    }

    /**
     * Roadside objects every 40 units, far ones first; a bend ahead gets a warning sign on its
     * side instead.
     */
    private void drawScenery(Graphics g) {
        for (int d = (carDistances[0] + VIEW) / 40 * 40; d > carDistances[0] - 15; d -= 40) {
            int dz = d - carDistances[0];
            int t = scale(dz);
            int band = band(dz);
            int side = (d / 40) % 2 == 0 ? -1 : 1;
            int next = d / SEGMENT_LENGTH + 1;
            Image img;
            if (d % SEGMENT_LENGTH == 120 && next < segmentTypes.length && segmentTypes[next] != 0 && segmentTypes[next] != segmentTypes[next - 1]) {
                side = segmentTypes[next] == 1 ? -1 : 1;
                img = side < 0 ? pick(band, flippedSign1, flippedSign2, flippedSign3, flippedSign4, flippedSign5, flippedSign6)
                        : pick(band, sign1, sign2, sign3, sign4, sign5, sign6);
            } else if (level == 1) {
                img = pick(band, cactus1Image, cactus2Image, cactus3Image, cactus4Image, cactus5Image, cactus6Image);
            } else if (level == 2 && side < 0) {
                currentLeftBuilding = pick(band, leftBuilding1, leftBuilding2, leftBuilding3, leftBuilding4, leftBuilding5, leftBuilding6);
                img = currentLeftBuilding;
            } else if (level == 2) {
                img = pick(band, rightBuilding1, rightBuilding2, rightBuilding3, rightBuilding4, rightBuilding5, rightBuilding6);
            } else {
                palmSlots[side < 0 ? 0 : 1] = pick(band, palm1, palm2, palm3, palm4, palm5, palm6);
                img = palmSlots[side < 0 ? 0 : 1];
            }
            if (img != null) {
                int x = roadCentre(t) + side * (roadWidth * t / 512 + 10 * t / 256 + img.getWidth() / 2);
                g.drawImage(img, x, row(t), Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
    }

    /**
     * Nitros (cyan boxes), checkpoint banners and the level's obstacles ahead, far ones first.
     */
    private void drawItems(Graphics g) {
        for (int i = itemDistance.length - 1; i >= 0; i--) {
            int dz = itemDistance[i] - carDistances[0];
            if (dz <= -15 || dz > VIEW || itemTaken[i]) {
                continue;
            }
            int t = scale(dz);
            int y = row(t);
            int x = roadCentre(t) + itemLateral[i] * t / 256;
            int band = band(dz);
            if (itemKind[i] == NITRO) {
                int size = 14 * t / 256 + 2;
                g.setColor(0x00E0FF);
                g.fillRect(x - size / 2, y - size, size, size);
                g.setColor(0x004060);
                g.drawRect(x - size / 2, y - size, size, size);
            } else if (itemKind[i] == CHECKPOINT) {
                int half = roadWidth * t / 512;
                int height = 40 * t / 256 + 2;
                g.setColor(0x202020);
                g.fillRect(x - half - 2, y - height, 2 + t / 128, height);
                g.fillRect(x + half, y - height, 2 + t / 128, height);
                g.setColor(0xFFD000);
                g.fillRect(x - half, y - height, 2 * half, height / 4 + 1);
            } else {
                Image img;
                if (level == 1) {
                    currentRock = pick(band, rock1Image, rock2Image, rock3Image, rock4Image, rock5Image, rock6Image);
                    img = currentRock;
                } else if (level == 2) {
                    carFrame = pick(band, carFrameLeft0, carFrameLeft1, carFrameLeft2, carFrameLeft3, carFrameLeft4, carFrameLeft5);
                    img = carFrame;
                } else {
                    beltFrame = itemLateral[i] < 0 ? pick(band, beltFrameRest, beltFrameL1, beltFrameL2, beltFrameL3, beltFrameL4, beltFrameL5)
                            : pick(band, beltFrameR0, beltFrameR1, beltFrameR2, beltFrameR3, beltFrameR4, beltFrameR5);
                    img = beltFrame;
                }
                draw(g, img, x, y, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
    }

    /**
     * Hands each CarSprite its position and band, far cars first so near ones cover them, and
     * slows the player when one of them bumps into it.
     */
    private void drawOpponents(Graphics g) {
        CarSprite[] cars = {midlet.opponentOne, midlet.opponentTwo, midlet.opponentThree};
        int[] order = {0, 1, 2};
        for (int i = 0; i < cars.length; i++) {
            int diff = carDistances[i + 1] - carDistances[0];
            cars[i].position = diff >= 0 ? diff / POSITION_UNIT : -((POSITION_UNIT - 1 - diff) / POSITION_UNIT);
        }
        for (int i = 0; i < 2; i++) {
            for (int j = i + 1; j < 3; j++) {
                if (cars[order[j]].position > cars[order[i]].position) {
                    int swap = order[i];
                    order[i] = order[j];
                    order[j] = swap;
                }
            }
        }
        for (int k = 0; k < 3; k++) {
            CarSprite car = cars[order[k]];
            car.selectBand(bandValue(car.position));
            if (car.position >= -2 && car.position < 12) {
                car.checkCollision(g);
                car.render(g);
                boolean hit = car.collidedLeft || car.collidedRight;
                if (hit && !bumped[order[k]] && running) {
                    speed = speed * 3 / 4;
                }
                bumped[order[k]] = hit;
            }
        }
    }

    /**
     * CarSprite's band value for a position, or -1 outside the drawn range -2 to 11.
     */
    static int bandValue(int position) {
        return position < -2 || position >= 12 ? -1 : BAND_VALUES[(position + 2) / 2];
    }

    private void drawPlayer(Graphics g) {
        int top = baseY + 40 + jumpOffset;
        if (nitroBurning) {
            g.setColor((frame & 2) == 0 ? 0xFF8000 : 0xFFE000);
            g.fillRect(centerX - carWidth / 4, top + currentHeights[playerFrame] - 4, carWidth / 2, 10);
        }
        if (playerImage != null) {
            g.setClip(centerX - carWidth / 2, top, carWidth, currentHeights[playerFrame]);
            g.drawImage(playerImage, centerX, top - frameOffsets[playerFrame], Graphics.TOP | Graphics.HCENTER);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
    }

    /**
     * Time, speed, place and nitros along the top, and the countdown.
     */
    private void drawHud(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, 30);
        TextRenderer.drawText(g, "TIME " + timeLeft, 40, 2, Graphics.TOP | Graphics.LEFT, 0, timeLeft <= 10 ? TextRenderer.selectedStyle : TextRenderer.normalStyle);
        TextRenderer.drawText(g, speed + " km/h", screenWidth / 2, 2, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
        TextRenderer.drawText(g, "POS " + place(0) + "/" + (carCount + 1), screenWidth - 40, 2, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
        TextRenderer.drawText(g, "NITRO", 30, 16, Graphics.TOP | Graphics.LEFT, 0, nitroBurning ? TextRenderer.selectedStyle : TextRenderer.normalStyle);
        for (int i = 0; i < nitros; i++) {
            g.setColor(0x00E0FF);
            g.fillRect(56 + i * 10, 18, 7, 9);
        }
        g.setColor(0x606060);
        g.fillRect(screenWidth / 2, 20, screenWidth / 2 - 10, 4);
        g.setColor(0xFFD000);
        g.fillRect(screenWidth / 2, 20, (screenWidth / 2 - 10) * Math.min(carDistances[0], trackLength) / Math.max(1, trackLength), 4);
        if (!countdownDone) {
            TextRenderer.drawText(g, "" + (countdownFrames / 20 + 1), screenWidth / 2, 100, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.selectedStyle);
        } else if (frame < 80 && running) {
            TextRenderer.drawText(g, "GO!", screenWidth / 2, 100, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.selectedStyle);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    private static Image pick(int band, Image a, Image b, Image c, Image d, Image e, Image f) {
        switch (band) {
            case 0:
                return a;
            case 1:
                return b;
            case 2:
                return c;
            case 3:
                return d;
            case 4:
                return e;
            default:
                return f;
        }
    }

    private static void draw(Graphics g, Image img, int x, int y, int anchor) {
        if (img != null) {
            g.drawImage(img, x, y, anchor);
        }
    }
}
