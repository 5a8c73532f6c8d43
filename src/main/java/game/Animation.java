/*
 * Positions and paints one frame of a sprite sequence with optional per-frame offsets; call the
 * positioning draw before the painting draw for the same frame.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Animation {
    Sprite[] frames;
    int[] offsetX;
    int[] offsetY;
    int x;
    int y;

    public Animation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    final void draw(int x, int y, int f) {
        this.x = x;
        this.y = y;
        frames[f].setPosition(x + (offsetX == null ? 0 : offsetX[f]), y + (offsetY == null ? 0 : offsetY[f]));
    }

    final void draw(Graphics g, int f) {
        frames[f].paint(g);
    }
}
