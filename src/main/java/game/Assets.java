package game;

import javax.microedition.lcdui.Graphics;

public final class Assets {
    // Draws text with the system font; used for the score. a: colour (0 white, else black);
    // b: 1 centres the text horizontally on x, anything else anchors it at its left.
    final void drawText(String text, Graphics g, int x, int y, int a, int b) {
        g.setFont(Fonts.defaultFont);
        g.setColor(a == 0 ? 0xFFFFFF : 0);
        g.drawString(text, x, y, (b == 1 ? Graphics.HCENTER : Graphics.LEFT) | Graphics.TOP);
    }
}
