/*
 * Draws one opponent car on a 240x320 road view and tests it against the player car, using state
 * held in racer.menuCanvas. setup loads seven image strips and their frame tables, chosen by
 * carNumber and menuCanvas.carType; until then the images are null. selectBand picks the scale
 * band from position, steps the three-frame index toward the current road segment and drifts the
 * car sideways. render and checkCollision read the spriteY, frameWidth and frameHeight that
 * selectBand sets. render pushes the car back between the road edges and draws the clipped frame,
 * while checkCollision compares boxes and writes playerFrame and centerX back into menuCanvas.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CarSprite {
   /**
    * Shared game object; the road, player, random and timing values all come from its menuCanvas
    * field.
    */
   private ClassicRacer_N240_320 racer;
   /**
    * Fixed at 240 and 320 by the constructor and setup; render uses half the width, 120, as the
    * road centre and resets the clip to the full screen.
    */
   private int screenWidth;
   private int screenHeight;
   /**
    * Top of the drawn frame, set in selectBand from menuCanvas.baseY plus the band value, minus 10
    * for the five farther bands.
    */
   private int spriteY;
   /**
    * Width and height of the frame chosen by selectBand; render clips to this rectangle and
    * checkCollision halves frameWidth to split the car into two boxes.
    */
   private int frameWidth;
   private int frameHeight;
   /**
    * Distance from the strip top to the chosen frame; drawing the strip at spriteY - yOffset lines
    * that frame up with spriteY.
    */
   private int yOffset;
   /**
    * One width, height and offset table per band, indexed by frameIndex 0..2. setup swaps these
    * five-slot zero arrays for three-slot tables when a car loads; offsets are running sums of the
    * heights, so heights 60, 63 give offsets 0, 60, 123.
    */
   private int[] frame1Widths = new int[5];
   private int[] frame1Heights = new int[5];
   private int[] frame1Offsets = new int[5];
   private int[] frame2Widths = new int[5];
   private int[] frame2Heights = new int[5];
   private int[] frame2Offsets = new int[5];
   private int[] frame3Widths = new int[5];
   private int[] frame3Heights = new int[5];
   private int[] frame3Offsets = new int[5];
   private int[] frame4Widths = new int[5];
   private int[] frame4Heights = new int[5];
   private int[] frame4Offsets = new int[5];
   private int[] frame5Widths = new int[5];
   private int[] frame5Heights = new int[5];
   private int[] frame5Offsets = new int[5];
   private int[] frame6Widths = new int[5];
   private int[] frame6Heights = new int[5];
   private int[] frame6Offsets = new int[5];
   private int[] frame7Widths = new int[5];
   private int[] frame7Heights = new int[5];
   private int[] frame7Offsets = new int[5];
   /**
    * Track position that selects the band; values from -2 up to 12 map to bands two wide, and
    * anything outside resets swerveOffset.
    */
   int position;
   private int bumpCount;
   private int bumpFrames;
   /**
    * Sideways drift built up by selectBand from road curves and random jitter, and corrected by
    * render when the car leaves the road.
    */
   private int lateralOffset;
   /**
    * Sideways push of 15 pixels per hit from checkCollision; cleared when position leaves -2..12.
    */
   private int swerveOffset;
   int collisionCount;
   /**
    * Lane position; the car's left edge on screen is 30 + offsetLeft + lateralOffset +
    * swerveOffset + baseX, the same sum used in render and checkCollision.
    */
   private int baseX;
   int hitCount;
   /**
    * Frame within the current strip, kept in 0..2; starts at 2, is stepped by updateFrameIndex,
    * and setup does not reset it.
    */
   private int frameIndex;
   /**
    * The band value chosen in selectBand (48, 42, 34, 30, 20, 12 or 0). In render, a larger value
    * widens the allowed road span.
    */
   private int bandValue;
   boolean active;
   /**
    * Set by checkCollision; at most one of the two is true after each call, since the right test
    * runs only when the left one misses.
    */
   boolean collidedLeft;
   boolean collidedRight;
   /**
    * Set by render when it pulled the car back over the left or right limit; while either is set,
    * selectBand skips updateLateralMotion.
    */
   boolean clampedLeft;
   boolean clampedRight;
   /**
    * Strip drawn by render; selectBand points it at the image for the current band.
    */
   private Image currentImage;
   private Image frame1Image;
   private Image frame2Image;
   private Image frame3Image;
   private Image frame4Image;
   private Image frame5Image;
   private Image frame6Image;
   private Image frame7Image;

   /**
    * Starts frameIndex at 2 and fixes the screen size; the images stay null until setup loads
    * them.
    */
   CarSprite(ClassicRacer_N240_320 racer, int carNumber, int baseX, int position) {
      this.racer = racer;
      this.baseX = baseX;
      this.position = position;
      this.frameIndex = 2;
      this.screenWidth = 240;
      this.screenHeight = 320;
      this.active = true;
   }

   /**
    * Picks the scale band from position in steps of two. Bands run from [-2,0) with value 48 down
    * to [10,12) with value 0. A value that does not match the band for position changes nothing.
    * spriteY is baseY plus the value, less 10 from the third band on; band [2,4) gives
    * baseY + 34 - 10 = baseY + 24.
    */
   public final void selectBand(int bandValue) {
      if (bandValue == 48 && this.position >= -2 && this.position < 0) {
         this.bandValue = bandValue;
         this.spriteY = this.racer.menuCanvas.baseY + bandValue;
         this.currentImage = this.frame1Image;
         // The frame index is stepped before the tables are read, so width, height and offset all
         // belong to the new frame.
         this.updateFrameIndex();
         this.frameWidth = this.frame1Widths[this.frameIndex];
         this.frameHeight = this.frame1Heights[this.frameIndex];
         this.yOffset = this.frame1Offsets[this.frameIndex];
         // A car that render just clamped gets no drift on this call, so the correction is not
         // undone at once.
         if (this.clampedLeft || this.clampedRight) {
            return;
         }

         this.updateLateralMotion();
      } else if (bandValue == 42 && this.position >= 0 && this.position < 2) {
         this.bandValue = bandValue;
         this.spriteY = this.racer.menuCanvas.baseY + bandValue;
         this.currentImage = this.frame2Image;
         this.updateFrameIndex();
         this.frameWidth = this.frame2Widths[this.frameIndex];
         this.frameHeight = this.frame2Heights[this.frameIndex];
         this.yOffset = this.frame2Offsets[this.frameIndex];
         if (this.clampedLeft || this.clampedRight) {
            return;
         }

         this.updateLateralMotion();
      } else if (bandValue == 34 && this.position >= 2 && this.position < 4) {
         this.bandValue = bandValue;
         this.spriteY = this.racer.menuCanvas.baseY + bandValue - 10;
         this.currentImage = this.frame3Image;
         this.updateFrameIndex();
         this.frameWidth = this.frame3Widths[this.frameIndex];
         this.frameHeight = this.frame3Heights[this.frameIndex];
         this.yOffset = this.frame3Offsets[this.frameIndex];
         if (this.clampedLeft || this.clampedRight) {
            return;
         }

         this.updateLateralMotion();
      } else if (bandValue == 30 && this.position >= 4 && this.position < 6) {
         this.bandValue = bandValue;
         this.spriteY = this.racer.menuCanvas.baseY + bandValue - 10;
         this.currentImage = this.frame4Image;
         this.updateFrameIndex();
         this.frameWidth = this.frame4Widths[this.frameIndex];
         this.frameHeight = this.frame4Heights[this.frameIndex];
         this.yOffset = this.frame4Offsets[this.frameIndex];
         if (this.clampedLeft || this.clampedRight) {
            return;
         }

         this.updateLateralMotion();
      } else if (bandValue == 20 && this.position >= 6 && this.position < 8) {
         this.bandValue = bandValue;
         this.spriteY = this.racer.menuCanvas.baseY + bandValue - 10;
         this.currentImage = this.frame5Image;
         this.updateFrameIndex();
         this.frameWidth = this.frame5Widths[this.frameIndex];
         this.frameHeight = this.frame5Heights[this.frameIndex];
         this.yOffset = this.frame5Offsets[this.frameIndex];
         if (this.clampedLeft || this.clampedRight) {
            return;
         }

         this.updateLateralMotion();
      } else if (bandValue == 12 && this.position >= 8 && this.position < 10) {
         this.bandValue = bandValue;
         this.spriteY = this.racer.menuCanvas.baseY + bandValue - 10;
         this.currentImage = this.frame6Image;
         this.updateFrameIndex();
         this.frameWidth = this.frame6Widths[this.frameIndex];
         this.frameHeight = this.frame6Heights[this.frameIndex];
         this.yOffset = this.frame6Offsets[this.frameIndex];
         if (this.clampedLeft || this.clampedRight) {
            return;
         }

         this.updateLateralMotion();
      } else if (bandValue == 0 && this.position >= 10 && this.position < 12) {
         this.bandValue = bandValue;
         this.spriteY = this.racer.menuCanvas.baseY + bandValue - 10;
         this.currentImage = this.frame7Image;
         this.updateFrameIndex();
         this.frameWidth = this.frame7Widths[this.frameIndex];
         this.frameHeight = this.frame7Heights[this.frameIndex];
         this.yOffset = this.frame7Offsets[this.frameIndex];
         if (this.clampedLeft || this.clampedRight) {
            return;
         }

         this.updateLateralMotion();
      } else if (this.position < -2 || this.position >= 12) {
         this.swerveOffset = 0;
      }

   }

   /**
    * Steps frameIndex by one toward a target set by the current segment type: 1 for type 0, 2 for
    * type 2, 0 for anything else. From 2 on a type-0 segment it reaches 1 in one call; from 0 on a
    * type-2 segment it takes two calls to reach 2.
    */
   private void updateFrameIndex() {
      if (this.racer.menuCanvas.segmentTypes[this.racer.menuCanvas.segmentIndex] == 0) {
         if (this.frameIndex < 1) {
            ++this.frameIndex;
         } else if (this.frameIndex > 1) {
            --this.frameIndex;
         } else {
            this.frameIndex = 1;
         }

      } else if (this.racer.menuCanvas.segmentTypes[this.racer.menuCanvas.segmentIndex] == 2) {
         if (this.frameIndex < 2) {
            ++this.frameIndex;
         } else {
            this.frameIndex = 2;
         }

      } else {
         if (this.frameIndex > 0) {
            --this.frameIndex;
         } else {
            this.frameIndex = 0;
         }

      }
   }

   /**
    * Applies one pixel of curve drift per call: +1 on segment type 1, -1 on type 2, and otherwise
    * one step back toward 0. Once menuCanvas.countdownDone is set, a random jitter follows.
    */
   private void updateLateralMotion() {
      if (this.racer.menuCanvas.segmentTypes[this.racer.menuCanvas.segmentIndex] == 1) {
         ++this.lateralOffset;
      } else if (this.racer.menuCanvas.segmentTypes[this.racer.menuCanvas.segmentIndex] == 2) {
         --this.lateralOffset;
      } else if (this.lateralOffset > 0) {
         --this.lateralOffset;
      } else if (this.lateralOffset < 0) {
         ++this.lateralOffset;
      }

      if (this.racer.menuCanvas.countdownDone) {
         // nextInt() % 3 lies in -2..2, so the absolute value is 0, 1 or 2: case 1 adds a pixel,
         // case 2 removes one, and 0 leaves the drift as is.
         switch (Math.abs(this.racer.menuCanvas.random.nextInt() % 3)) {
            case 1:
               ++this.lateralOffset;
               return;
            case 2:
               --this.lateralOffset;
               return;
            default:
         }
      }
   }

   public final void checkCollision(Graphics graphics) {
      // The sprite's left half is tested against the right half of the player car, which starts at
      // the canvas centre. The player box starts at baseY + 40 + jumpOffset and is
      // currentHeights[playerFrame] tall.
      this.collidedLeft = overlaps(30 + this.racer.menuCanvas.offsetLeft + this.lateralOffset + this.swerveOffset + this.baseX, this.spriteY, this.racer.menuCanvas.screenWidth / 2, this.racer.menuCanvas.baseY + 40 + this.racer.menuCanvas.jumpOffset, this.frameWidth / 2, this.frameHeight, this.racer.menuCanvas.carWidth / 2, this.racer.menuCanvas.currentHeights[this.racer.menuCanvas.playerFrame]);
      if (this.collidedLeft) {
         // Places the player centre just right of the contact, 5 pixels short of the screen centre
         // plus half the car width; with carWidth 60 that is 120 + 30 - 5 = 145.
         this.racer.menuCanvas.centerX = this.screenWidth / 2 + this.racer.menuCanvas.carWidth / 2 - 5;
      } else {
         this.collidedLeft = false;
      }

      if (!this.collidedLeft) {
         // The sprite's right half, starting at its left edge plus frameWidth/2, is tested against
         // the player's left half, which spans screenWidth/2 - carWidth/2 to screenWidth/2.
         this.collidedRight = overlaps(30 + this.racer.menuCanvas.offsetLeft + this.lateralOffset + this.swerveOffset + this.baseX + this.frameWidth / 2, this.spriteY, this.racer.menuCanvas.screenWidth / 2 - this.racer.menuCanvas.carWidth / 2, this.racer.menuCanvas.baseY + 40 + this.racer.menuCanvas.jumpOffset, this.frameWidth / 2, this.frameHeight, this.racer.menuCanvas.carWidth / 2, this.racer.menuCanvas.currentHeights[this.racer.menuCanvas.playerFrame]);
         if (this.collidedRight) {
            // Mirror of the left case: with carWidth 60 the centre becomes 120 - 30 + 5 = 95.
            this.racer.menuCanvas.centerX = this.screenWidth / 2 - this.racer.menuCanvas.carWidth / 2 + 5;
         }
      } else {
         this.collidedRight = false;
      }

      // A hit moves the player frame by one within 0..2 and pushes this car 15 pixels away: right
      // after a left hit, left after a right hit.
      if (this.collidedLeft) {
         if (this.racer.menuCanvas.playerFrame < 2) {
            ++this.racer.menuCanvas.playerFrame;
         }

         this.swerveOffset += 15;
      } else if (this.collidedRight) {
         if (this.racer.menuCanvas.playerFrame > 0) {
            --this.racer.menuCanvas.playerFrame;
         }

         this.swerveOffset -= 15;
      }

   }

   public final void render(Graphics graphics) {
      // Keeps the car between the road edges for its band. offsetLeft appears on both sides of
      // each test, so only baseX, lateralOffset and swerveOffset decide. For band value 42, the
      // left limit is 120 - roadWidth/2 + offsetLeft - 44 - 1, since 21*42/20 = 44. The right edge
      // must stay within 120 + 42 - 4 + roadWidth/2 + offsetLeft.
      if (30 + this.racer.menuCanvas.offsetLeft + this.lateralOffset + this.swerveOffset + this.baseX < this.screenWidth / 2 - this.racer.menuCanvas.roadWidth / 2 + this.racer.menuCanvas.offsetLeft - 21 * this.bandValue / 20 - 1) {
         // How far the left edge sits past the limit, positive in this branch; with the limit at
         // 50 and the edge at 44 it is 6.
         int overshoot = this.screenWidth / 2 - this.racer.menuCanvas.roadWidth / 2 + this.racer.menuCanvas.offsetLeft - 21 * this.bandValue / 20 - 1 - (30 + this.racer.menuCanvas.offsetLeft + this.lateralOffset + this.swerveOffset + this.baseX);
         // Adding the overshoot to lateralOffset puts the left edge exactly on the limit for this
         // draw. The flag makes selectBand skip drift until a render finds the car inside both
         // limits.
         this.lateralOffset += overshoot;
         this.clampedLeft = true;
      } else if (30 + this.racer.menuCanvas.offsetLeft + this.lateralOffset + this.swerveOffset + this.baseX + this.frameWidth > this.screenWidth / 2 + this.bandValue + this.racer.menuCanvas.roadWidth / 2 + this.racer.menuCanvas.offsetLeft - this.bandValue / 10) {
         int overshoot = 30 + this.racer.menuCanvas.offsetLeft + this.lateralOffset + this.swerveOffset + this.baseX + this.frameWidth - (this.screenWidth / 2 + this.bandValue + this.racer.menuCanvas.roadWidth / 2 + this.racer.menuCanvas.offsetLeft - this.bandValue / 10);
         // Subtracting the overshoot puts the right edge, the left edge plus frameWidth, exactly
         // on the right limit before drawing.
         this.lateralOffset -= overshoot;
         this.clampedRight = true;
      } else {
         // Flags clear only when a render finds the car inside both limits, which lets selectBand
         // resume drift.
         this.clampedLeft = false;
         this.clampedRight = false;
      }

      // The image is a vertical strip of three frames. Clipping to the frame rectangle and drawing
      // with anchor HCENTER | TOP at spriteY - yOffset shows only the selected frame.
      graphics.setClip(30 + this.racer.menuCanvas.offsetLeft + this.lateralOffset + this.swerveOffset + this.baseX, this.spriteY, this.frameWidth, this.frameHeight);
      // The x passed is the frame's horizontal centre, left edge plus frameWidth/2, to match
      // HCENTER. For the car3 strip in band one, frame 1 has offset 60 and height 63, so strip
      // rows 60 to 122 fall inside the clip.
      graphics.drawImage(this.currentImage, 30 + this.racer.menuCanvas.offsetLeft + this.lateralOffset + this.swerveOffset + this.baseX + this.frameWidth / 2, this.spriteY - this.yOffset, Graphics.TOP | Graphics.HCENTER);
      // Restores the full-screen clip so drawing that follows is not cut to this car's rectangle.
      graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
   }

   // Checks whether the right edge or horizontal centre of one box, at its half height, lies inside the other box.
   private static boolean overlaps(int x1, int y1, int x2, int y2, int w1, int h1, int w2, int h2) {
      boolean result = false;
      // Box one's right edge must fall within box two's x span, and its mid-height within y2 to y2
      // + h2/2, the upper half of box two. With x1 100, w1 30, x2 120, w2 40 the edge 130 is
      // inside 120..160; with y1 50, h1 40, y2 60, h2 40 the mid-height 70 is inside 60..80, so
      // the result is true.
      if (x1 + w1 >= x2 && x1 + w1 <= x2 + w2 && y1 + h1 / 2 >= y2 && y1 + h1 / 2 <= y2 + h2 / 2) {
         result = true;
      } else if (x2 + w2 >= x1 && x2 + w2 <= x1 + w1 && y2 + h2 / 2 >= y1 && y2 + h2 / 2 <= y1 + h1 / 2) {
         result = true;
      } else if (x1 + w1 / 2 >= x2 && x1 + w1 / 2 <= x2 + w2 && y1 + h1 / 2 >= y2 && y1 + h1 / 2 <= y2 + h2 / 2) {
         result = true;
      } else if (x2 + w2 / 2 >= x1 && x2 + w2 / 2 <= x1 + w1 && y2 + h2 / 2 >= y1 && y2 + h2 / 2 <= y1 + h1 / 2) {
         result = true;
      }

      return result;
   }

   /**
    * Resets motion and hit state, then loads the strip set for carNumber 1, 2 or 3 by
    * menuCanvas.carType. Numbers 1 and 3 get the blue strips for carType 1 or 3 and the red ones
    * for 2; number 2 gets the car3 strips for carType 1 or 2 and red for 3. Any other combination
    * keeps the images and tables already held. frameIndex, bandValue and spriteY are not reset.
    */
   public final void setup(int carNumber, int baseX, int position) {
      this.baseX = baseX;
      this.position = position;
      this.screenWidth = 240;
      this.screenHeight = 320;
      this.yOffset = 0;
      this.bumpCount = 0;
      this.bumpFrames = 0;
      this.lateralOffset = 0;
      this.swerveOffset = 0;
      this.collisionCount = 0;
      this.hitCount = 0;
      this.active = true;
      this.collidedLeft = false;
      this.collidedRight = false;
      this.clampedLeft = false;
      this.clampedRight = false;
      this.currentImage = this.frame1Image;

      // Any exception from loading, such as a missing resource, is caught and ignored: strips
      // loaded before it stay, later strips and all tables keep their old values, and currentImage
      // stays as set above.
      try {
         if (carNumber == 1) {
            if (this.racer.menuCanvas.carType != 1 && this.racer.menuCanvas.carType != 3) {
               if (this.racer.menuCanvas.carType == 2) {
                  this.loadRedCar();
               }
            } else {
               this.loadBlueCar();
            }
         } else if (carNumber == 2) {
            if (this.racer.menuCanvas.carType != 1 && this.racer.menuCanvas.carType != 2) {
               if (this.racer.menuCanvas.carType == 3) {
                  this.loadRedCar();
               }
            } else {
               this.frame1Image = Image.createImage("/car3/mag_spr1.png");
               this.frame2Image = Image.createImage("/car3/mag_spr2.png");
               this.frame3Image = Image.createImage("/car3/mag_spr3.png");
               this.frame4Image = Image.createImage("/car3/mag_spr4.png");
               this.frame5Image = Image.createImage("/car3/mag_spr5.png");
               this.frame6Image = Image.createImage("/car3/mag_spr6.png");
               this.frame7Image = Image.createImage("/car3/mag_spr7.png");
               this.frame1Widths = new int[]{86, 75, 86};
               this.frame1Heights = new int[]{60, 63, 60};
               this.frame1Offsets = new int[]{0, 60, 123};
               this.frame2Widths = new int[]{66, 57, 66};
               this.frame2Heights = new int[]{46, 48, 46};
               this.frame2Offsets = new int[]{0, 46, 94};
               this.frame3Widths = new int[]{59, 52, 59};
               this.frame3Heights = new int[]{41, 44, 41};
               this.frame3Offsets = new int[]{0, 41, 85};
               this.frame4Widths = new int[]{53, 40, 53};
               this.frame4Heights = new int[]{37, 33, 37};
               this.frame4Offsets = new int[]{0, 37, 70};
               this.frame5Widths = new int[]{46, 36, 46};
               this.frame5Heights = new int[]{32, 30, 32};
               this.frame5Offsets = new int[]{0, 32, 62};
               this.frame6Widths = new int[]{40, 28, 40};
               this.frame6Heights = new int[]{28, 23, 28};
               this.frame6Offsets = new int[]{0, 28, 51};
               this.frame7Widths = new int[]{33, 24, 33};
               this.frame7Heights = new int[]{23, 20, 23};
               this.frame7Offsets = new int[]{0, 23, 43};
            }
         } else if (carNumber == 3) {
            if (this.racer.menuCanvas.carType != 1 && this.racer.menuCanvas.carType != 3) {
               if (this.racer.menuCanvas.carType == 2) {
                  this.loadRedCar();
               }
            } else {
               this.loadBlueCar();
            }
         }

         // Points at the new band-one strip once loading succeeds, since the assignment before the
         // loads still held the previous one.
         this.currentImage = this.frame1Image;
      } catch (Exception e) {
      }
   }

   /**
    * Loads the red strips and their tables. In every band the middle frame, the one
    * updateFrameIndex steers to on segment type 0, is the narrowest; band two has heights 42, 41,
    * 42 and so offsets 0, 42, 83.
    */
   private void loadRedCar() throws Exception {
      this.frame1Image = Image.createImage("/car1/red_spr2.png");
      this.frame2Image = Image.createImage("/car1/red_spr3.png");
      this.frame3Image = Image.createImage("/car1/red_spr4.png");
      this.frame4Image = Image.createImage("/car1/red_spr5.png");
      this.frame5Image = Image.createImage("/car1/red_spr6.png");
      this.frame6Image = Image.createImage("/car1/red_spr7.png");
      this.frame7Image = Image.createImage("/car1/red_spr8.png");
      this.frame1Widths = new int[]{70, 55, 70};
      this.frame1Heights = new int[]{48, 46, 48};
      this.frame1Offsets = new int[]{0, 48, 94};
      this.frame2Widths = new int[]{62, 49, 62};
      this.frame2Heights = new int[]{42, 41, 42};
      this.frame2Offsets = new int[]{0, 42, 83};
      this.frame3Widths = new int[]{55, 43, 55};
      this.frame3Heights = new int[]{37, 36, 37};
      this.frame3Offsets = new int[]{0, 37, 73};
      this.frame4Widths = new int[]{47, 37, 47};
      this.frame4Heights = new int[]{32, 31, 32};
      this.frame4Offsets = new int[]{0, 32, 63};
      this.frame5Widths = new int[]{39, 31, 39};
      this.frame5Heights = new int[]{27, 26, 27};
      this.frame5Offsets = new int[]{0, 27, 53};
      this.frame6Widths = new int[]{31, 24, 31};
      this.frame6Heights = new int[]{21, 21, 21};
      this.frame6Offsets = new int[]{0, 21, 42};
      this.frame7Widths = new int[]{23, 18, 23};
      this.frame7Heights = new int[]{16, 16, 16};
      this.frame7Offsets = new int[]{0, 16, 32};
   }

   /**
    * Blue counterpart of loadRedCar with larger frames; band four heights 35, 34 give offsets 0,
    * 35, 69, and the middle frame is again the narrowest in each band.
    */
   private void loadBlueCar() throws Exception {
      this.frame1Image = Image.createImage("/car2/blue_spr2.png");
      this.frame2Image = Image.createImage("/car2/blue_spr3.png");
      this.frame3Image = Image.createImage("/car2/blue_spr4.png");
      this.frame4Image = Image.createImage("/car2/blue_spr5.png");
      this.frame5Image = Image.createImage("/car2/blue_spr6.png");
      this.frame6Image = Image.createImage("/car2/blue_spr7.png");
      this.frame7Image = Image.createImage("/car2/blue_spr8.png");
      this.frame1Widths = new int[]{75, 70, 75};
      this.frame1Heights = new int[]{52, 51, 52};
      this.frame1Offsets = new int[]{0, 52, 103};
      this.frame2Widths = new int[]{67, 62, 67};
      this.frame2Heights = new int[]{46, 46, 46};
      this.frame2Offsets = new int[]{0, 46, 92};
      this.frame3Widths = new int[]{57, 55, 57};
      this.frame3Heights = new int[]{41, 40, 41};
      this.frame3Offsets = new int[]{0, 41, 81};
      this.frame4Widths = new int[]{49, 47, 49};
      this.frame4Heights = new int[]{35, 34, 35};
      this.frame4Offsets = new int[]{0, 35, 69};
      this.frame5Widths = new int[]{41, 39, 41};
      this.frame5Heights = new int[]{29, 29, 29};
      this.frame5Offsets = new int[]{0, 29, 58};
      this.frame6Widths = new int[]{33, 31, 33};
      this.frame6Heights = new int[]{23, 23, 23};
      this.frame6Offsets = new int[]{0, 23, 46};
      this.frame7Widths = new int[]{24, 23, 24};
      this.frame7Heights = new int[]{17, 17, 17};
      this.frame7Offsets = new int[]{0, 17, 34};
   }
}
