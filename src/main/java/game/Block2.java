/*
 * Stores a position and an index into GameScreen's grill size tables, and tests box overlap
 * against that sized area; grillIndex must index both tables.
 */
package game;

public final class Block2 {
    int x;
    int y;
    byte grillIndex;

    public final void place(int x, int y, byte idx) {
        this.x = x;
        this.y = y;
        this.grillIndex = idx;
    }

    final boolean containsPoint(int px, int py, int pw, int ph) {
        if (px >= x - pw && px <= x + GameScreen.grillWidths[grillIndex] && py >= y - ph && py <= y + GameScreen.grillHeights[grillIndex]) {
            return true;
        }
        return false;
    }
}
