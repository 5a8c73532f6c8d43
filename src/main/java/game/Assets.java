package game;

import javax.microedition.lcdui.Graphics;

public final class Assets {
    // Draws text with the system font; used for the score. color: 0 white, else black;
    // align: 1 centres the text horizontally on x, anything else anchors it at its left.
    final void drawText(String text, Graphics g, int x, int y, int color, int align) {
        g.setFont(Fonts.defaultFont);
        g.setColor(color == 0 ? 0xFFFFFF : 0);
        // TOP anchors y at the text's top edge, so y is where the text starts, not its baseline.
        g.drawString(text, x, y, (align == 1 ? Graphics.HCENTER : Graphics.LEFT) | Graphics.TOP);
    }
}
