/*
 * Holds a fixed point and tests whether a pw by ph box at (px, py) overlaps the boxWidth by
 * boxHeight area anchored there.
 */
package game;

public final class Anchor {
    int x;
    int y;

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    final boolean containsPoint(int px, int py, int pw, int ph) {
        if (px >= x - pw && px <= x + GameScreen.boxWidth && py >= y - ph && py <= y + GameScreen.boxHeight) {
            return true;
        }
        return false;
    }
}
