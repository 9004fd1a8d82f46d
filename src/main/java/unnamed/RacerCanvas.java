/*
 * Draws and drives every screen outside the race itself: the loading bar, intro, story text, main
 * and pause menus, mode, level and car choice, staged race loading, per-race results, standings,
 * the score table, scrolling help and credits, and a country picker. The string field screen
 * selects both what paint draws and what keyPressed does. Key handlers only change fields such as
 * screen, selectedIndex, progress and scrollOffset, which the next paint reads. Images load on a
 * background thread started by the first loading paint, and imagesLoaded gates leaving that
 * screen. Race state lives in midlet.menuCanvas, which these screens read, reset and strip of
 * images.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Extends a full-screen canvas, so the whole 240 by 320 area, soft key rows included, is drawn
 * here. It implements Runnable only for the image loader in run.
 */
public final class RacerCanvas extends FullCanvas implements Runnable {

    /**
     * Shared hub used on nearly every screen: display switching, the race canvas menuCanvas with
     * its scores, level, mode and images, the three opponents, and the fields that feed the score
     * form.
     */
    ClassicRacer_N240_320 midlet;
    /** Runs the delayed level, game over and exit tasks, all on this one thread. */
    private final Timer timer = new Timer();
    /**
     * True asks the next levelchange paint to schedule LevelOverTask. That paint clears the flag
     * and draws nothing else, so the results appear from the following frame.
     */
    boolean levelChangePending = false;
    /**
     * Opposite sense to levelChangePending: false means the next gameover paint still has to
     * schedule GameOverTask. That paint schedules it, sets this true and shows only the black
     * fill. Every later gameover paint draws the results.
     */
    boolean gameOverPending = false;
    /**
     * Set by the pause menu's third option. The next menu paint then schedules LevelOverTask for
     * 500 ms later, clears the flag and draws no buttons in that frame.
     */
    private boolean menuChangePending = false;
    /**
     * Fixed at 240 by 320 in the constructor rather than read from the canvas, so every layout
     * number in paint is computed for that size.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Highlighted row of whichever list screen is showing, reset to 0 on most screen changes. Up
     * and down wrap it per screen: six menu rows, four submenu or mode rows, two race-again rows,
     * and three level or car rows. On levelselection and carselection it also sets
     * menuCanvas.level or carType to selectedIndex + 1. It also tints the levelload and
     * levelselection bars.
     */
    int selectedIndex = 0;
    /**
     * Has two uses. On loading it is the bar width in pixels, growing 5 per paint up to the logo
     * width. On levelload it is both the bar width and the stage counter read by that branch's
     * equality tests.
     */
    int progress = 0;
    /**
     * Scroll request that only the profiletext paint reads: 1 while up is held, 2 while down is
     * held, and 0 after release. That paint moves scrollOffset 5 px per frame in the requested
     * direction until it reaches an end.
     */
    private int scrollDirection = 0;
    /**
     * Incremented by every paint and used for blinking: frameCount % 8 == 0 hides the key prompt,
     * and frameCount % 10 < 8 picks the lit level card. Standing, tournamentstanding and topscore
     * add a second increment, so on those screens it moves by two per paint.
     */
    private int frameCount = 0;
    /**
     * Vertical text shift in pixels. On profiletext it runs from 0 down to a floor set by the text
     * length, in steps of 5. On instruction and about it falls by 1 per paint and jumps back to 60
     * once every line has passed.
     */
    private int scrollOffset;
    /**
     * Counts paints on intro and on the levelchange results, stopping at 100.
     */
    private int introProgress;
    /**
     * Frames of the car selection animation still to play. It is set to 2 when car selection is
     * entered or the highlighted car changes. Paint lowers it only on even frameCount values and,
     * once it is 0, draws the static card instead.
     */
    private int carAnimFrames;
    /**
     * Height of one band of each static car card, indexed by car 0 to 2. Each card holds two bands
     * stacked: the top one is drawn for an unselected car and the second for the selected car.
     */
    private int carHeights[] = {56, 57, 64};
    /**
     * Clip height of each animation frame, three per car, indexed carAnimFrames + car * 3. For car
     * 1 at frame 2 the index is 5, which gives a 58 px band.
     */
    int carFrameHeights[] = {53, 51, 53, 58, 57, 58, 60, 63, 60};
    /**
     * Top row of each animation frame inside the car's sprite strip, indexed like carFrameHeights.
     * Index 5 gives 115, so car 1's frame 2 shows strip rows 115 to 172.
     */
    int carFrameOffsets[] = {0, 53, 104, 0, 58, 115, 0, 60, 123};
    /**
     * run sets it false when it starts and true when it ends, even after a load throws an
     * Exception. Paint leaves the loading screen only once the bar is full and this is true.
     */
    boolean imagesLoaded;
    /**
     * Set by fire on standing. The next standing paint sorts the tournament table, switches to
     * tournamentstanding and clears it.
     */
    private boolean sortPending;
    private Image carSplashImage;
    Image titleImage;
    Image backgroundImage;
    /**
     * Headers, lock and scroll arrows for the selection and profile screens. The null checks in
     * run skip any that are already loaded.
     */
    private Image chooseLevelImage, chooseCarImage, chooseModeImage, lockImage, arrowUpImage, arrowDownImage;
    /**
     * Drawn at the bottom edge of most screens, either by a screen branch itself or by the final
     * check in paint. hideNotify drops it and showNotify reloads it.
     */
    Image headlightImage;
    /**
     * Six main menu rows. Row 2 is the sound toggle: its entries are the soundOn or soundOff Image
     * objects themselves, and keyPressed compares them by identity to learn the current state.
     */
    private Image[] mainButtonsSel = new Image[6];
    private Image[] mainButtonsUnsel = new Image[6];
    /**
     * Four pause menu rows. Rows 1 and 3 reuse main menu images 0 and 5. Row 0 also replaces main
     * menu row 0 while menuCanvas.running is set.
     */
    private Image[] smallButtonsSel = new Image[4];
    private Image[] smallButtonsUnsel = new Image[4];
    /**
     * Index 0 is the unselected look and index 1 the selected one. The toggle in keyPressed relies
     * on the same order.
     */
    private Image[] soundOnImages = new Image[2];
    private Image[] soundOffImages = new Image[2];
    /**
     * Lit and plain card for each of the three levels, shared by levelselection and leveldesc,
     * which index them with level - 1.
     */
    private Image[] levelSelHitImages = new Image[3];
    private Image[] levelSelImages = new Image[3];
    /**
     * Entries 0 to 2 are static two-band cards. Entries 3 to 5 are sprite strips for the
     * animation, read as carSelImages[car + 3].
     */
    private Image[] carSelImages = new Image[6];
    private Image[] modeButtonsSel = new Image[4];
    private Image[] modeButtonsUnsel = new Image[4];
    /**
     * Two race-again rows. Row 1 loads the same files as pause menu row 2.
     */
    private Image[] raceAgainHitImages = new Image[2];
    private Image[] raceAgainImages = new Image[2];
    /**
     * Drawn only on the intro screen. The menu paint drops it together with carSplashImage.
     */
    private Image freeImage;
    /**
     * Key for the current screen, starting at loading. Many branches compare it with ==, which
     * matches only the same String object, so every value stored here must be a string literal.
     * Java interns literals, so the same text written in another class is the same object.
     */
    String screen = "loading";
    /**
     * Story text for profiletext, drawn 15 px apart. Its 26 lines make a 390 px block, so it must
     * scroll through a 90 px window.
     */
    private String profileLines[] = new String[]{"GPs and other car", "races are one of the", "most followed sport.",
        "But do you know how", "it has evolved?", "Let's go back in the",
        "black & white era and", "try driving some", "classic speed machines.",
        "Inspite of all the", "changes in the rules", "that have come one",
        "thing has always", "remained the most", "important.....",
        "and that is winning!", "So are you game to", "race the classic way?",
        "", "In-game ads by",
        "innerActive (requires", "data connection).",
        "For games alerts,", "technical and",
        "installation questions,", "follow us @innerActive."};
    /**
     * Credits for the about screen, which scroll on their own. The leading blank entries keep the
     * first real line low when scrolling starts from offset 0.
     */
    private String aboutLines[] = new String[]{"", "", "", "", "CLASSIC RACER", "MOBILE", "", "WWW.GAMESTUDIO.EXAMPLE",
        "(C) 2009 GAMESTUDIO", "ALL RIGHTS RESERVED.", "", "GAMESTUDIO PRESENTS",
        "CLASSIC RACER", "", "IN CASE OF TECHNICAL", "PROBLEMS, PLEASE",
        "CONTACT GAMESTUDIO AT", "SUPPORT@", "GAMESTUDIO.EXAMPLE"
    };

    /**
     * Fixed notice for the HOF screen: six lines, 15 px apart, starting at y 120.
     */
    private String hofLines[] = new String[]{"Retrieval of", "Global Scorecard",
        "will depend upon", "carrier networks", "and", "handset capability."
    };
    /**
     * Fixed prompt for wannacompete: seven lines, 15 px apart, starting at y 80, above the Yes and
     * No labels.
     */
    private String wannaCompeteLines[] = new String[]{"Submit your score to", "compete with gamers",
        "all round the globe.", "(This feature will", "depend on carrier ",
        "networks and handset", "compatibility.)"
    };
    /**
     * Help text for the instruction screen, which scrolls on its own like aboutLines. Its 15 lines
     * make a 225 px block.
     */
    private String instructionLines[] = new String[]{"", "", "", "",
        "Use 4/Left & 6/Right", "to steer your car.",
        "Avoid bumping into", "obstacles or", "you will lose speed.",
        "Collect speed boosters", "which you can use by",
        "pressing 5.", "Finish every race in",
        "the 1st position to", "win the tournament."
    };
    /**
     * Intro MIDI player. If creating it fails it stays null. Paint stops it and playIntroMusic
     * starts it inside catch blocks for Exception, so a missing player only causes exceptions that
     * are caught.
     */
    private Player introMusic;
    /**
     * One letter per row of country, in the same order, so countryIndex selects both the
     * highlighted letter and the list of countries.
     */
    private String alphabet[] = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
    /**
     * 26 rows, one per initial letter, each ending with other, so every letter offers at least one
     * choice. Row lengths differ, so countryItemIndex is reset whenever countryIndex changes.
     */
    private String country[][] = new String[][]{
        //A
        {"Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other"},
        //B
        {"Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other"},
        //C
        {"Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other"},
        //D
        {"Denmark", "other"},
        //E
        {"Ecuador", "Egypt", "Estonia", "Ethiopia", "other"},
        //F
        {"Finland", "France", "other"},
        //G
        {"Germany", "Ghana", "Greece", "other"},
        //H
        {"Hong Kong", "Hungary", "other"},
        //I
        {"India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other"},
        //J
        {"Jamaica", "Japan", "Jordan", "other"},
        //K
        {"Kazakhstan", "Kenya", "Kuwait", "other"},
        //L
        {"Latvia", "Lebanon", "Libya", "Lithuania", "other"},
        //M
        {"Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other"},
        //N
        {"Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other"},
        //O
        {"Oman", "other"},
        //P
        {"Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other"},
        //Q
        {"Qatar", "other"},
        //R
        {"Romania", "Russia", "other"},
        //S
        {"Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden", "Switzerland", "Syria", "other"},
        //T
        {"Taiwan", "Tanzania", "Thailand", "Turkey", "other"},
        //U		
        {"Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other"},
        //V
        {"Venezuela", "Vietnam", "other"},
        //W
        {"other"},
        //X
        {"other"},
        //Y
        {"Yemen", "other"},
        //Z
        {"Zambia", "Zimbabwe", "other"}
    };
    /**
     * Letter row in the country picker, from 0 to 25. Left and right wrap it at both ends.
     */
    private int countryIndex;
    /**
     * Chosen entry within the current letter's row. Every left or right key resets it to 0, and up
     * and down wrap it at that row's length.
     */
    private int countryItemIndex;
    /**
     * When set, the topscore screen blinks the row at ScoreStore.newEntryIndex.
     */
    boolean highlightNewEntry;

    /**
     * Sets the fixed screen size, prepares text drawing and readies the intro music, so the first
     * intro frame can start it without loading.
     */
    RacerCanvas(ClassicRacer_N240_320 midlet) {

        this.midlet = midlet;
        screenWidth = 240;
        screenHeight = 320;
        // Must run before any paint draws text through TextRenderer.
        TextRenderer.init();
        try {
            // Reads the MIDI file from the JAR. prefetch moves the player through realized to
            // prefetched, so the realize call after it is ignored. Both exceptions are swallowed,
            // which leaves introMusic null on failure.
            introMusic = Manager.createPlayer(getClass().getResourceAsStream("/xbike.mid"), "audio/midi");
            introMusic.prefetch();
            introMusic.realize();
        } catch (IOException ex) {
        } catch (MediaException ex) {
        }
        // The first car selection visit starts with the full animation.
        carAnimFrames = 2;
    }

    //Thread where homescreen image loading is done
    public final void run() {

        // Runs on the thread started by the first loading paint. An image behind a null check
        // loads only if absent, because showNotify may already have loaded the background, title
        // and headlight. The button arrays load again on every run. An exception stops loading at
        // that image and leaves later ones unloaded.
        imagesLoaded = false;
        try {
            if (freeImage == null) {
                freeImage = Image.createImage("/freeimg.png");
            }
            if (backgroundImage == null) {
                backgroundImage = Image.createImage("/menu.png");
            }
            if (carSplashImage == null) {
                carSplashImage = Image.createImage("/car_splash.png");
            }
            if (titleImage == null) {
                titleImage = Image.createImage("/title_splash.png");
            }
            if (headlightImage == null) {
                headlightImage = Image.createImage("/headlight.png");
            }
            // main menu
            for (int i = 0; i < 2; i++) {
                // The soundon and soundoff files, 0 unselected and 1 selected, load first so that
                // the main menu loop below can alias them.
                soundOnImages[i] = Image.createImage("/menu/soundon" + i + ".png");
                soundOffImages[i] = Image.createImage("/menu/soundoff" + i + ".png");
            }
            for (int i = 0; i < 6; i++) {
                // Row 2 takes the sound-on images by reference instead of its own files. The
                // toggle therefore starts in the sound-on state, and keyPressed's identity
                // comparison works.
                if (i != 2) {
                    mainButtonsSel[i] = Image.createImage("/menu/mbuttonsel" + i + ".png");
                    mainButtonsUnsel[i] = Image.createImage("/menu/mbuttonunsel" + i + ".png");
                } else {
                    mainButtonsUnsel[i] = soundOnImages[0];
                    mainButtonsSel[i] = soundOnImages[1];
                }
            }

            // submenu
            for (int i = 0; i < 4; i++) {
                // Pause menu rows 1 and 3 share main menu images 0 and 5, so the loop above must
                // already have loaded those. The mode buttons load in the same loop because both
                // sets have four entries.
                if (i == 1) {
                    smallButtonsSel[1] = mainButtonsSel[0];
                    smallButtonsUnsel[1] = mainButtonsUnsel[0];
                } else if (i == 3) {
                    smallButtonsSel[3] = mainButtonsSel[5];
                    smallButtonsUnsel[3] = mainButtonsUnsel[5];
                } else {
                    smallButtonsSel[i] = Image.createImage("/menu/smbuttonsel" + i + ".png");
                    smallButtonsUnsel[i] = Image.createImage("/menu/smbuttonunsel" + i + ".png");
                }
                modeButtonsSel[i] = Image.createImage("/mbuttonsel" + i + ".png");
                modeButtonsUnsel[i] = Image.createImage("/mbuttonunsel" + i + ".png");
            }
            //level selection and car selection
            for (int i = 0; i < 3; i++) {
                // Level files are numbered from 1, so image i comes from levelsel(i + 1). The car
                // cards fill carSelImages 0 to 2.
                levelSelHitImages[i] = Image.createImage("/levelsel" + (i + 1) + "_hit.png");
                levelSelImages[i] = Image.createImage("/levelsel" + (i + 1) + ".png");
                carSelImages[i] = Image.createImage("/carselection" + (i + 1) + ".png");
            }
            raceAgainHitImages[0] = Image.createImage("/menu/raceagain_hit.png");
            raceAgainImages[0] = Image.createImage("/menu/raceagain.png");
            // Race-again row 1 reuses the graphics files of pause menu row 2.
            raceAgainHitImages[1] = Image.createImage("/menu/smbuttonsel2.png");
            raceAgainImages[1] = Image.createImage("/menu/smbuttonunsel2.png");
            // The sprite strips for the car animation fill carSelImages 3 to 5, one per car, in
            // the same order as the static cards.
            carSelImages[3] = Image.createImage("/car1/red_spr1.png");
            carSelImages[4] = Image.createImage("/car2/blue_spr1.png");
            carSelImages[5] = Image.createImage("/car3/mag_spr1.png");
            if (chooseLevelImage == null) {
                chooseLevelImage = Image.createImage("/chooselevel.png");
            }
            if (chooseCarImage == null) {
                chooseCarImage = Image.createImage("/choosecar.png");
            }
            if (chooseModeImage == null) {
                chooseModeImage = Image.createImage("/choosemode.png");
            }
            if (lockImage == null) {
                lockImage = Image.createImage("/lock.png");
            }
            if (arrowUpImage == null) {
                arrowUpImage = Image.createImage("/arrup.png");
            }
            if (arrowDownImage == null) {
                arrowDownImage = Image.createImage("/arrdown.png");
            }
        } catch (Exception ex) {
            System.out.println("Exception caught " + ex);
        }
        // Set after the catch, so loading still finishes when an image failed.
        imagesLoaded = true;
        System.out.println("Images loaded=" + imagesLoaded);
    }

    /**
     * Reloads the three images that hideNotify drops, each only if it is missing. A failure is
     * ignored, which leaves that image and any later missing one unloaded.
     */
    public final void showNotify() {
        try {
            if (backgroundImage == null) {
                backgroundImage = Image.createImage("/menu.png");
            }
            if (titleImage == null) {
                titleImage = Image.createImage("/title_splash.png");
            }
            if (headlightImage == null) {
                headlightImage = Image.createImage("/headlight.png");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Drops references to the three shared screen images while the canvas is hidden, so their
     * memory can be reclaimed. showNotify reloads them.
     */
    public final void hideNotify() {
        backgroundImage = null;
        titleImage = null;
        headlightImage = null;
    }

    /**
     * Runs once per frame. It clears to black, counts the frame, starts or stops the intro music,
     * then draws the branch for the current screen. Some branches also change state: loading and
     * levelload step progress, profiletext, instruction and about move scrollOffset, standing
     * sorts the table, and menu, levelchange and gameover schedule their delayed tasks.
     */
    public final void paint(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        frameCount++;
        // Music plays on intro and on the levelchange results, but not on the levelchange paint
        // that only schedules LevelOverTask. Every other screen stops it.
        if (screen == "intro" || (screen == "levelchange" && !levelChangePending)) {
            introProgress++;

            if (introProgress >= 100) {
                introProgress = 100;
            }
            playIntroMusic();
        } else {
            try {
                introMusic.stop();
            } catch (Exception ex) {
            }
        }
        if (screen.equals("loading")) {
            // Logo centred, with a 3 px bar as wide as the logo 10 px below it: the black track is
            // drawn first, then a blue fill progress px wide.
            graphics.drawImage(midlet.logoImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.setColor(0, 0, 0);
            graphics.fillRect((screenWidth / 2) - (midlet.logoImage.getWidth() / 2), ((screenHeight / 2) + midlet.logoImage.getHeight() / 2) + 10, midlet.logoImage.getWidth(), 3);
            graphics.setColor(0, 0, 255);
            graphics.fillRect((screenWidth / 2) - (midlet.logoImage.getWidth() / 2), ((screenHeight / 2) + midlet.logoImage.getHeight() / 2) + 10, progress, 3);

            // progress is 0 only on the first loading paint, because it grows by 5 right after, so
            // each visit starts one loader thread.
            if (progress == 0) {
                (new Thread(this)).start();
            }
            progress += 5;
            // The bar fills at 5 px per paint, but the screen advances only when the loader has
            // also finished. A 120 px wide logo, for example, fills in 24 paints and then stays
            // full until imagesLoaded.
            if (progress >= midlet.logoImage.getWidth() && imagesLoaded) {
                screen = "intro";
                progress = 0;
            } else if (progress >= midlet.logoImage.getWidth()) {
                progress = midlet.logoImage.getWidth();
            }

        } else if (screen.equals("intro")) {
            // Releases the loading logo once the intro shows; only the loading branch draws it.
            midlet.logoImage = null;
            graphics.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(titleImage, 0, 9, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(carSplashImage, 71, 118, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(headlightImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(freeImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            // The key prompt is hidden on one paint in eight, when frameCount is a multiple of 8,
            // which makes it blink.
            if (frameCount % 8 != 0) {
                TextRenderer.drawText(graphics, "Press '5'/Joystick", screenWidth / 2, screenHeight - 20, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }
        } else if (screen == "profiletext") {
            // yPos is 100 at this height. A line shows only while its y is at least 100 and below
            // 320 - 100 - 30 = 190, so six lines fit at once.
            int yPos = (5 * screenHeight) / 16;
            graphics.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(titleImage, screenWidth / 2, 9, Graphics.TOP | Graphics.HCENTER);

            for (int i = 0; i < profileLines.length; i++) {
                if (yPos + scrollOffset + (i * 15) >= yPos && yPos + scrollOffset + (i * 15) < (screenHeight - yPos - 30)) {
                    TextRenderer.drawText(graphics, profileLines[i], screenWidth / 2, yPos + (i * 15) + scrollOffset, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                }
            }
            graphics.setClip(0, 0, screenWidth, screenHeight);
            if (scrollOffset < 0 && frameCount % 8 != 0) {
                graphics.drawImage(arrowUpImage, screenWidth - 30, yPos - 15 + 5, Graphics.TOP | Graphics.RIGHT);
            }
            if (yPos + profileLines.length * 15 + scrollOffset > screenHeight - yPos - 30 && frameCount % 8 != 0) {
                graphics.drawImage(arrowDownImage, screenWidth - 30 - 1, screenHeight - yPos - 15 - 10, Graphics.TOP | Graphics.RIGHT);
            }
            // Scrolling moves 5 px per paint while a key is held; keyReleased sets scrollDirection
            // back to 0.
            if (scrollDirection == 1) {
                if (scrollOffset < 0) {
                    scrollOffset += 5;
                }
            } else if (scrollDirection == 2) {
                if (yPos + profileLines.length * 15 + scrollOffset > screenHeight - yPos - 30) {
                    scrollOffset -= 5;
                }
            }

            graphics.drawImage(headlightImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            if (frameCount % 8 != 0) {
                TextRenderer.drawText(graphics, "Press '5'/Joystick", screenWidth / 2, screenHeight - 20, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }
        } else if (screen.equals("submenu")) {
            graphics.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(titleImage, 0, 9, Graphics.TOP | Graphics.LEFT);

            // Four rows from y 120, 21 px apart, with the selected row using its selected image.
            for (int i = 0; i < smallButtonsSel.length; i++) {
                if (i == selectedIndex) {
                    graphics.drawImage(smallButtonsSel[i], (screenWidth / 2), 3 * screenHeight / 8 + i * 21, Graphics.TOP | Graphics.HCENTER);
                } else {
                    graphics.drawImage(smallButtonsUnsel[i], (screenWidth / 2), 3 * screenHeight / 8 + i * 21, Graphics.TOP | Graphics.HCENTER);
                }
            }
        } else if (screen.equals("menu")) {
            // The paint after the pause menu's third option only schedules LevelOverTask and draws
            // no buttons in that frame.
            if (menuChangePending) {
                System.out.println("level change....");
                timer.schedule(new LevelOverTask(this), 500);
                menuChangePending = false;
            } else {
                // The intro is the only screen that draws these two images, so they are dropped
                // and collection is requested once the menu is reached.
                if (freeImage != null) {
                    freeImage = null;
                }
                if (carSplashImage != null) {
                    carSplashImage = null;
                }
                System.gc();
                graphics.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                graphics.drawImage(titleImage, 0, 9, Graphics.TOP | Graphics.LEFT);
                // Six rows from y 85, 21 px apart. While menuCanvas.running is set, row 0 uses
                // pause menu row 0's images, and choosing it returns to the race.
                for (int i = 0; i < mainButtonsSel.length; i++) {
                    if (i == selectedIndex) {
                        if (i == 0 && midlet.menuCanvas.running) {
                            graphics.drawImage(smallButtonsSel[i], (screenWidth / 2), (screenHeight / 4) + 5 + i * 21, Graphics.TOP | Graphics.HCENTER);
                        } else {
                            graphics.drawImage(mainButtonsSel[i], (screenWidth / 2), (screenHeight / 4) + 5 + i * 21, Graphics.TOP | Graphics.HCENTER);
                        }
                    } else {
                        if (i == 0 && midlet.menuCanvas.running) {
                            graphics.drawImage(smallButtonsUnsel[i], screenWidth / 2, (screenHeight / 4) + 5 + i * 21, Graphics.TOP | Graphics.HCENTER);
                        } else {
                            graphics.drawImage(mainButtonsUnsel[i], screenWidth / 2, (screenHeight / 4) + 5 + i * 21, Graphics.TOP | Graphics.HCENTER);
                        }
                    }
                }
            }
        } else if (screen.equals("raceagain")) {
            graphics.drawImage(backgroundImage, (screenWidth / 2), (screenHeight / 2), Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(titleImage, 0, 9, Graphics.TOP | Graphics.LEFT);

            // Two rows from y 165, 15 px apart.
            for (int i = 0; i < raceAgainHitImages.length; i++) {
                if (i == selectedIndex) {
                    graphics.drawImage(raceAgainHitImages[i], (screenWidth / 2), (screenHeight / 2) + 5 + i * 15, Graphics.TOP | Graphics.HCENTER);
                } else {
                    graphics.drawImage(raceAgainImages[i], (screenWidth / 2), (screenHeight / 2) + 5 + i * 15, Graphics.TOP | Graphics.HCENTER);
                }
            }
        } else if (screen == "modeselection") {

            // Four mode buttons from y 120, 20 px apart, under the choose-mode header at y 80.
            int yPos = (3 * screenHeight) / 8;
            graphics.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(titleImage, screenWidth / 2, 9, Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(chooseModeImage, screenWidth / 2, screenHeight / 4, Graphics.TOP | Graphics.HCENTER);
            for (int i = 0; i < modeButtonsSel.length; i++) {
                if (i == selectedIndex) {
                    graphics.drawImage(modeButtonsSel[i], screenWidth / 2, yPos + i * 20, Graphics.TOP | Graphics.HCENTER);
                } else {
                    graphics.drawImage(modeButtonsUnsel[i], screenWidth / 2, yPos + i * 20, Graphics.TOP | Graphics.HCENTER);
                }
            }
        } else if (screen == "levelselection") {
            graphics.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(chooseLevelImage, 32, 5, Graphics.TOP | Graphics.LEFT);
            for (int i = 0; i < levelSelHitImages.length; i++) {
                // Cards sit 52 px apart from y 44, framed bright green when selected and dark
                // green otherwise. The selected card blinks, lit on 8 of every 10 frames, only
                // when its level is unlocked, meaning ScoreStore.currentLevel is at least its
                // number.
                if (i == selectedIndex && frameCount % 10 < 8 && ScoreStore.currentLevel >= selectedIndex + 1) {
                    graphics.drawImage(levelSelHitImages[i], (screenWidth / 2), 44 + (i * 52), Graphics.TOP | Graphics.HCENTER);
                } else {
                    graphics.drawImage(levelSelImages[i], (screenWidth / 2), 44 + (i * 52), Graphics.TOP | Graphics.HCENTER);
                }
                if (i != selectedIndex) {
                    graphics.setColor(51, 102, 0);
                } else {
                    graphics.setColor(0, 255, 0);
                }
                graphics.drawRect((screenWidth / 2) - (levelSelHitImages[i].getWidth() / 2), 44 + (i * 52), levelSelHitImages[i].getWidth(), levelSelHitImages[i].getHeight());
                // Level 1 never shows a lock. With currentLevel 2, for example, only level 3 is
                // locked, and fire on it does nothing.
                if (ScoreStore.currentLevel < i + 1 && i != 0) {
                    graphics.drawImage(lockImage, screenWidth / 4, 70 + (i * 52), Graphics.VCENTER | Graphics.LEFT);
                }
            }
            graphics.drawImage(headlightImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            // Red rises with progress and blue with selectedIndex times progress, so at progress 0
            // the bar colour is the base (74, 66, 49).
            graphics.setColor(74 + progress / 2, 66, 49 + (selectedIndex * progress / 2));
            graphics.fillRect((screenWidth / 2) - 40 - 19, screenHeight - 20, progress, 7);
            if (frameCount % 8 != 0) {
                TextRenderer.drawText(graphics, "Press '5'/Joystick", screenWidth / 2, screenHeight - 20, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }
        } else if (screen == "leveldesc") {
            graphics.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(titleImage, screenWidth / 2, 9, Graphics.TOP | Graphics.HCENTER);
            // Shows the chosen level's card blinking. menuCanvas.level must be 1 to 3, because it
            // indexes the three-entry arrays as level - 1.
            if (frameCount % 10 < 8) {
                graphics.drawImage(levelSelHitImages[midlet.menuCanvas.level - 1], screenWidth / 2, 3 * screenHeight / 8, Graphics.TOP | Graphics.HCENTER);
            } else {
                graphics.drawImage(levelSelImages[midlet.menuCanvas.level - 1], screenWidth / 2, 3 * screenHeight / 8, Graphics.TOP | Graphics.HCENTER);
            }
            graphics.setColor(0, 255, 0);
            graphics.drawRect((screenWidth / 2) - (levelSelHitImages[midlet.menuCanvas.level - 1].getWidth() / 2), 3 * screenHeight / 8, levelSelHitImages[midlet.menuCanvas.level - 1].getWidth(), levelSelHitImages[midlet.menuCanvas.level - 1].getHeight());
            graphics.drawImage(headlightImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            if (frameCount % 8 != 0) {
                TextRenderer.drawText(graphics, "Press '5'/Joystick", screenWidth / 2, screenHeight - 20, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }
        } else if (screen == "carselection") {            
            // Three panels 82 px apart starting at y 40, each 157 by 78 px from x 42. Each car is
            // clipped to a band near the panel middle whose top is 40 + i * 82 + 41 -
            // carHeights[i] / 2; for car 0 that is 81 - 28 = 53.
            graphics.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(chooseCarImage, (screenWidth / 2), 5, Graphics.TOP | Graphics.HCENTER);
            for (int i = 0; i < 3; i++) {
                graphics.setColor(51, 51, 51);
                graphics.fillRect((screenWidth / 8) + 12, screenHeight / 8 + (i * 82), 3 * screenWidth / 4 - 23, 78);
                if (i == selectedIndex) {
                    graphics.setColor(0, 255, 0);
                    graphics.drawRect((screenWidth / 8) + 12, screenHeight / 8 + (i * 82), 3 * screenWidth / 4 - 23, 78);
                    // The selected car first plays its animation from the sprite strip.
                    // carAnimFrames drops only on even frames and before drawing, so starting from
                    // 2 the first frame shown is 2 or 1, counting down to 0. The paint after frame
                    // 0 switches to the static card.
                    if (carAnimFrames > 0) {

                        if (frameCount % 2 == 0) {
                            carAnimFrames--;
                        }
                        // Clips to one frame's band and draws the strip shifted up by that frame's
                        // offset, so only that frame appears. For car 1 at frame 2 the clip top is
                        // 135, its height 58, and the strip top at 135 - 115 = 20.
                        graphics.setClip((screenWidth / 2) - (carSelImages[i + 3].getWidth() / 2), screenHeight / 8 + i * 82 - (carHeights[i] / 2) + 41,
                                carSelImages[i + 3].getWidth(), carFrameHeights[carAnimFrames + i * 3]);
                        graphics.drawImage(carSelImages[i + 3], (screenWidth / 2), screenHeight / 8 + i * 82
                                - carFrameOffsets[carAnimFrames + i * 3] - (carHeights[i] / 2) + 41, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        // The static card is drawn a further carHeights[i] higher than for an
                        // unselected car, so its second band fills the clip. For car 0 the image
                        // top is at 53 - 56 = -3, and rows 56 to 111 show.
                        carAnimFrames = 0;
                        graphics.setClip((screenWidth / 2) - (carSelImages[i].getWidth() / 2), screenHeight / 8 + i * 82 - (carHeights[i] / 2) + 41,
                                carSelImages[i].getWidth(), carHeights[i]);
                        graphics.drawImage(carSelImages[i], (screenWidth / 2), screenHeight / 8 + i * 82 - carHeights[i] - (carHeights[i] / 2) + 41,
                                Graphics.TOP | Graphics.HCENTER);
                    }
                } else {
                    graphics.setColor(51, 102, 0);
                    graphics.drawRect((screenWidth / 8) + 12, screenHeight / 8 + (i * 82), 3 * screenWidth / 4 - 23, 78);
                    // An unselected car shows the card's first band, rows 0 to carHeights[i] - 1.
                    graphics.setClip((screenWidth / 2) - (carSelImages[i].getWidth() / 2), screenHeight / 8 + i * 82 - (carHeights[i] / 2) + 41,
                            carSelImages[i].getWidth(), carHeights[i]);
                    graphics.drawImage(carSelImages[i], (screenWidth / 2), screenHeight / 8 + i * 82 + 41 - (carHeights[i] / 2),
                            Graphics.TOP | Graphics.HCENTER);
                }
                // The clip is reset after each panel, so the next panel's fill is not cut off.
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }
        } else if (screen == "standing") {            
            // Race table, with its header at y 120 and rows every 15 px below it; the player's row
            // uses selectedStyle. The rank column shows sortedPositions and the points column
            // sortedPoints.
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.drawImage(titleImage, 0, 9, Graphics.TOP | Graphics.LEFT);
            int yPos = (3 * screenHeight) / 8;
            TextRenderer.drawText(graphics, "Race Stats.", screenWidth / 2, (9 * screenHeight) / 32, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.selectedStyle);
            TextRenderer.drawText(graphics, "Name", screenWidth / 4, yPos, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.selectedStyle);
            TextRenderer.drawText(graphics, "Rank", (5 * screenWidth) / 8, yPos, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.selectedStyle);
            TextRenderer.drawText(graphics, "Points", (7 * screenWidth) / 8, yPos, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.selectedStyle);
            for (int i = 0; i < 4; i++) {

                // The row count is fixed at four here, while the grid and the sort use
                // carDistances.length, so carDistances needs four entries for the table to line
                // up.
                if (midlet.menuCanvas.carNames[i] == "USER") {
                    TextRenderer.drawText(graphics, "" + midlet.menuCanvas.carNames[i], screenWidth / 4, (i + 1) * 15 + yPos, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.selectedStyle);
                    TextRenderer.drawText(graphics, "" + midlet.menuCanvas.sortedPositions[i], (5 * screenWidth) / 8, (i + 1) * 15 + yPos, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.selectedStyle);
                    TextRenderer.drawText(graphics, "" + midlet.menuCanvas.sortedPoints[i], (7 * screenWidth) / 8, (i + 1) * 15 + yPos, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.selectedStyle);
                } else {
                    TextRenderer.drawText(graphics, "" + midlet.menuCanvas.carNames[i], screenWidth / 4, (i + 1) * 15 + yPos, Graphics.TOP |
                            Graphics.LEFT, 0, TextRenderer.normalStyle);
                    TextRenderer.drawText(graphics, "" + midlet.menuCanvas.sortedPositions[i], (5 * screenWidth) / 8, (i + 1) * 15 + yPos, Graphics.TOP
                            | Graphics.LEFT, 0, TextRenderer.normalStyle);
                    TextRenderer.drawText(graphics, "" + midlet.menuCanvas.sortedPoints[i], (7 * screenWidth) / 8, (i + 1) * 15 + yPos, Graphics.TOP
                            | Graphics.LEFT, 0, TextRenderer.normalStyle);
                }
            }
            graphics.setClip(0, 0, screenWidth, screenHeight);
            // The second increment makes frameCount step by two per paint on this screen, so the
            // prompt check sees only one parity. With even values every fourth paint hides the
            // prompt; with odd values none does.
            frameCount++;
            graphics.setColor(195, 178, 144);
            // carDistances.length + 2 lines enclose the header and one row per car. With four cars
            // that is six lines from y 115 to 190, with column rules at x 120 and 180.
            for (int i = 0; i < midlet.menuCanvas.carDistances.length + 2; i++) {
                graphics.drawLine(0, yPos - 5 + (i * 15), screenWidth, yPos - 5 + (i * 15));
            }
            graphics.drawLine(screenWidth / 2, yPos - 5, screenWidth / 2, yPos - 5 + (midlet.menuCanvas.carDistances.length + 1) * 15);
            graphics.drawLine((3 * screenWidth) / 4, yPos - 5, (3 * screenWidth) / 4, yPos - 5 + (midlet.menuCanvas.carDistances.length + 1) * 15);
            if (frameCount % 8 != 0) {
                TextRenderer.drawText(graphics, "Press '5'/Joystick", screenWidth / 2, screenHeight - 20, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }
            // Runs once, on the paint after fire, after the unsorted table has already been drawn.
            // The exchange sort swaps scores, positions and names together, so each row stays
            // consistent. For scores 30 and 30 with names A then USER, the tie rule moves USER
            // first.
            if (sortPending) {
                // order by tournament points, the player going first on a tie
                for (int i = 0; i < midlet.menuCanvas.carDistances.length - 1; i++) {
                    for (int j = i + 1; j < midlet.menuCanvas.carDistances.length; j++) {
                        if (midlet.menuCanvas.sortedScores[j] > midlet.menuCanvas.sortedScores[i]
                                || (midlet.menuCanvas.sortedScores[j] >= midlet.menuCanvas.sortedScores[i] && midlet.menuCanvas.carNames[j] == "USER")) {
                            int swap = midlet.menuCanvas.sortedScores[j];
                            midlet.menuCanvas.sortedScores[j] = midlet.menuCanvas.sortedScores[i];
                            midlet.menuCanvas.sortedScores[i] = swap;
                            swap = midlet.menuCanvas.sortedPositions[j];
                            midlet.menuCanvas.sortedPositions[j] = midlet.menuCanvas.sortedPositions[i];
                            midlet.menuCanvas.sortedPositions[i] = swap;
                            String name = midlet.menuCanvas.carNames[j];
                            midlet.menuCanvas.carNames[j] = midlet.menuCanvas.carNames[i];
                            midlet.menuCanvas.carNames[i] = name;
                        }
                    }
                }
                // Switches screens in this same paint, so the sorted table appears from the next
                // frame.
                screen = "tournamentstanding";
                sortPending = false;
            }
        } else if (screen == "tournamentstanding") {            
            // Same layout as standing, but the points column shows sortedScores, the values the
            // sort ordered by.
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.drawImage(titleImage, 0, 9, Graphics.TOP | Graphics.LEFT);
            int yPos = (3 * screenHeight) / 8;
            TextRenderer.drawText(graphics, "Tournament Stats.", screenWidth / 2, (9 * screenHeight) / 32, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.selectedStyle);
            TextRenderer.drawText(graphics, "Name", screenWidth / 4, yPos, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.selectedStyle);
            TextRenderer.drawText(graphics, "Rank", (5 * screenWidth) / 8, yPos, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.selectedStyle);
            TextRenderer.drawText(graphics, "Points", (7 * screenWidth) / 8, yPos, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.selectedStyle);
            for (int i = 0; i < 4; i++) {

                if (midlet.menuCanvas.carNames[i] == "USER") {
                    TextRenderer.drawText(graphics, "" + midlet.menuCanvas.carNames[i], screenWidth / 4, (i + 1) * 15 + yPos, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.selectedStyle);
                    TextRenderer.drawText(graphics, "" + midlet.menuCanvas.sortedPositions[i], (5 * screenWidth) / 8, (i + 1) * 15 + yPos, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.selectedStyle);
                    TextRenderer.drawText(graphics, "" + midlet.menuCanvas.sortedScores[i], (7 * screenWidth) / 8, (i + 1) * 15 + yPos, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.selectedStyle);
                } else {
                    TextRenderer.drawText(graphics, "" + midlet.menuCanvas.carNames[i], screenWidth / 4, (i + 1) * 15 + yPos, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                    TextRenderer.drawText(graphics, "" + midlet.menuCanvas.sortedPositions[i], (5 * screenWidth) / 8, (i + 1) * 15 + yPos, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                    TextRenderer.drawText(graphics, "" + midlet.menuCanvas.sortedScores[i], (7 * screenWidth) / 8, (i + 1) * 15 + yPos, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                }
            }
            graphics.setClip(0, 0, screenWidth, screenHeight);
            // The same double step per paint as on standing.
            frameCount++;
            graphics.setColor(195, 178, 144);
            for (int i = 0; i < midlet.menuCanvas.carDistances.length + 2; i++) {
                graphics.drawLine(0, yPos - 5 + (i * 15), screenWidth, yPos - 5 + (i * 15));
            }
            graphics.drawLine(screenWidth / 2, yPos - 5, screenWidth / 2, yPos - 5 + (midlet.menuCanvas.carDistances.length + 1) * 15);
            graphics.drawLine((3 * screenWidth) / 4, yPos - 5, (3 * screenWidth) / 4, yPos - 5 + (midlet.menuCanvas.carDistances.length + 1) * 15);
            if (frameCount % 8 != 0) {
                TextRenderer.drawText(graphics, "Press '5'/Joystick", screenWidth / 2, screenHeight - 20, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }
        } else if (screen == "levelchange") {
            // The first levelchange paint after levelChangePending was set only schedules
            // LevelOverTask and shows black; later paints draw the results.
            if (levelChangePending) {
                System.out.println("level change....");
                timer.schedule(new LevelOverTask(this), 500);
                levelChangePending = false;
            } else {
                // Results are drawn with coordinates shifted down 21 px. Seven rules run from y 45
                // to 135 (66 to 156 on screen) between x 41 and 201, and a column rule sits at x
                // 140.
                graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(titleImage, 0, 9, Graphics.TOP | Graphics.LEFT);
                graphics.translate(0, 21);
                graphics.setColor(195, 178, 144);
                for (int i = 0; i < 7; i++) {
                    graphics.drawLine(41, 45 + i * 15, 201, 45 + i * 15);
                }
                graphics.drawLine(screenWidth / 2 + 20, 45, screenWidth / 2 + 20, 135);
                // Message by level: level 2 gets the first text, level 3 the second, and any other
                // level none.
                switch (midlet.menuCanvas.level - 1) {
                    case 1:
                        TextRenderer.drawText(graphics, "That was stunning!", screenWidth / 2, 145, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                        TextRenderer.drawText(graphics, "Gear up for", screenWidth / 2, 160, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                        TextRenderer.drawText(graphics, "your next race!", screenWidth / 2, 175, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                        break;
                    case 2:
                        TextRenderer.drawText(graphics, "Brilliant!", screenWidth / 2, 145, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                        TextRenderer.drawText(graphics, "The opponents were just", screenWidth / 2, 160, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                        TextRenderer.drawText(graphics, "not able to catch up", screenWidth / 2, 175, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                        TextRenderer.drawText(graphics, "with your speed!", screenWidth / 2, 190, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                        break;
                }

                TextRenderer.drawText(graphics, "Nitro Bonus", screenWidth / 4 + 20, 50, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "" + midlet.menuCanvas.nitroBonus, 3 * screenWidth / 4 - 10, 50, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "Checkpt. Bonus", screenWidth / 4 + 30, 65, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "" + midlet.menuCanvas.score, 3 * screenWidth / 4 - 10, 65, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "Time Bonus", screenWidth / 4 + 20, 80, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                // timeLeft is shown multiplied by 100, so 7 shows as 700.
                TextRenderer.drawText(graphics, "" + midlet.menuCanvas.timeLeft * 100, 3 * screenWidth / 4 - 10, 80, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "Level Bonus", screenWidth / 4 + 20, 95, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                // The level bonus is (3 + (level - 1) * 3) * 100: 300 at level 1, 600 at level 2
                // and 900 at level 3.
                TextRenderer.drawText(graphics, "" + (3 + (midlet.menuCanvas.level - 1) * 3) * 100, 3 * screenWidth / 4 - 10, 95, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "Level Score", screenWidth / 4 + 20, 110, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "" + midlet.menuCanvas.levelScore, 3 * screenWidth / 4 - 10, 110, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "Total Score", screenWidth / 4 + 20, 125, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "" + midlet.menuCanvas.totalScore, 3 * screenWidth / 4 - 10, 125, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);

                graphics.setClip(0, 0, screenWidth, screenHeight);
                // Undoes the shift before the headlight, which is anchored 40 px below the screen
                // bottom, so its lowest 40 px fall off screen.
                graphics.translate(0, -21);
                graphics.drawImage(headlightImage, 0, screenHeight + 40, Graphics.BOTTOM | Graphics.LEFT);
                // keyPressed ignores fire on levelchange and gameover until this exceeds 60, so,
                // counted from 0, the results stay up for at least 61 paints.
                midlet.menuCanvas.resultFrames++;
                // release the race images to free memory
                if (midlet.menuCanvas.bgLayer1 != null) {
                    midlet.menuCanvas.bgLayer1 = null;
                }
                if (midlet.menuCanvas.cactus1Image != null) {
                    midlet.menuCanvas.cactus1Image = null;
                }
                if (midlet.menuCanvas.cactus2Image != null) {
                    midlet.menuCanvas.cactus2Image = null;
                }
                if (midlet.menuCanvas.cactus3Image != null) {
                    midlet.menuCanvas.cactus3Image = null;
                }
                if (midlet.menuCanvas.cactus4Image != null) {
                    midlet.menuCanvas.cactus4Image = null;
                }
                if (midlet.menuCanvas.cactus5Image != null) {
                    midlet.menuCanvas.cactus5Image = null;
                }
                if (midlet.menuCanvas.cactus6Image != null) {
                    midlet.menuCanvas.cactus6Image = null;
                }
                if (midlet.menuCanvas.rock1Image != null) {
                    midlet.menuCanvas.rock1Image = null;
                }
                if (midlet.menuCanvas.rock2Image != null) {
                    midlet.menuCanvas.rock2Image = null;
                }
                if (midlet.menuCanvas.rock3Image != null) {
                    midlet.menuCanvas.rock3Image = null;
                }
                if (midlet.menuCanvas.rock4Image != null) {
                    midlet.menuCanvas.rock4Image = null;
                }
                if (midlet.menuCanvas.rock5Image != null) {
                    midlet.menuCanvas.rock5Image = null;
                }
                if (midlet.menuCanvas.rock6Image != null) {
                    midlet.menuCanvas.rock6Image = null;
                }
                if (midlet.menuCanvas.carFrameLeft0 != null) {
                    midlet.menuCanvas.carFrameLeft0 = null;
                }
                if (midlet.menuCanvas.carFrameLeft1 != null) {
                    midlet.menuCanvas.carFrameLeft1 = null;
                }
                if (midlet.menuCanvas.carFrameLeft2 != null) {
                    midlet.menuCanvas.carFrameLeft2 = null;
                }
                if (midlet.menuCanvas.carFrameLeft3 != null) {
                    midlet.menuCanvas.carFrameLeft3 = null;
                }
                if (midlet.menuCanvas.carFrameLeft4 != null) {
                    midlet.menuCanvas.carFrameLeft4 = null;
                }
                if (midlet.menuCanvas.carFrameLeft5 != null) {
                    midlet.menuCanvas.carFrameLeft5 = null;
                }
                if (midlet.menuCanvas.currentRock != null) {
                    midlet.menuCanvas.currentRock = null;
                }
                if (midlet.menuCanvas.carFrame != null) {
                    midlet.menuCanvas.carFrame = null;
                }
                for (int i = 0; i < 10; i++) {
                    if (midlet.menuCanvas.tileImages[i] != null) {
                        midlet.menuCanvas.tileImages[i] = null;
                    }
                }
                if (midlet.menuCanvas.leftBuilding1 != null) {
                    midlet.menuCanvas.leftBuilding1 = null;
                }
                if (midlet.menuCanvas.leftBuilding2 != null) {
                    midlet.menuCanvas.leftBuilding2 = null;
                }
                if (midlet.menuCanvas.leftBuilding3 != null) {
                    midlet.menuCanvas.leftBuilding3 = null;
                }
                if (midlet.menuCanvas.leftBuilding4 != null) {
                    midlet.menuCanvas.leftBuilding4 = null;
                }
                if (midlet.menuCanvas.leftBuilding5 != null) {
                    midlet.menuCanvas.leftBuilding5 = null;
                }
                if (midlet.menuCanvas.leftBuilding6 != null) {
                    midlet.menuCanvas.leftBuilding6 = null;
                }
                if (midlet.menuCanvas.rightBuilding1 != null) {
                    midlet.menuCanvas.rightBuilding1 = null;
                }
                if (midlet.menuCanvas.rightBuilding2 != null) {
                    midlet.menuCanvas.rightBuilding2 = null;
                }
                if (midlet.menuCanvas.rightBuilding3 != null) {
                    midlet.menuCanvas.rightBuilding3 = null;
                }
                if (midlet.menuCanvas.rightBuilding4 != null) {
                    midlet.menuCanvas.rightBuilding4 = null;
                }
                if (midlet.menuCanvas.rightBuilding5 != null) {
                    midlet.menuCanvas.rightBuilding5 = null;
                }
                if (midlet.menuCanvas.rightBuilding6 != null) {
                    midlet.menuCanvas.rightBuilding6 = null;
                }
                if (midlet.menuCanvas.beltFrameRest != null) {
                    midlet.menuCanvas.beltFrameRest = null;
                }
                if (midlet.menuCanvas.beltFrameL1 != null) {
                    midlet.menuCanvas.beltFrameL1 = null;
                }
                if (midlet.menuCanvas.beltFrameL2 != null) {
                    midlet.menuCanvas.beltFrameL2 = null;
                }
                if (midlet.menuCanvas.beltFrameL3 != null) {
                    midlet.menuCanvas.beltFrameL3 = null;
                }
                if (midlet.menuCanvas.beltFrameL4 != null) {
                    midlet.menuCanvas.beltFrameL4 = null;
                }
                if (midlet.menuCanvas.beltFrameL5 != null) {
                    midlet.menuCanvas.beltFrameL5 = null;
                }
                if (midlet.menuCanvas.beltFrameR0 != null) {
                    midlet.menuCanvas.beltFrameR0 = null;
                }
                if (midlet.menuCanvas.beltFrameR1 != null) {
                    midlet.menuCanvas.beltFrameR1 = null;
                }
                if (midlet.menuCanvas.beltFrameR2 != null) {
                    midlet.menuCanvas.beltFrameR2 = null;
                }
                if (midlet.menuCanvas.beltFrameR3 != null) {
                    midlet.menuCanvas.beltFrameR3 = null;
                }
                if (midlet.menuCanvas.beltFrameR4 != null) {
                    midlet.menuCanvas.beltFrameR4 = null;
                }
                if (midlet.menuCanvas.beltFrameR5 != null) {
                    midlet.menuCanvas.beltFrameR5 = null;
                }
                if (midlet.menuCanvas.palm1 != null) {
                    midlet.menuCanvas.palm1 = null;
                }
                if (midlet.menuCanvas.palm2 != null) {
                    midlet.menuCanvas.palm2 = null;
                }
                if (midlet.menuCanvas.palm3 != null) {
                    midlet.menuCanvas.palm3 = null;
                }
                if (midlet.menuCanvas.palm4 != null) {
                    midlet.menuCanvas.palm4 = null;
                }
                if (midlet.menuCanvas.palm5 != null) {
                    midlet.menuCanvas.palm5 = null;
                }
                if (midlet.menuCanvas.palm6 != null) {
                    midlet.menuCanvas.palm6 = null;
                }
                if (midlet.menuCanvas.currentLeftBuilding != null) {
                    midlet.menuCanvas.currentLeftBuilding = null;
                }
                if (midlet.menuCanvas.beltFrame != null) {
                    midlet.menuCanvas.beltFrame = null;
                }
                // Clears only palmSlots[0], and only when the array exists.
                for (int i = 0; i < 1; i++) {
                    if (midlet.menuCanvas.palmSlots != null) {
                        midlet.menuCanvas.palmSlots[i] = null;
                    }
                }
                if (midlet.menuCanvas.sign1 != null) {
                    midlet.menuCanvas.sign1 = null;
                }
                if (midlet.menuCanvas.sign2 != null) {
                    midlet.menuCanvas.sign2 = null;
                }
                if (midlet.menuCanvas.sign3 != null) {
                    midlet.menuCanvas.sign3 = null;
                }
                if (midlet.menuCanvas.sign4 != null) {
                    midlet.menuCanvas.sign4 = null;
                }
                if (midlet.menuCanvas.sign5 != null) {
                    midlet.menuCanvas.sign5 = null;
                }
                if (midlet.menuCanvas.sign6 != null) {
                    midlet.menuCanvas.sign6 = null;
                }
                if (midlet.menuCanvas.flippedSign1 != null) {
                    midlet.menuCanvas.flippedSign1 = null;
                }
                if (midlet.menuCanvas.flippedSign2 != null) {
                    midlet.menuCanvas.flippedSign2 = null;
                }
                if (midlet.menuCanvas.flippedSign3 != null) {
                    midlet.menuCanvas.flippedSign3 = null;
                }
                if (midlet.menuCanvas.flippedSign4 != null) {
                    midlet.menuCanvas.flippedSign4 = null;
                }
                if (midlet.menuCanvas.flippedSign5 != null) {
                    midlet.menuCanvas.flippedSign5 = null;
                }
                if (midlet.menuCanvas.flippedSign6 != null) {
                    midlet.menuCanvas.flippedSign6 = null;
                }
            }
        } else if (screen == "levelload") {
            graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            // Staged start-up, one step per paint, keyed to progress hitting exact multiples of 5:
            // the race canvas thread at 5, the three opponent setups at 10, 20 and 30, and reset at
            // 75. The bar then holds at 80 until menuCanvas.ready, when the display switches to
            // the race. Every screen that enters levelload sets progress to 0 first. With another
            // start value or step size these equality tests would be skipped.
            if (progress >= 80 && midlet.menuCanvas.ready) {
                midlet.display.setCurrent(midlet.menuCanvas);
                progress = 0;
            } else if (progress >= 80) {
                progress = 80;
            } else if (progress == 5) {
                new Thread(midlet.menuCanvas).start();
            } else if (progress == 10) {
                midlet.opponentOne.setup(1, 20, -2);
            } else if (progress == 20) {
                midlet.opponentTwo.setup(2, 50, 4);
            } else if (progress == 30) {
                midlet.opponentThree.setup(3, 105, 6);
            } else if (progress == 75) {
                midlet.menuCanvas.reset();
            }
            TextRenderer.drawText(graphics, "Loading...", screenWidth / 2, 5 * screenHeight / 8, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            // Same tint as the levelselection bar. selectedIndex is 0 when entered from raceagain,
            // leveldesc or carselection, so blue stays at 49 while red climbs from 74 to 114 as
            // the bar grows to 80 px.
            graphics.setColor(74 + progress / 2, 66, 49 + (selectedIndex * progress / 2));
            // The bar starts at x 61, y 220 and is 7 px high, under the Loading text at y 200.
            graphics.fillRect((screenWidth / 2) - 40 - 19, 11 * screenHeight / 16, progress, 7);
            graphics.drawImage(headlightImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            // progress advances after drawing, so the first paint shows an empty bar and tests the
            // stages at 0, where none runs.
            progress += 5;
        } else if (screen == "gameover") {
            // The first paint only schedules GameOverTask and shows black; later paints draw the
            // results.
            if (!gameOverPending) {
                System.out.println("gameover change....");
                timer.schedule(new GameOverTask(this), 500);
                gameOverPending = true;
            } else {
                // Same grid and 21 px shift as the levelchange results.
                graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(titleImage, 0, 9, Graphics.TOP | Graphics.LEFT);
                graphics.translate(0, 21);

                graphics.setColor(195, 178, 144);
                for (int n = 0; n < 7; n++) {
                    graphics.drawLine(41, 45 + n * 15, 201, 45 + n * 15);
                }
                graphics.drawLine(screenWidth / 2 + 20, 45, screenWidth / 2 + 20, 135);
                // A timeLeft of 0 or less means time ran out, and the time bonus shows 0. Otherwise
                // the position line and the time bonus appear only when crossedFinish is set.
                if (midlet.menuCanvas.timeLeft <= 0) {
                    TextRenderer.drawText(graphics, "Time's Up", screenWidth / 2, 145, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                    TextRenderer.drawText(graphics, "Time Bonus", screenWidth / 4 + 20, 80, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                    TextRenderer.drawText(graphics, "0", 3 * screenWidth / 4 - 10, 80, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                } else if (midlet.menuCanvas.crossedFinish) {
                    TextRenderer.drawText(graphics, "Your Position : " + midlet.menuCanvas.finishPosition, screenWidth / 2, 145, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                    TextRenderer.drawText(graphics, "Time Bonus", screenWidth / 4 + 20, 80, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                    TextRenderer.drawText(graphics, "" + midlet.menuCanvas.timeLeft * 100, 3 * screenWidth / 4 - 10, 80, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                }
                // The win text is drawn below the position line whenever menuCanvas.playerWon is
                // set, whichever time branch ran.
                if (midlet.menuCanvas.playerWon) {
                    TextRenderer.drawText(graphics, "That was an", screenWidth / 2, 160, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                    TextRenderer.drawText(graphics, "awesome ride!", screenWidth / 2, 175, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                    TextRenderer.drawText(graphics, "You surely are a", screenWidth / 2, 190, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                    TextRenderer.drawText(graphics, "hell of a driver!", screenWidth / 2, 205, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                }
                TextRenderer.drawText(graphics, "Nitro Bonus", screenWidth / 4 + 20, 50, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "" + midlet.menuCanvas.nitroBonus, 3 * screenWidth / 4 - 10, 50, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "Checkpt. Bonus", screenWidth / 4 + 30, 65, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "" + (midlet.menuCanvas.score), 3 * screenWidth / 4 - 10, 65, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "Level Bonus", screenWidth / 4 + 20, 95, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                // The level bonus here is a fixed 0, unlike on the levelchange results.
                TextRenderer.drawText(graphics, "" + 0, 3 * screenWidth / 4 - 10, 95, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "Level Score", screenWidth / 4 + 20, 110, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "" + (midlet.menuCanvas.levelScore), 3 * screenWidth / 4 - 10, 110, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "Total Score", screenWidth / 4 + 20, 125, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "" + (midlet.menuCanvas.totalScore), 3 * screenWidth / 4 - 10, 125, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                graphics.setClip(0, 0, screenWidth, screenHeight);

                // Fire needs the same more than 60 paints to leave, and the same race images are
                // released below.
                midlet.menuCanvas.resultFrames++;
                graphics.translate(0, -21);
                graphics.drawImage(headlightImage, 0, screenHeight + 40, Graphics.BOTTOM | Graphics.LEFT);
                // release the race images to free memory
                if (midlet.menuCanvas.bgLayer1 != null) {
                    midlet.menuCanvas.bgLayer1 = null;
                }
                if (midlet.menuCanvas.cactus1Image != null) {
                    midlet.menuCanvas.cactus1Image = null;
                }
                if (midlet.menuCanvas.cactus2Image != null) {
                    midlet.menuCanvas.cactus2Image = null;
                }
                if (midlet.menuCanvas.cactus3Image != null) {
                    midlet.menuCanvas.cactus3Image = null;
                }
                if (midlet.menuCanvas.cactus4Image != null) {
                    midlet.menuCanvas.cactus4Image = null;
                }
                if (midlet.menuCanvas.cactus5Image != null) {
                    midlet.menuCanvas.cactus5Image = null;
                }
                if (midlet.menuCanvas.cactus6Image != null) {
                    midlet.menuCanvas.cactus6Image = null;
                }
                if (midlet.menuCanvas.rock1Image != null) {
                    midlet.menuCanvas.rock1Image = null;
                }
                if (midlet.menuCanvas.rock2Image != null) {
                    midlet.menuCanvas.rock2Image = null;
                }
                if (midlet.menuCanvas.rock3Image != null) {
                    midlet.menuCanvas.rock3Image = null;
                }
                if (midlet.menuCanvas.rock4Image != null) {
                    midlet.menuCanvas.rock4Image = null;
                }
                if (midlet.menuCanvas.rock5Image != null) {
                    midlet.menuCanvas.rock5Image = null;
                }
                if (midlet.menuCanvas.rock6Image != null) {
                    midlet.menuCanvas.rock6Image = null;
                }
                if (midlet.menuCanvas.carFrameLeft0 != null) {
                    midlet.menuCanvas.carFrameLeft0 = null;
                }
                if (midlet.menuCanvas.carFrameLeft1 != null) {
                    midlet.menuCanvas.carFrameLeft1 = null;
                }
                if (midlet.menuCanvas.carFrameLeft2 != null) {
                    midlet.menuCanvas.carFrameLeft2 = null;
                }
                if (midlet.menuCanvas.carFrameLeft3 != null) {
                    midlet.menuCanvas.carFrameLeft3 = null;
                }
                if (midlet.menuCanvas.carFrameLeft4 != null) {
                    midlet.menuCanvas.carFrameLeft4 = null;
                }
                if (midlet.menuCanvas.carFrameLeft5 != null) {
                    midlet.menuCanvas.carFrameLeft5 = null;
                }
                if (midlet.menuCanvas.currentRock != null) {
                    midlet.menuCanvas.currentRock = null;
                }
                if (midlet.menuCanvas.carFrame != null) {
                    midlet.menuCanvas.carFrame = null;
                }
                for (int i = 0; i < 10; i++) {
                    if (midlet.menuCanvas.tileImages[i] != null) {
                        midlet.menuCanvas.tileImages[i] = null;
                    }
                }
                if (midlet.menuCanvas.leftBuilding1 != null) {
                    midlet.menuCanvas.leftBuilding1 = null;
                }
                if (midlet.menuCanvas.leftBuilding2 != null) {
                    midlet.menuCanvas.leftBuilding2 = null;
                }
                if (midlet.menuCanvas.leftBuilding3 != null) {
                    midlet.menuCanvas.leftBuilding3 = null;
                }
                if (midlet.menuCanvas.leftBuilding4 != null) {
                    midlet.menuCanvas.leftBuilding4 = null;
                }
                if (midlet.menuCanvas.leftBuilding5 != null) {
                    midlet.menuCanvas.leftBuilding5 = null;
                }
                if (midlet.menuCanvas.leftBuilding6 != null) {
                    midlet.menuCanvas.leftBuilding6 = null;
                }
                if (midlet.menuCanvas.rightBuilding1 != null) {
                    midlet.menuCanvas.rightBuilding1 = null;
                }
                if (midlet.menuCanvas.rightBuilding2 != null) {
                    midlet.menuCanvas.rightBuilding2 = null;
                }
                if (midlet.menuCanvas.rightBuilding3 != null) {
                    midlet.menuCanvas.rightBuilding3 = null;
                }
                if (midlet.menuCanvas.rightBuilding4 != null) {
                    midlet.menuCanvas.rightBuilding4 = null;
                }
                if (midlet.menuCanvas.rightBuilding5 != null) {
                    midlet.menuCanvas.rightBuilding5 = null;
                }
                if (midlet.menuCanvas.rightBuilding6 != null) {
                    midlet.menuCanvas.rightBuilding6 = null;
                }
                if (midlet.menuCanvas.beltFrameRest != null) {
                    midlet.menuCanvas.beltFrameRest = null;
                }
                if (midlet.menuCanvas.beltFrameL1 != null) {
                    midlet.menuCanvas.beltFrameL1 = null;
                }
                if (midlet.menuCanvas.beltFrameL2 != null) {
                    midlet.menuCanvas.beltFrameL2 = null;
                }
                if (midlet.menuCanvas.beltFrameL3 != null) {
                    midlet.menuCanvas.beltFrameL3 = null;
                }
                if (midlet.menuCanvas.beltFrameL4 != null) {
                    midlet.menuCanvas.beltFrameL4 = null;
                }
                if (midlet.menuCanvas.beltFrameL5 != null) {
                    midlet.menuCanvas.beltFrameL5 = null;
                }
                if (midlet.menuCanvas.beltFrameR0 != null) {
                    midlet.menuCanvas.beltFrameR0 = null;
                }
                if (midlet.menuCanvas.beltFrameR1 != null) {
                    midlet.menuCanvas.beltFrameR1 = null;
                }
                if (midlet.menuCanvas.beltFrameR2 != null) {
                    midlet.menuCanvas.beltFrameR2 = null;
                }
                if (midlet.menuCanvas.beltFrameR3 != null) {
                    midlet.menuCanvas.beltFrameR3 = null;
                }
                if (midlet.menuCanvas.beltFrameR4 != null) {
                    midlet.menuCanvas.beltFrameR4 = null;
                }
                if (midlet.menuCanvas.beltFrameR5 != null) {
                    midlet.menuCanvas.beltFrameR5 = null;
                }
                if (midlet.menuCanvas.palm1 != null) {
                    midlet.menuCanvas.palm1 = null;
                }
                if (midlet.menuCanvas.palm2 != null) {
                    midlet.menuCanvas.palm2 = null;
                }
                if (midlet.menuCanvas.palm3 != null) {
                    midlet.menuCanvas.palm3 = null;
                }
                if (midlet.menuCanvas.palm4 != null) {
                    midlet.menuCanvas.palm4 = null;
                }
                if (midlet.menuCanvas.palm5 != null) {
                    midlet.menuCanvas.palm5 = null;
                }
                if (midlet.menuCanvas.palm6 != null) {
                    midlet.menuCanvas.palm6 = null;
                }
                if (midlet.menuCanvas.currentLeftBuilding != null) {
                    midlet.menuCanvas.currentLeftBuilding = null;
                }
                if (midlet.menuCanvas.beltFrame != null) {
                    midlet.menuCanvas.beltFrame = null;
                }
                for (int i = 0; i < 1; i++) {
                    if (midlet.menuCanvas.palmSlots != null) {
                        midlet.menuCanvas.palmSlots[i] = null;
                    }
                }
                if (midlet.menuCanvas.sign1 != null) {
                    midlet.menuCanvas.sign1 = null;
                }
                if (midlet.menuCanvas.sign2 != null) {
                    midlet.menuCanvas.sign2 = null;
                }
                if (midlet.menuCanvas.sign3 != null) {
                    midlet.menuCanvas.sign3 = null;
                }
                if (midlet.menuCanvas.sign4 != null) {
                    midlet.menuCanvas.sign4 = null;
                }
                if (midlet.menuCanvas.sign5 != null) {
                    midlet.menuCanvas.sign5 = null;
                }
                if (midlet.menuCanvas.sign6 != null) {
                    midlet.menuCanvas.sign6 = null;
                }
                if (midlet.menuCanvas.flippedSign1 != null) {
                    midlet.menuCanvas.flippedSign1 = null;
                }
                if (midlet.menuCanvas.flippedSign2 != null) {
                    midlet.menuCanvas.flippedSign2 = null;
                }
                if (midlet.menuCanvas.flippedSign3 != null) {
                    midlet.menuCanvas.flippedSign3 = null;
                }
                if (midlet.menuCanvas.flippedSign4 != null) {
                    midlet.menuCanvas.flippedSign4 = null;
                }
                if (midlet.menuCanvas.flippedSign5 != null) {
                    midlet.menuCanvas.flippedSign5 = null;
                }
                if (midlet.menuCanvas.flippedSign6 != null) {
                    midlet.menuCanvas.flippedSign6 = null;
                }
            }
        } else if (screen == "gameovertxt") {
            // Tournament ending text: eight lines from y 80 for a win and five otherwise, 15 px
            // apart.
            graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(titleImage, 0, 9, Graphics.TOP | Graphics.LEFT);
            if (midlet.menuCanvas.playerWon) {
                TextRenderer.drawText(graphics, "Congratulations!", screenWidth / 2, screenHeight / 4, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "You have won", screenWidth / 2, screenHeight / 4 + 15, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "the tournament", screenWidth / 2, screenHeight / 4 + 30, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "and your flawless", screenWidth / 2, screenHeight / 4 + 45, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "driving has earned", screenWidth / 2, screenHeight / 4 + 60, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "you the title of", screenWidth / 2, screenHeight / 4 + 75, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "the Ultimate", screenWidth / 2, screenHeight / 4 + 90, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "Classic Racer!", screenWidth / 2, screenHeight / 4 + 105, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
            } else {
                TextRenderer.drawText(graphics, "That was a very", screenWidth / 2, screenHeight / 4, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "good attempt but the", screenWidth / 2, screenHeight / 4 + 15, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "opponents were better.", screenWidth / 2, screenHeight / 4 + 30, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "Try your luck", screenWidth / 2, screenHeight / 4 + 45, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "the next time.", screenWidth / 2, screenHeight / 4 + 60, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);

            }
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.drawImage(headlightImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            if (frameCount % 8 != 0) {
                TextRenderer.drawText(graphics, "Press '5'/Joystick", screenWidth / 2, screenHeight - 20, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
            }
            graphics.setClip(0, 0, screenWidth, screenHeight);
        } else if (screen.equals("instruction")) {

            // The heading is main menu row 1's selected image. Lines show only strictly between y
            // 120 and 240, so up to eight at a time.
            graphics.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(titleImage, screenWidth / 2, 9, Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(mainButtonsSel[1], screenWidth / 2, screenHeight / 4, Graphics.TOP | Graphics.HCENTER);
            for (int i = 0; i < instructionLines.length; i++) {
                if ((3 * screenHeight / 8) + scrollOffset + (i * 15) > (3 * screenHeight / 8)
                        && (3 * screenHeight / 8) + scrollOffset + (i * 15) < (3 * screenHeight / 4)) {
                    TextRenderer.drawText(graphics, instructionLines[i], screenWidth / 2, (3 * screenHeight / 8) + (i * 15) + scrollOffset,
                            Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                }
            }
            scrollOffset--;
            if (scrollOffset + instructionLines.length * 15 < 0) {
                scrollOffset = 60;
            }
            // Fire or the right soft key returns to menu from here.
            TextRenderer.drawText(graphics, "Back", screenWidth - 20, screenHeight - 15, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        } else if (screen.equals("topscore")) {
            // yPos is 110. Scores are read again through ScoreStore.loadScores on every paint. The
            // table shows scores.length - 1 rows, 18 px apart, with names at x 80 and scores at x
            // 160.
            int yPos = (11 * screenHeight) / 32;
            graphics.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(titleImage, screenWidth / 2, 9, Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(mainButtonsSel[3], screenWidth / 2, screenHeight / 4, Graphics.TOP | Graphics.HCENTER);
            ScoreStore.loadScores(ScoreStore.names, ScoreStore.scores);
            for (int i = 0; i < ScoreStore.scores.length - 1; i++) {
                if (highlightNewEntry) {
                    // When highlightNewEntry is set, the row at newEntryIndex uses selectedStyle
                    // and blanks on frames where frameCount is a multiple of 10.
                    if (ScoreStore.newEntryIndex == i && frameCount % 10 != 0) {
                        TextRenderer.drawText(graphics, "" + ScoreStore.names[i], 80, (i * 18) + yPos + 2,
                                Graphics.TOP | Graphics.LEFT, 0, TextRenderer.selectedStyle);
                        TextRenderer.drawText(graphics, "" + ScoreStore.scores[i], 160, (i * 18) + yPos + 2,
                                Graphics.TOP | Graphics.LEFT, 0, TextRenderer.selectedStyle);
                    } else if (ScoreStore.newEntryIndex != i) {
                        TextRenderer.drawText(graphics, "" + ScoreStore.names[i], 80, (i * 18) + yPos + 2,
                                Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                        TextRenderer.drawText(graphics, "" + ScoreStore.scores[i], 160, (i * 18) + yPos + 2,
                                Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                       
                    }

                } else if (!highlightNewEntry) {
                    TextRenderer.drawText(graphics, "" + ScoreStore.names[i], 80, (i * 18) + yPos + 2,
                            Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                    TextRenderer.drawText(graphics, "" + ScoreStore.scores[i], 160, (i * 18) + yPos + 2,
                            Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                }
            }
            graphics.setClip(0, 0, screenWidth, screenHeight);
            // A second increment, as on standing. The blink check sees only one parity, so with
            // even values the new row blanks every fifth paint, and with odd values it never
            // blanks.
            frameCount++;
            graphics.setColor(195, 178, 144);
            // scores.length rules enclose the scores.length - 1 rows. With six scores, for
            // example, five rows sit between six rules from y 105 to 195, with a column rule at x
            // 120.
            for (int i = 0; i < ScoreStore.scores.length; i++) {
                graphics.drawLine(41, yPos - 5 + (i * 18), 201, yPos - 5 + (i * 18));
            }
            graphics.drawLine(screenWidth / 2, yPos - 5, screenWidth / 2, yPos - 5 + (ScoreStore.scores.length - 1) * 18);
            TextRenderer.drawText(graphics, "Back", screenWidth - 20, screenHeight - 15, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        } else if (screen.equals("wannacompete")) {

            // Seven lines from y 80, with Yes and No in the bottom corners; the right soft key
            // leads from here to raceagain.
            int offset = screenHeight / 4;
            graphics.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(titleImage, screenWidth / 2, 9, Graphics.TOP | Graphics.HCENTER);
            for (int i = 0; i < wannaCompeteLines.length; i++) {
                TextRenderer.drawText(graphics, wannaCompeteLines[i], screenWidth / 2, offset + (i * 15),
                        Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
            }
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.drawImage(headlightImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            TextRenderer.drawText(graphics, "Yes", 15, screenHeight - 15, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
            TextRenderer.drawText(graphics, "No", screenWidth - 15, screenHeight - 15, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        } else if (screen.equals("about")) {

            graphics.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(titleImage, screenWidth / 2, 9, Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(mainButtonsSel[4], screenWidth / 2, screenHeight / 4, Graphics.TOP | Graphics.HCENTER);
            // Same window and scrolling as instruction. The 19 lines make 285 px, so scrolling
            // restarts at 60 once scrollOffset passes -285.
            for (int i = 0; i < aboutLines.length; i++) {
                if ((3 * screenHeight / 8) + scrollOffset + (i * 15) > (3 * screenHeight / 8) && (3 * screenHeight / 8) + scrollOffset + (i * 15) < (3 * screenHeight / 4)) {
                    TextRenderer.drawText(graphics, aboutLines[i], screenWidth / 2, (3 * screenHeight / 8) + (i * 15) + scrollOffset,
                            Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
                }
            }
            scrollOffset--;
            if (scrollOffset + aboutLines.length * 15 < 0) {
                scrollOffset = 60;
            }
            TextRenderer.drawText(graphics, "Back", screenWidth - 20, screenHeight - 15, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        } else if (screen.equals("HOF")) {
            graphics.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(titleImage, screenWidth / 2, 9, Graphics.TOP | Graphics.HCENTER);
            // Uses main menu row 4's image as its heading, as about does.
            graphics.drawImage(mainButtonsSel[4], screenWidth / 2, screenHeight / 4, Graphics.TOP | Graphics.HCENTER);
            for (int i = 0; i < hofLines.length; i++) {
                TextRenderer.drawText(graphics, hofLines[i], screenWidth / 2, (3 * screenHeight / 8) + (i * 15),
                        Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
            }
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.drawImage(headlightImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            TextRenderer.drawText(graphics, "Back", screenWidth - 20, screenHeight - 15, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
            TextRenderer.drawText(graphics, "Continue", 30, screenHeight - 15, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.normalStyle);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        } else if (screen.equals("setcountry")) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            // Everything below is shifted down 56 px: the letter strip sits at y 86 and the
            // country list from y 106, at 10 px per entry.
            graphics.translate(0, 56);
            TextRenderer.drawText(graphics, "select your country", screenWidth / 2, 10, Graphics.LEFT | Graphics.TOP, 0, TextRenderer.normalStyle);
            TextRenderer.drawText(graphics, "{", 10, 30, Graphics.LEFT | Graphics.TOP, 0, TextRenderer.normalStyle);
            TextRenderer.drawText(graphics, "}", screenWidth - 9, 30, Graphics.LEFT | Graphics.TOP, 0, TextRenderer.normalStyle);
            // show 15 letters at a time, scrolling once the selection passes the 15th
            for (int i = 0; i < 15; i++) {
                // Letters sit 10 px apart from x 50. Below index 15 the strip shows a to o with
                // the chosen letter highlighted. From 15 on, the strip slides so the chosen letter
                // stays in the last slot: at countryIndex 20, slot 0 shows alphabet[6] and slot 14
                // shows alphabet[20].
                if (countryIndex < 15) {

                    if (i == countryIndex) {
                        TextRenderer.drawText(graphics, alphabet[i], 18 + (i * 10) + 32, 30, Graphics.LEFT | Graphics.TOP, 0, TextRenderer.selectedStyle);
                    } else {
                        TextRenderer.drawText(graphics, alphabet[i], 18 + (i * 10) + 32, 30, Graphics.LEFT | Graphics.TOP, 0, TextRenderer.normalStyle);

                    }
                } else {
                    if (i == 14) {
                        TextRenderer.drawText(graphics, alphabet[i + (countryIndex - 14)], 18 + (i * 10) + 32, 30, Graphics.LEFT | Graphics.TOP, 0, TextRenderer.selectedStyle);
                    } else {
                        TextRenderer.drawText(graphics, alphabet[i + (countryIndex - 14)], 18 + (i * 10) + 32, 30, Graphics.LEFT | Graphics.TOP, 0, TextRenderer.normalStyle);
                    }
                }
            }

            // Lists every country under the chosen letter and highlights countryItemIndex. The
            // longest row, 12 entries, ends at y 216 on screen.
            for (int i = 0; i < country[countryIndex].length; i++) {
                if (i == countryItemIndex) {
                    TextRenderer.drawText(graphics, country[countryIndex][i], screenWidth / 2, 50 + (i * 10), Graphics.LEFT | Graphics.TOP, 0, TextRenderer.selectedStyle);
                } else {
                    TextRenderer.drawText(graphics, country[countryIndex][i], screenWidth / 2, 50 + (i * 10), Graphics.LEFT | Graphics.TOP, 0, TextRenderer.normalStyle);
                }
            }
            graphics.translate(0, -56);
        }
        // The listed screens draw the headlight themselves or not at all. Every other screen,
        // including menu, submenu, raceagain, modeselection, instruction, topscore, about and
        // setcountry, gets it here at the bottom edge.
        if (screen == "loading" || screen == "intro" || screen == "profiletext"
                || screen == "levelselection" || screen == "carselection" || screen == "levelload" || screen == "HOF" || screen == "wannacompete" || screen == "levelchange" || screen == "gameover" || screen == "gameovertxt" || screen == "leveldesc" || screen == "standing" || screen == "tournamentstanding") {
        } else {
            graphics.drawImage(headlightImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    /**
     * Called on every intro paint and every levelchange results paint, but starts the player only
     * when sound is on. Calling start on a player that is already started has no effect.
     * Exceptions, including a null player, are printed.
     */
    public final void playIntroMusic() {
        if (midlet.menuCanvas.soundEnabled) {
            try {
                introMusic.start();
            } catch (Exception ex) {
                System.out.println("Exception in Playing Intro Sound " + ex);
            }
        }


    }

    /**
     * Key codes: -5 is fire, -1 to -4 are up, down, left and right, and -7 is the right soft key.
     */
    public final void keyPressed(int keyCode) {
        System.out.println("@@@@@@@@@@@@@@@@@@@@@");
        // Only changes fields that paint reads; nothing is drawn here. Fire and 5 advance the
        // current screen, the other number keys and arrow codes move selections and scrolling, and
        // other codes reach the default branch.
        switch (keyCode) {
            case -5: // fire / select key
            case KEY_NUM5:
                // Entering profiletext starts its text at the top.
                if (screen.equals("intro")) {
                    screen = "profiletext";
                    scrollOffset = 0;
                } else if (screen == "profiletext") {
                    screen = "menu";
                    selectedIndex = 0;
                } else if (screen.equals("menu")) {
                    // Row 0 resumes the race when one is running. Otherwise it starts a new game
                    // at mode selection with the shared fields cleared.
                    if (selectedIndex == 0) {
                        if (midlet.menuCanvas.running) {
                            midlet.display.setCurrent(midlet.menuCanvas);
                        } else {
                            System.out.println("Mode Selection");
                            screen = "modeselection";
                            imagesLoaded = false;
                            progress = 0;
                            selectedIndex = 0;
                            scrollOffset = 0;
                            sortPending = false;
                        }
                    } else if (selectedIndex == 1) {
                        scrollOffset = 0;
                        screen = "instruction";
                    } else if (selectedIndex == 2) {
                        // The current state is read from which Image object row 2 holds, so the
                        // images and soundEnabled always flip together.
                        if (mainButtonsUnsel[selectedIndex] == soundOnImages[0]) {
                            mainButtonsUnsel[selectedIndex] = soundOffImages[0];
                            mainButtonsSel[selectedIndex] = soundOffImages[1];
                            midlet.menuCanvas.soundEnabled = false;
                        } else if (mainButtonsUnsel[selectedIndex] == soundOffImages[0]) {
                            mainButtonsUnsel[selectedIndex] = soundOnImages[0];
                            mainButtonsSel[selectedIndex] = soundOnImages[1];
                            midlet.menuCanvas.soundEnabled = true;
                        }

                    } else if (selectedIndex == 3) {
                        screen = "topscore";
                    } else if (selectedIndex == 4) {
                        scrollOffset = 0;
                        screen = "about";
                    } else if (selectedIndex == 5) {
                        // ExitTask runs the exit 500 ms later on the timer thread.
                        timer.schedule(new ExitTask(this), 500);
                    }
                } else if (screen.equals("submenu")) {
                    // Pause menu: 0 resumes, 1 resets the race and starts again at mode selection
                    // with running cleared, 2 returns to the main menu through the pending
                    // LevelOverTask, and 3 exits after 500 ms.
                    if (selectedIndex == 0) {
                        midlet.display.setCurrent(midlet.menuCanvas);
                    } else if (selectedIndex == 1) {
                        midlet.menuCanvas.reset();
                        midlet.menuCanvas.resultFrames = 0;
                        screen = "modeselection";
                        imagesLoaded = false;
                        progress = 0;
                        selectedIndex = 0;
                        scrollOffset = 0;
                        sortPending = false;
                        midlet.menuCanvas.running = false;
                    } else if (selectedIndex == 2) {
                        menuChangePending = true;
                        screen = "menu";
                        selectedIndex = 0;
                    } else if (selectedIndex == 3) {
                        timer.schedule(new ExitTask(this), 500);
                    }
                } else if (screen == "raceagain") {
                    // Row 0 replays through levelload. Clearing ready makes levelload wait for the
                    // race canvas to report ready again. Row 1 goes to menu.
                    if (selectedIndex == 0) {
                        midlet.menuCanvas.resultFrames = 0;
                        screen = "levelload";
                        progress = 0;
                        midlet.menuCanvas.ready = false;
                        midlet.menuCanvas.totalScore = 0;
                        scrollOffset = 0;
                        selectedIndex = 0;
                    } else if (selectedIndex == 1) {
                        screen = "menu";
                        selectedIndex = 0;
                    }
                } else if (screen == "modeselection") {
                    // Mode 2 is the tournament. It clears the four cars' tournamentTotals and starts
                    // at leveldesc for level 1, while the other modes let the player pick a level.
                    if (selectedIndex == 0) {
                        midlet.menuCanvas.mode = 0;

                    } else if (selectedIndex == 1) {
                        midlet.menuCanvas.mode = 1;

                    } else if (selectedIndex == 2) {
                        midlet.menuCanvas.mode = 2;
                        for (int i = 0; i < 4; i++) {
                            midlet.menuCanvas.tournamentTotals[i] = 0;
                        }
                    } else if (selectedIndex == 3) {
                        midlet.menuCanvas.mode = 3;

                    }
                    // Every mode starts at level 1 with totalScore cleared.
                    if (midlet.menuCanvas.mode == 2) {
                        screen = "leveldesc";
                    } else {
                        screen = "levelselection";
                    }
                    imagesLoaded = false;
                    progress = 0;
                    selectedIndex = 0;
                    scrollOffset = 0;
                    sortPending = false;
                    midlet.menuCanvas.totalScore = 0;
                    midlet.menuCanvas.level = 1;
                } else if (screen == "levelselection") {

                    // Only unlocked levels are accepted; on a locked level fire is ignored and the
                    // screen stays.
                    if (ScoreStore.currentLevel >= selectedIndex + 1) {
                        midlet.menuCanvas.level = selectedIndex + 1;
                        midlet.menuCanvas.resultFrames = 0;
                        screen = "carselection";
                        progress = 0;
                        selectedIndex = 0;
                        midlet.menuCanvas.ready = false;
                        midlet.menuCanvas.totalScore = 0;
                        scrollOffset = 0;
                        // Restarts the car animation for the new screen.
                        carAnimFrames = 2;
                    }

                } else if (screen == "leveldesc") {
                    midlet.menuCanvas.resultFrames = 0;

                    // Only level 1 of a tournament goes to car selection. Later levels load
                    // straight away, keeping the existing carType.
                    if (midlet.menuCanvas.level == 1) {
                        screen = "carselection";
                    } else {
                        screen = "levelload";
                    }
                    progress = 0;
                    selectedIndex = 0;
                    midlet.menuCanvas.ready = false;
                    scrollOffset = 0;
                    carAnimFrames = 2;
                } else if (screen == "standing") {
                    // Only sets the flag; the next paint sorts and switches to tournamentstanding.
                    sortPending = true;
                } else if (screen == "tournamentstanding") {
                    // After the third level the tournament ends. The player wins only if first
                    // after the sort, and level and tournamentTotals are reset for the next
                    // tournament.
                    if (midlet.menuCanvas.level > 3) {
                        screen = "gameovertxt";
                        // carNames[0] holds the leader after the sort, so a tie on points resolves
                        // in the player's favour through the sort's tie rule.
                        if (midlet.menuCanvas.carNames[0] == "USER") {
                            midlet.menuCanvas.playerWon = true;
                        }
                        midlet.menuCanvas.level = 1;
                        for (int j = 0; j < 4; j++) {
                            midlet.menuCanvas.tournamentTotals[j] = 0;
                        }
                    } else {
                        screen = "leveldesc";
                    }
                    imagesLoaded = false;
                    progress = 0;
                    selectedIndex = 0;
                    scrollOffset = 0;
                    sortPending = false;
                } else if (screen == "carselection") {
                    // carType is taken from selectedIndex, 1 to 3, before selectedIndex is reset.
                    // Swapping those two steps would always pick car 1.
                    midlet.menuCanvas.resultFrames = 0;
                    screen = "levelload";
                    progress = 0;

                    midlet.menuCanvas.ready = false;
                    midlet.menuCanvas.totalScore = 0;
                    scrollOffset = 0;
                    midlet.menuCanvas.carType = selectedIndex + 1;
                    selectedIndex = 0;
                } else if (screen == "levelchange") {
                    // Fire is ignored until the results have shown for more than 60 paints. Then
                    // the race is reset and the next level loads from progress 0.
                    if (midlet.menuCanvas.resultFrames > 60) {
                        screen = "levelload";
                        progress = 0;
                        midlet.menuCanvas.resultFrames = 0;
                        midlet.menuCanvas.reset();
                    }
                } else if (screen == "gameover") {
                    // After the same delay, a tournament goes on to its ending text, and other
                    // modes return to the menu through exitToMenu.
                    if (midlet.menuCanvas.resultFrames > 60) {
                        if (midlet.menuCanvas.mode == 2) {
                            screen = "gameovertxt";
                        } else {
                            selectedIndex = 0;
                            midlet.menuCanvas.resultFrames = 0;
                            midlet.menuCanvas.exitToMenu();
                        }
                    }
                } else if (screen == "gameovertxt") {

                    // Leaves the tournament ending through exitToMenu after clearing the selection
                    // and the results frame count.
                    selectedIndex = 0;
                    midlet.menuCanvas.resultFrames = 0;
                    midlet.menuCanvas.exitToMenu();
                } else if (screen == "topscore") {
                    screen = "menu";
                } else if (screen.equals("setcountry")) {
                    // Stores the chosen country in midlet.countryName before the form is built
                    // and its summary appended.
                    midlet.countryName = country[countryIndex][countryItemIndex];
                    // The form's summary includes the current totalScore alongside the player
                    // details.
                    midlet.submitScoreForm = new SubmitScoreForm(midlet);
                    midlet.submitScoreForm.append("Name: " + midlet.playerName + "\nEmail: " + midlet.email + "\nPhone Number: " + midlet.phoneNumber + "\nCountry: " + midlet.countryName + "\n" + "Score : " + midlet.menuCanvas.totalScore);
                    midlet.display.setCurrent(midlet.submitScoreForm);
                } else if (screen == "instruction" || screen == "about") {
                    screen = "menu";
                }
                break;
            case -4: //or 6
            case KEY_NUM6: {
                if (screen.equals("setcountry")) {
                    // Right moves to the next letter, wrapping from 25 to 0. countryItemIndex is
                    // reset on any screen, because the reset sits outside the check.
                    countryIndex = (countryIndex >= 25) ? 0 : countryIndex + 1;
                }
                countryItemIndex = 0;
            }
            break;
            case -3: //or 4
            case KEY_NUM4: {
                if (screen.equals("setcountry")) {
                    // Left moves to the previous letter, wrapping from 0 to 25.
                    countryIndex = (countryIndex <= 0) ? countryIndex + 25 : countryIndex - 1;
                }
                countryItemIndex = 0;
            }
            break;
            case -2://8
            case KEY_NUM8: {
                if (screen.equals("menu")) {
                    // On list screens down moves the selection one row, wrapping to 0 past the
                    // last row. On the text screens it starts scrolling down.
                    selectedIndex++;
                    if (selectedIndex > mainButtonsSel.length - 1) {
                        selectedIndex = 0;
                    }
                } else if (screen.equals("submenu")) {
                    selectedIndex++;
                    if (selectedIndex > smallButtonsSel.length - 1) {
                        selectedIndex = 0;
                    }
                } else if (screen.equals("raceagain")) {
                    selectedIndex++;
                    if (selectedIndex > raceAgainHitImages.length - 1) {
                        selectedIndex = 0;
                    }
                } else if (screen == "profiletext") {
                    scrollDirection = 2;
                } else if (screen.equals("modeselection")) {
                    selectedIndex++;
                    if (selectedIndex > modeButtonsSel.length - 1) {
                        selectedIndex = 0;
                    }
                } else if (screen == "levelselection") {
                    selectedIndex++;
                    if (selectedIndex > 2) {
                        selectedIndex = 0;
                    }
                    // level follows the highlighted card as it moves, even onto a locked level;
                    // fire still checks the lock.
                    midlet.menuCanvas.level = selectedIndex + 1;
                } else if (screen == "carselection") {
                    selectedIndex++;
                    if (selectedIndex > 2) {
                        selectedIndex = 0;
                    }
                    midlet.menuCanvas.carType = selectedIndex + 1;
                    // Moving to another car restarts its animation.
                    carAnimFrames = 2;
                } else if (screen.equals("instruction") || screen.equals("about")) {
                    // The instruction and about paints do not read scrollDirection; they scroll on
                    // their own.
                    scrollDirection = 2;
                } else if (screen.equals("setcountry")) {
                    // Wraps within the current letter's row.
                    countryItemIndex = (countryItemIndex >= country[countryIndex].length - 1) ? 0 : countryItemIndex + 1;
                }
            }
            break;
            case -1://2
            case KEY_NUM2: {
                if (screen.equals("menu")) {
                    // Up mirrors down, wrapping from row 0 to the last row.
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = mainButtonsSel.length - 1;
                    }
                } else if (screen.equals("submenu")) {
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = smallButtonsSel.length - 1;
                    }
                } else if (screen.equals("raceagain")) {
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = raceAgainHitImages.length - 1;
                    }
                } else if (screen == "profiletext") {
                    scrollDirection = 1;

                } else if (screen.equals("modeselection")) {
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = modeButtonsSel.length - 1;
                    }
                } else if (screen == "levelselection") {
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = 2;
                    }
                    midlet.menuCanvas.level = selectedIndex + 1;
                } else if (screen == "carselection") {
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = 2;
                    }
                    midlet.menuCanvas.carType = selectedIndex + 1;
                    carAnimFrames = 2;
                } else if (screen.equals("instruction") || screen.equals("about")) {
                    scrollDirection = 1;
                } else if (screen.equals("setcountry")) {
                    // Wraps from the first entry of the current row to its last.
                    countryItemIndex = (countryItemIndex <= 0) ? country[countryIndex].length - 1 : countryItemIndex - 1;
                }
            }
            break;
            default: {
                // right soft key
                if (keyCode == -7) {

                    // Right soft key: topscore goes to menu and wannacompete to raceagain.
                    // Loading, intro, levelload, levelchange, submenu, gameover, gameovertxt,
                    // standing and tournamentstanding ignore it, and any other screen returns to
                    // menu.
                    if (screen == "topscore") {
                        screen = "menu";
                        selectedIndex = 0;
                    } else if (screen == "wannacompete") {
                        screen = "raceagain";
                        selectedIndex = 0;
                    } else if (screen != "loading" && screen != "intro" && screen != "levelload" && screen != "levelchange"
                            && screen != "submenu" && screen != "gameover" && screen != "gameovertxt" && screen != "standing" && screen != "tournamentstanding") {
                        screen = "menu";
                    }
                }
            }
            break;
        }
    }

    public final void keyReleased(int keyCode) {
        // Releasing up or down stops the profiletext scroll by clearing scrollDirection.
        switch (keyCode) {


            case -4:
            case KEY_NUM6: {
                if (screen.equals("setcountry")) {
                    scrollDirection = 0;
                }
            }
            break;

            case -3:
            case KEY_NUM4: {
                if (screen.equals("setcountry")) {
                    scrollDirection = 0;
                }
            }
            break;

            case -2:
            case KEY_NUM8: {
                if (screen == "profiletext" || screen.equals("instruction") || screen.equals("about") || screen == "levelselection") {
                    scrollDirection = 0;
                }
            }
            break;

            case -1:
            case KEY_NUM2: {
                if (screen == "profiletext" || screen.equals("instruction") || screen.equals("about") || screen == "levelselection") {
                    scrollDirection = 0;
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Submits the score and closes the transport before destroying the MIDlet. An exception in
     * either step skips the rest of them and prints a log line; the MIDlet is destroyed either way.
     */
    final void exitGame() {
        try {
            GameCore.transport.submitScore(100, midlet.menuCanvas.totalScore, 3);
            GameCore.transport.close();
        } catch (Exception ex) {
            System.out.println("Exception in exit" + ex);
        }
        // destroyApp(true) runs the MIDlet's cleanup before notifyDestroyed tells the platform
        // that the MIDlet has ended.
        midlet.destroyApp(true);
        midlet.notifyDestroyed();

    }
}
