/*
 * Places one of 8 pipe kinds, taking its size from per-kind tables, and draws each non-null image
 * of GameScreen.pipeImages[kind] at one shared offset from (x, y).
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class Mover {
    private static final int[] DX = {-41, -45, 0, 0, 0, 0, 0, 0};
    private static final int[] DY = {-106, -65, -106, -58, -98, -66, 0, 0};
    private static final int[] WIDTHS = {383, 385, 424, 352, 169, 273, 418, 206};
    private static final int[] HEIGHTS = {238, 55, 238, 62, 50, 247, 122, 396};

    int x;
    int y;
    byte kind;
    int width;
    int height;

    public final void place(int x, int y, byte kind) {
        this.x = x;
        this.y = y;
        this.kind = kind;
        // kind must be 0..7, the length of each table.
        width = WIDTHS[kind];
        height = HEIGHTS[kind];
    }

    final void draw(Graphics g) {
        for (int i = 0; i < GameScreen.pipeImages[kind].length; i++) {
            if (GameScreen.pipeImages[kind][i] != null) {
                // All layers share one origin: kind 0 placed at (500, 400) draws every layer at
                // (459, 294).
                g.drawImage(GameScreen.pipeImages[kind][i], x + DX[kind], y + DY[kind], Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
