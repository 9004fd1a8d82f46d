/*
 * Draws an animated turn-warning arrow beside the road, using state read from game.menuCanvas.
 * While the player can steer and has not crashed, each paint advances step, on every frame when
 * accelerating and otherwise on even frames. It then picks one of four images by step range and
 * pushes offsetX and offsetY outward. At step 1 with enough speed, the arrow becomes active and
 * takes its direction from the current segment type: 1 draws a mirrored arrow left of the road, 2
 * a plain one right of it. Only steps 0 to 24 match a case, so the arrow stays still until step is
 * set below 24.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TurnArrow
{
    private ClassicRacer_N240_320 game;
    int step, offsetX, offsetY;
    private int direction;
    boolean active;
    /**
     * The images are static, so all four arrows share them, and each constructor reloads all four
     * files.
     */
    static Image imageOne;
    private static Image imageTwo, imageThree, imageFour;
    Image currentImage;
    
    TurnArrow(ClassicRacer_N240_320 midlet)
    {
        this.game = midlet;
        // Starting at 24 means the first increment reaches 25, which matches no case.
        step = 24;
        
       // A load failure leaves the remaining images null.
       try { 
           imageOne = Image.createImage("/arrowturn/1.png");
           imageTwo = Image.createImage("/arrowturn/2.png");
           imageThree = Image.createImage("/arrowturn/3.png"); 
           imageFour = Image.createImage("/arrowturn/4.png");                
        }catch (Exception ex) {}
        
        currentImage = imageOne;
    }

    public final void paint(Graphics g)
    { 
        // DirectGraphics is needed only for the horizontally flipped left arrow.
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        if (game.menuCanvas.canSteer && !game.menuCanvas.crashed
                && (game.menuCanvas.accelerating
                || !game.menuCanvas.accelerating && game.menuCanvas.frame % 2 == 0))
        {
            // nitroBurning doubles both the step rate and the offsets. With step += 2, step can
            // skip 1 and the arrow is then never activated.
            if (game.menuCanvas.nitroBurning) step +=2;
            else step++;
            
            switch (step)
            {
                case 0:
                case 1:
                case 2:
                    // speed/5 >= 24 requires a speed of at least 120. For example, 119/5 is 23, so
                    // the arrow does not activate.
                    if (step == 1 && (game.menuCanvas.speed/5) >= 24)
                    {
                        // A segment type other than 1 or 2 keeps the previous direction but still
                        // sets active.
                        if (game.menuCanvas.segmentTypes[game.menuCanvas.segmentIndex] == 1)
                        {
                            direction = 1;
                        }
                        else if (game.menuCanvas.segmentTypes[game.menuCanvas.segmentIndex] == 2)
                        {
                            direction = 2;
                        }
                        active = true;
                    }
                    // This class never resets the offsets. Without nitro, going from step 1 to 24
                    // adds 2+2, then 3×4, then 3×8, then 16×10, for a total of 200 pixels.
                    currentImage = imageOne;
                    if (game.menuCanvas.nitroBurning)
                    {
                        offsetX +=4; offsetY +=4;
                    }
                    else
                    {
                        offsetX +=2; offsetY +=2;
                    }
                    break;
                case 3:
                case 4:
                case 5:
                    currentImage = imageTwo;
                   if (game.menuCanvas.nitroBurning)
                    {
                        offsetX +=8; offsetY +=8;
                    }
                    else
                    {
                        offsetX +=4; offsetY +=4;
                    }
                    break;
                case 6:
                case 7:
                case 8:
                    currentImage = imageThree;
                    if (game.menuCanvas.nitroBurning)
                    {
                        offsetX +=16; offsetY +=16;
                    }
                    else
                    {
                        offsetX +=8; offsetY +=8;
                    }
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                    currentImage = imageFour;
                    if (game.menuCanvas.nitroBurning)
                    {
                        offsetX +=20; offsetY +=20;
                    }
                    else
                    {
                        offsetX +=10; offsetY +=10;
                    }
                    break;
            }
        }
        
        // This class never clears active, so once activated the arrow is drawn on every paint.
        if (active)
        {
            switch (direction)
            {
                case 1:
                    // The left arrow uses DirectGraphics with FLIP_HORIZONTAL to mirror the image.
                    // It moves left by offsetX. With no cars, the curve and extraGap terms are
                    // left out.
                    if (game.menuCanvas.carCount == 0) dg.drawImage(currentImage, (game.menuCanvas.screenWidth/2)-(game.menuCanvas.roadWidth/2)-(3*currentImage.getWidth()/2)-offsetX+game.menuCanvas.offsetLeft, (game.menuCanvas.baseY-12)+offsetY, Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    else dg.drawImage(currentImage, (game.menuCanvas.screenWidth/2)-(game.menuCanvas.roadWidth/2)-(3*currentImage.getWidth()/2)+game.menuCanvas.curve+game.menuCanvas.extraGap-offsetX+game.menuCanvas.offsetLeft, (game.menuCanvas.baseY-12)+offsetY, Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                    break;
                case 2:
                    // For example, with screenWidth 240, roadWidth 100, an image 20 wide and zero
                    // offsets, the right arrow sits at x = 120+50+5 = 175 and the left arrow at x
                    // = 120-50-30 = 40.
                    if (game.menuCanvas.carCount == 0) g.drawImage(currentImage, (game.menuCanvas.screenWidth/2)+(game.menuCanvas.roadWidth/2)+(currentImage.getWidth()/4)+offsetX+game.menuCanvas.offsetLeft, (game.menuCanvas.baseY-12)+offsetY, Graphics.TOP|Graphics.LEFT);
                    else g.drawImage(currentImage, (game.menuCanvas.screenWidth/2)+(game.menuCanvas.roadWidth/2)+game.menuCanvas.curve+game.menuCanvas.extraGap+(currentImage.getWidth()/4)+offsetX+game.menuCanvas.offsetLeft, (game.menuCanvas.baseY-12)+offsetY, Graphics.TOP|Graphics.LEFT);
                    break;
            }
        }      
        
    }
}
