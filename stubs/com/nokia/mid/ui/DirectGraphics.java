/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves. Only the image drawing
 * that this game uses is here.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {

    /** The manipulation that mirrors an image left to right. */
    int FLIP_HORIZONTAL = 0x2000;

    /**
     * Draws img like Graphics.drawImage; manipulation FLIP_HORIZONTAL mirrors it left to right, 0
     * draws it as it is.
     */
    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
