/*
 * An enemy with a position, health and timers, linked to others through next. setPosition also
 * resets its health and fire interval. The box tests read sizes and the camera position from
 * GameScreen statics.
 */
package game;

public final class Enemy2 {

    int x;
    int y;

    byte health;
    byte hitTimer;
    byte fireInterval;
    Enemy2 next;

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        // The remainder ranges from -19 to 19, so health is 30 to 49; for example, a remainder of
        // -7 gives 37.
        health = (byte) (30 + Math.abs(GameScreen.random.nextInt() % 20));
        fireInterval = 2;
    }

    final boolean containsPoint(int x, int y, int offsetX, int offsetY) {
        if (x >= this.x - offsetX && x <= this.x + GameScreen.powerBoxWidth && y >= this.y - offsetY && y <= this.y + GameScreen.powerBoxHeight) {
            return true;
        }
        return false;
    }

    /**
     * True when the power-box-sized enemy overlaps the screen-sized view at the camera, with
     * inclusive edges.
     */
    final boolean isTouchingPlayer() {
        if (GameScreen.cameraX >= x - GameScreen.screenWidth &&
                GameScreen.cameraX <= x + GameScreen.powerBoxWidth &&
                GameScreen.cameraY >= y - GameScreen.screenHeight &&
                GameScreen.cameraY <= y + GameScreen.powerBoxHeight) {
            return true;
        }
        return false;
    }
}
