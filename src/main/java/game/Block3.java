/*
 * Holds one object's position, a health that place sets to 5 and a hit timer, and tests whether
 * the camera's view overlaps the object's drum-sized box.
 */
package game;

public final class Block3 {
    int x;
    int y;
    byte health;
    byte hitTimer;

    public final void place(int x, int y) {
        this.x = x;
        this.y = y;
        health = 5;
        hitTimer = 0;
    }

    final boolean isTouchingPlayer() {
        // Edges count as overlap: with x 1000 and a 640-wide screen, any cameraX from 360 to 1000
        // + drumWidth qualifies.
        if (GameScreen.cameraX >= x - GameScreen.screenWidth &&
                GameScreen.cameraX <= x + GameScreen.drumWidth &&
                GameScreen.cameraY >= y - GameScreen.screenHeight &&
                GameScreen.cameraY <= y + GameScreen.drumHeight) {
            return true;
        }
        return false;
    }
}
