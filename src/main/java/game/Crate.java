/*
 * Stores a crate's position and width; isTouchingPlayer compares camera coordinates, not a player
 * position, testing whether a screen-sized view overlaps the crate's horizontal span and a
 * vertical band.
 */
package game;

public final class Crate {
    int x;
    int y;
    int width;

    public final void place(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    final boolean isTouchingPlayer() {
        if (GameScreen.cameraX >= x - GameScreen.screenWidth &&
                GameScreen.cameraX <= x + width &&
                GameScreen.cameraY >= y - 25 - GameScreen.screenHeight &&
                GameScreen.cameraY <= y - 25 + 410) {
            return true;
        }
        return false;
    }
}
