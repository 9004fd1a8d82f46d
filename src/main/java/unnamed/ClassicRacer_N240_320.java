/*
 * Entry point of the game. The constructor wires up the display, the game and menu canvases, a
 * repaint thread, three opponent cars and four turn arrows, and passes itself to each so they can
 * reach this shared state. Only the first startApp call runs the GameCore.Lane.verify check; if it
 * passes, that call loads the logo, starts the repaint thread, shows the game canvas and restores
 * level progress from ScoreStore.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class ClassicRacer_N240_320 extends MIDlet {
    Display display;
    RacerCanvas gameCanvas;
    private RepaintThread repaintThread;
    RaceCanvas menuCanvas;
    SubmitScoreForm submitScoreForm;
    TopScoreForm topScoreForm;
    TurnArrow turnArrowOne;
    TurnArrow turnArrowTwo;
    TurnArrow turnArrowThree;
    TurnArrow turnArrowFour;
    CarSprite opponentOne;
    CarSprite opponentTwo;
    CarSprite opponentThree;
    String playerName;
    String email;
    String countryName;
    String phoneNumber;
    Image logoImage;
    private boolean firstStart = true;

    public ClassicRacer_N240_320() { 
        
        display = Display.getDisplay(this);
        
        gameCanvas = new RacerCanvas(this);       
        
        repaintThread = new RepaintThread(this);
        
        menuCanvas = new RaceCanvas(this);
        
        opponentOne = new CarSprite(this, 1, 10, -2);
        opponentTwo = new CarSprite(this, 2, -20, 2);
        opponentThree = new CarSprite(this, 3, 30, 4); 
        
        turnArrowOne = new TurnArrow(this);  
        turnArrowTwo = new TurnArrow(this);  
        turnArrowThree = new TurnArrow(this); 
        turnArrowFour = new TurnArrow(this); 
        
    
    }
    
    public void startApp() {
       // Only the first startApp call runs this block; a resume after a pause finds the game
       // already started.
       if (firstStart) {
          firstStart = false;
          String contentName  = getAppProperty("IA-X-contentName");
              System.out.println("contentName = " + contentName);
              try{
              byte retVal = GameCore.Lane.verify(this); 
              System.out.println("retVal = " + retVal);
              // a result of 1 closes the application
              if (retVal == 1) {
                  destroyApp(true);
                  notifyDestroyed();
                  return;
              }
              
              // A missing or unreadable logo is ignored here, and logoImage then stays null.
              try {
                  logoImage = Image.createImage("/logo.png");
              } catch (Exception exception) {
                 
              }
              
              // This call must run only once, because a second Thread.start throws
              // IllegalThreadStateException; the firstStart guard ensures that.
              repaintThread.start();
              display.setCurrent(gameCanvas);
              ScoreStore.loadLevel();
              }catch (Throwable e){
                  e.printStackTrace();
            }
       }
    }
    
    /**
     * Both callbacks are empty, so pausing or destroying releases nothing and does not stop the
     * repaint thread.
     */
    public void pauseApp() {}
    public void destroyApp(boolean unconditional) {}    
      

    
}
