package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's text with the phone's own font, so no font art is needed. Every caller passes x
 * as the centre of the text and y as its top, whatever the anchor says. A style is the colour to
 * draw in; selectedStyle is also bold.
 */
final class TextRenderer {

    static final int normalStyle = 0xF0E8D0;
    static final int selectedStyle = 0xFFCC00;
    private static Font normalFont;
    private static Font selectedFont;

    private TextRenderer() {
    }

    /**
     * Picks the fonts. It must run before the first drawText.
     */
    static void init() {
        normalFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        selectedFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    /**
     * Draws text centred on x with its top at y. spacing adds that many pixels between letters.
     */
    static void drawText(Graphics g, String text, int x, int y, int anchor, int spacing, int style) {
        Font font = style == selectedStyle ? selectedFont : normalFont;
        g.setFont(font);
        g.setColor(style);
        int left = x - (font.stringWidth(text) + spacing * Math.max(0, text.length() - 1)) / 2;
        for (int i = 0; i < text.length(); i++) {
            g.drawChar(text.charAt(i), left, y, Graphics.TOP | Graphics.LEFT);
            left += font.charWidth(text.charAt(i)) + spacing;
        }
    }
}
