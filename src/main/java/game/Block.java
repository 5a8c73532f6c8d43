/*
 * Records a position and the image to show there, all set through place.
 */
package game;

import javax.microedition.lcdui.Image;

public final class Block {
    int x;
    int y;
    Image image;

    public final void place(int x, int y, Image img) {
        this.x = x;
        this.y = y;
        this.image = img;
    }
}
