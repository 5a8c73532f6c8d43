/*
 * A target that starts with health 30 and fire interval 2, with a test for whether its tank-sized
 * box overlaps the screen-sized view at the camera.
 */
package game;

public final class Zone {
    int x;
    int y;
    byte health;
    byte hitTimer;
    byte fireInterval;

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        this.health = 30;
        this.fireInterval = 2;
    }

    /**
     * The bounds are inclusive, so boxes that only touch at an edge count as overlapping.
     */
    final boolean isTouchingPlayer() {
        if (GameScreen.cameraX >= this.x - GameScreen.screenWidth &&
                GameScreen.cameraX <= this.x + GameScreen.tankWidth &&
                GameScreen.cameraY >= this.y - GameScreen.screenHeight &&
                GameScreen.cameraY <= this.y + GameScreen.tankHeight) {
            return true;
        }
        return false;
    }
}
